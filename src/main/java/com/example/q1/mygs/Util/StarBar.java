/*
 * Draws five stars across its width, each first in grey and then overdrawn in amber up to a
 * clipped width. starMark is the single value behind both the drawing and touch. setStarMark
 * clamps the mark, redraws and reports it; touches go through setStarMark, so the listener fires
 * on each down and move.
 */
package com.example.q1.mygs.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five-star rating bar. Shows a mark from 0 to 5 (partly filled stars for fractions); while
 * clickable, a touch sets the mark from the touch position and reports it.
 */
public class StarBar extends View {
    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float starMark;
    private boolean isclick = true;
    private boolean integerMark;
    private OnStarChangeListener onStarChangeListener;

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarMark(float mark) {
        // Clamped to 0..5 after optional rounding up: 3.2 becomes 4 with integerMark and stays 3.2
        // without it.
        starMark = Math.max(0, Math.min(COUNT, integerMark ? (float) Math.ceil(mark) : mark));
        invalidate();
        if (onStarChangeListener != null) {
            onStarChangeListener.onStarChange(starMark);
        }
    }

    public void setIsclick(boolean isclick) {
        this.isclick = isclick;
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        onStarChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 20dp resolved against the spec, and width is five times that height; at
        // density 2 with no constraint, this gives 40 by 200 pixels.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        int h = resolveSize(size, heightMeasureSpec);
        setMeasuredDimension(resolveSize(h * COUNT, widthMeasureSpec), h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isclick) {
            // Returning false leaves the touch to the parent.
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // The mark is the touch's share of the width times five: x 130 on a 200px bar gives
            // 3.25.
            setStarMark(event.getX() * COUNT / getWidth());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) COUNT;
        float r = Math.min(cell, getHeight()) / 2f;
        for (int i = 0; i < COUNT; i++) {
            buildStar(cell * i + cell / 2f, getHeight() / 2f, r);
            paint.setColor(Color.LTGRAY);
            canvas.drawPath(star, paint);
            // How much of star i is filled, from 0 to 1. A mark of 3.25 fills stars 0 to 2, a
            // quarter of star 3 and none of star 4.
            float fill = Math.max(0, Math.min(1, starMark - i));
            if (fill > 0) {
                canvas.save();
                // The right edge of the clip is the star's left extent, cx - r, plus the filled
                // part of its 2r width.
                canvas.clipRect(cell * i, 0, cell * i + cell / 2f - r + 2 * r * fill, getHeight());
                paint.setColor(Color.rgb(255, 180, 0));
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float cx, float cy, float r) {
        star.reset();
        for (int k = 0; k < 10; k++) {
            // Ten points 36 degrees apart, starting at the top, alternating radius r for the tips
            // and 0.4r for the inner corners.
            double a = Math.PI / 5 * k - Math.PI / 2;
            float len = k % 2 == 0 ? r : r * 0.4f;
            float x = cx + (float) (Math.cos(a) * len), y = cy + (float) (Math.sin(a) * len);
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
