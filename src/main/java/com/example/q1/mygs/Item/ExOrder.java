/*
 * Read-only refund record filled by Gson.
 */
package com.example.q1.mygs.Item;

/** A mall refund with its order (Gson). */
public class ExOrder {
    /**
     * Amounts, labels and the creation time are all kept as text.
     */
    String status, status_label, total_fee, shipped_label, intervene, created;
    /**
     * The nested order is null when absent, so callers check it first.
     */
    OrdItem order;

    public String getStatus() {
        return status;
    }

    public String getStatus_label() {
        return status_label;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getShipped_label() {
        return shipped_label;
    }

    public String getIntervene() {
        return intervene;
    }

    public String getCreated() {
        return created;
    }

    public OrdItem getOrder() {
        return order;
    }
}
