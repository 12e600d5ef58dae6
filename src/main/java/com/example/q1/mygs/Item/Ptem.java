/*
 * Holds one posted job as received; it is Serializable, and salary is its only setter, so the
 * other values stay as loaded.
 */
package com.example.q1.mygs.Item;

import java.io.Serializable;

/** A labour-hire job the user posted (Gson). */
public class Ptem implements Serializable {
    /**
     * Every string starts empty rather than null. A deserializer that runs the no-argument
     * constructor, as Gson does when one exists, keeps that empty value for any key the JSON
     * omits.
     */
    String id = "", post_name = "", number = "", job_type = "", team_type = "", salary = "", address = "", content = "",
            status = "", start_time = "";
    String order_no = "";
    /**
     * receipt_num and order_amount are primitives, so they read 0 and 0.0 when absent.
     */
    int receipt_num;
    double order_amount;

    public String getId() {
        return id;
    }

    public String getPost_name() {
        return post_name;
    }

    public String getNumber() {
        return number;
    }

    public String getJob_type() {
        return job_type;
    }

    public String getTeam_type() {
        return team_type;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getReceipt_num() {
        return receipt_num;
    }

    public double getOrder_amount() {
        return order_amount;
    }
}
