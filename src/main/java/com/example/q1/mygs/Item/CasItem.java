/*
 * Holds one listing as package-private fields that Gson fills from same-named keys. Setters let a
 * multi-step form overwrite the parts the user edits before the object is sent on. Identity,
 * images, cover, contact details, region and coordinates have only getters, so they come from
 * parsing or same-package code. Apart from mileage and the coordinates, every value is text, price
 * and counts included, so callers parse numbers themselves and must expect null for anything not
 * yet filled.
 */
package com.example.q1.mygs.Item;

/** A used-car listing (Gson); the listing form fills one step by step. */
public class CasItem {
    /**
     * id, cover and status come from the server side; status also has a setter, so local code can
     * change it after a state change.
     */
    String id, vin, license_no, sale_name, brand_name, manufacturer, model_name, car_type;
    /**
     * gear, driving_method, effluent and size describe the same car as the lookup record, but
     * under this class's own names, which must match this listing's JSON keys.
     */
    String made_year, register_date, gear, driving_method, size, effluent, color, insurance_shangye;
    /**
     * price and transfer_times are strings, so an empty or non-numeric entry is stored as typed
     * and must be checked before use.
     */
    String insurance_jiaoqiang, output_volume, place, transfer_times, price, detail, region_id;
    /**
     * The contact fields have no setters and are read only after parsing.
     */
    String contact, contact_sex, contact_phone, cover, status;
    /**
     * images is null when the key is absent, so a caller must check for null before reading its
     * length. getImages returns this same array, not a copy.
     */
    String[] images;
    /**
     * mileage is a double with a setter. The coordinates are read-only and stay 0.0 when absent.
     */
    double mileage, latitude, longitude;

    public String getId() {
        return id;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getLicense_no() {
        return license_no;
    }

    public void setLicense_no(String license_no) {
        this.license_no = license_no;
    }

    public String getSale_name() {
        return sale_name;
    }

    public void setSale_name(String sale_name) {
        this.sale_name = sale_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel_name() {
        return model_name;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getMade_year() {
        return made_year;
    }

    public String getRegister_date() {
        return register_date;
    }

    public void setRegister_date(String register_date) {
        this.register_date = register_date;
    }

    public String getGear() {
        return gear;
    }

    public void setGear(String gear) {
        this.gear = gear;
    }

    public String getDriving_method() {
        return driving_method;
    }

    public void setDriving_method(String driving_method) {
        this.driving_method = driving_method;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getEffluent() {
        return effluent;
    }

    public void setEffluent(String effluent) {
        this.effluent = effluent;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getInsurance_shangye() {
        return insurance_shangye;
    }

    public void setInsurance_shangye(String insurance_shangye) {
        this.insurance_shangye = insurance_shangye;
    }

    public String getInsurance_jiaoqiang() {
        return insurance_jiaoqiang;
    }

    public void setInsurance_jiaoqiang(String insurance_jiaoqiang) {
        this.insurance_jiaoqiang = insurance_jiaoqiang;
    }

    public String getOutput_volume() {
        return output_volume;
    }

    public void setOutput_volume(String output_volume) {
        this.output_volume = output_volume;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getTransfer_times() {
        return transfer_times;
    }

    public void setTransfer_times(String transfer_times) {
        this.transfer_times = transfer_times;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getContact() {
        return contact;
    }

    public String getContact_sex() {
        return contact_sex;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getCover() {
        return cover;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String[] getImages() {
        return images;
    }

    public double getMileage() {
        return mileage;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
