package com.example.q1.mygs.Item;

/** A help entry (Gson). */
public class HpItem {
    String name;

    public String getName() {
        return name;
    }
}
