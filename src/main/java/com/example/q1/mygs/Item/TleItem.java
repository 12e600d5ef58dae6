/*
 * Holds a menu-strip category with its selection flag ischse, which starts false; id and pid have
 * setters but no getters, and name is the only text value read back.
 */
package com.example.q1.mygs.Item;

/** A top category of the o2o shop menu strip. */
public class TleItem {
    String id, pid, name;
    boolean ischse;

    public void setId(String id) {
        this.id = id;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIschse() {
        return ischse;
    }

    public void setIschse(boolean ischse) {
        this.ischse = ischse;
    }
}
