package com.example.q1.mygs.Adapter;

import com.example.q1.mygs.Item.TdItem;
import com.example.q1.mygs.Weel.WheelAdapter;

import java.util.ArrayList;

/**
 * Wheel adapter over TdItem choices (rooms, floors, orientation, ...): a wheel row shows the
 * item's name. The list is kept by reference, so entries filled in later by a server reply show.
 */
public class Datater<T extends TdItem> implements WheelAdapter<String> {
    ArrayList<T> arrayList;

    public Datater(ArrayList<T> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public int getItemsCount() {
        return arrayList.size();
    }

    @Override
    public String getItem(int index) {
        return arrayList.get(index).getName();
    }
}
