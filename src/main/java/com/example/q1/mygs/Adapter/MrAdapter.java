/*
 * Renders RdItem red-packet entries into rows inflated from R.layout.rd_layout. Each row shows an
 * expiry date formatted by TimUtil.getodtm, the type text, a spend threshold rule and the amount.
 * Row views are recycled through a Holder kept as the view tag.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.q1.mygs.Item.RdItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.TimUtil;

import java.util.ArrayList;

public class MrAdapter extends BaseAdapter {
    Context context;
    ArrayList<RdItem> arrayList;
    LayoutInflater inflater;

    public MrAdapter(Context context, ArrayList<RdItem> arrayList) {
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
        // The row index serves as the item id.
        return  position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.rd_layout, null, false);
            holder.expireText = (TextView) convertView.findViewById(R.id.tome);
            holder.redTypeText = (TextView) convertView.findViewById(R.id.rptle);
            holder.limitText = (TextView) convertView.findViewById(R.id.limtxt);
            holder.amountText = (TextView) convertView.findViewById(R.id.lprice);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The raw expire time is formatted by TimUtil.getodtm and then prefixed with a validity
        // label.
        String oerTime= TimUtil.getodtm(arrayList.get(position).getExpire_time());

        holder.expireText.setText("有效期至:"+oerTime);
        holder.redTypeText.setText(arrayList.get(position).getRed_type_text());
        // Builds the threshold rule from two fields. For example, limit "100" and red amount "10"
        // give "满100减10".
        holder.limitText.setText("满"+arrayList.get(position).getLimit_amount()+"减"+arrayList.get(position).getRed_amount());


        // The same red amount is shown again on its own with a ¥ prefix, in the large amount
        // field.
        holder.amountText.setText("¥"+arrayList.get(position).getRed_amount());
        return convertView;
    }

    /**
     * Holds the four text views of one row so rebinding skips the view lookups.
     */
    public class Holder {
        TextView expireText, redTypeText, amountText, limitText;
    }
}
