/*
 * Fills a grid of background swatches from EgItem rows. Each cell shows its item's background
 * resource, and shows the check mark only when that item's chosen flag is set, so the display
 * follows the flags in the list.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.q1.mygs.Item.EgItem;
import com.example.q1.mygs.R;

import java.util.ArrayList;

/**
 * Card background choices in EcActivity's grid. getNam() is the background's mipmap id; the
 * chosen one carries a check mark. EcActivity handles the taps.
 */
public class EgAdapter extends BaseAdapter {
    ArrayList<EgItem> arrayList;
    LayoutInflater inflater;

    public EgAdapter(Context context, ArrayList<EgItem> arrayList) {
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
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.eg_layout, null, false);
            holder.egmg = (ImageView) view.findViewById(R.id.egmg);
            holder.chmg = (ImageView) view.findViewById(R.id.chmg);
            // The check-mark image is the same in every cell, so it is set once when the row is
            // created rather than on each bind.
            holder.chmg.setBackgroundResource(R.mipmap.blca);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.egmg.setBackgroundResource(arrayList.get(i).getNam());
        // GONE for every unchosen cell, so a recycled cell never keeps the mark of the cell it
        // showed before.
        holder.chmg.setVisibility(arrayList.get(i).isIschos() ? View.VISIBLE : View.GONE);
        return view;
    }

    public class Holder {
        ImageView egmg, chmg;
    }
}
