/*
 * Bundles an integer list, a string and a GnItem, all supplied through the only constructor and
 * replaceable later by setters.
 */
package com.example.q1.mygs.Item;

import java.util.ArrayList;

public class SizItem {
    ArrayList<Integer> nochse = new ArrayList<>();
    GnItem gnItem;
    String setr="";

    public SizItem(ArrayList<Integer> nochse, String setr,GnItem gnItem) {
        // Stores the caller's list itself, replacing the empty initial list, so later changes made
        // through either reference are seen by both.
        this.nochse = nochse;
        this.setr = setr;
        this.gnItem = gnItem;
    }

    public ArrayList<Integer> getNochse() {
        return nochse;
    }

    public void setNochse(ArrayList<Integer> nochse) {
        this.nochse = nochse;
    }

    public GnItem getGnItem() {
        return gnItem;
    }

    public void setGnItem(GnItem gnItem) {
        this.gnItem = gnItem;
    }

    public String getSetr() {
        return setr;
    }

    public void setSetr(String setr) {
        this.setr = setr;
    }

}
