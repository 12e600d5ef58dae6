/*
 * Shows TsItem entries as rows of an icon and a text value, picking the icon from the item's
 * boolean flag. Rows are recycled through a Holder in the view tag.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.q1.mygs.Item.TsItem;
import com.example.q1.mygs.R;

import java.util.ArrayList;

public class TsAdapter extends BaseAdapter {
    Context context;
    ArrayList<TsItem> arrayList;
    LayoutInflater inflater;
    public TsAdapter(Context context, ArrayList<TsItem> arrayList) {
        this.context=context;
        this.arrayList=arrayList;
        inflater=LayoutInflater.from(context);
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
        if (view==null){
            holder=new Holder();
            // The row is inflated without a parent, and only its image and text views are kept in
            // the Holder.
            view=inflater.inflate(R.layout.mts_layout,null,false);
            holder.img=view.findViewById(R.id.img);
            holder.txt=view.findViewById(R.id.txt);
            view.setTag(holder);
        }else {
            holder= (Holder) view.getTag();
        }
        // A true isIstrue gives the acircle background and false gives armg. Setting the
        // background in both cases keeps a recycled row from showing the previous item's icon.
        if (arrayList.get(i).isIstrue()){
            holder.img.setBackgroundResource(R.mipmap.acircle);
        }else {
            holder.img.setBackgroundResource(R.mipmap.armg);
        }
        holder.txt.setText(arrayList.get(i).getValue());
        return view;
    }
    public class Holder{
        ImageView img;
        TextView txt;
    }
}
