/*
 * Holds one address as plain package-private fields that Gson fills by matching JSON keys to field
 * names, so renaming a field stops that key from being read. Only the region, building, default
 * flag and coordinates have setters, so the other fields change only through parsing or code in
 * this package. Serializable lets the whole record go through Java serialization, which needs no
 * extra work because every field is a String or a double.
 */
package com.example.q1.mygs.Item;

import java.io.Serializable;

/**
 * A delivery address from the address book (Gson); the address and store forms also keep the
 * picked place in one.
 */
public class ArItem implements Serializable {
    /**
     * Each String stays null when its key is missing from the JSON, and callers must expect that
     * before comparing or displaying it.
     */
    String addr_id, consignee, sex, tag, region_id, region_name, build_name, build_address, address;
    /**
     * setdefault and type stay as the server's text and are never parsed here, so a caller
     * compares them as strings.
     */
    String phone_mob, setdefault, type;
    /**
     * A missing coordinate stays 0.0, so a position of 0,0 looks the same as no position.
     */
    double latitude, longitude;

    public String getAddr_id() {
        return addr_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getSex() {
        return sex;
    }

    public String getTag() {
        return tag;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getBuild_name() {
        return build_name;
    }

    public void setBuild_name(String build_name) {
        this.build_name = build_name;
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

    public String getPhone_mob() {
        return phone_mob;
    }

    public String getSetdefault() {
        return setdefault;
    }

    public void setSetdefault(String setdefault) {
        this.setdefault = setdefault;
    }

    public String getType() {
        return type;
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
