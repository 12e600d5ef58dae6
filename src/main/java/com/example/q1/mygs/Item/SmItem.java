/*
 * Holds the real-name record as received; id_code and the three image strings are only read, with
 * no setters, and each is null when its key is missing.
 */
package com.example.q1.mygs.Item;

/** The user's real-name record (Gson). */
public class SmItem {
    String real_name, tel, id_code, image1, image2, image3;

    public String getReal_name() {
        return real_name;
    }

    public String getTel() {
        return tel;
    }

    public String getId_code() {
        return id_code;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public String getImage3() {
        return image3;
    }
}
