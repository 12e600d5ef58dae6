/*
 * Supplies a list or grid widget with one row per McItem, showing the store name and, when one is
 * given, the store logo loaded through Glide. The constructor keeps the caller's list itself, not
 * a copy, so the widget sees later changes to that list once it is told the data changed. getView
 * reuses rows through a Holder stored as the view's tag.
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
import com.example.q1.mygs.Item.McItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {

    Context context;
    ArrayList<McItem> arrayList;
    LayoutInflater inflater;

    public GridAdapter(Context context, ArrayList<McItem> arrayList) {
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
        // Ids are the positions themselves, so an id follows the slot, not the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Holder holder;
        // Only a new row is inflated and searched for its views; a recycled row gets its Holder
        // back from the tag.
        if (convertView == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.cle_layout, null, false);
            holder.stname = view.findViewById(R.id.stname);
            holder.img = view.findViewById(R.id.img);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        holder.stname.setText(arrayList.get(position).getStore_name());
        // A logo is loaded only when DensityUtil.istrue accepts the value; DensityUtil.getimg
        // turns it into the path handed to Glide.
        if (DensityUtil.istrue(arrayList.get(position).getStore_logo())){
            String pth=DensityUtil.getimg(arrayList.get(position).getStore_logo());
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.zw).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.zw);
            Glide.with(context).load(pth).apply(options).into(holder.img);
        } else {
            // Clearing cancels any load still pending for a recycled row, so an earlier store's
            // logo cannot land after the placeholder is set.
            Glide.with(context).clear(holder.img);
            holder.img.setImageResource(R.mipmap.zw);
        }

        return view;
    }

    public class Holder{
        TextView stname;
        ImageView img;
    }
}
