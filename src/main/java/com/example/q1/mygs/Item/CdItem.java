/*
 * Pairs a reason text with a selection flag that starts false, so a new entry is unselected until
 * setIsch(true).
 */
package com.example.q1.mygs.Item;

/** One cancel reason with its selected flag. */
public class CdItem {
    String str;
    boolean isch;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public boolean isIsch() {
        return isch;
    }

    public void setIsch(boolean isch) {
        this.isch = isch;
    }
}
