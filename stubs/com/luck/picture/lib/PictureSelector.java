// Plain stand-in for the device's gallery and camera (PictureSelector): starts a pick for a result
// and reads the picked files back; previews go to the system viewer.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, true);
    }

    /**
     * The style is ignored here; PictureSelector applies it to its own screens.
     */
    public PictureSelector themeStyle(int style) {
        return this;
    }

    public void openExternalPreview(int position, List<LocalMedia> medias) {
        // Only the item at position is opened, with no paging through the rest of the list as
        // PictureSelector's own preview offers.
        LocalMedia media = medias.get(position);
        view(media.getCompressPath() != null ? media.getCompressPath() : media.getPath(), "image/*");
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    /** The files in the result's PictureConfig.EXTRA_RESULT_SELECTION (file paths), as LocalMedia. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        if (paths != null) {
            for (String path : paths) {
                LocalMedia media = new LocalMedia();
                media.setPath(path);
                media.setCompressPath(path);
                String type = URLConnection.guessContentTypeFromName(path);
                media.setPictureType(type != null ? type : "image/jpeg");
                result.add(media);
            }
        }
        return result;
    }

    private void view(String path, String type) {
        Uri uri = path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path));
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type));
    }
}
