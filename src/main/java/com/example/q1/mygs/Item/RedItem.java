/*
 * Pairs a selection flag, starting false, with a CRedItem that is held by reference, not copied,
 * and is null until set.
 */
package com.example.q1.mygs.Item;

public class RedItem {
    /*
     *
     * 选中状态*/
    boolean ischose = false;
    CRedItem cRedItem;

    public boolean isIschose() {
        return ischose;
    }

    public void setIschose(boolean ischose) {
        this.ischose = ischose;
    }

    public CRedItem getcRedItem() {
        return cRedItem;
    }

    public void setcRedItem(CRedItem cRedItem) {
        this.cRedItem = cRedItem;
    }
}
