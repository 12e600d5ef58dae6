/*
 * Keeps a plate, a VIN and two dates as unchecked text. vin has only a getter and issue_date only
 * a setter, so vin is set by parsing or same-package code, and issue_date is written but never
 * read back through this class.
 */
package com.example.q1.mygs.Item;

/** The plate and registration of a used car being listed. */
public class CarItem {
    /**
     * The dates are strings whose format this class never checks.
     */
    String license_no, vin, register_date, issue_date;

    public String getLicense_no() {
        return license_no;
    }

    public void setLicense_no(String license_no) {
        this.license_no = license_no;
    }

    public String getVin() {
        return vin;
    }

    public String getRegister_date() {
        return register_date;
    }

    public void setRegister_date(String register_date) {
        this.register_date = register_date;
    }

    public void setIssue_date(String issue_date) {
        this.issue_date = issue_date;
    }
}
