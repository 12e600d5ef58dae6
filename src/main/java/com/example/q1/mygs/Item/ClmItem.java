/*
 * Groups text values and a double total with an array of CteItem entries, all exposed through
 * plain accessors that neither copy nor validate.
 */
package com.example.q1.mygs.Item;

public class ClmItem {
    /**
     * 出险日期
     * type == "dangerDate"
     */
    String dangerDate;
    /**
     * 车架号
     * type == "vin"
     */
    String vin;

    /**
     * 车辆类型
     * type == "vehicleType"
     */
    String vehicleType;

    /**
     * 事故总金额
     * type == "serviceMoney"
     */
    double serviceMoney = 0;
    /**
     * 理赔项明细
     * type == "resultInfo"
     */
    CteItem[] resultInfo;

    public String getDangerDate() {
        return dangerDate;
    }

    public void setDangerDate(String dangerDate) {
        this.dangerDate = dangerDate;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public double getServiceMoney() {
        return serviceMoney;
    }

    public void setServiceMoney(double serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    /**
     * Returns the stored array itself, so changing an element through the result changes this
     * object's contents too.
     */
    public CteItem[] getResultInfo() {
        return resultInfo;
    }

    /**
     * The array starts as null, and nothing here checks that serviceMoney matches the sum of the
     * entries' dangerSingleMoney values.
     */
    public void setResultInfo(CteItem[] resultInfo) {
        this.resultInfo = resultInfo;
    }
}
