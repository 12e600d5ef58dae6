/*
 * Wraps one mutable name string, which reads null until set.
 */
package com.example.q1.mygs.Item;

public class Stem {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
