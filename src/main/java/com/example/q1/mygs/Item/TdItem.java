/*
 * Supplies one wheel choice: getPickerViewText returns name, so the wheel shows the name, while id
 * travels with the choice. menuid can be set but is never read here.
 */
package com.example.q1.mygs.Item;

import com.example.q1.mygs.Weel.IPickerViewData;

/** One choice of a house form wheel. */
public class TdItem implements IPickerViewData {
    String id, menuid, name;

    @Override
    public String getPickerViewText() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMenuid(String menuid) {
        this.menuid = menuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
