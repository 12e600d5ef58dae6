/*
 * Pairs a CMuItem reference, null until set, with a selection flag that starts false; the
 * accessors neither copy nor check values.
 */
package com.example.q1.mygs.Item;

public class MuItem {
    CMuItem cMuItem;
    boolean ischose = false;

    public CMuItem getcMuItem() {
        return cMuItem;
    }

    public void setcMuItem(CMuItem cMuItem) {
        this.cMuItem = cMuItem;
    }

    public boolean isIschose() {
        return ischose;
    }

    public void setIschose(boolean ischose) {
        this.ischose = ischose;
    }
}
