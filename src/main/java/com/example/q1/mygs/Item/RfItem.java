/*
 * Carries a serializable record of two Strings plus an OdG reference through plain accessors.
 */
package com.example.q1.mygs.Item;

import java.io.Serializable;

public class RfItem implements Serializable {
    /**
     * 订单配送状态(2:已发货 3:已到达目的地 4:已签收)
     * type == "status"
     */
    String status;
    /**
     * 配送公司名称
     * type == "seller_name"
     */
    String seller_name;
    /**
     * 订单信息
     */
    OdG odG;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public OdG getOdG() {
        return odG;
    }

    /**
     * Serializing an RfItem also writes odG, so a non-null value whose class is not Serializable
     * makes writeObject throw NotSerializableException.
     */
    public void setOdG(OdG odG) {
        this.odG = odG;
    }
}
