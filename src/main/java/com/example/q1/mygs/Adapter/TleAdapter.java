/*
 * Binds category items into a horizontal strip. Each row shows the item's name and an underline
 * that is visible only while the item's chosen flag is set. The adapter itself is the one click
 * listener for all rows: it reads the position stored in the tapped row's tag during bind and
 * hands it to the registered listener.
 */
package com.example.q1.mygs.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.q1.mygs.Item.TleItem;
import com.example.q1.mygs.R;

import java.util.ArrayList;

/**
 * The shop menu's top categories as a horizontal strip (FirstFragment). The chosen one is
 * underlined; FirstFragment sets the flags and reloads the menu on a tap.
 */
public class TleAdapter extends RecyclerView.Adapter<TleAdapter.Holder> implements View.OnClickListener {
    ArrayList<TleItem> arrayList;
    private OnItemClickListener mItemClickListener;

    public TleAdapter(ArrayList<TleItem> arrayList) {
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tle_layout, parent, false);
        // Every row shares this adapter as its click listener. The row's position comes from its
        // tag, not from the listener.
        view.setOnClickListener(this);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Stores the bound position for onClick. It is refreshed only at bind, so after the list
        // changes the rows must be rebound before they report the right index.
        holder.itemView.setTag(position);
        holder.tletxt.setText(arrayList.get(position).getName());
        // INVISIBLE rather than GONE keeps the underline's space in the layout while it is hidden.
        holder.tline.setVisibility(arrayList.get(position).isIschse() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // Unboxes the Integer tag. Taps before any listener is set are ignored.
            mItemClickListener.onItemClick((int) v.getTag());
        }
    }

    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tletxt;
        View tline;

        public Holder(View itemView) {
            super(itemView);
            tletxt = (TextView) itemView.findViewById(R.id.tletxt);
            tline = itemView.findViewById(R.id.tline);
        }
    }
}
