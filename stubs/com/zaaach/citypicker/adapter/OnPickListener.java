// Replacement for CityPicker (com.zaaach.citypicker): told which city was picked, or that locating should start.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    void onPick(int position, City data);

    void onLocate();
}
