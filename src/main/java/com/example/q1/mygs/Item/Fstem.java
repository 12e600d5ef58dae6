package com.example.q1.mygs.Item;

/** An o2o order of the merchant's order lists (Gson) with its goods lines. */
public class Fstem {
    String id, status, status_text, order_amount;
    int items_count;
    DwItem[] items;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public int getItems_count() {
        return items_count;
    }

    public DwItem[] getItems() {
        return items;
    }
}
