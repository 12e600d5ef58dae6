package com.example.q1.mygs.Item;

/** A mall goods image (Gson). */
public class GImg {
    String image_url;

    public String getImage_url() {
        return image_url;
    }
}
