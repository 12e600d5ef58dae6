/*
 * Carries one record's values as a plain serializable bean: each package-access field has a getter
 * and setter that store or return the value unchanged, with no validation and no derived values.
 * Money amounts are doubles and the two timestamps are longs, so an unset instance reads them as
 * 0, while every String field starts as null.
 */
package com.example.q1.mygs.Item;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field changes it, and forms written before the change no longer load.
 * Fields have package access, so other classes in this package can read or assign them without
 * passing through the setters.
 */
public class CRedItem  implements Serializable {
    /**
     * 红包id
     * type == "id"
     */
    String id;
    /**
     * 红包红包类型id
     * type == "redpack_id"
     */
    String redpack_id;
    /**
     * 红包类型
     * type == "red_type"
     */
    String red_type;
    /**
     * 红包金额
     * type == "red_amount"
     */
    double red_amount = 0;
    /**
     * 使用限额
     * type == "limit_amount"
     */
    double limit_amount = 0;
    /*红包类型说明*/
    String red_type_text;
    /**
     * 领取用户手机号
     * type == "mobile"
     */
    String mobile;
    /**
     * 领取时间
     * type == "use_time"
     */
    String use_time;

    /**
     * 领取时间说明
     * type == "use_time_text"
     */
    String use_time_text;

    /**
     * 生效时间(时间戳)
     * type == "valid_time"
     */
    long valid_time = 0;
    /**
     * 生效时间说明
     * type == "valid_time_text"
     */
    String valid_time_text;
    /**
     * 到期时间(时间戳)
     * type == "expire_time"
     */
    long expire_time = 0;

    /**
     * 到期时间说明
     * type == "expire_time_text"
     */
    String expire_time_text;
    /**
     * 领取时间
     * type == "createtime"
     */
    String createtime;
    /**
     * 状态说明
     * type == "status_text"
     */
    String status_text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRedpack_id() {
        return redpack_id;
    }

    public void setRedpack_id(String redpack_id) {
        this.redpack_id = redpack_id;
    }

    public String getRed_type() {
        return red_type;
    }

    public void setRed_type(String red_type) {
        this.red_type = red_type;
    }

    public double getRed_amount() {
        return red_amount;
    }

    /**
     * Stored as a double here, whereas the field with the same key in RdItem is a String, so
     * copying between the two classes needs an explicit parse or format.
     */
    public void setRed_amount(double red_amount) {
        this.red_amount = red_amount;
    }

    public double getLimit_amount() {
        return limit_amount;
    }

    /**
     * Zero is both the default and a possible real value, so an unset limit cannot be told apart
     * from an explicit limit of 0.
     */
    public void setLimit_amount(double limit_amount) {
        this.limit_amount = limit_amount;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public long getExpire_time() {
        return expire_time;
    }

    /**
     * Defaults to 0 like valid_time, so an instance whose times were never set reports equal start
     * and end values of 0.
     */
    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getRed_type_text() {
        return red_type_text;
    }

    public void setRed_type_text(String red_type_text) {
        this.red_type_text = red_type_text;
    }

    public String getUse_time_text() {
        return use_time_text;
    }

    public void setUse_time_text(String use_time_text) {
        this.use_time_text = use_time_text;
    }

    public String getValid_time_text() {
        return valid_time_text;
    }

    public void setValid_time_text(String valid_time_text) {
        this.valid_time_text = valid_time_text;
    }

    public String getExpire_time_text() {
        return expire_time_text;
    }

    public void setExpire_time_text(String expire_time_text) {
        this.expire_time_text = expire_time_text;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }
}
