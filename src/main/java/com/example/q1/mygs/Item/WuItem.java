package com.example.q1.mygs.Item;

/** A logistics trace step (Gson). */
public class WuItem {
    String context, time;

    public String getContext() {
        return context;
    }

    public String getTime() {
        return time;
    }
}
