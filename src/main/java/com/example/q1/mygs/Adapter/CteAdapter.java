/*
 * Lists CteItem entries in cte_layout rows, each showing the single danger name and a price line.
 * Positions index straight into the shared list, the row id equals the position, and a Holder tag
 * caches the two text views across recycling.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.q1.mygs.Item.CteItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;

import java.util.ArrayList;

public class CteAdapter extends BaseAdapter {


    Context context;
    ArrayList<CteItem> arrayList;
    LayoutInflater inflater;

    public CteAdapter(Context context, ArrayList<CteItem> arrayList) {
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
        // The first use of a row inflates cte_layout and stores the found views; later binds of
        // that recycled row go through the tag instead.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.cte_layout, null, false);
            holder.ctent = (TextView)convertView.findViewById(R.id.ctent);
            holder.prtxt = (TextView)convertView.findViewById(R.id.prtxt);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The name is written on every bind so a recycled row always shows the current item.
        holder.ctent.setText(arrayList.get(position).getDangerSingleName());

        // The price line is written only when istrue accepts getDangerSingleMoney. The divda
        // result is shown as "¥:" + value + "元"; otherwise prtxt is cleared.
        if (DensityUtil.istrue(arrayList.get(position).getDangerSingleMoney())){
            String prc=DensityUtil.divda(arrayList.get(position).getDangerSingleMoney());
            holder.prtxt.setText("¥:"+prc+"元");
        } else {
            holder.prtxt.setText("");
        }

        return convertView;
    }


    public class Holder {
        TextView ctent,prtxt;
    }
}
