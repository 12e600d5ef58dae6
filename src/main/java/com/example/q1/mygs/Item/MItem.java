package com.example.q1.mygs.Item;

/** A user order of any kind; model says the kind and origin is the JSON of the ordered item. */
public class MItem {
    String model, order_sn, origin, status;

    public String getModel() {
        return model;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getStatus() {
        return status;
    }
}
