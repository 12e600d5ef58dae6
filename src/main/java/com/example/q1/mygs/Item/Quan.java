/*
 * Holds one record's values in package-access fields with plain accessors and no serialization
 * support. Unlike CxItem, which uses longs for the same keys, the two time fields here are
 * Strings, while the two counts are ints.
 */
package com.example.q1.mygs.Item;

public class Quan {
    /*优惠券id*/
    String id;
    /**
     * 优惠金额
     * type == "coupon_amount"
     */
    String coupon_amount;
    /**
     * 使用门槛(0 表示无使用门槛)
     * type == "limit_amount"
     */
    String limit_amount;
    /**
     * 发放数量(0 表示数量不限)
     * type == "give_num"
     */

    int give_num;
    /**
     * 领取数量
     * type == "get_num"
     */
    int get_num;
    /**
     * Times are kept as Strings, so ordering or comparing them needs a parse first; each starts as
     * null.
     */
    String valid_time;
    String expire_time;
    /**
     * The text fields start null and are not derived from valid_time or expire_time, so each must
     * be set on its own.
     */
    String valid_time_text;
    String expire_time_text;
    String status_text;
    /**
     * 是否已领取(0:否 1:是)
     * type == "is_receive"
     */
    String is_receive;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getLimit_amount() {
        return limit_amount;
    }

    public void setLimit_amount(String limit_amount) {
        this.limit_amount = limit_amount;
    }

    public int getGive_num() {
        return give_num;
    }

    /**
     * The int counts have no initializer and so start at 0 by Java rules, which for give_num
     * matches the value its comment gives for unlimited.
     */
    public void setGive_num(int give_num) {
        this.give_num = give_num;
    }

    public int getGet_num() {
        return get_num;
    }

    public void setGet_num(int get_num) {
        this.get_num = get_num;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getIs_receive() {
        return is_receive;
    }

    /**
     * A String flag, so a null value is distinct from "0"; tests should compare text, such as
     * "1".equals(value).
     */
    public void setIs_receive(String is_receive) {
        this.is_receive = is_receive;
    }

    public String getValid_time_text() {
        return valid_time_text;
    }

    public void setValid_time_text(String valid_time_text) {
        this.valid_time_text = valid_time_text;
    }

    public String getExpire_time_text() {
        return expire_time_text;
    }

    public void setExpire_time_text(String expire_time_text) {
        this.expire_time_text = expire_time_text;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }
}
