/*
 * Shows a list of StItem rows whose only per-row state is selection: a chosen item gets the shadow
 * background with white text, any other gets the mscolor background with stbg text. Both branches
 * set the colours on every bind because a recycled view may still carry the other state.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.q1.mygs.Item.StItem;
import com.example.q1.mygs.R;

import java.util.ArrayList;

public class SlAdapter extends BaseAdapter {
    ArrayList<StItem> arrayList;
    Context context;
    LayoutInflater inflater;

    public SlAdapter(Context context,ArrayList<StItem> arrayList) {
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
        Holder holder = null;
        View view = null;
        // sl_layout is inflated once per new view, and its TextView is kept in a Holder tag so
        // reused views skip findViewById.
        if (convertView == null){
            holder = new Holder();
            view = inflater.inflate(R.layout.sl_layout,null,false);
            holder.sltxt = view.findViewById(R.id.sltxt);
            view.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
            view = convertView;
        }
        if (arrayList.get(position).isIschose()){
            view.setBackgroundResource(R.color.shadow);
            holder.sltxt.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            view.setBackgroundResource(R.color.mscolor);
            holder.sltxt.setTextColor(context.getResources().getColor(R.color.stbg));
        }

        return view;
    }

    public class Holder{
        TextView sltxt;
    }
}
