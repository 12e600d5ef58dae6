/*
 * Holds one job application as received; mobile, rec_arrive and flag have setters, so these three
 * can change in place while the other fields stay as loaded.
 */
package com.example.q1.mygs.Item;

/** A labour-hire job the user applied to (Gson). */
public class RrItem {
    /**
     * Every value here, salary and job_arrive included, is a string, so comparisons and sums need
     * the caller to parse them.
     */
    String id, post_name, job_type, salary, content, address, mobile, status, job_arrive;
    /**
     * rec_arrive and flag stay null until they are set or received.
     */
    String rec_arrive, flag;

    public String getId() {
        return id;
    }

    public String getPost_name() {
        return post_name;
    }

    public String getJob_type() {
        return job_type;
    }

    public String getSalary() {
        return salary;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStatus() {
        return status;
    }

    public String getJob_arrive() {
        return job_arrive;
    }

    public String getRec_arrive() {
        return rec_arrive;
    }

    public void setRec_arrive(String rec_arrive) {
        this.rec_arrive = rec_arrive;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
