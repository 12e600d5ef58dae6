/*
 * Adds a non-selectable text footer to a ListView and watches finger releases to trigger loading
 * more. state moves to LOADING when onLoad is called and leaves it only through finishLoading,
 * which also sets the footer text. INIT restores the pull-up prompt, and any other value shows the
 * no-more text.
 */
package com.example.q1.mygs.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a load-more footer. An upward drag released while the last row is shown calls
 * OnLoadListener.onLoad once; the caller ends it with finishLoading(0) (more pages may follow)
 * or finishLoading(2) (nothing more).
 */
public class PullableListView extends ListView {
    private static final int INIT = 0;
    private static final int LOADING = 1;
    private final TextView footer;
    private OnLoadListener onLoadListener;
    private boolean loadmoreVisible = true;
    private int state = INIT;
    private float downY;

    public interface OnLoadListener {
        void onLoad(PullableListView pullableListView);
    }

    public PullableListView(Context context) {
        this(context, null);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, pad, 0, pad);
        footer.setText("上拉加载更多");
        addFooterView(footer, null, false);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setLoadmoreVisible(boolean visible) {
        loadmoreVisible = visible;
        footer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void finishLoading(int newState) {
        state = newState;
        footer.setText(newState == INIT ? "上拉加载更多" : "没有更多了");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The list handles scrolling first, and its result is returned unchanged.
        boolean handled = super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downY - ev.getY() > 0
                && loadmoreVisible && state != LOADING
                && onLoadListener != null && getCount() > getFooterViewsCount()
                && getLastVisiblePosition() == getCount() - 1) {
            // Reached when the finger ended higher than it went down, load-more is visible, and
            // the last adapter position (the footer) is on screen with at least one row before it.
            // Example: 10 rows plus the footer give a count of 11, so position 10 must be visible.
            state = LOADING;
            footer.setText("正在加载...");
            onLoadListener.onLoad(this);
        }
        return handled;
    }
}
