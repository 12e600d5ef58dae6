/*
 * Read-only goods card filled from same-named JSON keys.
 */
package com.example.q1.mygs.Item;

/** A mall goods card (Gson). */
public class FtItem {
    /**
     * price, pro_price and sale_num are strings, so callers must parse them before comparing or
     * calculating.
     */
    String goods_id, goods_name, default_image, price, pro_price, sale_num;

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

    public String getPro_price() {
        return pro_price;
    }

    public String getSale_num() {
        return sale_num;
    }
}
