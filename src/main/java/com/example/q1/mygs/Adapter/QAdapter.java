/*
 * Shows Quan coupon entries in ql_layout rows, each with its amount prefixed by ¥ and its claim
 * state. Rows are recycled through the Holder kept in the view tag, and both texts are set on
 * every bind, so a reused view never keeps the previous row's text.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.q1.mygs.Item.Quan;
import com.example.q1.mygs.R;

import java.util.ArrayList;

public class QAdapter extends BaseAdapter {

    Context context;
    ArrayList<Quan> arrayList;
    LayoutInflater inflater;

    public QAdapter(Context context, ArrayList<Quan> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.ql_layout, null, false);
            holder.price = view.findViewById(R.id.price);
            holder.state = view.findViewById(R.id.state);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.price.setText("¥" + arrayList.get(i).getCoupon_amount());
        // An is_receive of "0" shows 待领取 (to be claimed); any other value, not only "1", shows 已领取
        // (claimed).
        if (arrayList.get(i).getIs_receive().equals("0")){
            holder.state.setText("待领取");
        }else {
            holder.state.setText("已领取");
        }
        return view;
    }

    public class Holder {
        TextView price, state;
    }
}
