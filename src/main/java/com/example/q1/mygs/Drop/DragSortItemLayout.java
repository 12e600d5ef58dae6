/*
 * Row container that tracks whether it is open by the visibility of its delete view: opening shows
 * the view and closing hides it.
 */
package com.example.q1.mygs.Drop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A drag-sort row: opening it shows its delete button, closing hides it again.
 */
public class DragSortItemLayout extends LinearLayout {
    private View deleteView;

    public DragSortItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setDeleteView(View deleteView) {
        this.deleteView = deleteView;
        // A newly set delete view starts hidden, so each row begins closed.
        setOpen(false);
    }

    void setOpen(boolean open) {
        if (deleteView != null) {
            deleteView.setVisibility(open ? View.VISIBLE : View.GONE);
        }
    }

    boolean isOpen() {
        // A row with no delete view always reports closed.
        return deleteView != null && deleteView.getVisibility() == View.VISIBLE;
    }
}
