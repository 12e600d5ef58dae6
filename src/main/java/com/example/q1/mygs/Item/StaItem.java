package com.example.q1.mygs.Item;

/** A delivery status step of an o2o order (Gson). */
public class StaItem {
    String info, createtime;

    public String getInfo() {
        return info;
    }

    public String getCreatetime() {
        return createtime;
    }
}
