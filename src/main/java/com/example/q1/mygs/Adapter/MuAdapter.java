/*
 * Lists MuItem coupons in rows inflated from R.layout.mu_layout. Each row shows the amount, shop,
 * minimum spend and validity range, plus a check image chosen from the item's ischose flag. A
 * shadow overlay is hidden only for coupons whose id appears in selectedIds. getView reads
 * selectedIds on every call, so setQstr must supply the list before the list is first drawn.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.q1.mygs.Item.MuItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.TimUtil;

import java.util.ArrayList;

public class MuAdapter extends BaseAdapter {
    Context context;
    ArrayList<MuItem> arrayList;
    LayoutInflater inflater;

    /**
     * Coupon ids whose rows show no overlay. It is set only through setQstr, which stores the
     * caller's list reference.
     */
    ArrayList<String> selectedIds;

    public MuAdapter(Context context, ArrayList<MuItem> arrayList) {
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
            convertView = inflater.inflate(R.layout.mu_layout, null, false);
            holder.shadowView = convertView.findViewById(R.id.shv);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.tlin);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.cmg);
            holder.priceText = (TextView) convertView.findViewById(R.id.price);
            holder.shopNameText = (TextView) convertView.findViewById(R.id.spname);
            holder.limitPriceText = (TextView) convertView.findViewById(R.id.lmpr);
            holder.validityText = (TextView) convertView.findViewById(R.id.ltime);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // All coupon fields come from the nested object returned by getcMuItem.
        holder.priceText.setText("¥" + arrayList.get(position).getcMuItem().getCoupon_amount());
        holder.shopNameText.setText(arrayList.get(position).getcMuItem().getShop_name());
        holder.limitPriceText.setText("满" + arrayList.get(position).getcMuItem().getLimit_amount() + "可用");


        // the overlay is hidden for coupons whose id is in the given list
        boolean isse = false;
        // A linear scan compares the coupon id against every entry with equals. It does not stop
        // at a match, so each row costs one comparison per id, and duplicate ids change nothing.
        for (int i = 0; i < selectedIds.size(); i++) {
            if (arrayList.get(position).getcMuItem().getCoupon_id().equals(selectedIds.get(i))) {
                isse = true;
            }
        }
        // Both branches set the visibility explicitly, because a recycled row may still carry the
        // previous coupon's state.
        if (isse) {
            holder.shadowView.setVisibility(View.GONE);
        } else {
            holder.shadowView.setVisibility(View.VISIBLE);
        }


        // The adapter only reads the ischose flag and never changes it. Callers toggle the flag on
        // the item and then refresh the list.
        if (arrayList.get(position).isIschose()) {
            holder.checkImage.setBackgroundResource(R.mipmap.oright);
        } else {
            holder.checkImage.setBackgroundResource(R.mipmap.gright);
        }

        // Joins the valid time and expire time, each formatted by TimUtil.getodtm, with "-" into
        // one date range.
        String dprice = TimUtil.getodtm(arrayList.get(position).getcMuItem().getValid_time()) + "-"
                + TimUtil.getodtm(arrayList.get(position).getcMuItem().getExpire_time());
        holder.validityText.setText(dprice);


        return convertView;
    }

    public class Holder {
        TextView priceText, shopNameText, limitPriceText, validityText;
        ImageView checkImage;
        View shadowView;
        LinearLayout contentLayout;
    }

    /**
     * Replaces the id list used for the overlay check. Rows already drawn change only on the next
     * getView.
     */
    public void setQstr(ArrayList<String> qstr) {
        this.selectedIds = qstr;
    }
}
