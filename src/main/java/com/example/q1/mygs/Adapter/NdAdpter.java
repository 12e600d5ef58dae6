/*
 * Binds LdItem address entries to rows inflated from R.layout.nd_layout. Each row shows the
 * building name, address, consignee, phone number and an optional tag label. Row views are found
 * once and recycled through a Holder kept as the view tag.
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

public class NdAdpter extends BaseAdapter {
    Context context;
    ArrayList<LdItem> arrayList;
    LayoutInflater inflater;

    public NdAdpter(Context context, ArrayList<LdItem> arrayList) {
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
        // The row index serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.nd_layout, null, false);
            holder.buildNameText = (TextView) convertView.findViewById(R.id.adname);
            holder.tagText = (TextView) convertView.findViewById(R.id.cs);
            holder.addressText = (TextView) convertView.findViewById(R.id.drt);
            holder.consigneeText = (TextView) convertView.findViewById(R.id.nam);
            holder.phoneText = (TextView) convertView.findViewById(R.id.phnum);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // These four text fields are set on every bind, so a recycled row never shows stale values
        // from another entry.
        holder.buildNameText.setText(arrayList.get(position).getBuild_name());
        holder.addressText.setText(arrayList.get(position).getAddress());
        holder.consigneeText.setText(arrayList.get(position).getConsignee());
        holder.phoneText.setText(arrayList.get(position).getPhone_mob());
        // The tag label appears only when DensityUtil.istrue accepts the tag text. Otherwise it
        // becomes INVISIBLE rather than GONE. INVISIBLE keeps the label's space, so tagged and
        // untagged rows keep the same layout. The old tag text stays in the view, but it is not
        // visible.
        if (DensityUtil.istrue(arrayList.get(position).getTag_text())) {
            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagText.setText(arrayList.get(position).getTag_text());
        } else {
            holder.tagText.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Holds the five text views of one address row.
     */
    public class Holder {
        TextView buildNameText, tagText, addressText, consigneeText, phoneText;
    }
}
