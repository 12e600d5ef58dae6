/*
 * Gson sets these read-only fields from JSON keys of the same name, and the getters only return
 * them, so an absent key yields null.
 */
package com.example.q1.mygs.Item;

/** A bank card of the wallet (Gson). */
public class BkItem {
    String id, bank_name, bank_card, account_name, image;

    public String getId() {
        return id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_card() {
        return bank_card;
    }

    public String getAccount_name() {
        return account_name;
    }

    public String getImage() {
        return image;
    }
}
