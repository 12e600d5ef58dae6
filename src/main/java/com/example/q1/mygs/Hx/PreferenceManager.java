package com.example.q1.mygs.Hx;

import android.content.Context;

/**
 * The chat's settings store. HxEaseuiHelper opens it at chat set-up; the app keeps no chat
 * settings of its own, so there is nothing to open.
 */
public class PreferenceManager {

    public static void init(Context context) {
    }
}
