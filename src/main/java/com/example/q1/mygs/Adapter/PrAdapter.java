/*
 * Binds PrItem entries to pr_layout rows through BaseQuickAdapter, which inflates the layout and
 * calls convert for each row with its view holder. Each bind fills the user name, the info text
 * and a time string from TimUtil.timtx. It loads the item's image with Glide when one is present,
 * and sets a StarBar, made non-clickable, to the item's score.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.q1.mygs.Item.PrItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.StarBar;
import com.example.q1.mygs.Util.TimUtil;

import java.util.ArrayList;
import java.util.List;

public class PrAdapter  extends BaseQuickAdapter<PrItem,BaseViewHolder> {
    LayoutInflater inflater;
    ArrayList<PrItem> arrayList;
    Context context;
    /**
     * The data list and pr_layout go straight to BaseQuickAdapter; this class keeps no copy of the
     * list.
     */
    public PrAdapter(@Nullable List<PrItem> data) {

        super(R.layout.pr_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrItem item) {
       final StarBar starBar=(StarBar)helper.getView(R.id.starm);
       starBar.setIsclick(false);
        TextView nmtxt=(TextView)helper.getView(R.id.unam);
      TextView contxt=(TextView)helper.getView(R.id.contxt);
      TextView tmtxt=(TextView)helper.getView(R.id.tmtxt);
        ImageView iv=(ImageView)helper.getView(R.id.mgv);
       nmtxt.setText(item.getUsername());
       contxt.setText(item.getInfo());
        String ft =TimUtil.timtx(item.getCreatetime());
       tmtxt.setText(ft);
        // context is taken from the row on each bind, so Glide is tied to the row's own context.
        context=helper.itemView.getContext();
        // The image loads only when both the image value and the context pass DensityUtil.istrue;
        // otherwise the ImageView is left alone, so a recycled row keeps whatever it showed
        // before.
        if (DensityUtil.istrue(item.getImage())&&DensityUtil.istrue(context))
       {  String mst =DensityUtil.wmgetimg(item.getImage());
           // The address from wmgetimg is loaded centre-cropped, with zw as both placeholder and
           // error image, and all variants are cached on disk.
           RequestOptions options=new RequestOptions().centerCrop().placeholder(R.mipmap.zw).
                   diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
           Glide.with(context).load(mst).apply(options).into(iv);
       }
       starBar.setStarMark(item.getScore());
    }

}
