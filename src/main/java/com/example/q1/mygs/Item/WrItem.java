/*
 * Holds one resume as received and is Serializable; status is the only field with a setter, so it
 * is the one value a caller can change in place.
 */
package com.example.q1.mygs.Item;

import java.io.Serializable;

/** A job seeker's resume (Gson). */
public class WrItem implements Serializable {
    /**
     * born_year and working_year stay strings, so any arithmetic on them needs the caller to parse
     * them.
     */
    String id, type, truename, sex, born_year, xueli, biyeyuanxiao, working_year, tel, job, skill;
    String intro, city, region_id, image, remuneration, status;
    /**
     * latitude and longitude read 0.0 when absent.
     */
    double latitude, longitude;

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

    public String getBorn_year() {
        return born_year;
    }

    public String getXueli() {
        return xueli;
    }

    public String getBiyeyuanxiao() {
        return biyeyuanxiao;
    }

    public String getWorking_year() {
        return working_year;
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

    public String getRegion_id() {
        return region_id;
    }

    public String getImage() {
        return image;
    }

    public String getRemuneration() {
        return remuneration;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Setting status updates the item in place without reloading the resume.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
