/*
 * Lays out a header bar, the content and a footer bar in one column and shifts them all by pull
 * pixels, so pulling down shows the header and pulling up shows the footer. onInterceptTouchEvent
 * decides on the first move past the touch slop whether the gesture is a pull, setting drag to 1
 * for down or -1 for up. Only then does onTouchEvent turn the finger distance into pull. On
 * release, a pull of at least one bar height starts a refresh or a load and holds the matching bar
 * in view; any shorter pull snaps back. While refreshing or loading, no new pull starts.
 */
package com.example.q1.mygs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Refresh container for one scrollable child: pulling down at the top past the header height
 * calls OnRefreshListener (the header stays until setRefreshing(false)); pulling up at the bottom
 * past the footer height calls OnLoadMoreListener while loading is allowed (setCanload), until
 * finishLoadMore.
 */
public class SuperEasyRefreshLayout extends ViewGroup {
    /**
     * Children 0 and 1, added in the constructor; content children start at index 2.
     */
    private final TextView header;
    private final TextView footer;
    /**
     * Height of each bar, 50dp in pixels, and also the pull needed to trigger.
     */
    private final int barHeight;
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private boolean canload = true;
    /**
     * 1 while pulling down, -1 while pulling up, 0 otherwise; only interception sets it to a
     * direction, and both ACTION_DOWN and release clear it.
     */
    private int drag;
    private float downY;
    /**
     * Vertical shift of the whole column in pixels: positive shows the header, negative the
     * footer.
     */
    private int pull;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoad();
    }

    public SuperEasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 50dp to pixels, e.g. 100 at density 2.
        barHeight = (int) (50 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = bar("下拉刷新");
        footer = bar("上拉加载更多");
    }

    private TextView bar(String text) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        // Added before any inflated children, so the header and footer take indices 0 and 1.
        addView(tv);
        return tv;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        header.setText(refreshing ? "正在刷新..." : "下拉刷新");
        // Keeping the pull at one bar height holds the header fully in view during the refresh.
        setPull(refreshing ? barHeight : 0);
    }

    public void finishLoadMore() {
        loading = false;
        footer.setText("上拉加载更多");
        setPull(0);
    }

    public void setCanload(boolean canload) {
        this.canload = canload;
    }

    private View content() {
        // Only this first child after the two bars is checked for scrolling, though onMeasure and
        // onLayout size every later child.
        return getChildCount() > 2 ? getChildAt(2) : null;
    }

    private void setPull(int p) {
        pull = p;
        // pull is only read in onLayout, so a layout pass is needed to move the children.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int exactW = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        header.measure(exactW, MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
        footer.measure(exactW, MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
        for (int i = 2; i < getChildCount(); i++) {
            // Each content child fills the full height of the layout.
            getChildAt(i).measure(exactW, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        // The header sits just above the content: hidden above the top at pull 0, fully shown at
        // pull barHeight.
        header.layout(0, pull - barHeight, w, pull);
        for (int i = 2; i < getChildCount(); i++) {
            getChildAt(i).layout(0, pull, w, pull + h);
        }
        // The footer sits just below the content and comes into view when pull is negative.
        footer.layout(0, pull + h, w, pull + h + barHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            drag = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loading && content != null) {
            float dy = ev.getY() - downY;
            // A downward pull counts only once the content is scrolled to its top.
            if (dy > touchSlop && !content.canScrollVertically(-1)) {
                drag = 1;
            } else if (dy < -touchSlop && canload && onLoadMoreListener != null && !content.canScrollVertically(1)) {
                drag = -1;
            }
        }
        // Returning true takes the rest of the gesture away from the content and sends it to
        // onTouchEvent.
        return drag != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Pull is half the finger distance: a 300px drag down gives pull 150.
                int p = (int) ((ev.getY() - downY) / 2);
                // Clamped to the direction chosen at interception, so a downward pull that
                // reverses stops at 0 and never shows the footer.
                setPull(drag > 0 ? Math.max(0, p) : Math.min(0, p));
                header.setText(pull >= barHeight ? "释放立即刷新" : "下拉刷新");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // At barHeight 100, the finger must travel at least 200px down for the release to
                // start a refresh.
                if (drag > 0 && pull >= barHeight) {
                    setRefreshing(true);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else if (drag < 0 && -pull >= barHeight) {
                    loading = true;
                    footer.setText("正在加载...");
                    // Keeps the footer fully in view until finishLoadMore.
                    setPull(-barHeight);
                    onLoadMoreListener.onLoad();
                } else {
                    setPull(0);
                }
                // The next gesture has to pass interception again before it can pull.
                drag = 0;
                break;
        }
        return true;
    }
}
