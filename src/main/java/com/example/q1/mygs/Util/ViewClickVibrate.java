package com.example.q1.mygs.Util;

import android.view.HapticFeedbackConstants;
import android.view.View;

/**
 * A click listener that gives a short vibration; subclasses call super.onClick and then act.
 */
public class ViewClickVibrate implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
    }
}
