/*
 * Lists OdItem goods within an order, in rows inflated from R.layout.ogd_layout. Each row shows
 * the goods name, a "price x quantity" line and an image. The image path is converted by
 * DensityUtil.getimg and loaded by Glide. Row views are recycled through a Holder kept as the view
 * tag.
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
import com.example.q1.mygs.Item.OdItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;

import java.util.ArrayList;

public class OdAdapter extends BaseAdapter {
    Context context;
    ArrayList<OdItem> arrayList;
    LayoutInflater inflater;

    public OdAdapter(Context context, ArrayList<OdItem> arrayList) {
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
            convertView = inflater.inflate(R.layout.ogd_layout, null, false);
            holder.goodsImage = (ImageView) convertView.findViewById(R.id.gdimg);
            holder.goodsNameText = (TextView) convertView.findViewById(R.id.gtxt);
            holder.priceQuantityText = (TextView) convertView.findViewById(R.id.gatr);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.goodsNameText.setText(arrayList.get(position).getGoods_name());
        // Joins price and quantity with "x". For example, price "12.5" and quantity "2" give
        // "12.5x2".
        holder.priceQuantityText.setText(arrayList.get(position).getPrice() + "x" + arrayList.get(position).getQuantity());
        // When DensityUtil.istrue accepts the image field, it is converted and loaded with
        // centerCrop and full disk caching. R.mipmap.zw is used as both placeholder and error
        // image.
        if(DensityUtil.istrue(arrayList.get(position).getGoods_image())){
            String sms=DensityUtil.getimg(arrayList.get(position).getGoods_image());
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.zw)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.zw);
            Glide.with(context).load(sms).apply(options).into(holder.goodsImage);
        } else {
            // Clearing first cancels any load still running for the view's previous item. Without
            // it, a late result could overwrite the R.mipmap.zw image set on the next line.
            Glide.with(context).clear(holder.goodsImage);
            holder.goodsImage.setImageResource(R.mipmap.zw);
        }
        return convertView;
    }

    /**
     * Holds one row's image and its two text views.
     */
    public class Holder {
        ImageView goodsImage;
        TextView goodsNameText, priceQuantityText;
    }
}
