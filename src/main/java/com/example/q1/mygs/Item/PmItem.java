/*
 * Carries one serializable settings record, nearly all of it as Strings: fees, prices, hours,
 * switches and contact values are stored and returned unchanged, and only dist_model is held as an
 * int. No fee or price is computed here; code that needs numbers must parse the strings and deal
 * with null, which every String field holds until set.
 */
package com.example.q1.mygs.Item;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the serialization id is derived from the class shape, so
 * changing the field list stops forms written before the change from being read.
 */
public class PmItem implements Serializable{
    /**
     * 店铺id
     * type == "shop_id"
     */
    String shop_id;
    /**
     * 配送费
     * type == "dist_fee"
     */
    String dist_fee;

    /**
     * 起送价
     * type == "start_price"
     */
    String start_price;
    /**
     * 营业时间
     * type == "business_hours"
     */
    String business_hours;
    /**
     * 可预约时间
     * type == "reserve_hours"
     */
    String reserve_hours;
    /**
     * 客服联系方式
     * type == "attach_mobile"
     */
    String attach_mobile;
    /**
     * 自动接单开关(1:开 0:关)
     * type == "auto_receipt"
     */
    String auto_receipt;
    /**
     * 营业状态(1:开 0:关)
     * type == "online_switch"
     */
    String online_switch;
    /**
     * 店铺客服手机号
     * type == "mobile"
     */
    String mobile;
    /**
     * 公告
     * type == "notice"
     */
    String notice;
    /**
     * 店铺图片
     * type == "image"
     */
    String image;
    /**
     * 1计量距离,0计量区间
     * type == "dist_model"
     */
    int dist_model = 0;
    /**
     * 计费公里数
     * type == "dist_distance"
     */
    String dist_distance;
    /**
     * 超出公里数的每公里运费
     * type == "redist_fee"
     */
    String redist_fee;
    /**
     * 满金额免配送费
     * type == "free_price"
     */
    String free_price;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getDist_fee() {
        return dist_fee;
    }

    /**
     * Amounts such as this one, start_price, redist_fee and free_price are Strings, so parsing a
     * null value with Double.parseDouble throws; check for null first.
     */
    public void setDist_fee(String dist_fee) {
        this.dist_fee = dist_fee;
    }

    public String getStart_price() {
        return start_price;
    }

    public void setStart_price(String start_price) {
        this.start_price = start_price;
    }

    public String getBusiness_hours() {
        return business_hours;
    }

    public void setBusiness_hours(String business_hours) {
        this.business_hours = business_hours;
    }

    public String getReserve_hours() {
        return reserve_hours;
    }

    public void setReserve_hours(String reserve_hours) {
        this.reserve_hours = reserve_hours;
    }

    public String getAttach_mobile() {
        return attach_mobile;
    }

    public void setAttach_mobile(String attach_mobile) {
        this.attach_mobile = attach_mobile;
    }

    public String getAuto_receipt() {
        return auto_receipt;
    }

    /**
     * The switch is held as a String such as "1" or "0", so a test must compare text, for example
     * "1".equals(value), not use ==.
     */
    public void setAuto_receipt(String auto_receipt) {
        this.auto_receipt = auto_receipt;
    }

    public String getOnline_switch() {
        return online_switch;
    }

    public void setOnline_switch(String online_switch) {
        this.online_switch = online_switch;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getDist_model() {
        return dist_model;
    }

    /**
     * A new instance reads 0 here, which selects the mode the field comment lists for 0, not the
     * one for 1; the setter rejects no other value.
     */
    public void setDist_model(int dist_model) {
        this.dist_model = dist_model;
    }

    public String getDist_distance() {
        return dist_distance;
    }

    /**
     * Nothing here ties this distance to redist_fee or dist_fee, so any combination of the three
     * strings can be stored.
     */
    public void setDist_distance(String dist_distance) {
        this.dist_distance = dist_distance;
    }

    public String getRedist_fee() {
        return redist_fee;
    }

    public void setRedist_fee(String redist_fee) {
        this.redist_fee = redist_fee;
    }

    public String getFree_price() {
        return free_price;
    }

    public void setFree_price(String free_price) {
        this.free_price = free_price;
    }
}
