/*
 * Holds one category tree: the outer object is a top category, and each nested entry holds its own
 * goods array. Gson builds the whole tree in one pass. Java serialization of a GrItem works only
 * because the nested type and DhItem are Serializable too.
 */
package com.example.q1.mygs.Item;

import java.io.Serializable;

/** A top category of the merchant's goods (Gson) with its sub-categories. */
public class GrItem implements Serializable {
    String id, pid, name;
    /**
     * childlist is null when absent. getChildlist returns this same array, not a copy.
     */
    Chtm[] childlist;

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

    public Chtm[] getChildlist() {
        return childlist;
    }

    /** A sub-category with its goods. */
    public static class Chtm implements Serializable {
        /**
         * The nested entries are read-only and change only through parsing.
         */
        String id, pid, name;
        /**
         * items_list is null when the key is missing.
         */
        DhItem[] items_list;

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }

        public DhItem[] getItems_list() {
            return items_list;
        }
    }
}
