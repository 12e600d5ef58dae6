package com.example.q1.mygs.Item;

/** A top category of an o2o shop menu with its sub-categories (Gson). */
public class TwItem {
    String id, pid, name;
    SwItem[] childlist;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public SwItem[] getChildlist() {
        return childlist;
    }
}
