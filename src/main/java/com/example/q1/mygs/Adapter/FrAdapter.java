/*
 * Lists map search suggestions as rows, showing each one's name with its district and address on a
 * second line. Rows are reused through a holder kept in the view's tag, and positions index
 * straight into the caller's list.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.example.q1.mygs.R;

import java.util.ArrayList;

public class FrAdapter extends BaseAdapter {
    ArrayList<Tip> arrayList;
    Context context;
    LayoutInflater inflater;

    public FrAdapter(Context context, ArrayList<Tip> arrayList) {
        this.context=context;
        this.arrayList=arrayList;
        this.inflater=LayoutInflater.from(context);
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder h=null;
        if (view == null) {
            h = new Holder();
            view = inflater.inflate(R.layout.fr_layout, null, false);
            h.adname=(TextView) view.findViewById(R.id.adname);
            h.adre=(TextView) view.findViewById(R.id.adre);
            view.setTag(h);
        } else {
            h = (Holder) view.getTag();
        }
        h.adname.setText(arrayList.get(position).getName());
        // District and address are joined with no separator, so district "A" and address "B"
        // display as "AB".
        h.adre.setText(arrayList.get(position).getDistrict()+arrayList.get(position).getAddress());
        return view;
    }

    public class Holder{
        TextView adname,adre;
    }
}
