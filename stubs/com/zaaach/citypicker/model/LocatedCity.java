// Replacement for CityPicker (com.zaaach.citypicker): the city the device is in, shown first in the list.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {
    /** Only the name is shown; province and code are taken as the callers pass them. */
    public LocatedCity(String name, String province, String code) {
        super(name);
    }
}
