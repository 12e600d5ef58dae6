/*
 * Shows each string of the list as one text row, reusing recycled rows through the Holder in their
 * tag. SpAdapter and TpAdapter use it unchanged.
 */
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
 * Text choices in a popup list (ReFActivity: shipping states and refund reasons). The caller
 * handles the pick.
 */
public class LsAdapter extends BaseAdapter {
    ArrayList<String> arrayList;
    LayoutInflater inflater;

    public LsAdapter(Context context, ArrayList<String> arrayList) {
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
            // Inflated without a parent, so the root's layout parameters from the row layout are
            // not applied and the list supplies its own.
            view = inflater.inflate(R.layout.ls_layout, null, false);
            holder.txt = (TextView) view.findViewById(R.id.txt);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Set on every call, so a recycled row always shows the string for its current position.
        holder.txt.setText(arrayList.get(i));
        return view;
    }

    public class Holder {
        TextView txt;
    }
}
