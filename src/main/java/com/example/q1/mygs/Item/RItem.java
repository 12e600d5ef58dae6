/*
 * Holds one record's identifiers, title, count, income and status texts in package-access fields
 * with plain accessors, keeping every value except createtime as a String.
 */
package com.example.q1.mygs.Item;

public class RItem {
    /**
     * Starts null like every other String field; only createtime has a non-null default.
     */
    String id;

    /**
     * 订单号
     * type == "order_no"
     */
    String order_no;
    /**
     * 商品类型标题
     * type == "title"
     */
    String title;
    /**
     * 商品总数量
     * type == "items_num"
     */
    String items_num;
    /**
     * 收益明细(只返回数字)
     * type=="income_amount"
     */
    String income_amount;
    /**
     * 配送完成时间(时间戳)
     * type=="createtime"
     */
    long createtime = 0;
    /**
     * 配送状态说明(待成送/配送中/已到店/待确认收货/已完成/已取消)
     * type=="ready_status_text"
     */
    String ready_status_text;
    /**
     * 订单状态说明(待配送/语音待确认/配送中/待确认收货/待评论/已完成/已取消)
     * type=="delivery_status_text"
     */
    String delivery_status_text;
    /**
     * 订单状态说明(待配送/语音待确认/配送中/待确认收货/待评论/已完成/已取消)
     * type=="status_text"
     */
    String status_text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItems_num() {
        return items_num;
    }

    /**
     * The count is a String, so summing or comparing counts needs Integer.parseInt, which throws
     * on null or non-digit text.
     */
    public void setItems_num(String items_num) {
        this.items_num = items_num;
    }

    public String getIncome_amount() {
        return income_amount;
    }

    /**
     * Stored exactly as received; the field comment says it carries only digits, but nothing here
     * checks that.
     */
    public void setIncome_amount(String income_amount) {
        this.income_amount = income_amount;
    }

    public long getCreatetime() {
        return createtime;
    }

    /**
     * A long defaulting to 0, so a record with no time set reads as 0 rather than null.
     */
    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getReady_status_text() {
        return ready_status_text;
    }

    /**
     * The three status texts are independent Strings, and setting one never updates the others.
     */
    public void setReady_status_text(String ready_status_text) {
        this.ready_status_text = ready_status_text;
    }

    public String getDelivery_status_text() {
        return delivery_status_text;
    }

    public void setDelivery_status_text(String delivery_status_text) {
        this.delivery_status_text = delivery_status_text;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }
}
