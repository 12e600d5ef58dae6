/*
 * Binds coupons into a horizontal strip of text labels and reports taps by position, the same way
 * TleAdapter does. onBindViewHolder stores each row's position in its tag, and this adapter, as
 * the single click listener, passes that tag to the registered listener.
 */
package com.example.q1.mygs.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.q1.mygs.Item.Quan;
import com.example.q1.mygs.R;

import java.util.ArrayList;

/**
 * The shop's coupons as a horizontal strip in WmActivity's header. Like DhAdapter, every item view
 * reports the position kept in its tag; WmActivity opens the claim popup.
 */
public class WqAdapter extends RecyclerView.Adapter<WqAdapter.Holder> implements View.OnClickListener {
    ArrayList<Quan> arrayList;
    private OnItemClickListener mItemClickListener;

    public WqAdapter(ArrayList<Quan> arrayList) {
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wq_layout, parent, false);
        view.setOnClickListener(this);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Refreshed at each bind, so the reported position is the one this row last showed.
        holder.itemView.setTag(position);
        Quan quan = arrayList.get(position);
        // The label places the coupon's limit amount and discount amount between fixed text, and
        // adds a suffix for any is_receive value other than "0". is_receive must be non-null here,
        // since equals is called on it.
        holder.wqtxt.setText("满" + quan.getLimit_amount() + "减" + quan.getCoupon_amount()
                + (quan.getIs_receive().equals("0") ? "" : " 已领"));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // Nothing happens when no listener is set.
            mItemClickListener.onItemClick((int) v.getTag());
        }
    }

    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView wqtxt;

        public Holder(View itemView) {
            super(itemView);
            wqtxt = (TextView) itemView.findViewById(R.id.wqtxt);
        }
    }
}
