/*
 * Holds a flag that starts true and a DtItem created eagerly, so getDtItem returns an object until
 * a null is stored.
 */
package com.example.q1.mygs.Item;

public class MsITem {
    boolean issuc = true;
    DtItem dtItem = new DtItem();

    public boolean isIssuc() {
        return issuc;
    }

    public void setIssuc(boolean issuc) {
        this.issuc = issuc;
    }

    public DtItem getDtItem() {
        return dtItem;
    }

    public void setDtItem(DtItem dtItem) {
        this.dtItem = dtItem;
    }
}
