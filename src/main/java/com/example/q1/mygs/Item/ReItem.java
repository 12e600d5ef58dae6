/*
 * Holds one second-hand house listing as received and is Serializable; status is the one field
 * with a setter, so a caller can update it in place while every other value stays as loaded.
 */
package com.example.q1.mygs.Item;

import java.io.Serializable;

/** A second-hand house listing (Gson). */
public class ReItem implements Serializable {
    /**
     * Price and sizes such as total_price, mianji, mianji_che and mianji_fu are kept as strings
     * and never parsed here.
     */
    String id, title, estate_name, region_id, address, total_price, mianji, mianji_che, mianji_fu;
    /**
     * Several attributes come in pairs, a value field and a matching Text field such as chaoxiang
     * and chaoxiangText; each is filled separately, so nothing here keeps the two in step.
     */
    String house_type, house_typeText, chaoxiang, chaoxiangText, zhuangxiu, zhuangxiuText;
    String chanquanleixing, chanquanleixingText, chanquannianxian, chanquannianxianText;
    String tudixingzhi, tudixingzhiText, chewei, cheweiText, school_district, info, contact;
    String contact_phone, cover, status;
    /**
     * The room counts and floors are ints. A missing key gives 0, and a non-numeric JSON value
     * makes parsing of the whole listing fail.
     */
    int room, ting, chu, wei, yang, floor, total_floor;
    /**
     * images is null when its key is absent, and getImages returns the array itself, so writing
     * into it changes the listing.
     */
    String[] images;
    /**
     * latitude and longitude read 0.0 when missing.
     */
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

    public String getTotal_price() {
        return total_price;
    }

    public String getMianji() {
        return mianji;
    }

    public String getMianji_che() {
        return mianji_che;
    }

    public String getMianji_fu() {
        return mianji_fu;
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

    public String getChanquanleixing() {
        return chanquanleixing;
    }

    public String getChanquanleixingText() {
        return chanquanleixingText;
    }

    public String getChanquannianxian() {
        return chanquannianxian;
    }

    public String getChanquannianxianText() {
        return chanquannianxianText;
    }

    public String getTudixingzhi() {
        return tudixingzhi;
    }

    public String getTudixingzhiText() {
        return tudixingzhiText;
    }

    public String getChewei() {
        return chewei;
    }

    public String getCheweiText() {
        return cheweiText;
    }

    public String getSchool_district() {
        return school_district;
    }

    public String getInfo() {
        return info;
    }

    public String getContact() {
        return contact;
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
     * This setter lets a caller change status in place without reloading the listing.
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
