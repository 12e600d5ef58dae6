/*
 * Read-only coupon record that Gson fills from same-named JSON keys.
 */
package com.example.q1.mygs.Item;

/** A shop coupon the user holds, offered at checkout (Gson). */
public class CMuItem {
    String id, coupon_id, shop_name;
    /**
     * Both amounts are doubles, so arithmetic on them carries binary rounding, and an absent value
     * reads as 0.0.
     */
    double coupon_amount, limit_amount;
    /**
     * Both times are longs that hold the server's number as sent; this class fixes no unit and
     * does no conversion.
     */
    long valid_time, expire_time;

    public String getId() {
        return id;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public double getCoupon_amount() {
        return coupon_amount;
    }

    public double getLimit_amount() {
        return limit_amount;
    }

    public long getValid_time() {
        return valid_time;
    }

    public long getExpire_time() {
        return expire_time;
    }
}
