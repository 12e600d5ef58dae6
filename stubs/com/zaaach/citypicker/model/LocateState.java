// Replacement for CityPicker (com.zaaach.citypicker): states of the located-city row.
package com.zaaach.citypicker.model;

public class LocateState {
    public static final int LOCATING = 123;
    public static final int SUCCESS = 132;
}
