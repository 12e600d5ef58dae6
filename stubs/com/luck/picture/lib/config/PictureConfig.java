// Plain stand-in for the device's gallery and camera (PictureSelector): request codes and modes.
package com.luck.picture.lib.config;

public class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    /** The result Intent's extra with the picked files: an ArrayList<String> of file paths. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
}
