/*
 * Shows CmItem coupons as rows with store name, validity period, value and coupon name, reusing
 * rows through a Holder kept in the view tag. Every field is rewritten on each getView, so a
 * recycled row never keeps another coupon's text.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.q1.mygs.Item.CmItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.TimUtil;

import java.util.ArrayList;

public class McAdapter extends BaseAdapter {

    Context context;
    ArrayList<CmItem> arrayList;
    LayoutInflater inflater;

    public McAdapter(Context context, ArrayList<CmItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Holder holder;
        // Inflation and the four view lookups happen only for a new row.
        if (convertView == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.mc_layout, null, false);
            holder.store=view.findViewById(R.id.store);
            holder.tome=view.findViewById(R.id.tome);
            holder.price=view.findViewById(R.id.price);
            holder.rule=view.findViewById(R.id.rule);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        holder.store.setText(arrayList.get(position).getStore_name());
        // The period is the start time and end time, each passed separately through
        // TimUtil.getodtm and joined by a hyphen, so two formatted times A and B show as A-B.
        String witm= TimUtil.getodtm(arrayList.get(position).getStart_time())+"-"+TimUtil.getodtm(arrayList.get(position).getEnd_time());
        holder.tome.setText(witm);
        // The value sits between a yen sign with a space and 元, so a value of 10 shows as ¥ 10元.
        holder.price.setText("¥ "+arrayList.get(position).getCoupon_value()+"元");
        holder.rule.setText(arrayList.get(position).getCoupon_name());

        return view;
    }

    public class Holder{
        TextView store;
        TextView tome;
        TextView price;
        TextView rule;
    }
}
