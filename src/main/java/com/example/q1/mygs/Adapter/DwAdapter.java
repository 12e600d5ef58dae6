/*
 * Binds delivery-order goods lines into list rows. getView reuses a recycled row through the
 * Holder kept in its tag, then fills the title, count, price and picture from the DwItem at that
 * position. The list is held by reference, so the caller's changes show after
 * notifyDataSetChanged.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.Item.DwItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;

import java.util.ArrayList;

/**
 * Goods lines of a delivery order (DwActivity, SdtActiviy): image, title, "x"+count and price, in
 * the same row layout as Dadapter.
 */
public class DwAdapter extends BaseAdapter {
    /**
     * Kept for Glide.with, which ties each image load in getView to this context.
     */
    Context context;
    ArrayList<DwItem> arrayList;
    LayoutInflater inflater;

    public DwAdapter(Context context, ArrayList<DwItem> arrayList) {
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
        // A new row is inflated and its four views are looked up once. A recycled row brings them
        // back from its tag, which saves the findViewById calls on every scroll.
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.da_layout, null, false);
            holder.gmg = (ImageView) view.findViewById(R.id.gmg);
            holder.gname = (TextView) view.findViewById(R.id.gname);
            holder.gnum = (TextView) view.findViewById(R.id.gnum);
            holder.gprice = (TextView) view.findViewById(R.id.gprice);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        DwItem item = arrayList.get(i);
        holder.gname.setText(item.getTitle());
        // The count and price are shown as text behind a fixed prefix, so a count of 3 shows as
        // x3.
        holder.gnum.setText("x" + item.getNum());
        holder.gprice.setText("¥" + item.getPrice());
        // o2o images go through wmgetimg; an empty image shows zw instead of a recycled row's.
        if (DensityUtil.istrue(item.getImage())) {
            // Center-cropped, with zw shown while loading and on failure. Both the source and the
            // resized image are cached on disk.
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.zw)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
            Glide.with(context).load(DensityUtil.wmgetimg(item.getImage())).apply(options).into(holder.gmg);
        } else {
            Glide.with(context).load(R.mipmap.zw).into(holder.gmg);
        }
        return view;
    }

    public class Holder {
        ImageView gmg;
        TextView gname, gnum, gprice;
    }
}
