/*
 * Binds RedItem entries to mu_layout rows for picking red packets. Each row shows the amount, type
 * and minimum spend, a choice mark and the valid-to-expire time range. A marker view is hidden for
 * packets whose id appears in the repts list. setRepts must be called before the first row is
 * bound, because getView scans repts for every row.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.q1.mygs.Item.RedItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.TimUtil;

import java.util.ArrayList;

public class RedAdapter extends BaseAdapter {
    Context context;
    ArrayList<RedItem> arrayList;
    LayoutInflater inflater;

    ArrayList<String> repts;

    public RedAdapter(Context context, ArrayList<RedItem> arrayList) {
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
        Holder holder = null;
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.mu_layout, null, false);

            holder.tlin = view.findViewById(R.id.tlin);

            holder.shv = view.findViewById(R.id.shv);

            holder.cmg = view.findViewById(R.id.cmg);
            holder.price = view.findViewById(R.id.price);
            holder.spname = view.findViewById(R.id.spname);
            holder.lmpr = view.findViewById(R.id.lmpr);
            holder.ltime = view.findViewById(R.id.ltime);

            view.setTag(holder);

        } else
            holder = (Holder) view.getTag();


        // The amount gets a "¥" prefix and the limit reads "满<limit>可用", e.g. a limit of 100 gives
        // "满100可用".
        holder.price.setText("¥" + arrayList.get(i).getcRedItem().getRed_amount());
        holder.spname.setText(arrayList.get(i).getcRedItem().getRed_type_text());

        holder.lmpr.setText("满" + arrayList.get(i).getcRedItem().getLimit_amount() + "可用");


        boolean h = false;
        // The scan does not stop at a match; h ends true if any entry in repts equals this
        // packet's id. With an empty repts, h stays false and shv is shown.
        for (int m = 0; m < repts.size(); m++) {
            if (arrayList.get(i).getcRedItem().getRedpack_id().equals(repts.get(m))) {
                h = true;
            }
        }

        if (h) {
            holder.shv.setVisibility(View.GONE);
        } else {
            holder.shv.setVisibility(View.VISIBLE);
        }

        // The oright image marks a chosen packet and gright an unchosen one, based on the item's
        // ischose flag.
        if (arrayList.get(i).isIschose()) {

            holder.cmg.setBackgroundResource(R.mipmap.oright);
        } else {
            holder.cmg.setBackgroundResource(R.mipmap.gright);
        }

        // Both times are formatted by TimUtil.getodtm and joined with "-" into one range string.
        String ltm = TimUtil.getodtm(arrayList.get(i).getcRedItem().getValid_time()) + "-" +
                TimUtil.getodtm(arrayList.get(i).getcRedItem().getExpire_time());


        holder.ltime.setText(ltm);


        return view;
    }


    /**
     * Keeps the caller's list by reference; later changes to it appear the next time rows are
     * bound.
     */
    public void setRepts(ArrayList<String> repts) {
        this.repts = repts;
    }

    public class Holder {

        LinearLayout tlin;

        ImageView cmg;

        TextView price, spname, lmpr, ltime;

        View shv;

    }
}
