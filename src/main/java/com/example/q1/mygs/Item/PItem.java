/*
 * Pairs a payment code with its display name; both are read through getters and have no setters.
 */
package com.example.q1.mygs.Item;

/** A payment method (Gson). */
public class PItem {
    String payment_code, payment_name;

    public String getPayment_code() {
        return payment_code;
    }

    public String getPayment_name() {
        return payment_name;
    }
}
