/*
 * Read-only address record filled by Gson. Serializable lets it go through Java serialization.
 */
package com.example.q1.mygs.Item;

import java.io.Serializable;

/** A delivery address of the o2o side (Gson). */
public class LdItem implements Serializable {
    /**
     * is_valid and tag_text are kept as server text; code that filters by validity compares the
     * string.
     */
    String addr_id, build_name, address, consignee, phone_mob, tag_text, is_valid;

    public String getAddr_id() {
        return addr_id;
    }

    public String getBuild_name() {
        return build_name;
    }

    public String getAddress() {
        return address;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone_mob() {
        return phone_mob;
    }

    public String getTag_text() {
        return tag_text;
    }

    public String getIs_valid() {
        return is_valid;
    }
}
