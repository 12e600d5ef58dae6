/*
 * Shows WpItem entries as single-text rows, each displaying the item's getSch value. The TextView
 * is cached in a Holder on the view tag so that recycled rows skip the lookup.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.WpItem;

import java.util.ArrayList;

public class WlAdapter extends BaseAdapter {
    Context context;
    ArrayList<WpItem> arrayList;
    LayoutInflater inflater;
    public WlAdapter(Context context, ArrayList<WpItem> arrayList) {
        this.context=context;
        this.arrayList=arrayList;
        inflater=LayoutInflater.from(context);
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
        // The position doubles as the id, so ids shift when items are added or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view==null){
            holder=new Holder();
            view=inflater.inflate(R.layout.wp_layout,null,false);
            holder.searchText=view.findViewById(R.id.stxt);
            view.setTag(holder);
        }else {
            holder= (Holder) view.getTag();
        }
        // The text is set on every bind, whether the row is new or recycled, so no stale value
        // remains.
        holder.searchText.setText(arrayList.get(i).getSch());
        return view;
    }
    public class Holder{
        TextView searchText;
    }
}
