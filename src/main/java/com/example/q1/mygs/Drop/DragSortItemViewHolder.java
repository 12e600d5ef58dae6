package com.example.q1.mygs.Drop;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a drag-sort row. Subclasses name the row's parts: the row layout, its content, the
 * pre-delete button (opens the row), the delete button and the sort handle (drag to move).
 */
public abstract class DragSortItemViewHolder extends RecyclerView.ViewHolder {
    public final DragSortItemLayout mItemLayout;
    public final View vContent;
    public final View vPreDelete;
    public final View vDelete;
    public final View vSort;

    public DragSortItemViewHolder(View itemView) {
        super(itemView);
        mItemLayout = setItemLayout(itemView);
        vContent = setContent(itemView);
        vPreDelete = setPreDelete(itemView);
        vDelete = setDelete(itemView);
        vSort = setSort(itemView);
        mItemLayout.setDeleteView(vDelete);
    }

    public abstract DragSortItemLayout setItemLayout(View view);

    public abstract View setContent(View view);

    public abstract View setPreDelete(View view);

    public abstract View setDelete(View view);

    public abstract View setSort(View view);

    /** The row was picked up for dragging. */
    public abstract void onItemSelected();

    /** The row was dropped. */
    public abstract void onItemClear();
}
