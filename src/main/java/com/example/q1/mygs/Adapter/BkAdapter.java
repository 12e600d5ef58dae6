/*
 * Shows bank-card entries from a BkItem list with account name, bank name, a masked card number
 * and an optional image loaded through Glide. The delete icon hands the row position to the
 * hosting BkActivity, which must be the adapter's context because the constructor casts it. The
 * adapter itself never changes the list.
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
import com.example.q1.mygs.Activity.BkActivity;
import com.example.q1.mygs.Item.BkItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;

import java.util.ArrayList;

public class BkAdapter extends BaseAdapter {
    Context context;
    ArrayList<BkItem> arrayList;
    LayoutInflater inflater;
    BkActivity bkActivity;
    public BkAdapter(Context context, ArrayList<BkItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater= LayoutInflater.from(context);
        bkActivity= (BkActivity) context;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view==null){
            holder=new Holder();
            view=inflater.inflate(R.layout.bk_layout,null,false);
            holder.kmg=view.findViewById(R.id.kmg);
            holder.dmg=view.findViewById(R.id.dmg);
            holder.name=view.findViewById(R.id.name);
            holder.ktype=view.findViewById(R.id.ktype);
            holder.knum=view.findViewById(R.id.knum);
            view.setTag(holder);
        }else{
            holder= (Holder) view.getTag();
        }
        holder.name.setText(arrayList.get(position).getAccount_name());
        holder.ktype.setText(arrayList.get(position).getBank_name());
        String str=arrayList.get(position).getBank_card();
        // Keeps the last four characters behind a fixed run of asterisks. Example: "123456789"
        // gives "6789", shown as "*******6789". A card string shorter than four characters makes
        // substring throw StringIndexOutOfBoundsException.
        String strs=str.substring(str.length()-4,str.length());
        holder.knum.setText("*******"+strs);
        // When istrue accepts the image value, its URL comes from wmgetimg and is loaded
        // center-cropped, with zw as placeholder and error image.
        if (DensityUtil.istrue(arrayList.get(position).getImage())){
            String url=DensityUtil.wmgetimg(arrayList.get(position).getImage());
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.zw)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
            Glide.with(context).load(url).apply(options).into(holder.kmg);
        }else{
            // Clearing the pending Glide request first keeps a late load for this recycled view's
            // earlier row from replacing the zw placeholder.
            Glide.with(context).clear(holder.kmg);
            holder.kmg.setImageResource(R.mipmap.zw);
        }
        holder.dmg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the position is passed; BkActivity looks up the entry and decides what the
                // dialog does.
                bkActivity.getDialog(position);
            }
        });
        return view;
    }

    public class Holder{
        ImageView kmg,dmg;
        TextView name,ktype,knum;
    }
}
