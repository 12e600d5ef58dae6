package com.example.q1.mygs.Item;

/** A goods line of an o2o order (Gson). */
public class DwItem {
    String title, image, num, price;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }
}
