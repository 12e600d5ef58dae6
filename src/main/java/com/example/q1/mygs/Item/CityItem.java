/*
 * Holds one mutable location record that has a getter and a setter for every field, so any part
 * can be replaced on its own.
 */
package com.example.q1.mygs.Item;

/** The current city and position (from location or the city picker). */
public class CityItem {
    /**
     * All four names are free text; adcode is kept as a string and never parsed.
     */
    String provice, city, shstr, adcode;
    /**
     * lat and lon start at 0.0, so an object whose position was never set reports 0,0.
     */
    double lat, lon;

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getShstr() {
        return shstr;
    }

    public void setShstr(String shstr) {
        this.shstr = shstr;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
