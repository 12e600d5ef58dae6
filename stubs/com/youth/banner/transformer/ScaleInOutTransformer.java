// Replacement for Banner (com.youth.banner): pages shrink as they leave and grow as they come in.
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleInOutTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float scale = Math.max(0f, 1f - Math.abs(position));
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
