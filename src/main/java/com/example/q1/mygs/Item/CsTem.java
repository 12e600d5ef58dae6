package com.example.q1.mygs.Item;

import com.example.q1.mygs.Weel.IPickerViewData;

/** A shop category of the o2o application picker with its sub-categories (Gson). */
public class CsTem implements IPickerViewData {
    String name;
    CstItem[] childlist;

    @Override
    public String getPickerViewText() {
        return name;
    }

    public CstItem[] getChildlist() {
        return childlist;
    }
}
