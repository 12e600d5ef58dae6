package com.example.q1.mygs.Item;

/** A mall goods spec name with its values (Gson). */
public class GnItem {
    String name;
    String[] value;

    public String getName() {
        return name;
    }

    public String[] getValue() {
        return value;
    }
}
