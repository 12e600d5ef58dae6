package com.example.q1.mygs.Util;

/**
 * One row of a pick list: the text shown (sch) and, where the list has them, its id.
 */
public class WpItem {
    private String id;
    private String sch;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSch() {
        return sch;
    }

    public void setSch(String sch) {
        this.sch = sch;
    }
}
