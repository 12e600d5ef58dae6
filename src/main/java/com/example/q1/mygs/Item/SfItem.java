/*
 * Holds one record of descriptive and pricing data as plain mutable fields, each reached through a
 * getter and setter pair with no validation or derived values. Setters overwrite and getters
 * return the stored value, so calls can come in any order. Unset text fields read as null and
 * unset numbers read as zero. Because the class implements Serializable, whole instances can be
 * written out and read back with every field shown here.
 */
package com.example.q1.mygs.Item;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and instances serialized earlier then fail to deserialize.
 */
public class SfItem implements Serializable{
    String id,name,image,notice;
    /**
     * This flag and online_switch are kept as strings, not booleans, so callers must compare them
     * by string equality against the text values they carry.
     */
    String arrival_switch;// 送达推送--接单推送
    float score;// 评分
    /**
     * Unlike score, this rating is held as text, so any numeric use needs parsing first.
     */
    String delivery_score;// 送达时间评分
    /**
     * The 0.00 initial values equal Java's default for double, so an unset fee or minimum reads as
     * zero and cannot be told apart from a real zero.
     */
    double  dist_fee=0.00;//配送费
    double start_price=0.00;//起送价
    String province_text;//省份
    String city_text;//城市
    String area_text;//区域
    String delivery_way_text;//送达方式
    String status_text;//服务状态
    String online_switch;//是否支持在线
    String business_hours;//营业时间
    String business_status;//营业状态
    String message;//满减信息

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getArrival_switch() {
        return arrival_switch;
    }

    public void setArrival_switch(String arrival_switch) {
        this.arrival_switch = arrival_switch;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getDelivery_score() {
        return delivery_score;
    }

    public void setDelivery_score(String delivery_score) {
        this.delivery_score = delivery_score;
    }

    public double getDist_fee() {
        return dist_fee;
    }

    public void setDist_fee(double dist_fee) {
        this.dist_fee = dist_fee;
    }

    public double getStart_price() {
        return start_price;
    }

    public void setStart_price(double start_price) {
        this.start_price = start_price;
    }

    public String getProvince_text() {
        return province_text;
    }

    public void setProvince_text(String province_text) {
        this.province_text = province_text;
    }

    public String getCity_text() {
        return city_text;
    }

    public void setCity_text(String city_text) {
        this.city_text = city_text;
    }

    public String getArea_text() {
        return area_text;
    }

    public void setArea_text(String area_text) {
        this.area_text = area_text;
    }

    public String getDelivery_way_text() {
        return delivery_way_text;
    }

    public void setDelivery_way_text(String delivery_way_text) {
        this.delivery_way_text = delivery_way_text;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getOnline_switch() {
        return online_switch;
    }

    public void setOnline_switch(String online_switch) {
        this.online_switch = online_switch;
    }

    public String getBusiness_hours() {
        return business_hours;
    }

    public void setBusiness_hours(String business_hours) {
        this.business_hours = business_hours;
    }

    public String getBusiness_status() {
        return business_status;
    }

    public void setBusiness_status(String business_status) {
        this.business_status = business_status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
