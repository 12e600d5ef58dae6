/*
 * Adapts a list of CpItem objects to cp_layout rows that show only each item's title in a single
 * text view. Rows are recycled through a Holder tag, and the list is read by reference on every
 * call.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.q1.mygs.Item.CpItem;
import com.example.q1.mygs.R;

import java.util.ArrayList;

public class CpAdapter extends BaseAdapter {

    Context context;
    ArrayList<CpItem> arrayList;
    LayoutInflater inflater;

    public CpAdapter(Context context, ArrayList<CpItem> arrayList) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only freshly inflated rows get a new Holder with the stxt view, so every row built here
        // carries a Holder tag that recycled rows read back.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.cp_layout, null, false);
            holder.stxt = (TextView)convertView.findViewById(R.id.stxt);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The title is set on every bind, overwriting whatever a recycled row showed before.
        holder.stxt.setText(arrayList.get(position).getTitle());

        return convertView;
    }

    public class Holder {
        TextView stxt;
    }
}
