/*
 * Holds one car model description as text fields. Every field except sale_name and
 * transmission_type has a setter, so a form can fill in or overwrite values after a lookup fills
 * the object. Year, gear count and displacement are strings too, so callers must parse them before
 * they compare or calculate.
 */
package com.example.q1.mygs.Item;

/** The car model found by VIN, or typed in, for a used-car listing. */
public class CaItem {
    /**
     * Fields left unset by a lookup or by the user stay null. Code that reads them must handle
     * null, because no defaults are applied.
     */
    String vin, model_name, sale_name, brand_name, manufacturer, car_type, made_year, gears_num;
    /**
     * transmission_type can only be read here; it changes only through parsing or same-package
     * code.
     */
    String transmission_type, drive_style, effluent_standard, output_volume;

    public String getVin() {
        return vin;
    }

    /**
     * vin is a plain field with no checks on its length or characters.
     */
    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getSale_name() {
        return sale_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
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

    public void setMade_year(String made_year) {
        this.made_year = made_year;
    }

    public String getGears_num() {
        return gears_num;
    }

    public void setGears_num(String gears_num) {
        this.gears_num = gears_num;
    }

    public String getTransmission_type() {
        return transmission_type;
    }

    public String getDrive_style() {
        return drive_style;
    }

    public void setDrive_style(String drive_style) {
        this.drive_style = drive_style;
    }

    public String getEffluent_standard() {
        return effluent_standard;
    }

    public void setEffluent_standard(String effluent_standard) {
        this.effluent_standard = effluent_standard;
    }

    public String getOutput_volume() {
        return output_volume;
    }

    public void setOutput_volume(String output_volume) {
        this.output_volume = output_volume;
    }
}
