package com.example.q1.mygs.Item;

import com.example.q1.mygs.Weel.IPickerViewData;

/** A sub-industry of the store application picker (Gson). */
public class ClaItem implements IPickerViewData {
    String cate_id, cate_name;

    @Override
    public String getPickerViewText() {
        return cate_name;
    }

    public String getCate_id() {
        return cate_id;
    }
}
