/*
 * Holds one refund as received, with its goods as the same OdG array type that OrdItem uses.
 * total_fee stays a string, and status sits beside its display form status_label.
 */
package com.example.q1.mygs.Item;

/** A mall refund of the refund list (Gson). */
public class RaItem {
    String refund_id, seller_name, title, status, status_label, total_fee, intervene;
    OdG[] goodslist;

    public String getRefund_id() {
        return refund_id;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_label() {
        return status_label;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getIntervene() {
        return intervene;
    }

    public OdG[] getGoodslist() {
        return goodslist;
    }
}
