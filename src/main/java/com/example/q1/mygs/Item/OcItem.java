/*
 * Holds one order filled by Gson. Only the status fields have setters, so local code can show a
 * changed state without reloading the order.
 */
package com.example.q1.mygs.Item;

/** A user's o2o order (Gson). */
public class OcItem {
    /**
     * The status codes are strings, so comparisons must use string equality.
     */
    String id, shop_id, name, image, title, order_no, status, status_text;
    double order_amount;

    public String getId() {
        return id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Sets status and status_text separately, so a caller must update both to keep them
     * consistent.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public double getOrder_amount() {
        return order_amount;
    }
}
