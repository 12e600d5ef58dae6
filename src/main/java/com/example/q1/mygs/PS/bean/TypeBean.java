package com.example.q1.mygs.PS.bean;

import com.example.q1.mygs.Item.DhItem;

/** A sub-category row of the shop menu; id is its top category, which keys the badge counts. */
public class TypeBean {
    String id, pid, name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
