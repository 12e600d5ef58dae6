/*
 * Renders a list of ClmItem records as clm_layout rows for an AdapterView, each showing the item's
 * danger date and, when present, a formatted price. The constructor keeps the given list by
 * reference, so the count and rows follow whatever that list holds when the view asks.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.q1.mygs.Item.ClmItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;

import java.util.ArrayList;

public class CmAdapter extends BaseAdapter {

    Context context;
    ArrayList<ClmItem> arrayList;
    LayoutInflater inflater;

    public CmAdapter(Context context, ArrayList<ClmItem> arrayList) {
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
        // A null convertView means no recycled row is available: the layout is inflated, its two
        // text views are found once and stored in a Holder tag, and later binds of that row read
        // the Holder back instead of searching again.
        if (convertView == null) {
            holder = new Holder();
            // Inflating with a null parent and attachToRoot false returns the row's own root view,
            // leaving attachment to the list itself.
            convertView = inflater.inflate(R.layout.clm_layout, null, false);
            holder.tmtxt = (TextView)convertView.findViewById(R.id.tmtxt);
            holder.prtxt = (TextView)convertView.findViewById(R.id.prtxt);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.tmtxt.setText(arrayList.get(position).getDangerDate());

        // prtxt shows the price only when istrue accepts the value. Otherwise it is cleared.
        if (DensityUtil.istrue(arrayList.get(position).getServiceMoney())){
            String prc=DensityUtil.divda(arrayList.get(position).getServiceMoney());
            holder.prtxt.setText("¥:"+prc+"元");
        } else {
            holder.prtxt.setText("");
        }

        return convertView;
    }

    public class Holder {
        TextView tmtxt,prtxt;
    }
}
