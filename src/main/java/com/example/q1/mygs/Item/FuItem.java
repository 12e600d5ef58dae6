/*
 * Pairs a selection flag, false by default, with a name and a Cftm reference, both null until set.
 */
package com.example.q1.mygs.Item;

public class FuItem {
    boolean ischose = false;
    Cftm cftm;
    String name;

    public boolean isIschose() {
        return ischose;
    }

    public void setIschose(boolean ischose) {
        this.ischose = ischose;
    }

    public Cftm getCftm() {
        return cftm;
    }

    public void setCftm(Cftm cftm) {
        this.cftm = cftm;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Being a non-static inner class, Cftm can only be created through an enclosing FuItem
     * instance.
     */
    public class Cftm {
    }
}
