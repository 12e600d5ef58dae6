/*
 * Supplies OdrItem rows to the drag-sort list base class from the Drop package. It inflates
 * od_layout, binds each item's name into the content view, and tells the base holder which child
 * views act as item layout, content, pre-delete, delete and sort handle. Click, edit and remove
 * events from the base class are passed to an optional OnEditItemListener set through
 * setOnEditItemListener, and are dropped when none is set.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.q1.mygs.Drop.DragSortItemLayout;
import com.example.q1.mygs.Drop.DragSortItemViewHolder;
import com.example.q1.mygs.Drop.DragSortListAdapter;
import com.example.q1.mygs.Item.OdrItem;
import com.example.q1.mygs.R;

import java.util.ArrayList;

public class DgAdapter extends DragSortListAdapter<OdrItem> {

    private OnEditItemListener itemListener;

    public DgAdapter(Context context, ArrayList<OdrItem> data) {
        super(context, data);
    }

    @Override
    public DragSortItemViewHolder onCreateDragSortItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row layout parameters from the
        // parent while leaving attachment to the list.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.od_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Reads the item by position from the inherited mList; holder.vContent is cast to TextView, so
     * that view must be one.
     */
    @Override
    public void onBindDragSortItemViewHolder(DragSortItemViewHolder holder, int position) {
        ((TextView) holder.vContent).setText(mList.get(position).getName());
    }

    @Override
    public void swapped(int start, int end) {

    }

    @Override
    public void onItemClick(OdrItem item) {
        // The null check lets the adapter run before setOnEditItemListener is called, with events
        // ignored until then.
        if (itemListener == null)
            return;
       itemListener.onItemClick(item);
    }

    @Override
    public void onItemClickEdit(OdrItem item) {
        if (itemListener == null)
            return;
       itemListener.onItemClickEdit(item);
    }

    @Override
    public void onItemRemove(OdrItem item) {
        if (itemListener == null)
            return;
       itemListener.onItemRemove(item);
    }

    public void setOnEditItemListener(OnEditItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Static, so it holds no reference to the adapter; each set method returns a view found by id
     * in the row for the base holder to use.
     */
    private static class ViewHolder extends DragSortItemViewHolder {


        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public DragSortItemLayout setItemLayout(View view) {
            return view.findViewById(R.id.item_layout);
        }

        @Override
        public View setContent(View view) {
            return view.findViewById(R.id.tv_name);
        }

        @Override
        public View setPreDelete(View view) {
            return view.findViewById(R.id.fl_pre_delete);
        }

        @Override
        public View setDelete(View view) {
            return view.findViewById(R.id.fl_delete);
        }

        @Override
        public View setSort(View view) {
            return view.findViewById(R.id.fl_sort);
        }



        /**
         * The mask view is shown while the row is selected and hidden again in onItemClear.
         */
        @Override
        public void onItemSelected() {
            itemView.findViewById(R.id.mask).setVisibility(View.VISIBLE);
        }

        @Override
        public void onItemClear() {
            itemView.findViewById(R.id.mask).setVisibility(View.GONE);
        }
    }

    public interface OnEditItemListener {
        void onItemClick(OdrItem item);

        void onItemClickEdit(OdrItem item);

        void onItemRemove(OdrItem item);
    }
}
