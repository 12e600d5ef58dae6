/*
 * Holds the merchant's store as received, read through getters only. Unlike SetInfo, it names the
 * ID and photo fields without the i_ prefix (id_card, frontal_image, reverse_image) and adds
 * image, so the two types do not share those keys.
 */
package com.example.q1.mygs.Item;

/** The merchant's own o2o store (Gson). */
public class Shopinfo {
    String shop_name, build_address, address, mobile, id_card, cate_name, frontal_image;
    String reverse_image, l_images, o_image, image;

    public String getShop_name() {
        return shop_name;
    }

    public String getBuild_address() {
        return build_address;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getId_card() {
        return id_card;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getFrontal_image() {
        return frontal_image;
    }

    public String getReverse_image() {
        return reverse_image;
    }

    public String getL_images() {
        return l_images;
    }

    public String getO_image() {
        return o_image;
    }

    public String getImage() {
        return image;
    }
}
