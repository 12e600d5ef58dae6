package com.example.q1.mygs.Item;

/** A row of the drag-to-sort list in CgActivity. */
public class OdrItem {
    String id, name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
