/*
 * Read-only search result filled by Gson; distance and score are doubles that read as 0.0 when
 * absent.
 */
package com.example.q1.mygs.Item;

/** A shop search result (Gson); info holds its delivery settings. */
public class EpItem {
    String name, sales, image;
    double score, distance;
    /**
     * info is a nested object parsed from a JSON object of the same key, and it stays null when
     * the key is missing.
     */
    PmItem info;

    public String getName() {
        return name;
    }

    public String getSales() {
        return sales;
    }

    public String getImage() {
        return image;
    }

    public double getScore() {
        return score;
    }

    public double getDistance() {
        return distance;
    }

    public PmItem getInfo() {
        return info;
    }
}
