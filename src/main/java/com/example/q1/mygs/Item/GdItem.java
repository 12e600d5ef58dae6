/*
 * Wraps a single selection flag that starts false, with plain accessors.
 */
package com.example.q1.mygs.Item;

public class GdItem {
    /**
     * 选中状态
     */
    boolean ischose = false;

    public boolean isIschose() {
        return ischose;
    }

    public void setIschose(boolean ischose) {
        this.ischose = ischose;
    }
}
