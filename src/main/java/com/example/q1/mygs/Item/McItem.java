package com.example.q1.mygs.Item;

/** A store of the mall (Gson). */
public class McItem {
    String store_name, store_logo;

    public String getStore_name() {
        return store_name;
    }

    public String getStore_logo() {
        return store_logo;
    }
}
