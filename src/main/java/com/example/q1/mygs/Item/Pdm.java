/*
 * Holds one labour-hire job as received, read through getters only. Numeric-looking values such as
 * number, receipt_num, salary, manhour and days stay strings, so callers parse them before any
 * arithmetic.
 */
package com.example.q1.mygs.Item;

/** A labour-hire job (Gson). */
public class Pdm {
    String id, post_name, number, job_type, educate, seniority, receipt_num, salary, manhour, days;
    /**
     * start_work, end_work, start_time and createtime keep the received strings; nothing here
     * parses them into times.
     */
    String start_work, end_work, start_time, content, demand, welfare, address, createtime, status;
    /**
     * These doubles read 0.0 when their keys are missing, so a job without a position sits at 0.0,
     * 0.0.
     */
    double latitude, longitude;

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

    public String getEducate() {
        return educate;
    }

    public String getSeniority() {
        return seniority;
    }

    public String getReceipt_num() {
        return receipt_num;
    }

    public String getSalary() {
        return salary;
    }

    public String getManhour() {
        return manhour;
    }

    public String getDays() {
        return days;
    }

    public String getStart_work() {
        return start_work;
    }

    public String getEnd_work() {
        return end_work;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getContent() {
        return content;
    }

    public String getDemand() {
        return demand;
    }

    public String getWelfare() {
        return welfare;
    }

    public String getAddress() {
        return address;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getStatus() {
        return status;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
