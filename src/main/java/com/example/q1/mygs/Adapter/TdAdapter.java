/*
 * Shows a list of GkItem entries as rows with a bank name, a masked card number, a chosen or
 * unchosen icon and a bank image loaded through Glide. getView reuses recycled rows through a
 * Holder stored in the view's tag, so the view lookups run only when a row is first inflated.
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
import com.example.q1.mygs.Item.GkItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;

import java.util.ArrayList;

public class TdAdapter extends BaseAdapter {
    Context context;
    ArrayList<GkItem> arrayList;
    LayoutInflater inflater;
    public TdAdapter(Context context, ArrayList<GkItem> arrayList) {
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
        // The id is just the position, so an id does not stay with an item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder=null;
        if (view == null) {
            holder=new Holder();
            // The row is inflated without a parent, and the Holder keeps its four views so that
            // recycled rows skip findViewById.
            view=inflater.inflate(R.layout.td_layout,null,false);
            holder.photo= view.findViewById(R.id.kmg);
            holder.statusIcon= view.findViewById(R.id.cmg);
            holder.name= view.findViewById(R.id.name);
            holder.cardNumber= view.findViewById(R.id.knum);
            view.setTag(holder);
        }else {
            holder= (Holder) view.getTag();
        }
        holder.name.setText(arrayList.get(i).getBkItem().getBank_name());
        String cn=arrayList.get(i).getBkItem().getBank_card();
        // The card string must have at least four characters, or substring throws. For
        // "6222020012345678", the text becomes seven asterisks followed by "5678".
        String sub=cn.substring(cn.length()-4,cn.length());
        holder.cardNumber.setText("*******"+sub);
        // Both branches set the icon, because a recycled row still carries the icon of the item it
        // showed before.
        if (arrayList.get(i).isIschose()){
            holder.statusIcon.setBackgroundResource(R.mipmap.mgt);
        }else {
            holder.statusIcon.setBackgroundResource(R.mipmap.cgt);
        }
        // When DensityUtil.istrue accepts the image value, DensityUtil.wmgetimg turns it into the
        // URL that Glide loads. Glide shows zw while loading and on error, and caches on disk.
        if (DensityUtil.istrue(arrayList.get(i).getBkItem().getImage())) {
            String url= DensityUtil.wmgetimg(arrayList.get(i).getBkItem().getImage());
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.zw)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.zw);
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(holder.photo);
        } else {
            // Clearing first cancels any Glide load still pending on this recycled ImageView, so
            // an image meant for an earlier row cannot land over the zw placeholder.
            Glide.with(context).clear(holder.photo);
            holder.photo.setImageResource(R.mipmap.zw);
        }
        return view;
    }
    public class Holder{
        ImageView photo;
        ImageView statusIcon;
        TextView name;
        TextView cardNumber;
    }
}
