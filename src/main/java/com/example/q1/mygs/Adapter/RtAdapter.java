/*
 * Shows each RItem in an rt_layout row, with its formatted creation time, item count, order
 * number, income amount and title. Rows are recycled through a Holder tag, and the list is read by
 * reference, so changes the caller makes show after a data refresh.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.q1.mygs.Item.RItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.TimUtil;

import java.util.ArrayList;

public class RtAdapter extends BaseAdapter {
    ArrayList<RItem> arrayList;
    Context context;
    LayoutInflater inflater;

    public RtAdapter(Context context, ArrayList<RItem> arrayList) {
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
        // A new row inflates rt_layout once and stores its views in a Holder; a reused row reads
        // them back from the tag.
        if (convertView == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.rt_layout, null, false);
            holder.dnum = (TextView) view.findViewById(R.id.dnum);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.odnum = (TextView) view.findViewById(R.id.odnum);
            holder.num = (TextView) view.findViewById(R.id.num);
            holder.montxt = (TextView) view.findViewById(R.id.montxt);
            holder.tim = (TextView) view.findViewById(R.id.tim);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // TimUtil.getodtm turns the raw createtime into the displayed time string.
        String time = TimUtil.getodtm(arrayList.get(position).getCreatetime());
        holder.tim.setText(time);
        // Text values are set directly as strings, so they appear exactly as stored in the RItem.
        holder.dnum.setText(arrayList.get(position).getItems_num());
        holder.num.setText(arrayList.get(position).getOrder_no());
        holder.montxt.setText(arrayList.get(position).getIncome_amount());
        holder.name.setText(arrayList.get(position).getTitle());
        return view;
    }

    /**
     * Holds the row's views, including odnum, which getView looks up but never fills.
     */
    public class Holder {
        TextView num, dnum, odnum, name, montxt, tim;
    }
}
