/*
 * Lists SItem entries in sd_layout rows, each with a name, an address text and a circle icon. The
 * icon shows whether the item's chosen flag is set, so toggling that flag and refreshing the
 * adapter moves the selection mark.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.q1.mygs.Item.SItem;
import com.example.q1.mygs.R;

import java.util.ArrayList;

public class SaDapter extends BaseAdapter {
    Context context;
    ArrayList<SItem> arrayList;
    LayoutInflater inflater;

    public SaDapter(Context context, ArrayList<SItem> arrayList) {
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
        Holder holder;
        View view = convertView;
        // A new row inflates sd_layout and tags it with a Holder; a recycled row reuses the tagged
        // Holder.
        if (convertView == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.sd_layout, null, false);
            holder.cimg = (ImageView) view.findViewById(R.id.cimg);
            holder.adname = (TextView) view.findViewById(R.id.adname);
            holder.adre = (TextView) view.findViewById(R.id.adre);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Both branches set the icon, so a recycled row never keeps the previous item's selection
        // mark.
        if (arrayList.get(position).isIschose()) {
            holder.cimg.setBackgroundResource(R.mipmap.acircle);
        } else {
            holder.cimg.setBackgroundResource(R.mipmap.ncircle);

        }
        holder.adname.setText(arrayList.get(position).getBnam());
        holder.adre.setText(arrayList.get(position).getAdre());
        return view;
    }

    /**
     * Caches the icon and the two text views of a row.
     */
    public class Holder {
        ImageView cimg;
        TextView adname, adre;
    }
}
