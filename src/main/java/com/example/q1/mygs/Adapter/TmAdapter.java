/*
 * Serves a list of strings to a wheel view, holding the list by reference. The item count is the
 * list size, and each index returns the string at that position.
 */
package com.example.q1.mygs.Adapter;

import com.example.q1.mygs.Weel.WheelAdapter;

import java.util.ArrayList;

/**
 * Wheel adapter over plain strings: SwActivity's hour and minute wheels.
 */
public class TmAdapter implements WheelAdapter<String> {
    ArrayList<String> arrayList;

    public TmAdapter(ArrayList<String> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public int getItemsCount() {
        return arrayList.size();
    }

    @Override
    public String getItem(int index) {
        return arrayList.get(index);
    }
}
