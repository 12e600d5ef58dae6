package com.example.q1.mygs.Item;

import com.example.q1.mygs.Weel.IPickerViewData;

/** An industry of the store application picker with its sub-industries (Gson). */
public class SpItem implements IPickerViewData {
    String cate_name;
    ClaItem[] sub;

    @Override
    public String getPickerViewText() {
        return cate_name;
    }

    public ClaItem[] getSub() {
        return sub;
    }
}
