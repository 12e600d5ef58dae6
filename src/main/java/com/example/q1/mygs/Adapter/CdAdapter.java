/*
 * Shows a list of CdItem choices, each with its text and an icon that reflects the item's checked
 * flag. The adapter only reads the flag and never changes it, so the caller must update the items
 * and refresh the adapter to move the check.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.q1.mygs.Item.CdItem;
import com.example.q1.mygs.R;

import java.util.ArrayList;

public class CdAdapter extends BaseAdapter {
    Context context;
    ArrayList<CdItem> arrayList;
    LayoutInflater inflater;
    public CdAdapter(Context context, ArrayList<CdItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater= LayoutInflater.from(context);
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
        // The holder is taken from the view tag on reuse, so both the text and the icon are set on
        // every call.
        Holder holder;
        if (view==null){
            holder=new Holder();
            view=inflater.inflate(R.layout.ce_layout,null,false);
            holder.img=view.findViewById(R.id.img);
            holder.txt=view.findViewById(R.id.txt);
            view.setTag(holder);
        }else{
            holder= (Holder) view.getTag();
        }
        holder.txt.setText(arrayList.get(i).getStr());
        // Checked items show the blca icon and unchecked ones armg, the same pair ArAdapter uses
        // for default and non-default addresses.
        if (arrayList.get(i).isIsch()){
            holder.img.setBackgroundResource(R.mipmap.blca);
        }else {
            holder.img.setBackgroundResource(R.mipmap.armg);
        }
        return view;
    }

    public class Holder{
        ImageView img;
        TextView txt;
    }
}
