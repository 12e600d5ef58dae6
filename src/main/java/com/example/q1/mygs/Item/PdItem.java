/*
 * Holds one wallet entry; money stays a string as received, and a missing createtime reads as 0.
 */
package com.example.q1.mygs.Item;

/** A wallet record (Gson). */
public class PdItem {
    String type_text, money;
    long createtime;

    public String getType_text() {
        return type_text;
    }

    public String getMoney() {
        return money;
    }

    public long getCreatetime() {
        return createtime;
    }
}
