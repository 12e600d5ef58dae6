/*
 * Draws a list of selectable chips whose look depends only on each item's chosen flag. The caller
 * owns the items and their flags, and the adapter restyles every row on each bind so that reused
 * views show the current selection.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.q1.mygs.Item.GdItem;
import com.example.q1.mygs.R;

import java.util.ArrayList;

public class GdAdapter extends BaseAdapter {
    ArrayList<GdItem> arrayList;
    Context context;
    LayoutInflater inflater;

    public GdAdapter(Context context, ArrayList<GdItem> arrayList) {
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

    /**
     * Each row reuses its holder through the view tag; only the chip's background and text colour
     * are set here.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder h=null;
        if (view == null) {
            h = new Holder();
            view = inflater.inflate(R.layout.gl_layout, null, false);
            h.chtxt=(TextView) view.findViewById(R.id.chtxt);
            view.setTag(h);
        } else {
            h = (Holder) view.getTag();
        }
        // Chosen rows get the oage background with white text, and the rest get itbg with the stbg
        // colour; both branches set both properties, so a reused view never keeps the old style.
        if (arrayList.get(position).isIschose()){
            h.chtxt.setBackgroundResource(R.drawable.oage);
            h.chtxt.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            h.chtxt.setBackgroundResource(R.drawable.itbg);
            h.chtxt.setTextColor(context.getResources().getColor(R.color.stbg));
        }
        return view;
    }

    public class Holder{
        TextView chtxt;
    }
}
