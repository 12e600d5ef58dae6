/*
 * Read-only checkout line filled by Gson.
 */
package com.example.q1.mygs.Item;

/** A goods line at mall checkout (Gson). */
public class OdItem {
    String goods_name, goods_image;
    /**
     * price and quantity read as 0.0 and 0 when absent, so their product is the line amount.
     */
    double price;
    int quantity;

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }
}
