// Plain stand-in for the device's gallery (PictureSelector's PhotoView): hears a tap on the picture.
package com.luck.picture.lib.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
