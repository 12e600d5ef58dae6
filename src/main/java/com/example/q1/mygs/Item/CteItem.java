/*
 * Holds one serializable entry made of a type string, a name string and a double amount, the
 * element type of ClmItem's resultInfo array.
 */
package com.example.q1.mygs.Item;

import java.io.Serializable;

public class CteItem  implements Serializable {
    /**
     * 理赔项类型
     * type == "dangerSingleType"
     */
    String dangerSingleType;
    /**
     * 理赔项名称
     * type == "dangerSingleName"
     */
    String dangerSingleName;

    /**
     * 理赔项金额
     * type == "dangerSingleMoney"
     */
    double dangerSingleMoney = 0;

    public String getDangerSingleType() {
        return dangerSingleType;
    }

    public void setDangerSingleType(String dangerSingleType) {
        this.dangerSingleType = dangerSingleType;
    }

    public String getDangerSingleName() {
        return dangerSingleName;
    }

    public void setDangerSingleName(String dangerSingleName) {
        this.dangerSingleName = dangerSingleName;
    }

    public double getDangerSingleMoney() {
        return dangerSingleMoney;
    }

    /**
     * Defaults to 0, so an entry whose amount was never set adds nothing to any total built from
     * these entries.
     */
    public void setDangerSingleMoney(double dangerSingleMoney) {
        this.dangerSingleMoney = dangerSingleMoney;
    }
}
