package com.example.q1.mygs.Item;

/** A user order of any kind; model says the kind and origin is the JSON of the ordered item. */
public class MItem {
    String model, order_sn, status;
    /** The ordered item as the server sends it (a JSON object), then its raw JSON text (setOrigin). */
    Object origin;

    public String getModel() {
        return model;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrigin() {
        return origin == null ? null : origin.toString();
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getStatus() {
        return status;
    }
}
