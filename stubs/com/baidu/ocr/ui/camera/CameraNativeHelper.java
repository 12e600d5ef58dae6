// Plain stand-in for the Baidu OCR camera: its on-device quality check needs a licence; with none it
// reports the error.
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class CameraNativeHelper {
    public static final int NATIVE_AUTH_FAIL = 12;

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    public static void init(Context context, String license, CameraNativeInitCallback callback) {
        if (license == null || license.isEmpty()) {
            callback.onError(NATIVE_AUTH_FAIL, new Throwable("no licence for the on-device quality check"));
        }
    }

    public static void release() {
    }
}
