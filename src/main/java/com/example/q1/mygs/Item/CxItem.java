/*
 * Carries one serializable record through package-access fields and plain accessors that store and
 * return values unchanged. Amounts and thresholds are kept as Strings, counts as ints and the two
 * timestamps as longs, so numeric fields read 0 and text fields read null until set.
 */
package com.example.q1.mygs.Item;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization id follows the class shape and changes
 * when fields are added, removed or retyped.
 */
public class CxItem implements Serializable {

    /**
     * 优惠券id
     * type == "id"
     */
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
    int give_num = 0;
    /**
     * 剩余数量(0 表示数量不限)
     * type == "surplus_num"
     */
    int surplus_num = 0;
    /**
     * 领取数量
     * type == "get_num"
     */
    int get_num = 0;
    /**
     * 使用数量
     * type == "use_num"
     */
    int use_num = 0;

    /*生效时间(时间戳)
     * type == "valid_time"*/
    long valid_time = 0;
    /**
     * 是否生效说明
     * type == "valid_time_text"
     */
    String valid_time_text;
    /**
     * 到期时间(时间戳)
     * type == "expire_time"
     */
    long expire_time = 0;
    /**
     * 是否到期说明
     * type == "expire_time_text"
     */
    String expire_time_text;
    /**
     * 状态
     * type == "status"
     */
    String status;
    /**
     * 状态说明
     * type == "status_text"
     */
    String status_text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    /**
     * Stored as given; since the value is a String, any arithmetic needs a parse first, and a null
     * must be handled before parsing.
     */
    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getLimit_amount() {
        return limit_amount;
    }

    public void setLimit_amount(String limit_amount) {
        this.limit_amount = limit_amount;
    }

    public long getValid_time() {
        return valid_time;
    }

    /**
     * The timestamp is a long here, unlike Quan, where the same key is held as a String.
     */
    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public int getGive_num() {
        return give_num;
    }

    /**
     * A new instance reads 0 here and in surplus_num, which the field comments treat as unlimited,
     * so an unset record looks unlimited rather than empty.
     */
    public void setGive_num(int give_num) {
        this.give_num = give_num;
    }

    public int getSurplus_num() {
        return surplus_num;
    }

    public void setSurplus_num(int surplus_num) {
        this.surplus_num = surplus_num;
    }

    public int getGet_num() {
        return get_num;
    }

    public void setGet_num(int get_num) {
        this.get_num = get_num;
    }

    public int getUse_num() {
        return use_num;
    }

    /**
     * No check ties use_num to get_num or give_num, so a setter can store a use count above the
     * number handed out.
     */
    public void setUse_num(int use_num) {
        this.use_num = use_num;
    }
}
