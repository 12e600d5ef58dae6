/*
 * Read-only pair of strings filled from same-named JSON keys.
 */
package com.example.q1.mygs.Item;

/** An invoice title (Gson). */
public class CpItem {
    String title, duty_number;

    public String getTitle() {
        return title;
    }

    public String getDuty_number() {
        return duty_number;
    }
}
