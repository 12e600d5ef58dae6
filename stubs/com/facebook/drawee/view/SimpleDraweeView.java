/*
 * Replacement for Fresco's SimpleDraweeView: Fresco cannot initialize its native loader here, so this
 * is an ImageView that hands the address it is given to Glide.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(String uri) {
        Glide.with(getContext()).load(uri).into(this);
    }
}
