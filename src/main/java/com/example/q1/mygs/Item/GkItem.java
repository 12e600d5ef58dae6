/*
 * Pairs a selection flag, initially false, with a BkItem reference that stays null until set.
 */
package com.example.q1.mygs.Item;

public class GkItem {
    /**
     * 选中状态
     */
    boolean ischose = false;
    BkItem bkItem;

    public boolean isIschose() {
        return ischose;
    }

    public void setIschose(boolean ischose) {
        this.ischose = ischose;
    }

    public BkItem getBkItem() {
        return bkItem;
    }

    public void setBkItem(BkItem bkItem) {
        this.bkItem = bkItem;
    }
}
