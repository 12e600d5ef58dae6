package com.example.q1.mygs.PS.bean;

import com.example.q1.mygs.Item.DhItem;

/**
 * A goods item of the shop menu or cart with the count the user picked; gid is its top category.
 */
public class FoodBean {
    DhItem dhItem;
    String gid;
    long selectCount;

    public DhItem getDhItem() {
        return dhItem;
    }

    public void setDhItem(DhItem dhItem) {
        this.dhItem = dhItem;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public long getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(long selectCount) {
        this.selectCount = selectCount;
    }
}
