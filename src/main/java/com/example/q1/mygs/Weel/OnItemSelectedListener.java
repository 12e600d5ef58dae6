package com.example.q1.mygs.Weel;

/**
 * Told the index a WheelView settled on after the user moved it.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
