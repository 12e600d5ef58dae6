// Plain stand-in for the Hyphenate chat service: its log, written to Android's log.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
