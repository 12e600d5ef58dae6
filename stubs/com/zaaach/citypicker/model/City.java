// Replacement for CityPicker (com.zaaach.citypicker): a city in the list.
package com.zaaach.citypicker.model;

public class City {
    private final String name;

    public City(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
