/*
 * Binds each StaItem's info and formatted createtime into a recycled tr_layout row and styles the
 * row by position. The first row hides viw, and only the last row gets blue text and the blca
 * marker.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.q1.mygs.Item.StaItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.TimUtil;

import java.util.ArrayList;

/**
 * A delivery order's status history (DwActivity's popup) as a timeline in TrAdapter's row layout.
 * The server lists the states oldest first, so the last row, the current state, is highlighted.
 */
public class DsAdapter extends BaseAdapter {
    Context context;
    ArrayList<StaItem> arrayList;
    LayoutInflater inflater;

    public DsAdapter(Context context, ArrayList<StaItem> arrayList) {
        this.context = context;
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
        // The row's tag carries the found views, so recycled rows skip findViewById.
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.tr_layout, null, false);
            holder.viw = view.findViewById(R.id.viw);
            holder.cmg = (ImageView) view.findViewById(R.id.cmg);
            holder.wltxt = (TextView) view.findViewById(R.id.wltxt);
            holder.timtxt = (TextView) view.findViewById(R.id.timtxt);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.wltxt.setText(arrayList.get(i).getInfo());
        holder.timtxt.setText(TimUtil.getodtim(arrayList.get(i).getCreatetime()));
        // With one item, row 0 is both first and last, so it is highlighted and its viw is hidden.
        boolean last = i == arrayList.size() - 1;
        int color = context.getResources().getColor(last ? R.color.blue : R.color.stbg);
        // Every style is set for both outcomes because a recycled row keeps whatever its previous
        // position set. A row that was last before would otherwise stay blue.
        holder.viw.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.cmg.setBackgroundResource(last ? R.mipmap.blca : R.mipmap.gcir);
        holder.wltxt.setTextColor(color);
        holder.timtxt.setTextColor(color);
        return view;
    }

    public class Holder {
        View viw;
        ImageView cmg;
        TextView wltxt, timtxt;
    }
}
