/*
 * Shows a list of PdItem records, one row each with the item's type text, its creation time
 * formatted by TimUtil.getodtm and its money value. Rows are inflated from pd_layout only when
 * nothing is recycled, and the three TextViews are cached in a Holder kept as the row tag, so a
 * reused row is only rebound.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.q1.mygs.Item.PdItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.TimUtil;

import java.util.ArrayList;

public class PdAdapter  extends BaseAdapter {
     LayoutInflater inflater;
     ArrayList<PdItem> arrayList;
     Context context;
    public PdAdapter(Context context, ArrayList<PdItem> arrayList) {
        this.context=context;
        this.arrayList=arrayList;
        inflater=LayoutInflater.from(this.context);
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
        // The row position is returned as the id, so ids are not tied to particular items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView==null) {
            holder=new Holder();
            convertView=inflater.inflate(R.layout.pd_layout,null,false);
            holder.tytxt=(TextView)convertView.findViewById(R.id.tytxt);
            holder.cmtxt=(TextView)convertView.findViewById(R.id.cmtxt);
            holder.montxt=(TextView)convertView.findViewById(R.id.montxt);
            convertView.setTag(holder);
        }
        else
            holder=(Holder)convertView.getTag();
        holder.tytxt.setText(arrayList.get(position).getType_text());
       // The raw createtime goes through TimUtil.getodtm before display, while the type text and
       // money are shown exactly as PdItem returns them.
       String tim= TimUtil.getodtm(arrayList.get(position).getCreatetime());
       holder.cmtxt.setText(tim);
       holder.montxt.setText(arrayList.get(position).getMoney());
        return convertView;
    }
   /**
    * Holds the three row TextViews between getView calls so recycled rows skip the lookups.
    */
   public class Holder{
        TextView tytxt;
        TextView cmtxt;
        TextView montxt;
   }
}
