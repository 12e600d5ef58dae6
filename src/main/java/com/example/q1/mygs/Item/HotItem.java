package com.example.q1.mygs.Item;

/** A hot search word (Gson). */
public class HotItem {
    String name;

    public String getName() {
        return name;
    }
}
