// Plain stand-in for the Baidu OCR service: no picture is really read. A run puts the text the
// pictured card carries into the picture file before the camera, as key=value lines (for an ID
// card's front name, gender, ethnic, id_number, address; for its back issue_authority; for general
// text any keys, read in order), as the location stand-in's fix is set by the run. A request answers
// the fields of that text; with no file it reports "empty image", with no such text "target
// recognize error". No access token is had. Answers come on the main thread.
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
import com.baidu.ocr.sdk.model.Word;
import com.baidu.ocr.sdk.model.WordSimple;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
        Map<String, String> text = text(params.getImageFile());
        IDCardResult result = new IDCardResult();
        if (IDCardParams.ID_CARD_SIDE_BACK.equals(params.getIdCardSide())) {
            result.setIssueAuthority(word(text.get("issue_authority")));
        } else {
            result.setName(word(text.get("name")));
            result.setGender(word(text.get("gender")));
            result.setEthnic(word(text.get("ethnic")));
            result.setIdNumber(word(text.get("id_number")));
            result.setAddress(word(text.get("address")));
        }
        if (result.getName() == null && result.getIdNumber() == null && result.getIssueAuthority() == null) {
            fail(listener, imageError(params.getImageFile()));
        } else {
            handler.post(() -> listener.onResult(result));
        }
    }

    public void recognizeGeneral(GeneralParams params, OnResultListener<GeneralResult> listener) {
        List<WordSimple> lines = new ArrayList<>();
        for (String line : text(params.getImageFile()).values()) {
            lines.add(word(line));
        }
        if (lines.isEmpty()) {
            fail(listener, imageError(params.getImageFile()));
        } else {
            handler.post(() -> listener.onResult(new GeneralResult(lines)));
        }
    }

    /** The key=value lines the picture file carries. */
    private static Map<String, String> text(File image) {
        Map<String, String> text = new LinkedHashMap<>();
        try {
            if (image != null && image.isFile()) {
                for (String line : new String(Files.readAllBytes(image.toPath()), StandardCharsets.UTF_8).split("\r?\n")) {
                    if (line.matches("[a-z_]+=[^\\p{Cntrl}]*[^\\p{Cntrl}\\s][^\\p{Cntrl}]*")) {
                        text.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1).trim());
                    }
                }
            }
        } catch (IOException e) {
            return text;
        }
        return text;
    }

    private static Word word(String words) {
        return words == null ? null : new Word(words);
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
