/*
 * Shows WuItem entries as a timeline of text-and-time rows, where position 0 is drawn highlighted
 * and every later row is drawn plain. Rows are recycled through a Holder kept in the view tag, so
 * the view lookups happen once per inflated row.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.q1.mygs.Item.WuItem;
import com.example.q1.mygs.R;

import java.util.ArrayList;

public class TrAdapter extends BaseAdapter {
    Context context;
    ArrayList<WuItem> arrayList;
    LayoutInflater inflater;
    public TrAdapter(Context context, ArrayList<WuItem> arrayList) {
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view==null){
            holder=new Holder();
            // The row is inflated without a parent, and the Holder caches the divider, the circle
            // icon and both text views.
            view=inflater.inflate(R.layout.tr_layout,null,false);
            holder.divider= view.findViewById(R.id.viw);
            holder.circleIcon= view.findViewById(R.id.cmg);
            holder.contentText= view.findViewById(R.id.wltxt);
            holder.timtxt= view.findViewById(R.id.timtxt);
            view.setTag(holder);
        }else {
            holder= (Holder) view.getTag();
        }
        holder.contentText.setText(arrayList.get(i).getContext());
        holder.timtxt.setText(arrayList.get(i).getTime());
        // The first row hides its divider and uses the blca icon with blue text. Every other row
        // shows the divider with the gcir icon and stbg colour. Both branches set every property,
        // because a recycled view keeps what its previous row set. For example, a view first bound
        // at row 0 and reused for row 3 would otherwise stay blue with no divider.
        if (i==0){
            holder.divider.setVisibility(View.INVISIBLE);
            holder.circleIcon.setBackgroundResource(R.mipmap.blca);
            holder.contentText.setTextColor(context.getResources().getColor(R.color.blue));
            holder.timtxt.setTextColor(context.getResources().getColor(R.color.blue));
        }else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.circleIcon.setBackgroundResource(R.mipmap.gcir);
            holder.contentText.setTextColor(context.getResources().getColor(R.color.stbg));
            holder.timtxt.setTextColor(context.getResources().getColor(R.color.stbg));
        }
        return view;
    }
    public class Holder{
        TextView contentText;
        TextView timtxt;
        ImageView circleIcon;
        View divider;
    }
}
