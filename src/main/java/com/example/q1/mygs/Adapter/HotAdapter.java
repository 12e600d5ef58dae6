/*
 * Shows a list of HotItem entries as single-line rows, one TextView per row filled with the item's
 * name. Rows come from ho_layout and are recycled through a Holder kept in the view tag.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.q1.mygs.Item.HotItem;
import com.example.q1.mygs.R;

import java.util.ArrayList;

public class HotAdapter extends BaseAdapter {

    Context context;
    ArrayList<HotItem> arrayList;
    LayoutInflater inflater;

    public HotAdapter(Context context, ArrayList<HotItem> arrayList) {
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
        // A null convertView means no row is free for reuse, so one is inflated and its name view
        // cached once.
        if (convertView == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.ho_layout, null, false);
            holder.name = view.findViewById(R.id.name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        // Set on every call, since a recycled row still shows the name of the item it last held.
        holder.name.setText(arrayList.get(position).getName());

        return view;
    }

    public class Holder{
        TextView name;
    }
}
