package com.example.q1.mygs.Item;

/** A sub-category of an o2o shop menu with its goods (Gson). */
public class SwItem {
    String id, pid, name;
    DhItem[] items_list;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public DhItem[] getItems_list() {
        return items_list;
    }
}
