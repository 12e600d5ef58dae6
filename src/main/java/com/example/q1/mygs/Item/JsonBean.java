/*
 * Top level of the picker data, which Gson parses into provinces, then cities, then districts.
 */
package com.example.q1.mygs.Item;

import com.example.q1.mygs.Weel.IPickerViewData;
import java.util.List;

/** A province of province.json with its cities. */
public class JsonBean implements IPickerViewData {
    String name;
    /**
     * cityList is null when the key is missing.
     */
    List<CtItem> cityList;

    @Override
    public String getPickerViewText() {
        return name;
    }

    public List<CtItem> getCityList() {
        return cityList;
    }
}
