/*
 * Sets up a vertical RecyclerView with an ItemTouchHelper that allows only up-and-down drags,
 * started from the sort handle rather than by a long press. Each step of a drag calls the
 * adapter's move, and pick-up and drop are passed to the holder's onItemSelected and onItemClear.
 */
package com.example.q1.mygs.Drop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

/**
 * Vertical list whose DragSortListAdapter rows can be reordered by dragging their sort handle.
 */
public class DragSortListLayout extends RecyclerView {
    private final ItemTouchHelper touchHelper;

    public DragSortListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                // Drags go up or down only. The 0 swipe flags mean rows cannot be swiped away.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Off, so a long press on a row does not drag it. Drags start only through
                // startDrag, which the sort handle calls.
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder from, ViewHolder to) {
                ((DragSortListAdapter<?>) getAdapter()).move(from.getAdapterPosition(), to.getAdapterPosition());
                // Returning true tells the helper the move was done, so it keeps dragging from the
                // new position.
                return true;
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // onSelectedChanged also runs with a null holder when a drag ends, so only the
                // drag state is passed to the holder.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    ((DragSortItemViewHolder) viewHolder).onItemSelected();
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                ((DragSortItemViewHolder) viewHolder).onItemClear();
            }
        });
        touchHelper.attachToRecyclerView(this);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The adapter must be a DragSortListAdapter, because the cast that follows hands it the
        // touch helper its sort handles use.
        super.setAdapter(adapter);
        ((DragSortListAdapter<?>) adapter).setTouchHelper(touchHelper);
    }
}
