/*
 * Holds one printer entry. Only name has a setter, so a caller can change the shown name in place
 * while id, device_num, multi_num and type stay as loaded.
 */
package com.example.q1.mygs.Item;

/** A cloud printer of the merchant (Gson). */
public class PnItem {
    String id, name, device_num, multi_num, type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDevice_num() {
        return device_num;
    }

    public String getMulti_num() {
        return multi_num;
    }

    public String getType() {
        return type;
    }
}
