/*
 * Holds a shop's details as received, read only through getters; delivery_time, license_id and
 * olicense_id stay the strings the JSON carried, and each is null for a missing key.
 */
package com.example.q1.mygs.Item;

/** The details of an o2o shop (Gson). */
public class SdeItem {
    String name, address, mobile, delivery_time, license_id, olicense_id;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public String getLicense_id() {
        return license_id;
    }

    public String getOlicense_id() {
        return olicense_id;
    }
}
