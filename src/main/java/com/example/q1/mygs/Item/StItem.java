/*
 * Keeps a single boolean flag, false until setIschose changes it.
 */
package com.example.q1.mygs.Item;

public class StItem {
    boolean ischose=false;

    public boolean isIschose() {
        return ischose;
    }

    public void setIschose(boolean ischose) {
        this.ischose = ischose;
    }
}
