package com.example.q1.mygs.Util;

import android.content.Context;

import java.io.File;

/**
 * Where the ID card and OCR camera writes its picture.
 */
public class FileUtil {

    /** Always the same file, so the screen can read back what the camera was told to write. */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
