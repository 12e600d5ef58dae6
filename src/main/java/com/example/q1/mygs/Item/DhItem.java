/*
 * Holds one goods item. Gson fills it, and setters let code build or edit one, for example the
 * placeholder entry. Serializable lets it go through Java serialization inside the category
 * objects that hold it.
 */
package com.example.q1.mygs.Item;

import java.io.Serializable;

/**
 * An o2o shop's goods item (Gson), shown in the shop menu, the cart and the merchant's goods list.
 */
public class DhItem implements Serializable {
    String id, title, image, status, status_text;
    /**
     * All three prices are doubles that read as 0.0 when absent. sale_price has only a setter, so
     * it cannot be read back through this class.
     */
    double price, sale_price, pack_fee;
    /**
     * stock has only a setter and starts at 0.
     */
    int stock;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSale_price(double sale_price) {
        this.sale_price = sale_price;
    }

    public double getPack_fee() {
        return pack_fee;
    }

    public void setPack_fee(double pack_fee) {
        this.pack_fee = pack_fee;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
