/*
 * Binds a list of FtItem goods to rows inflated from R.layout.mg_layout. Each row's views are
 * found once and kept in a Holder stored as the view's tag, so recycled rows skip the lookups.
 * getView reads the item at the given position, loads its image through Glide with rounded top
 * corners, and fills in the name, sales count and price fields. The constructor keeps a reference
 * to the caller's list, so later changes to that list show up only when the host view redraws.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.Item.FtItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.RoundedCornersTransform;

import java.util.ArrayList;

public class MgAdapter extends BaseAdapter {
    Context context;
    ArrayList<FtItem> arrayList;
    LayoutInflater inflater;

    public MgAdapter(Context context, ArrayList<FtItem> arrayList) {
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
        // The row index is returned as the id, so an item that moves within the list gets a
        // different id.
        return    position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // child views are cached in a fresh Holder.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.mg_layout, null, false);
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt);
            holder.priceText = (TextView) convertView.findViewById(R.id.prtxt);
            holder.normalPriceText = (TextView) convertView.findViewById(R.id.pretxt);
            holder.priceLayout = (RelativeLayout) convertView.findViewById(R.id.pre);
            holder.payCountText = (TextView) convertView.findViewById(R.id.paynum);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Both branches set an image, so a recycled row never keeps the previous item's picture.
        // When DensityUtil.isfalse rejects the image field, the local R.mipmap.zw resource is
        // shown instead.
        if (DensityUtil.isfalse(arrayList.get(position).getDefault_image())) {
            Glide.with(context).load(R.mipmap.zw).into(holder.image);
        } else {
            String url = DensityUtil.getimg(arrayList.get(position).getDefault_image());

            // The corner radius is given as 5 dp and converted to pixels by DensityUtil.dp2px, so
            // it scales with screen density.
            int dxd = DensityUtil.dp2px(context, 5);
            RoundedCornersTransform trfrom = new RoundedCornersTransform(context, dxd);
            // Only the first two of the four corner flags are enabled, so two corners are rounded
            // and two stay square.
            trfrom.setNeedCorner(true, true, false, false);
            // centerCrop fills the view, white shows while loading, R.mipmap.zw replaces a failed
            // load, and DiskCacheStrategy.ALL caches both the source and the transformed bitmap.
            RequestOptions options = new RequestOptions()
                    .centerCrop().error(R.mipmap.zw)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.white).transform(trfrom);
            Glide.with(context).asBitmap().load(url).apply(options).into(holder.image);

        }
        holder.nameText.setText(arrayList.get(position).getGoods_name());
        // The sales text is cleared when there is no count, so a recycled row cannot show another
        // item's count.
        if (DensityUtil.istrue(arrayList.get(position).getSale_num())) {
            holder.payCountText.setText(arrayList.get(position).getSale_num() + "人付款");
        } else {
            holder.payCountText.setText("");
        }
        // With a promotional price, the price row is shown and holds both prices. For example,
        // pro_price "9.9" and price "19.9" give "秒杀价:¥9.9元" and "19.9". Without one, the row is
        // hidden and priceText shows only the regular price.
        if (DensityUtil.istrue(arrayList.get(position).getPro_price())) {
            holder.priceLayout.setVisibility(View.VISIBLE);
            holder.priceText.setText("秒杀价:¥" + arrayList.get(position).getPro_price() + "元");
            holder.normalPriceText.setText(arrayList.get(position).getPrice());
        } else {
            holder.priceLayout.setVisibility(View.GONE);
            holder.priceText.setText("¥" + arrayList.get(position).getPrice() + "元");
        }



        return convertView;
    }

    /**
     * Caches one row's child views so getView can bind them without calling findViewById again.
     */
    public class Holder {
        ImageView image;
        TextView nameText, priceText, normalPriceText, payCountText;
        RelativeLayout priceLayout;
    }
}
