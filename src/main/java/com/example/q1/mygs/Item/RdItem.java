/*
 * Holds one record's values in package-access fields with plain accessors and no serialization
 * support. Amounts, thresholds and counts are all Strings here, and only the two timestamps are
 * longs defaulting to 0.
 */
package com.example.q1.mygs.Item;

/**
 * The same keys appear in CRedItem with red_amount and limit_amount as doubles, so moving data
 * between the two classes needs explicit parsing or formatting.
 */
public class RdItem {
    /**
     * 红包id
     * type == "id"
     */
    String id;
    /**
     * 红包类型
     * type == "red_type"
     */
    String red_type;
    /**
     * 红包金额
     * type == "red_amount"
     */
    String red_amount;
    /**
     * 使用门槛(0 表示无使用门槛)
     * type == "limit_amount"
     */
    String limit_amount;
    /**
     * 发放数量(0 表示数量不限)
     * type == "give_num"
     */
    String give_num;
    /**
     * 领取数量
     * type == "get_num"
     */
    String get_num;
    /**
     * 使用数量
     * type == "use_num"
     */
    String use_num;
    /**
     * 生效时间(时间戳)
     * type == "valid_time"
     */
    long valid_time = 0;
    /**
     * 到期时间(时间戳)
     * type == "expire_time"
     */
    long expire_time = 0;
    /**
     * 红包类型说明
     * type == "red_type_text"
     */
    String red_type_text;
    /**
     * 是否生效说明
     * type == "valid_time_text"
     */
    String valid_time_text;
    /**
     * 是否到期说明
     * type == "expire_time_text"
     */
    String expire_time_text;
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

    public String getRed_type() {
        return red_type;
    }

    public void setRed_type(String red_type) {
        this.red_type = red_type;
    }

    public String getRed_amount() {
        return red_amount;
    }

    /**
     * Stored as text, so arithmetic needs Double.parseDouble, which throws on null or non-numeric
     * input.
     */
    public void setRed_amount(String red_amount) {
        this.red_amount = red_amount;
    }

    public String getLimit_amount() {
        return limit_amount;
    }

    public void setLimit_amount(String limit_amount) {
        this.limit_amount = limit_amount;
    }

    public String getGive_num() {
        return give_num;
    }

    /**
     * Counts are Strings, so checking get_num against give_num means parsing both; comparing the
     * strings directly orders "10" before "9".
     */
    public void setGive_num(String give_num) {
        this.give_num = give_num;
    }

    public String getGet_num() {
        return get_num;
    }

    public void setGet_num(String get_num) {
        this.get_num = get_num;
    }

    public String getUse_num() {
        return use_num;
    }

    /**
     * No rule links use_num to get_num, and any string is accepted.
     */
    public void setUse_num(String use_num) {
        this.use_num = use_num;
    }

    public long getValid_time() {
        return valid_time;
    }

    /**
     * Both timestamps start at 0, and nothing checks that valid_time comes before expire_time, so
     * any pair can be stored.
     */
    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public String getRed_type_text() {
        return red_type_text;
    }

    public void setRed_type_text(String red_type_text) {
        this.red_type_text = red_type_text;
    }

    public String getValid_time_text() {
        return valid_time_text;
    }

    /**
     * The text fields are set on their own and are not derived from the timestamps, so they can
     * disagree if only one side is updated.
     */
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
