/*
 * Pairs a code with its display name; both have setters, so instances can be built and filled in
 * code.
 */
package com.example.q1.mygs.Item;

/** A withdrawal or account type choice. */
public class PkItem {
    String code, name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
