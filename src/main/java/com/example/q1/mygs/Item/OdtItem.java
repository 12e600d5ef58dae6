/*
 * Read-only order detail that Gson fills together with its nested address and goods lines.
 */
package com.example.q1.mygs.Item;

/** A mall order's detail (Gson). */
public class OdtItem {
    String seller_id, store_name, status, order_amount, order_add_time;
    /**
     * The address reuses the address-book type, so the nested JSON keys must match that class's
     * field names.
     */
    ArItem orderExtm;
    OdG[] orderGoods;
    /**
     * The goods and trade arrays are null when absent, and callers check them before reading them.
     */
    String[] trade;

    public String getSeller_id() {
        return seller_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStatus() {
        return status;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getOrder_add_time() {
        return order_add_time;
    }

    public ArItem getOrderExtm() {
        return orderExtm;
    }

    public OdG[] getOrderGoods() {
        return orderGoods;
    }

    public String[] getTrade() {
        return trade;
    }
}
