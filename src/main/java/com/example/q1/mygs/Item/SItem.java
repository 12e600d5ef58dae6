/*
 * Holds a selection flag, four Strings and a coordinate pair in package-access fields, with plain
 * accessors and no serialization support.
 */
package com.example.q1.mygs.Item;

public class SItem {
    /**
     * 选中状态
     */
    boolean ischose = false;
    /**
     * All four Strings start null and are independent, so setting one does not fill in the others.
     */
    String bnam;
    String adre;
    String regnam;
    String adcode;

    /*经度:*/
    double longitude = 0;
    /*纬度:*/
    double latitude = 0;

    public boolean isIschose() {
        return ischose;
    }

    public void setIschose(boolean ischose) {
        this.ischose = ischose;
    }

    public String getBnam() {
        return bnam;
    }

    public void setBnam(String bnam) {
        this.bnam = bnam;
    }

    public String getAdre() {
        return adre;
    }

    public void setAdre(String adre) {
        this.adre = adre;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Longitude and latitude both default to 0, so an entry with no coordinates set reports the
     * point 0,0 instead of a missing value, and no range check is applied.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getRegnam() {
        return regnam;
    }

    public void setRegnam(String regnam) {
        this.regnam = regnam;
    }
}
