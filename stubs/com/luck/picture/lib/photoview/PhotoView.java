// Plain stand-in for the device's gallery (PictureSelector's PhotoView): an image view that reports
// taps with where they landed (the centre for a click with no touch). Zooming is not rebuilt.
package com.luck.picture.lib.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private float tapX = -1;
    private float tapY = -1;

    public PhotoView(Context context) {
        super(context);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        setOnClickListener(view -> {
            listener.onViewTap(view, tapX < 0 ? getWidth() / 2f : tapX, tapY < 0 ? getHeight() / 2f : tapY);
            tapX = -1;
            tapY = -1;
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            tapX = event.getX();
            tapY = event.getY();
        }
        return super.onTouchEvent(event);
    }
}
