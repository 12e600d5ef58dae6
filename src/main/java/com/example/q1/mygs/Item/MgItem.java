/*
 * Read-only banner filled from the img and link JSON keys.
 */
package com.example.q1.mygs.Item;

/** A home banner (Gson). */
public class MgItem {
    String img, link;

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }
}
