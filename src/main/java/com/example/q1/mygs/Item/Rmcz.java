/*
 * Holds one rental listing as received and is Serializable. It has the same shape as ReItem but
 * has price, yajin and contact_sex where ReItem has total_price and its other extra fields.
 */
package com.example.q1.mygs.Item;

import java.io.Serializable;

/** A rental listing (Gson). */
public class Rmcz implements Serializable {
    /**
     * price, yajin and mianji stay strings as received; nothing here parses them.
     */
    String id, title, estate_name, region_id, address, price, yajin, mianji, house_type;
    /**
     * Each Text field sits next to its value field, such as house_type and house_typeText, and the
     * two are filled independently.
     */
    String house_typeText, chaoxiang, chaoxiangText, zhuangxiu, zhuangxiuText, info, contact;
    String contact_sex, contact_phone, cover, status;
    /**
     * The counts and floors are ints, 0 when absent; a non-numeric value in the JSON fails the
     * parse of the whole listing.
     */
    int room, ting, chu, wei, yang, floor, total_floor;
    /**
     * images is null when absent and is returned without copying, so edits to it show up in the
     * listing.
     */
    String[] images;
    double latitude, longitude;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getEstate_name() {
        return estate_name;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getAddress() {
        return address;
    }

    public String getPrice() {
        return price;
    }

    public String getYajin() {
        return yajin;
    }

    public String getMianji() {
        return mianji;
    }

    public String getHouse_type() {
        return house_type;
    }

    public String getHouse_typeText() {
        return house_typeText;
    }

    public String getChaoxiang() {
        return chaoxiang;
    }

    public String getChaoxiangText() {
        return chaoxiangText;
    }

    public String getZhuangxiu() {
        return zhuangxiu;
    }

    public String getZhuangxiuText() {
        return zhuangxiuText;
    }

    public String getInfo() {
        return info;
    }

    public String getContact() {
        return contact;
    }

    public String getContact_sex() {
        return contact_sex;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getCover() {
        return cover;
    }

    public String getStatus() {
        return status;
    }

    /**
     * status is the only settable field, so a caller can update the listing in place.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public int getRoom() {
        return room;
    }

    public int getTing() {
        return ting;
    }

    public int getChu() {
        return chu;
    }

    public int getWei() {
        return wei;
    }

    public int getYang() {
        return yang;
    }

    public int getFloor() {
        return floor;
    }

    public int getTotal_floor() {
        return total_floor;
    }

    public String[] getImages() {
        return images;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
