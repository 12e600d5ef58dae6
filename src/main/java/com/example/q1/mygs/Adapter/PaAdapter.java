/*
 * Shows each PkItem's name in a single text view of an R.layout.pa_layout row, reusing row views
 * through a Holder kept as the tag.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.q1.mygs.Item.PkItem;
import com.example.q1.mygs.R;

import java.util.ArrayList;

public class PaAdapter extends BaseAdapter {
    Context context;
    ArrayList<PkItem> arrayList;
    LayoutInflater inflater;

    public PaAdapter(Context context, ArrayList<PkItem> arrayList) {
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
            convertView = inflater.inflate(R.layout.pa_layout, null, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Only the name is bound. It is set on every call, so recycled rows always show their
        // current item.
        holder.nameText.setText(arrayList.get(position).getName());

        return convertView;
    }

    public class Holder {
        TextView nameText;
    }
}
