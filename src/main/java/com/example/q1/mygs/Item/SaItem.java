package com.example.q1.mygs.Item;

/** A goods item found by barcode (Gson). */
public class SaItem {
    String name, image, barcode, price;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getPrice() {
        return price;
    }
}
