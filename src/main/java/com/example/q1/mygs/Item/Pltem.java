/*
 * Holds one applicant as received; job_arrive is the only field with a setter, so it is the only
 * value that code outside this package can change after loading.
 */
package com.example.q1.mygs.Item;

/** A worker who applied to a labour-hire job (Gson). */
public class Pltem {
    String id, real_name, tel, job_arrive;

    public String getId() {
        return id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getTel() {
        return tel;
    }

    public String getJob_arrive() {
        return job_arrive;
    }

    public void setJob_arrive(String job_arrive) {
        this.job_arrive = job_arrive;
    }
}
