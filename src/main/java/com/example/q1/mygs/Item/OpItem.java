/*
 * Holds three String values and two double coordinates in package-access fields, with plain
 * accessors that store and return them unchanged.
 */
package com.example.q1.mygs.Item;

public class OpItem {
    /**
     * 骑手识别码
     * type == "rider_code"
     */
    String rider_code;
    /**
     * 骑手手机号
     * type == "rider_mobile"
     */
    String rider_mobile;
    /**
     * 骑手最新位置更新时间(时间戳)
     * type == "time_position_update"
     */
    String time_position_update;
    /**
     * 骑手纬度(最新位置)
     * type == "rider_lat"
     */
    double rider_lat = 0;
    /**
     * 骑手经度(最新位置)
     * type == "rider_lng"
     */
    double rider_lng = 0;

    public String getRider_code() {
        return rider_code;
    }

    public void setRider_code(String rider_code) {
        this.rider_code = rider_code;
    }

    public String getRider_mobile() {
        return rider_mobile;
    }

    public void setRider_mobile(String rider_mobile) {
        this.rider_mobile = rider_mobile;
    }

    public String getTime_position_update() {
        return time_position_update;
    }

    /**
     * Kept as a String, so comparing update times numerically needs a parse, and a null means no
     * value was set.
     */
    public void setTime_position_update(String time_position_update) {
        this.time_position_update = time_position_update;
    }

    public double getRider_lat() {
        return rider_lat;
    }

    /**
     * Both coordinates default to 0, so an instance with no position set reports 0,0, a real point
     * on the map rather than a missing value.
     */
    public void setRider_lat(double rider_lat) {
        this.rider_lat = rider_lat;
    }

    public double getRider_lng() {
        return rider_lng;
    }

    public void setRider_lng(double rider_lng) {
        this.rider_lng = rider_lng;
    }
}
