package com.example.q1.mygs.Item;

/** A mall goods category of the home tabs (Gson). */
public class Tftem {
    String cate_id, cate_name;

    public String getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }
}
