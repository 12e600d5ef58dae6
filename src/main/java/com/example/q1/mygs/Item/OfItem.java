/*
 * Holds one o2o order as plain fields read through getters. With no setters, values arrive by
 * field-by-field filling such as Gson's, keyed by the exact field names, so renaming a field stops
 * it from receiving its JSON key.
 */
package com.example.q1.mygs.Item;

/** An o2o order's detail (Gson). */
public class OfItem {
    String id, shop_id, user_id, name, image, order_no, status, status_text, delivery_status_text;
    /**
     * Fees such as pay_freight, dist_free and pack_fee stay strings exactly as received, while
     * order_amount is parsed to a double.
     */
    String delivery_way, ready_status, pay_freight, dist_free, pack_fee, explain, createtime;
    /**
     * A missing key leaves delivery_status at 0 and the doubles at 0.0, so an order sent without a
     * position reads latitude 0.0 and longitude 0.0.
     */
    int delivery_status;
    double order_amount, latitude, longitude;

    public String getId() {
        return id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getDelivery_status_text() {
        return delivery_status_text;
    }

    public String getDelivery_way() {
        return delivery_way;
    }

    public String getReady_status() {
        return ready_status;
    }

    public String getPay_freight() {
        return pay_freight;
    }

    public String getDist_free() {
        return dist_free;
    }

    public String getPack_fee() {
        return pack_fee;
    }

    public String getExplain() {
        return explain;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getDelivery_status() {
        return delivery_status;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
