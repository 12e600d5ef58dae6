/*
 * Callback handed a View through customLayout for the implementer to set up.
 */
package com.example.q1.mygs.PickView;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
