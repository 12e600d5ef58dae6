/*
 * Holds one cart line. Gson fills it, and only number has a setter, so local code can change the
 * quantity while every other value stays as parsed.
 */
package com.example.q1.mygs.Item;

/** A goods line in the user's o2o cart (Gson); number changes as the user adds or removes. */
public class DtItem {
    String id, items_id, shop_id, title, name, image;
    /**
     * number and stock are longs that start at 0 when absent.
     */
    long number, stock;
    /**
     * The min and max limits are read-only ints. This class does not enforce them, so any caller
     * that changes number must check them itself.
     */
    int min_number, max_number;
    double price, pack_fee;

    public String getId() {
        return id;
    }

    public String getItems_id() {
        return items_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public long getNumber() {
        return number;
    }

    /**
     * Writes the value unchanged, with no check against stock or the min/max limits.
     */
    public void setNumber(long number) {
        this.number = number;
    }

    public long getStock() {
        return stock;
    }

    public int getMin_number() {
        return min_number;
    }

    public int getMax_number() {
        return max_number;
    }

    public double getPrice() {
        return price;
    }

    public double getPack_fee() {
        return pack_fee;
    }
}
