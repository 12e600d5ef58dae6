/*
 * Holds a store application that can be read from JSON or built field by field through setters. It
 * is Serializable, so the whole draft can go through Java serialization. status and cause have no
 * setters, so the setters never touch them.
 */
package com.example.q1.mygs.Item;

import java.io.Serializable;

/** An o2o store application (Gson), also kept as a draft. */
public class SetInfo implements Serializable {
    /**
     * cate_id and cate_name are set separately, so a caller that changes one must also set the
     * other to keep them matching.
     */
    String shop_name, build_address, address, mobile, i_id_card, cate_id, cate_name, area_id;
    /**
     * The image fields, l_images included, are single strings; nothing here splits or checks them.
     */
    String i_frontal_image, i_reverse_image, l_images, o_image, status, cause;
    /**
     * latitude and longitude are 0.0 until set or received, and nothing here tells that apart from
     * a real 0.0 position.
     */
    double latitude, longitude;

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getBuild_address() {
        return build_address;
    }

    public void setBuild_address(String build_address) {
        this.build_address = build_address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getI_id_card() {
        return i_id_card;
    }

    public void setI_id_card(String i_id_card) {
        this.i_id_card = i_id_card;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getI_frontal_image() {
        return i_frontal_image;
    }

    public void setI_frontal_image(String i_frontal_image) {
        this.i_frontal_image = i_frontal_image;
    }

    public String getI_reverse_image() {
        return i_reverse_image;
    }

    public void setI_reverse_image(String i_reverse_image) {
        this.i_reverse_image = i_reverse_image;
    }

    public String getL_images() {
        return l_images;
    }

    public void setL_images(String l_images) {
        this.l_images = l_images;
    }

    public String getO_image() {
        return o_image;
    }

    public void setO_image(String o_image) {
        this.o_image = o_image;
    }

    /**
     * status and cause are read-only here, so a saved draft keeps the values it was loaded with.
     */
    public String getStatus() {
        return status;
    }

    public String getCause() {
        return cause;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
