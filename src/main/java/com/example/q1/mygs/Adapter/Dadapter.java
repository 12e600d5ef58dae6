/*
 * Renders DItem goods as da_layout rows with a title, a quantity prefixed by "x", a price prefixed
 * by "¥", and an image with rounded corners loaded by Glide. Views are cached in a Holder tag on
 * first inflation and rewritten on every bind.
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
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.Item.DItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.RoundedCornersTransform;

import java.util.ArrayList;

public class Dadapter extends BaseAdapter {
    Context context;
    ArrayList<DItem> arrayList;
    LayoutInflater inflater;


    public Dadapter(Context context, ArrayList<DItem> arrayList) {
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
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.da_layout, null, false);
            holder.gmg = convertView.findViewById(R.id.gmg);
            holder.gname=convertView.findViewById(R.id.gname);
            holder.gnum=convertView.findViewById(R.id.gnum);
            holder.gprice=convertView.findViewById(R.id.gprice);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.gname.setText(arrayList.get(position).getTitle());
        holder.gnum.setText("x"+arrayList.get(position).getNumber());
        holder.gprice.setText("¥"+arrayList.get(position).getPrice());

        // The image is loaded only when istrue accepts getImage. Otherwise gmg is cleared.
        if (DensityUtil.istrue(arrayList.get(position).getImage())) {
            // wmgetimg gives the load source. The corner radius is 5 dp converted to pixels by
            // dp2px, and setNeedCorner(true, true, true, true) rounds all four corners. The white
            // color placeholder shows until the bitmap arrives.
            String pic = DensityUtil.wmgetimg(arrayList.get(position).getImage());
            int round = DensityUtil.dp2px(context,5);
            RoundedCornersTransform transform = new RoundedCornersTransform(context, round);
            transform.setNeedCorner(true, true, true, true);
            RequestOptions options = new RequestOptions().placeholder(R.color.white).transform(transform);
            Glide.with(context).asBitmap().load(pic).apply(options).into(holder.gmg);
        } else {
            // Clearing cancels any load still pending for this recycled view, and the null
            // drawable removes the previous item's picture, so a row with no image never shows
            // another row's.
            Glide.with(context).clear(holder.gmg);
            holder.gmg.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * Keeps the row's image and three text views so each is found once per inflated row.
     */
    public class Holder {
        ImageView gmg;
        TextView gname,gnum,gprice;
    }
}
