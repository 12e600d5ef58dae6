/*
 * Holds one sub-category node built in code through setters rather than by parsing. The goods list
 * holds its items by reference: setDhItems keeps the caller's list and getDhItems returns that
 * same list, so changes made through either are shared. Serializable requires DhItem to be
 * serializable as well, and it is.
 */
package com.example.q1.mygs.Item;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A sub-category of the merchant's goods with its goods; the last goods entry is the "add"
 * placeholder.
 */
public class ChItem implements Serializable {
    String id, pid, name;
    /**
     * isshow starts false, so a new node is collapsed until setIsshow(true).
     */
    boolean isshow;
    /**
     * dhItems stays null until setDhItems is called, so a caller must set it before reading or
     * adding to it.
     */
    ArrayList<DhItem> dhItems;

    public String getId() {
        return id;
    }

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

    public boolean isIsshow() {
        return isshow;
    }

    public void setIsshow(boolean isshow) {
        this.isshow = isshow;
    }

    public ArrayList<DhItem> getDhItems() {
        return dhItems;
    }

    public void setDhItems(ArrayList<DhItem> dhItems) {
        this.dhItems = dhItems;
    }
}
