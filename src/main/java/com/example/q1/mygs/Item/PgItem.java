/*
 * Pairs a String with an SdItem list, both null until set.
 */
package com.example.q1.mygs.Item;

import java.util.ArrayList;

public class PgItem {
    String chr;
    /**
     * 商品信息
     * type == "sdItems"
     */
    ArrayList<SdItem> sdItems;

    public String getChr() {
        return chr;
    }

    public void setChr(String chr) {
        this.chr = chr;
    }

    /**
     * Returns the stored list itself, so adding or removing through it changes this object's list.
     */
    public ArrayList<SdItem> getSdItems() {
        return sdItems;
    }

    public void setSdItems(ArrayList<SdItem> sdItems) {
        this.sdItems = sdItems;
    }
}
