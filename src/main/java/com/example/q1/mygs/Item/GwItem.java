/*
 * Read-only cart line filled by Gson.
 */
package com.example.q1.mygs.Item;

/** A line of the user's cart in one o2o shop (Gson). */
public class GwItem {
    String items_id, title, image;
    long number;
    /**
     * The three amounts are doubles that read as 0.0 when absent. number is a long and stock an
     * int, both starting at 0.
     */
    double price, sale_price, pack_fee;
    int stock;

    public String getItems_id() {
        return items_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public long getNumber() {
        return number;
    }

    public double getPrice() {
        return price;
    }

    public double getSale_price() {
        return sale_price;
    }

    public double getPack_fee() {
        return pack_fee;
    }

    public int getStock() {
        return stock;
    }
}
