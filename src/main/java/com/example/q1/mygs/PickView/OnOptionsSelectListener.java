package com.example.q1.mygs.PickView;

import android.view.View;

/**
 * Callback receiving three selected option indices together with a View.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int option2, int options3, View v);
}
