/*
 * Shows a list of image source strings, one per row inflated from R.layout.img_layout. Each string
 * is loaded by Glide with centerCrop and full disk caching. When DensityUtil.istrue rejects a
 * string, the row falls back to R.mipmap.zw. Row views are recycled through a Holder kept as the
 * view tag.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;

import java.util.ArrayList;

public class MyAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> arrayList;
    LayoutInflater inflater;

    public MyAdapter(Context context, ArrayList<String> arrayList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.img_layout, null, false);
            // The tag is set before the ImageView is looked up. This works because the tag holds
            // the same Holder object that the next line fills in.
            convertView.setTag(holder);
            holder.image = (ImageView) convertView.findViewById(R.id.img);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The string goes to Glide as it is, with no DensityUtil.getimg step. The same R.mipmap.zw
        // resource acts as both placeholder and error image.
        if (DensityUtil.istrue(arrayList.get(position))) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.zw)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.zw);
            Glide.with(context).load(arrayList.get(position)).apply(options).into(holder.image);
        } else {
            // This branch also replaces whatever image a recycled row last held.
            Glide.with(context).load(R.mipmap.zw).into(holder.image);
        }
        return convertView;
    }

    public class Holder {
        ImageView image;

    }
}
