/*
 * Shows one image full screen, loaded with Glide from the "path" intent extra after
 * DensityUtil.getimg converts it, and closes the screen when the image is tapped.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.luck.picture.lib.photoview.OnViewTapListener;
import com.luck.picture.lib.photoview.PhotoView;

public class OnLok extends BaseActivity {

    FrameLayout fra;
    String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_lok);

        path = getIntent().getStringExtra("path");
        String put = DensityUtil.getimg(path);
        fra = (FrameLayout) findViewById(R.id.fra);

        // The PhotoView is built in code and attached to fra below, so the layout only has to
        // provide the container.
        PhotoView  vi = new PhotoView(this);

        Glide.with(this).load(put).into(vi);

        vi.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });

        // -1 is MATCH_PARENT for both width and height, so the image fills the container.
        fra.addView(vi,-1,-1);


    }
}
