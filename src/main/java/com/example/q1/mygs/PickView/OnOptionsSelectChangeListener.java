/*
 * Callback receiving three option indices through onOptionsSelectChanged.
 */
package com.example.q1.mygs.PickView;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int option2, int options3);
}
