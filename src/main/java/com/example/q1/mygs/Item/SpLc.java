/*
 * Holds four text values, one image field and three time fields, as mutable strings with getter
 * and setter pairs. The times stay text, so any date comparison or arithmetic needs parsing first.
 */
package com.example.q1.mygs.Item;

public class SpLc {
    /**
     * All four read as null until set.
     */
    String images,register_time_text,sign_time_text,validity_time_text;

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getValidity_time_text() {
        return validity_time_text;
    }

    public void setValidity_time_text(String validity_time_text) {
        this.validity_time_text = validity_time_text;
    }

    public String getRegister_time_text() {
        return register_time_text;
    }

    public void setRegister_time_text(String register_time_text) {
        this.register_time_text = register_time_text;
    }

    public String getSign_time_text() {
        return sign_time_text;
    }

    public void setSign_time_text(String sign_time_text) {
        this.sign_time_text = sign_time_text;
    }
}
