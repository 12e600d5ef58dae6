/*
 * Each label is a TextView child whose tag is its text, so listeners get the string as data and
 * the child index as position. paint sets the colour from state: light grey when disabled, orange
 * when selected, dark grey otherwise. It must run after any change to enabled or selected.
 * onMeasure and onLayout share one wrapping rule: a child that would pass the right edge starts a
 * new line.
 */
package com.example.q1.mygs.Util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Labels laid out left to right in wrapping lines. A tap reports the label through
 * OnLabelClickListener; with SelectType.SINGLE it also selects the label (tapping it again
 * clears it) and reports the changes through OnLabelSelectChangeListener. Labels listed by
 * setNoclick are greyed out and ignore taps until reset.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {
    /**
     * 8 dp in pixels, used both between labels on a line and between lines.
     */
    private final int gap;
    private SelectType selectType = SelectType.NONE;
    private OnLabelClickListener onLabelClickListener;
    private OnLabelSelectChangeListener onLabelSelectChangeListener;

    /**
     * NONE, the default, only reports taps. SINGLE keeps at most one label selected through taps.
     */
    public enum SelectType { NONE, SINGLE }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = dp(8);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setLabels(List<String> labels) {
        // Replaces all labels. Earlier selection and disabled state go away with the old views, so
        // setNoclick must be called again afterwards.
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            label.setTag(labels.get(i));
            label.setTextSize(13);
            label.setPadding(dp(12), dp(5), dp(12), dp(5));
            label.setOnClickListener(this);
            addView(label);
            paint(label);
        }
    }

    public void setSelectType(SelectType selectType) {
        this.selectType = selectType;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        onLabelClickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        onLabelSelectChangeListener = listener;
    }

    /** Clears the selection and makes every label tappable again. */
    public void reset() {
        // Labels are re-enabled before clearAllSelect runs, so the paint calls inside it already
        // see them as enabled.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(true);
        }
        clearAllSelect();
    }

    /** Clears the selection without reporting it. */
    public void clearAllSelect() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView label = (TextView) getChildAt(i);
            label.setSelected(false);
            paint(label);
        }
    }

    /**
     * Positions at or past the label count are skipped.
     */
    public void setNoclick(List<Integer> positions) {
        for (int p : positions) {
            if (p < getChildCount()) {
                TextView label = (TextView) getChildAt(p);
                label.setEnabled(false);
                paint(label);
            }
        }
    }

    private void paint(TextView label) {
        // Enabled is checked first, so a label that is both disabled and selected still shows
        // grey.
        int color = !label.isEnabled() ? Color.LTGRAY : label.isSelected() ? Color.rgb(255, 87, 34) : Color.DKGRAY;
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(14));
        // The stroke width of 1 is in raw pixels, not dp, so the outline is one pixel thick at any
        // density.
        bg.setStroke(1, color);
        label.setBackground(bg);
        label.setTextColor(color);
    }

    /**
     * Reports every change made here, including a label deselected because another one was tapped.
     */
    private void select(TextView label, boolean selected) {
        label.setSelected(selected);
        paint(label);
        if (onLabelSelectChangeListener != null) {
            onLabelSelectChangeListener.onLabelSelectChange(label, label.getTag(), selected, indexOfChild(label));
        }
    }

    @Override
    public void onClick(View v) {
        TextView label = (TextView) v;
        // Other labels are deselected first, each with its own change event, and then the tapped
        // label is toggled. Example: with label 1 selected, tapping label 3 reports 1 deselected,
        // then 3 selected. Tapping 3 again reports 3 deselected.
        if (selectType == SelectType.SINGLE) {
            boolean wasSelected = label.isSelected();
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != label && getChildAt(i).isSelected()) {
                    select((TextView) getChildAt(i), false);
                }
            }
            select(label, !wasSelected);
        }
        // The click listener is called after any selection change. In NONE mode it is the only
        // report.
        if (onLabelClickListener != null) {
            onLabelClickListener.onLabelClick(label, label.getTag(), indexOfChild(label));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width available for labels is the given width minus the horizontal padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, lineHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 check puts a label wider than the line on a line of its own, instead of
            // leaving an empty line above it.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += lineHeight + gap;
                x = 0;
                lineHeight = 0;
            }
            // x carries a trailing gap after each label, so widest subtracts that gap. Example:
            // labels 60 and 80 px wide with an 8 px gap give x = 156 and widest = 148.
            x += child.getMeasuredWidth() + gap;
            widest = Math.max(widest, x - gap);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Adds the last line, which the loop never closes, plus the vertical padding. resolveSize
        // then fits both sizes to the measure specs.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the same wrapping rule as onMeasure but in the view's own coordinates: lines start
        // at the left padding and the limit is the width minus the right padding.
        int maxWidth = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxWidth) {
                x = getPaddingLeft();
                y += lineHeight + gap;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + gap;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
