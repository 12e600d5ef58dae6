/*
 * Flattens a list of Fstem orders into ListView rows. Each order gets a header row, one row per
 * item except the last, and a footer row that shows the last item together with the order's
 * totals. getCount, getItemViewType, getItem and getView all find a row's order the same way: they
 * subtract each order's items_count + 1 from the position until it goes negative. So all four must
 * change together if a group's row layout changes. getView picks one of three view holders by row
 * type and reuses a recycled view's holder only for that type.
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
import com.example.q1.mygs.Item.Fstem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.RoundedCornersTransform;

import java.util.ArrayList;

public class SfAdapter extends BaseAdapter {
    ArrayList<Fstem> arrayList;
    Context context;
    LayoutInflater inflater;
    MyApplication mapp;
    /**
     * Row kinds. getView switches on the literal values 0, 1 and 2, so these numbers cannot change
     * without changing those cases too.
     */
    private static final int TYPE_HEADER =0 ;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    public SfAdapter(Context context,ArrayList<Fstem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        //自己去算大小
        int n = 0;
        // Each order takes items_count + 1 rows: orders with 2 and 3 items give 3 + 4 = 7 rows,
        // and an empty list gives 0.
        for (int i = 0; i < arrayList.size(); i++){
            n += arrayList.get(i).getItems_count() + 1;
        }
        return n;
    }

    @Override
    public Object getItem(int position) {
        //自己去算单个的
        int count = position;
        for (int i = 0; i < arrayList.size(); i++){
            // Count turns negative inside the group that holds position. With groups of 3 and 4
            // rows, position 4 leaves 1 after the first group and -3 after the second, so the
            // second order is returned.
            count = count - arrayList.get(i).getItems_count() - 1;
            if (count < 0){
                //如果小于0，在range内
                //返回这个i
                return arrayList.get(i);
            }
        }
        // Reached only when position is at or past getCount(); it falls back to the first order.
        return arrayList.get(0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView needs every value from getItemViewType to be below this count; only 0, 1 and 2 are
     * returned.
     */
    @Override
    public int getViewTypeCount() {
        // 这里主要有多少个分类条目，具体数字跟条目内控件元素不同而不同
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // 自己去算viewtype

        //循环 第一个、中间、最后一个
        int pos = position;
        int index = 0;
        // After this loop pos lies between -(items_count + 1) and -1 for the group holding
        // position, so -pos is the number of rows left in that group, this one included.
        for (int i = 0; i < arrayList.size(); i++){
            pos = pos - arrayList.get(i).getItems_count() - 1;
            if (pos < 0){
                index = i;
                break;
            }
        }
        // First row of a group: for 3 items the group has 4 rows, offset 0 leaves pos at -4, and
        // -pos equals 4. An order with no items has only this row, which is why the header test
        // runs before the footer test.
        if ( -pos == arrayList.get(index).getItems_count() + 1){
            //如果索引为0，判定为第一个
            return TYPE_HEADER;
        }
        // The last row of a group (pos -1) is the footer, so a 3-item order reads header, item,
        // item, footer.
        if(pos == -1){
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //正常加载
        int type = getItemViewType(position);
        Holder0 headerholder = null;
        Holder1 ish = null;
        Holder2 fossh = null;
        View view  =null;
        // New views are inflated with the layout and holder for the row type. Otherwise the
        // recycled view is taken to carry that type's holder, which holds because ListView only
        // passes back views of the same type.
        if (convertView == null){
            switch (type) {
                case 0:
                    headerholder = new Holder0();
                    view = inflater.inflate(R.layout.sfh_layout, null, false);
                    headerholder.tmg = view.findViewById(R.id.tmg);
                    headerholder.odsta = view.findViewById(R.id.odsta);
                    view.setTag(headerholder);
                    break;
                case 1:
                    ish = new Holder1();
                    view = inflater.inflate(R.layout.sft_layout,null,false);
                    ish.cmg = view.findViewById(R.id.cmg);
                    ish.ctxt = view.findViewById(R.id.ctxt);
                    ish.cprce = view.findViewById(R.id.cprce);
                    ish.cnum = view.findViewById(R.id.cnum);
                    view.setTag(ish);
                    break;
                case 2:
                    fossh = new Holder2();
                    view = inflater.inflate(R.layout.sht_layout,null,false);
                    fossh.bmg = view.findViewById(R.id.bmg);
                    fossh.btxt = view.findViewById(R.id.btxt);
                    fossh.bmg = view.findViewById(R.id.bmg);
                    fossh.bprce = view.findViewById(R.id.bprce);
                    fossh.bnum = view.findViewById(R.id.bnum);
                    fossh.taltxt = view.findViewById(R.id.taltxt);
                    view.setTag(fossh);
                    break;
            }
        }
        else{
            switch (type) {
                case 0:
                    headerholder = (Holder0) convertView.getTag();
                    view = convertView;
                    break;
                case 1:
                    ish = (Holder1) convertView.getTag();
                    view = convertView;
                    break;
                case 2:
                    fossh = (Holder2) convertView.getTag();
                    view = convertView;
                    break;
            }
        }
        // Same group search as getItemViewType, repeated so that index names the order owning this
        // row.
        int count = position;
        int index = 0;
        for (int i = 0; i < arrayList.size(); i++){
            count = count - arrayList.get(i).getItems_count() - 1;
            if (count < 0){
                //如果小于0，在range内
                //记下这个i
                index = i;
                break;
            }
        }
        //index就是外层的索引，realpos就是内层的索引
        int realpos = 0;
        // realpos is the index into the order's items array. Offset o in the group leaves count =
        // o - (items_count + 1), so realpos = o - 1. For 3 items, offsets 1 and 2 show items 0 and
        // 1, and the footer at offset 3 shows item 2; the header gets -1 and never reads items.
        if (-count == arrayList.get(index).getItems_count()+1){
            realpos = -1;
        }else {
            realpos = arrayList.get(index).getItems_count() + count;
        }
        switch (type) {
            // Header rows display only the order's status_text.
            case 0:
                //为最上面赋值
                headerholder.odsta.setText(arrayList.get(index).getStatus_text());
                break;
            case 1:
                System.out.println("---------->数据k===" + index + "===" +realpos);
                ish.ctxt.setText(arrayList.get(index).getItems()[realpos].getTitle());
                ish.cprce.setText("¥" + arrayList.get(index).getItems()[realpos].getPrice());
                ish.cnum.setText("x"+arrayList.get(index).getItems()[realpos].getNum());
                // An image is loaded only when DensityUtil.istrue accepts the item's image value;
                // the URL comes from DensityUtil.wmgetimg.
                if (DensityUtil.istrue(arrayList.get(index).getItems()[realpos].getImage())){
                    //是真值
                    final String url = DensityUtil.wmgetimg(arrayList.get(index).getItems()[realpos].getImage());

                    //圆角
                    int cnrs = DensityUtil.dp2px(context, 10);
                    // Corner radius is 10 dp converted to pixels and applied to all four corners.
                    RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(context, cnrs);
                    roundedCornersTransform.setNeedCorner(true, true, true, true);

                    // A white placeholder shows while the bitmap loads.
                    final RequestOptions options = new RequestOptions()
                            .placeholder(R.color.white)
                            .transform(roundedCornersTransform);

                    //圆角
                    Glide.with(this.context)
                            .asBitmap()
                            .load(url)
                            .apply(options)
                            .into(ish.cmg);
                } else {
                    // Clearing the Glide request and the drawable keeps a recycled row from
                    // showing, or later receiving, the previous item's picture.
                    Glide.with(this.context).clear(ish.cmg);
                    ish.cmg.setImageDrawable(null);
                }
                break;
            case 2:
                // Footer rows fill the same fields as item rows using the order's last item, then
                // add the order summary.
                fossh.btxt.setText(arrayList.get(index).getItems()[realpos].getTitle());
                fossh.bprce.setText("¥" + arrayList.get(index).getItems()[realpos].getPrice());
                fossh.bnum.setText("x" + arrayList.get(index).getItems()[realpos].getNum());


                if (DensityUtil.istrue(arrayList.get(index).getItems()[realpos].getImage())){
                    //是真值
                    final String url = DensityUtil.wmgetimg(arrayList.get(index).getItems()[realpos].getImage());

                    //圆角
                    int cnrs = DensityUtil.dp2px(context, 10);
                    RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(context, cnrs);
                    roundedCornersTransform.setNeedCorner(true, true, true, true);

                    final RequestOptions options = new RequestOptions()
                            .placeholder(R.color.white)
                            .transform(roundedCornersTransform);

                    Glide.with(this.context)
                            .asBitmap()
                            .load(url)
                            .apply(options)
                            .into(fossh.bmg);
                } else {
                    Glide.with(this.context).clear(fossh.bmg);
                    fossh.bmg.setImageDrawable(null);
                }
                // The summary uses items_count and order_amount; 3 items and 59.9 give
                // "共计3件商品,合计59.9元".
                fossh.taltxt.setText("共计" + arrayList.get(index).getItems_count() + "件商品,合计" + arrayList.get(index).getOrder_amount() + "元");
                break;
        }
        return view;
    }

    public class Holder0{
        ImageView tmg;
        TextView odsta;
    }
    public class Holder1{
        ImageView cmg;
        TextView ctxt,cprce,cnum;
    }
    public class Holder2{
        ImageView bmg;
        TextView btxt,bprce,bnum,taltxt;
    }

    public void setMapp(MyApplication mapp) {
        this.mapp = mapp;
    }
}
