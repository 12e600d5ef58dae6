/*
 * Holds one classified post whose fields cover several post kinds at once. Any field the post's
 * JSON lacks stays null, or 0.0 for the doubles, and status alone has a setter.
 */
package com.example.q1.mygs.Item;

/** A classified post: hiring, life service or store (Gson). */
public class fItem {
    String id, type, truename, sex, tel, job, skill, intro, city, region, working_year;
    /**
     * verify and reject_reason arrive as strings and have no setters, so only status can change
     * after loading.
     */
    String remuneration, image, status, verify, reject_reason, store_name, name, address, contact;
    String contact_phone, service;
    /**
     * images is null when its key is absent, and getImages returns the array itself.
     */
    String[] images;
    /**
     * A numeric string in the JSON is parsed into these doubles too, while a non-numeric one fails
     * the whole parse.
     */
    double distance, latitude, longitude;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTruename() {
        return truename;
    }

    public String getSex() {
        return sex;
    }

    public String getTel() {
        return tel;
    }

    public String getJob() {
        return job;
    }

    public String getSkill() {
        return skill;
    }

    public String getIntro() {
        return intro;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getWorking_year() {
        return working_year;
    }

    public String getRemuneration() {
        return remuneration;
    }

    public String getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVerify() {
        return verify;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getService() {
        return service;
    }

    public String[] getImages() {
        return images;
    }

    public double getDistance() {
        return distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
