/*
 * Builds cr_layout rows for a list of CrItem records, each with a rounded avatar loaded by Glide,
 * a user name, a creation time formatted by TimUtil.getodtm, and a gender icon. Views are cached
 * in a Holder tag on first inflation. Each bind then rewrites all four views, so a recycled row
 * does not keep the previous item's data.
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
import com.example.q1.mygs.Item.CrItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.RoundImageView;
import com.example.q1.mygs.Util.TimUtil;

import java.util.ArrayList;

public class CrAdapter extends BaseAdapter {

    Context context;
    ArrayList<CrItem> arrayList;
    LayoutInflater inflater;

    public CrAdapter(Context context, ArrayList<CrItem> arrayList) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.cr_layout, null, false);
            holder.hpho = (RoundImageView) convertView.findViewById(R.id.hpho);
            holder.sex = (ImageView) convertView.findViewById(R.id.sex);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.tmtxt = (TextView) convertView.findViewById(R.id.tmtxt);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // When istrue accepts the avatar, getimg turns it into the load source. The request
        // center-crops, caches on disk, and shows the zw mipmap both while loading and on error.
        if (DensityUtil.istrue(arrayList.get(position).getAvatar())){
            String img= DensityUtil.getimg(arrayList.get(position).getAvatar());
            System.out.println("---------->图片路径img==="+img);
            RequestOptions options = new RequestOptions().centerCrop()
                    .placeholder(R.mipmap.zw).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
            Glide.with(context).load(img).apply(options).into(holder.hpho);
        }else {
            // Without an avatar the zw mipmap is still loaded through Glide, which also replaces
            // any earlier request on this recycled view.
            Glide.with(context).load(R.mipmap.zw).into(holder.hpho);
        }

        holder.name.setText(arrayList.get(position).getUsername());

        String tm = TimUtil.getodtm(arrayList.get(position).getCreatetime());
        holder.tmtxt.setText(tm);

        // Any gender other than "1" gets the wman icon; getGender must be non-null because equals
        // is called on it.
        if (arrayList.get(position).getGender().equals("1")){
            holder.sex.setBackgroundResource(R.mipmap.man);
        }else {
            holder.sex.setBackgroundResource(R.mipmap.wman);
        }

        return convertView;
    }

    public class Holder {
        RoundImageView hpho;
        ImageView sex;
        TextView name,tmtxt;
    }

}
