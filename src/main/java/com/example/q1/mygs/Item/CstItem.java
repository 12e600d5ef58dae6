package com.example.q1.mygs.Item;

import com.example.q1.mygs.Weel.IPickerViewData;

/** A shop sub-category of the o2o application picker (Gson). */
public class CstItem implements IPickerViewData {
    String id, name;

    @Override
    public String getPickerViewText() {
        return name;
    }

    public String getId() {
        return id;
    }
}
