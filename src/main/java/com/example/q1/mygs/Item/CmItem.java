/*
 * Read-only coupon record that Gson fills from same-named keys.
 */
package com.example.q1.mygs.Item;

/** A mall coupon the user holds (Gson). */
public class CmItem {
    String store_id, store_name, coupon_name, coupon_value;
    /**
     * The start and end times are the server's numbers as sent, with no unit fixed here.
     */
    long start_time, end_time;

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getCoupon_value() {
        return coupon_value;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }
}
