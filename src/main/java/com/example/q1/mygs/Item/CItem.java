package com.example.q1.mygs.Item;

/** The real-name record of the business-card owner (Gson). */
public class CItem {
    String real_name, tel, id_code, image1;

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
}
