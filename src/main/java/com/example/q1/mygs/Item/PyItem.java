/*
 * Pairs a PItem reference, null until set, with a boolean that starts false, through plain
 * accessors.
 */
package com.example.q1.mygs.Item;

public class PyItem {
    PItem pItem;
    boolean istrue = false;

    public PItem getpItem() {
        return pItem;
    }

    public void setpItem(PItem pItem) {
        this.pItem = pItem;
    }

    public boolean isIstrue() {
        return istrue;
    }

    public void setIstrue(boolean istrue) {
        this.istrue = istrue;
    }
}
