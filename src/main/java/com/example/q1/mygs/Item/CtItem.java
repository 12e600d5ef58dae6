/*
 * Serves both the city level and the district level of the picker data, and getPickerViewText
 * supplies the label the picker shows.
 */
package com.example.q1.mygs.Item;

import com.example.q1.mygs.Weel.IPickerViewData;
import java.util.List;

/** A city or district of province.json; a city carries its districts. */
public class CtItem implements IPickerViewData {
    String name, zipcode;
    /**
     * district is never set by the constructor, so an entry built in code has a null list unless
     * parsing fills it.
     */
    List<CtItem> district;

    /**
     * Creates an entry without districts, as used for a leaf entry.
     */
    public CtItem(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public List<CtItem> getDistrict() {
        return district;
    }
}
