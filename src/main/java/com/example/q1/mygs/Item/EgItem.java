/*
 * Holds one boolean and one int, starting at false and 0, each read and written through plain
 * accessors.
 */
package com.example.q1.mygs.Item;

public class EgItem {
    boolean ischos;
    int nam = 0;

    public boolean isIschos() {
        return ischos;
    }

    public void setIschos(boolean ischos) {
        this.ischos = ischos;
    }

    public int getNam() {
        return nam;
    }

    public void setNam(int nam) {
        this.nam = nam;
    }
}
