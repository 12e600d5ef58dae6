/*
 * Holds one review; createtime is a long and score a float, so missing keys give 0 and 0.0, and
 * the score keeps a fractional part such as 4.5.
 */
package com.example.q1.mygs.Item;

/** A review of an o2o shop (Gson). */
public class PrItem {
    String username, info, image;
    long createtime;
    float score;

    public String getUsername() {
        return username;
    }

    public String getInfo() {
        return info;
    }

    public String getImage() {
        return image;
    }

    public long getCreatetime() {
        return createtime;
    }

    public float getScore() {
        return score;
    }
}
