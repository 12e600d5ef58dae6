/*
 * Read-only goods record filled by Gson and used to prefill an edit form.
 */
package com.example.q1.mygs.Item;

/** An o2o goods item opened for editing by the merchant (Gson). */
public class GtItem {
    /**
     * Prices, stock, limits, fee and weight are all strings, so their values pass to form fields
     * unchanged, and callers must parse them before calculating.
     */
    String title, image, barcode, price, sale_price, stock, min_number, max_number, pack_fee;
    String weight;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getPrice() {
        return price;
    }

    public String getSale_price() {
        return sale_price;
    }

    public String getStock() {
        return stock;
    }

    public String getMin_number() {
        return min_number;
    }

    public String getMax_number() {
        return max_number;
    }

    public String getPack_fee() {
        return pack_fee;
    }

    public String getWeight() {
        return weight;
    }
}
