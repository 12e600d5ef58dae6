/*
 * Sets a horizontal CoverFlowLayout and a LinearSnapHelper on the list, then rescales every child
 * by its distance from the centre after each layout and scroll. Side padding of half the free
 * width lets the first and last cards reach the centre, and setClipToPadding(false) lets cards
 * draw into that padding. The layout manager's scroll methods and the snap helper all aim at that
 * centre line.
 */
package com.example.q1.mygs.Util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal card carousel: the card nearest the centre is the selected one and is drawn full
 * size, the others shrink with their distance from the centre. Scrolling snaps a card to the
 * centre, and scrollToPosition/smoothScrollToPosition centre the given card.
 */
public class RecyclerCoverFlow extends RecyclerView {
    private final CoverFlowLayout layout;

    public RecyclerCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        layout = new CoverFlowLayout(context);
        setLayoutManager(layout);
        setClipToPadding(false);
        new LinearSnapHelper().attachToRecyclerView(this);
    }

    public LinearLayoutManager getCoverFlowLayout() {
        return layout;
    }

    /** Adapter position of the card nearest the centre (0 when there is none). */
    public int getSelectedPos() {
        View centre = nearestCentre();
        return centre == null ? 0 : getChildAdapterPosition(centre);
    }

    private View nearestCentre() {
        View best = null;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Measures the distance from the child's horizontal midpoint to the list's midpoint;
            // on a tie the earlier child is kept.
            float dist = Math.abs((child.getLeft() + child.getRight()) / 2f - getWidth() / 2f);
            if (dist < bestDist) {
                bestDist = dist;
                best = child;
            }
        }
        return best;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            // Assumes every card is as wide as the first child. Padding is set only when it
            // changes, since setPadding requests another layout.
            int side = (getWidth() - getChildAt(0).getWidth()) / 2;
            if (side > 0 && side != getPaddingLeft()) {
                setPadding(side, getPaddingTop(), side, getPaddingBottom());
            }
        }
        scaleChildren();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scaleChildren();
    }

    private void scaleChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float dist = Math.abs((child.getLeft() + child.getRight()) / 2f - getWidth() / 2f);
            // Scale drops by 0.2 over one card width. Example: a card 400px wide with its midpoint
            // 200px off centre gives 0.9; 400px or more off centre gives 0.8. Math.max guards
            // against a zero width.
            float scale = 1f - 0.2f * Math.min(1f, dist / Math.max(1, child.getWidth()));
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    private class CoverFlowLayout extends LinearLayoutManager {
        CoverFlowLayout(Context context) {
            super(context, HORIZONTAL, false);
        }

        private int centreOffset() {
            int cardWidth = getChildCount() > 0 ? getChildAt(0).getWidth() : 0;
            // Once onLayout has set the side padding this is 0, because the padded start is
            // already the centred place; before that, it is the gap that centres a card.
            return (getWidth() - getPaddingLeft() - getPaddingRight() - cardWidth) / 2;
        }

        @Override
        public void scrollToPosition(int position) {
            scrollToPositionWithOffset(position, centreOffset());
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                    // Aligns the view's midpoint with the box's midpoint, whatever the snap
                    // preference. Example: box 0..1080 and view 800..1200 give 540 - 1000 = -460.
                    return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
                }
            };
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }
}
