/*
 * Holds one goods search result with its shop nested as SfItem objects; price and sell stay
 * strings, while distance is a double.
 */
package com.example.q1.mygs.Item;

/** A takeout goods search result (Gson); info and shop are its shop. */
public class SeItem {
    String id, shop_id, cate_id, title, price, sell, image;
    double distance;
    /**
     * info and shop are both SfItem but are filled from separate keys, so either may be null when
     * its key is absent.
     */
    SfItem info, shop;

    public String getId() {
        return id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getCate_id() {
        return cate_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getSell() {
        return sell;
    }

    public String getImage() {
        return image;
    }

    public double getDistance() {
        return distance;
    }

    public SfItem getInfo() {
        return info;
    }

    public SfItem getShop() {
        return shop;
    }
}
