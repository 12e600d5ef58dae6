/*
 * Lays out a header child above a content child and shifts both down by pull pixels, so setPull
 * followed by requestLayout is what animates the drag. onInterceptTouchEvent decides when a
 * downward drag belongs to the layout. onTouchEvent turns finger travel into pull and starts the
 * refresh on release. refreshFinish is the only path that clears refreshing and hides the header
 * again.
 */
package com.example.q1.mygs.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Pull-down-to-refresh container for one scrollable child (a PullableListView). A header above
 * the child follows the pull; released past its height it shows "正在刷新" and calls the
 * MyListener until refreshFinish.
 */
public class PullToRefreshLayout extends ViewGroup {
    private final TextView header;
    private final int headerHeight;
    private final int touchSlop;
    private MyListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private int pull;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 50dp in pixels; at density 2 this is 100.
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("下拉刷新");
        addView(header);
    }

    public void setOnRefreshListener(MyListener listener) {
        this.listener = listener;
    }

    /** Ends the refresh and hides the header. */
    public void refreshFinish() {
        refreshing = false;
        header.setText("下拉刷新");
        setPull(0);
    }

    private View content() {
        // The header is child 0, added in the constructor, so the scrollable content is child 1;
        // this returns null when there is none.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private void setPull(int p) {
        pull = p;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        header.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With pull 0 the header spans -headerHeight to 0, above the visible area; with pull equal
        // to headerHeight it is fully shown.
        header.layout(0, pull - headerHeight, r - l, pull);
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).layout(0, pull, r - l, pull + b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes over the gesture only when no refresh is running, the finger has moved
                // down past the touch slop and the content is already at its top. Once dragging is
                // true, later events go to onTouchEvent.
                if (!refreshing && ev.getY() - downY > touchSlop
                        && (content == null || !content.canScrollVertically(-1))) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN keeps the rest of the gesture coming here when no child takes it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Pull is half the finger travel. Example at density 2: 240px down gives pull
                    // 120, which is past the 100px header, so the release text appears.
                    setPull((int) Math.max(0, (ev.getY() - downY) / 2));
                    header.setText(pull >= headerHeight ? "释放立即刷新" : "下拉刷新");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (!refreshing && pull >= headerHeight) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    // The header stays fully open until refreshFinish; a release during the
                    // refresh leaves it there.
                    setPull(headerHeight);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (!refreshing) {
                    setPull(0);
                }
                return true;
        }
        return false;
    }
}
