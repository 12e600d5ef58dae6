/*
 * Fills rows from mtm_layout with Stem names and picks each row's background by position, giving
 * the first row and the row at position 8 their own drawables. Rows are recycled through a Holder
 * in the view tag.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.q1.mygs.Item.Stem;
import com.example.q1.mygs.R;

import java.util.ArrayList;

public class MfAdapter extends BaseAdapter {
    Context context;
    ArrayList<Stem> arrayList;
    LayoutInflater inflater;

    public MfAdapter(Context context,ArrayList<Stem> arrayList){
        this.context=context;
        this.arrayList=arrayList;
        inflater=LayoutInflater.from(context);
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view;
        Holder holder;
        if(convertView==null){
            holder=new Holder();
            view=inflater.inflate(R.layout.mtm_layout,null,false);
            holder.tmlin=view.findViewById(R.id.tmlin);
            holder.txt=view.findViewById(R.id.txt);
            view.setTag(holder);
        }else{
            view=convertView;
            holder=(Holder)view.getTag();
        }
        // All three branches set a background because a recycled row still carries the one from
        // its last position; for example, a row first used at position 0 and reused at position 3
        // switches from mstbg to the spop color.
        if (i==0){
            holder.tmlin.setBackgroundResource(R.drawable.mstbg);
        }else if(i==8){
            holder.tmlin.setBackgroundResource(R.drawable.mbtbg);
        }else{
            holder.tmlin.setBackgroundColor(context.getResources().getColor(R.color.spop));
        }
        // Names come from the caller's list, indexed by the same position.
        holder.txt.setText(arrayList.get(i).getName());
        return view;
    }

    public class Holder{
        LinearLayout tmlin;
        TextView txt;
    }
}
