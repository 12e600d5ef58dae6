// Replacement for CityPicker (com.zaaach.citypicker): sets up and shows the city list dialog, and passes a
// location result to the dialog on screen.
package com.zaaach.citypicker;

import android.support.v4.app.FragmentManager;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.LocatedCity;

public class CityPicker {
    private FragmentManager fragmentManager;
    private boolean animate;
    private int animationStyle;
    private LocatedCity locatedCity;
    private OnPickListener listener;

    /** A fresh setup each call, so one screen's settings never reach another's dialog. */
    public static CityPicker getInstance() {
        return new CityPicker();
    }

    public CityPicker setFragmentManager(FragmentManager manager) {
        fragmentManager = manager;
        return this;
    }

    public CityPicker enableAnimation(boolean enable) {
        animate = enable;
        return this;
    }

    public CityPicker setAnimationStyle(int style) {
        animationStyle = style;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        locatedCity = city;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener pickListener) {
        listener = pickListener;
        return this;
    }

    public void show() {
        CityPickerDialogFragment dialog = new CityPickerDialogFragment();
        dialog.setup(locatedCity, listener, animate ? animationStyle : 0);
        dialog.show(fragmentManager, "CityPicker");
    }

    /** Shows the located city in the dialog on screen, if one is. */
    public void locateComplete(LocatedCity city, int state) {
        if (CityPickerDialogFragment.showing != null) {
            CityPickerDialogFragment.showing.locateComplete(city, state);
        }
    }
}
