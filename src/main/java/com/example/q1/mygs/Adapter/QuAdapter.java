/*
 * Lists ShItem coupons in q_layout rows, showing each coupon's name and its value followed by 元.
 * Rows are recycled through the Holder kept in the view tag, and both texts are rewritten on every
 * bind, so a reused view never shows the previous row's coupon.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.q1.mygs.Item.ShItem;
import com.example.q1.mygs.R;

import java.util.ArrayList;

public class QuAdapter extends BaseAdapter {

    Context context;
    ArrayList<ShItem> arrayList;
    LayoutInflater inflater;

    public QuAdapter(Context context, ArrayList<ShItem> arrayList) {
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
    public View getView(int i, View view, ViewGroup viewGroup) {

        Holder holder;
        if (null==view){
            holder=new Holder();
            view=inflater.inflate(R.layout.q_layout,null,false);
            holder.nameText=view.findViewById(R.id.nam);
            holder.value=view.findViewById(R.id.value);
            view.setTag(holder);
        }else {
            holder=(Holder) view.getTag();
        }
        holder.nameText.setText(arrayList.get(i).getCoupon_name());
        // The value is joined as it is, so a coupon value of 10 shows as 10元.
        holder.value.setText(arrayList.get(i).getCoupon_value() + "元");

        return view;
    }

    public class Holder{
        TextView nameText,value;
    }
}
