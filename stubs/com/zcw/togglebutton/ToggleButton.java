// Replacement for ToggleButton (com.zcw.togglebutton): an on/off switch drawn as a track and a thumb. A tap
// flips it and tells the listener; setToggleOn/setToggleOff change it without telling.
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean on;
    private OnToggleChanged listener;

    public ToggleButton(Context context, AttributeSet attrs) {
        // Custom XML attributes such as the colors are not read here, unlike the library's switch.
        super(context, attrs);
        setClickable(true);
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    public void setToggleOn() {
        on = true;
        invalidate();
    }

    public void setToggleOff() {
        on = false;
        invalidate();
    }

    @Override
    public boolean performClick() {
        on = !on;
        invalidate();
        if (listener != null) {
            listener.onToggle(on);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        track.set(0, 0, getWidth(), h);
        paint.setColor(on ? 0xFF4EBB7F : 0xFFDADBDA);
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        float r = h / 2 - 2 * getResources().getDisplayMetrics().density;
        // The thumb jumps to its side at once; the library's switch slides it with an animation.
        canvas.drawCircle(on ? getWidth() - h / 2 : h / 2, h / 2, r, paint);
    }
}
