/*
 * Base adapter for reorderable rows. Subclasses create and fill the rows and receive the
 * callbacks, while this class wires each row's taps in onCreateViewHolder and resets the row's
 * state in onBindViewHolder. Data lives in mList, which is shared with the caller; move and the
 * delete tap change it in place and notify the RecyclerView before calling the subclass. Drags
 * need the ItemTouchHelper that DragSortListLayout hands in through setAdapter.
 */
package com.example.q1.mygs.Drop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Adapter of a DragSortListLayout over mList. In edit mode each row shows its pre-delete button
 * and sort handle: the pre-delete button opens the row's delete button, delete removes the item,
 * and dragging the handle moves the item within mList. A tap on the content reports
 * onItemClick, or onItemClickEdit in edit mode.
 */
public abstract class DragSortListAdapter<T> extends RecyclerView.Adapter<DragSortItemViewHolder> {
    protected final Context mContext;
    protected final ArrayList<T> mList;
    /**
     * Decides whether rows show their pre-delete button and sort handle, and which click callback
     * a content tap reaches.
     */
    private boolean edit;
    private ItemTouchHelper touchHelper;

    public DragSortListAdapter(Context context, ArrayList<T> data) {
        mContext = context;
        mList = data;
    }

    public abstract DragSortItemViewHolder onCreateDragSortItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindDragSortItemViewHolder(DragSortItemViewHolder holder, int position);

    /** The item at start was moved to end. */
    public abstract void swapped(int start, int end);

    public abstract void onItemClick(T item);

    public abstract void onItemClickEdit(T item);

    public abstract void onItemRemove(T item);

    /**
     * Rebinds every row, which also closes any open row and shows or hides the edit controls.
     */
    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }

    void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    void move(int from, int to) {
        // Removes, then inserts at to. Moving from 0 to 2 on [A, B, C] gives [B, C] and then [B,
        // C, A].
        mList.add(to, mList.remove(from));
        notifyItemMoved(from, to);
        // Called after the list and the view are updated, so the subclass sees the new order.
        swapped(from, to);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public DragSortItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final DragSortItemViewHolder holder = onCreateDragSortItemViewHolder(parent, viewType);
        holder.vContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // A tap on an open row only closes it and reaches neither item callback.
                if (holder.mItemLayout.isOpen()) {
                    holder.mItemLayout.setOpen(false);
                } else if (edit) {
                    onItemClickEdit(mList.get(pos));
                } else {
                    onItemClick(mList.get(pos));
                }
            }
        });
        holder.vPreDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mItemLayout.setOpen(!holder.mItemLayout.isOpen());
            }
        });
        holder.vDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    // The item is removed and the view notified before onItemRemove runs, so the
                    // callback gets the removed item while the list already lacks it.
                    T item = mList.remove(pos);
                    notifyItemRemoved(pos);
                    onItemRemove(item);
                }
            }
        });
        holder.vSort.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The drag starts as soon as the handle is pressed. Without a touch helper, as
                // when the adapter was not set through DragSortListLayout, the handle does
                // nothing.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && touchHelper != null) {
                    touchHelper.startDrag(holder);
                }
                // Returns false, so the touch is not consumed here.
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(DragSortItemViewHolder holder, int position) {
        // A recycled holder may still be open from another item, so each bind closes the row
        // first.
        holder.mItemLayout.setOpen(false);
        holder.vPreDelete.setVisibility(edit ? View.VISIBLE : View.GONE);
        holder.vSort.setVisibility(edit ? View.VISIBLE : View.GONE);
        onBindDragSortItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
