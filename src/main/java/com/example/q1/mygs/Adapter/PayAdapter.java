/*
 * Feeds a list of PyItem entries to a ListView-style widget, one row per item, showing each
 * entry's payment name, a payment icon chosen from its payment code, and a second image that
 * follows the item's isIstrue flag. getView inflates py_layout only when no recycled row is
 * offered and caches the row's three views in a Holder stored as the row's tag, so later calls
 * only rebind. The list is held by reference, so changes the caller makes to it appear once the
 * adapter is told to refresh.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.q1.mygs.Item.PyItem;
import com.example.q1.mygs.R;

import java.util.ArrayList;

public class PayAdapter extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList<PyItem> arrayList;
    Context context;

    public PayAdapter(Context context, ArrayList<PyItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(this.context);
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
        // The position doubles as the id, so an id follows the slot rather than the item when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Only freshly inflated rows look up their child views; the Holder saved as the tag
            // spares recycled rows the findViewById calls.
            convertView = inflater.inflate(R.layout.py_layout, null, false);
            holder.pytxt = (TextView) convertView.findViewById(R.id.pytxt);
            holder.pimg = (ImageView) convertView.findViewById(R.id.pimg);
            holder.istr = (ImageView) convertView.findViewById(R.id.istr);

            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();
        holder.pytxt.setText(arrayList.get(position).getpItem().getPayment_name());
        // Both branches set the background, so a recycled row never carries over the previous
        // item's istr image.
        if (arrayList.get(position).isIstrue())
            holder.istr.setBackgroundResource(R.mipmap.sele);
        else
            holder.istr.setBackgroundResource(R.mipmap.armg);
        // Only these four codes set an icon; for any other code pimg keeps whatever background the
        // view already had, which on a recycled row is the earlier item's icon.
        switch (arrayList.get(position).getpItem().getPayment_code()) {
            case "wxpay_app":
                holder.pimg.setBackgroundResource(R.mipmap.pwx);
                break;
            case "other_pay":
                holder.pimg.setBackgroundResource(R.mipmap.pth);
                break;
            case "alipay_app":
                holder.pimg.setBackgroundResource(R.mipmap.zf);
                break;
            case "qyf_h5":
                holder.pimg.setBackgroundResource(R.mipmap.fpay);
                break;

        }
        return convertView;
    }

    /**
     * Caches the row's child views; one is created per inflated row and reused through the view
     * tag.
     */
    public class Holder {
        TextView pytxt;
        ImageView pimg;
        ImageView istr;
    }
}
