package com.example.q1.mygs.Item;

/** The delivery address of an o2o order (Gson). */
public class RwItem {
    String build_name, mobile;
    double latitude, longitude;

    public String getBuild_name() {
        return build_name;
    }

    public String getMobile() {
        return mobile;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
