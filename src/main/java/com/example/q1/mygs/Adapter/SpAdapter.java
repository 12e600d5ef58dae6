package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.q1.mygs.R;

import java.util.ArrayList;

/**
 * A card's phone numbers in the pick-a-number popup (SdAdapter.shlpop). The caller dials the
 * pick.
 */
public class SpAdapter extends BaseAdapter {
    ArrayList<String> arrayList;
    LayoutInflater inflater;

    public SpAdapter(Context context, ArrayList<String> arrayList) {
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.sp_layout, null, false);
            holder.txt = (TextView) view.findViewById(R.id.txt);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.txt.setText(arrayList.get(i));
        return view;
    }

    public class Holder {
        TextView txt;
    }
}
