/*
 * Holds a business card whose comma-joined mobile string setMobile mirrors as a list in armob;
 * getArmob returns that live list.
 */
package com.example.q1.mygs.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/** A business card; armob holds all its phone numbers. */
public class SdItem implements Serializable {
    String id, name, company, mobile;
    int theme;
    ArrayList<String> armob = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getMobile() {
        return mobile;
    }

    /** The comma-joined numbers; armob gets them one by one. */
    public void setMobile(String mobile) {
        this.mobile = mobile;
        // Clearing first keeps numbers from an earlier call out of the list.
        armob.clear();
        // The empty check matters because "".split(",") returns one empty element, and a null
        // mobile throws here. For example, "a,b," gives [a, b], because split drops trailing empty
        // parts.
        if (!mobile.isEmpty()) {
            armob.addAll(Arrays.asList(mobile.split(",")));
        }
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public ArrayList<String> getArmob() {
        return armob;
    }
}
