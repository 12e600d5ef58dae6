/*
 * Turns a list of HisItem records into rows showing the goods name, price and default image. Row
 * views are built once, cached in a Holder on the view tag, and refilled on each getView call; the
 * stored list is the caller's own object.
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
import com.example.q1.mygs.Item.HisItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;

import java.util.ArrayList;

public class HisAdapter extends BaseAdapter {
    Context context;
    ArrayList<HisItem> arrayList;
    LayoutInflater inflater;

    public HisAdapter(Context context, ArrayList<HisItem> arrayList) {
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
        View view;
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.his_layout, null, false);
            holder.gimg=view.findViewById(R.id.gimg);
            holder.des=view.findViewById(R.id.des);
            holder.price=view.findViewById(R.id.price);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        holder.des.setText(arrayList.get(position).getGoods_name());
        // The price is shown as given with a yen sign in front, so a price whose text is 25.00
        // reads ¥25.00; no formatting or rounding is done here.
        holder.price.setText("¥"+arrayList.get(position).getPrice());
        // Loading runs only when DensityUtil.istrue accepts the default image value;
        // DensityUtil.getimg turns it into a path that is loaded centre-cropped, with the same
        // placeholder shown while loading and on error, caching both source and resized image on
        // disk.
        if (DensityUtil.istrue(arrayList.get(position).getDefault_image())){
            String pth=DensityUtil.getimg(arrayList.get(position).getDefault_image());
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.zw).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.zw);
            Glide.with(context).load(pth).apply(options).into(holder.gimg);
        } else {
            // Without an image the row is reset by hand: any pending Glide load into the recycled
            // view is cleared first, then the placeholder is set.
            Glide.with(context).clear(holder.gimg);
            holder.gimg.setImageResource(R.mipmap.zw);
        }

        return view;
    }

    public class Holder{
        ImageView gimg;
        TextView des;
        TextView price;
    }
}
