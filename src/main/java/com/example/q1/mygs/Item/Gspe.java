package com.example.q1.mygs.Item;

/** A mall goods spec combination with its price and stock (Gson). */
public class Gspe {
    String spec_id, spec_1, spec_2, spec_image, stock;
    double price;

    public String getSpec_id() {
        return spec_id;
    }

    public String getSpec_1() {
        return spec_1;
    }

    public String getSpec_2() {
        return spec_2;
    }

    public String getSpec_image() {
        return spec_image;
    }

    public String getStock() {
        return stock;
    }

    public double getPrice() {
        return price;
    }
}
