/*
 * A full-screen pager over the image URLs passed in the intent. Each page is a zoomable PhotoView
 * that Glide loads through DensityUtil.getimg, and the pager opens on the page index given in the
 * intent, default 0.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.luck.picture.lib.photoview.OnViewTapListener;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.ArrayList;

/**
 * OnLok for a list: pages through the "infolist" images, starting at "state"; a single tap closes.
 */
public class ImgLook extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_look);
        final ArrayList<String> infolist = getIntent().getStringArrayListExtra("infolist");
        ViewPager imvp = findViewById(R.id.imvp);
        imvp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return infolist.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the PhotoView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView vi = new PhotoView(ImgLook.this);
                Glide.with(ImgLook.this).load(DensityUtil.getimg(infolist.get(position))).into(vi);
                vi.setOnViewTapListener(new OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        finish();
                    }
                });
                // -1 for both width and height is MATCH_PARENT, so each image fills its page.
                container.addView(vi, -1, -1);
                return vi;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are created and dropped as the user swipes; removing the view here keeps
                // the container from growing.
                container.removeView((View) object);
            }
        });
        // Must run after setAdapter, because before that the pager has no pages to move to.
        imvp.setCurrentItem(getIntent().getIntExtra("state", 0));
    }
}
