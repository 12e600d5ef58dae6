/*
 * Holds one mall order as received, with its goods as an OdG array and its trade entries as
 * strings; every value is read through getters.
 */
package com.example.q1.mygs.Item;

/** A mall order of the order lists (Gson). */
public class OrdItem {
    /**
     * Amounts and quantities are strings here, so any sum or comparison needs the caller to parse
     * them first.
     */
    String order_id, seller_name, status, order_amount, goods_amount, goods_quantities;
    String evaluation_status, refund_id, refund_status, refund_intervene;
    /**
     * Both arrays are null when their key is absent, and the getters return the arrays themselves,
     * so writing into one changes this order.
     */
    OdG[] orderGoods;
    String[] trade;

    public String getOrder_id() {
        return order_id;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public String getStatus() {
        return status;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public String getGoods_quantities() {
        return goods_quantities;
    }

    public String getEvaluation_status() {
        return evaluation_status;
    }

    public String getRefund_id() {
        return refund_id;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public String getRefund_intervene() {
        return refund_intervene;
    }

    public OdG[] getOrderGoods() {
        return orderGoods;
    }

    public String[] getTrade() {
        return trade;
    }
}
