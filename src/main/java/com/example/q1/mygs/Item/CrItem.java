package com.example.q1.mygs.Item;

/** A user who viewed the business card (Gson). */
public class CrItem {
    String avatar, username, gender;
    long createtime;

    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }

    public String getGender() {
        return gender;
    }

    public long getCreatetime() {
        return createtime;
    }
}
