// Plain stand-in for the Baidu OCR service: the service is not here, so no token is had and no
// picture is read. A request checks the image file it is given ("empty image" when there is none)
// and then reports that nothing was recognised. Errors come on the main thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.File;

public class OCR {
    public static final int EMPTY_IMAGE = 216200;
    public static final int RECOGNIZE_ERROR = 282103;
    public static final int ACCESS_TOKEN_ERROR = 110;

    private static OCR instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /** The licence for the camera's on-device quality check; there is none. */
    public String getLicense() {
        return null;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        fail(listener, new OCRError(ACCESS_TOKEN_ERROR, "Access token invalid or no longer valid"));
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        fail(listener, imageError(params.getImageFile()));
    }

    public void recognizeGeneral(GeneralParams params, OnResultListener<GeneralResult> listener) {
        fail(listener, imageError(params.getImageFile()));
    }

    private static OCRError imageError(File image) {
        if (image == null || image.length() == 0) {
            return new OCRError(EMPTY_IMAGE, "empty image");
        }
        return new OCRError(RECOGNIZE_ERROR, "target recognize error");
    }

    private void fail(OnResultListener<?> listener, OCRError error) {
        handler.post(() -> listener.onError(error));
    }
}
