/*
 * Carries a name, a serial string and a numeric value with getter and setter pairs. coupon_value
 * starts at 0.00, so an unset value reads as zero, while the two strings read as null.
 */
package com.example.q1.mygs.Item;

public class ShItem {
    String coupon_name,coupon_sn;//  名称--编号
    double coupon_value=0.00;

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getCoupon_sn() {
        return coupon_sn;
    }

    public void setCoupon_sn(String coupon_sn) {
        this.coupon_sn = coupon_sn;
    }

    public double getCoupon_value() {
        return coupon_value;
    }

    public void setCoupon_value(double coupon_value) {
        this.coupon_value = coupon_value;
    }
}
