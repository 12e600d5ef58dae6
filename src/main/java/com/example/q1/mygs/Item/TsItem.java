/*
 * Holds a reason whose value and selection flag come from the constructor; id starts null and is
 * filled only by setId, and istrue can be flipped later.
 */
package com.example.q1.mygs.Item;

/** A report or complaint reason with its selected flag. */
public class TsItem {
    String id, value;
    boolean istrue;

    public TsItem(boolean istrue, String value) {
        this.istrue = istrue;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public boolean isIstrue() {
        return istrue;
    }

    public void setIstrue(boolean istrue) {
        this.istrue = istrue;
    }
}
