/*
 * Draws adapter items in rows of itemHeight, with the current item in the middle, and turns touch
 * into a new current index. Drawing rests on two pieces of shared state: current, the index at the
 * middle, and offset, the pixels a drag in progress has shifted the rows by. ACTION_MOVE grows
 * offset. ACTION_UP or ACTION_CANCEL turns offset into whole rows added to current, resets offset
 * to zero and reports current to the listener. Every path goes through count(), so a missing or
 * empty adapter draws only the dividers and ignores touch.
 */
package com.example.q1.mygs.Weel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Vertical wheel of items with the current item between two divider lines in the middle. A drag
 * moves the items and, released, settles on the nearest one; a tap on a row moves that row to
 * the middle. Either way the new index goes to the OnItemSelectedListener. Cyclic wheels wrap
 * around at both ends.
 */
public class WheelView extends View {
    /**
     * Rows the measured height is sized for; onDraw paints ROWS / 2 + 1 = 3 rows on each side of
     * the centre, so a row sliding in at an edge during a drag is already drawn.
     */
    private static final int ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Distance below which a gesture from down to up counts as a tap, not a drag.
     */
    private final int touchSlop;
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private int current;
    /**
     * Pixel shift of every row during a drag; positive moves rows down, which brings earlier
     * indices toward the centre. It is back to zero after every release.
     */
    private float offset;
    /**
     * downY tells a tap from a drag on release; lastY gives the step added to offset on each move.
     */
    private float downY, lastY;
    private int textColorCenter = Color.rgb(42, 42, 42);
    private int dividerColor = Color.rgb(210, 210, 210);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The text size also fixes itemHeight, so it is set before the first measure.
        setTextSize(18);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Keeps current inside the new adapter's range; a null or empty adapter resets it to 0.
        if (current >= count()) {
            current = 0;
        }
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setCurrentItem(int index) {
        // Clamps rather than wraps, even on a cyclic wheel: index 12 with 10 items gives 9.
        // Clearing offset draws the chosen row exactly in the middle.
        current = count() == 0 ? 0 : Math.max(0, Math.min(count() - 1, index));
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setTextSize(float sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        // A new text size changes itemHeight and so the preferred height of ROWS rows.
        requestLayout();
        invalidate();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        // Row height follows the text, e.g. 18sp at a scale of 2 gives 36px text and 79.2px rows.
        return paint.getTextSize() * 2.2f;
    }

    private String text(int index) {
        Object item = adapter.getItem(index);
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        // A null item is drawn as an empty row.
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height prefers exactly ROWS rows, but resolveSize lets an EXACTLY spec, or a smaller
        // AT_MOST spec, win.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centreY = getHeight() / 2f;
        paint.setColor(dividerColor);
        // The dividers frame the centre row and are drawn even when there are no items.
        canvas.drawLine(0, centreY - h / 2, getWidth(), centreY - h / 2, paint);
        canvas.drawLine(0, centreY + h / 2, getWidth(), centreY + h / 2, paint);
        int n = count();
        if (n == 0) {
            return;
        }
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        int half = ROWS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = current + i;
            if (cyclic) {
                // Wraps negative indices as well: with n = 10, index -2 gives ((-2 % 10) + 10) %
                // 10 = 8.
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                // On a non-cyclic wheel, rows past either end are left blank.
                continue;
            }
            // Row i sits i rows from the centre, moved by the live drag offset.
            float y = centreY + i * h + offset;
            // Only the row whose centre is within half a row of the middle gets the centre colour;
            // all others are grey.
            boolean centre = Math.abs(y - centreY) < h / 2;
            paint.setColor(centre ? textColorCenter : Color.rgb(168, 168, 168));
            // Subtracting the mean of ascent and descent centres the glyphs vertically on y.
            canvas.drawText(text(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = count();
        if (n == 0) {
            return false;
        }
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                // Keeps a scrolling parent from taking the gesture, so vertical drags reach the
                // wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                if (!cyclic) {
                    // The first item can come down at most to the centre and the last item up at
                    // most to it: with current 2 of 5 items, offset stays within [-2h, 2h].
                    offset = Math.max(-(n - 1 - current) * h, Math.min(current * h, offset));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap brings the touched row to the centre: a tap 2.4 rows below the middle
                // rounds to 2 steps. A drag moves against the offset: rows dragged 1.6 rows down
                // (offset +1.6h) give -2, two items earlier.
                int steps = Math.abs(event.getY() - downY) < touchSlop
                        ? Math.round((event.getY() - getHeight() / 2f) / h)
                        : Math.round(-offset / h);
                int index = current + steps;
                // A cyclic wheel wraps the result; a non-cyclic one clamps it to the first or last
                // item.
                current = cyclic ? ((index % n) + n) % n : Math.max(0, Math.min(n - 1, index));
                offset = 0;
                invalidate();
                if (listener != null) {
                    // Called on every release, even when the index did not change.
                    listener.onItemSelected(current);
                }
                return true;
        }
        return false;
    }
}
