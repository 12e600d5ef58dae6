/*
 * Lists LdItem address entries, each row showing building name, address, consignee, mobile phone
 * and an optional tag label. Rows from ld_layout are reused through a tagged Holder, and every
 * field, including the label's visibility, is set again on each getView so nothing carries over
 * from a recycled row.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.q1.mygs.Item.LdItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;

import java.util.ArrayList;

public class LdAdapter extends BaseAdapter {
    Context context;
    ArrayList<LdItem> arrayList;
    LayoutInflater inflater;

    public LdAdapter(Context context, ArrayList<LdItem> arrayList) {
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
        // The five views are looked up only here, once per inflated row.
        if (convertView == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.ld_layout, null, false);
            holder.adname =view.findViewById(R.id.adname);
            holder.cs=view.findViewById(R.id.cs);
            holder.drt=view.findViewById(R.id.drt);
            holder.nam=view.findViewById(R.id.nam);
            holder.phnum=view.findViewById(R.id.phnum);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        holder.adname.setText(arrayList.get(position).getBuild_name());
        holder.drt.setText(arrayList.get(position).getAddress());
        holder.nam.setText(arrayList.get(position).getConsignee());
        holder.phnum.setText(arrayList.get(position).getPhone_mob());
        // The tag label is shown only when DensityUtil.istrue accepts the item's tag text.
        if (DensityUtil.istrue(arrayList.get(position).getTag_text())){
            holder.cs.setVisibility(View.VISIBLE);
            holder.cs.setText(arrayList.get(position).getTag_text());
        }else{
            // INVISIBLE rather than GONE keeps the label's space, so rows with and without a tag
            // keep the same layout; visibility must be reset here because a recycled row may have
            // shown the label.
            holder.cs.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    public class Holder{
        TextView adname;
        TextView drt;
        TextView cs;
        TextView nam;
        TextView phnum;
    }
}
