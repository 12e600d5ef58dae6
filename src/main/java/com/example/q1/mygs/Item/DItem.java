package com.example.q1.mygs.Item;

/** A goods line of an o2o order (Gson). */
public class DItem {
    String title, number, price, image;

    public String getTitle() {
        return title;
    }

    public String getNumber() {
        return number;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }
}
