/*
 * Centre-crops through Glide, then paints the cropped bitmap through a BitmapShader into a pooled
 * ARGB_8888 bitmap, filling only a rounded-rectangle path whose four radii come from the corner
 * flags. key() joins the radius and the flags and feeds the disk cache key, equals and hashCode,
 * so transforms with equal settings share cache entries and different ones do not.
 */
package com.example.q1.mygs.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: centre-crops the image to the target size and rounds the corners chosen
 * with setNeedCorner (left-top, right-top, left-bottom, right-bottom) by the radius in pixels.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private final float radius;
    /**
     * Order is left-top, right-top, left-bottom, right-bottom; all four are rounded until
     * setNeedCorner changes them.
     */
    private final boolean[] corners = {true, true, true, true};

    public RoundedCornersTransform(Context context, float radius) {
        this.radius = radius;
    }

    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        corners[0] = leftTop;
        corners[1] = rightTop;
        corners[2] = leftBottom;
        corners[3] = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // Corners outside the path must stay transparent, so the bitmap is marked as having alpha.
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float lt = corners[0] ? radius : 0, rt = corners[1] ? radius : 0;
        float lb = corners[2] ? radius : 0, rb = corners[3] ? radius : 0;
        Path path = new Path();
        // Radii go as x,y pairs clockwise from top-left, so bottom-right comes before bottom-left.
        // Example: radius 12 with only the top corners gives {12,12,12,12,0,0,0,0}.
        path.addRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    private String key() {
        // Example: radius 12 with all corners gives "RoundedCornersTransform12.0truetruetruetrue".
        return "RoundedCornersTransform" + radius + corners[0] + corners[1] + corners[2] + corners[3];
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && key().equals(((RoundedCornersTransform) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
