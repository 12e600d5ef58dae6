package com.example.q1.mygs.Item;

/** A goods item of the browsing history (Gson). */
public class HisItem {
    String goods_id, goods_name, default_image, price;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getDefault_image() {
        return default_image;
    }

    public String getPrice() {
        return price;
    }
}
