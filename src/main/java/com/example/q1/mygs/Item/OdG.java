/*
 * Read-only goods line filled by Gson. Serializable lets it go through Java serialization inside
 * the order detail.
 */
package com.example.q1.mygs.Item;

import java.io.Serializable;

/** A goods line of a mall order (Gson). */
public class OdG implements Serializable {
    /**
     * Price, quantity and evaluation are all strings; evaluation is kept as sent.
     */
    String goods_id, goods_name, goods_image, specification, price, quantity, evaluation;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getSpecification() {
        return specification;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getEvaluation() {
        return evaluation;
    }
}
