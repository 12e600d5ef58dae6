/*
 * Shows a list of named choices, each with a check image that appears only when the item is marked
 * as chosen. The chosen flag lives on the items themselves, so the caller changes the flags and
 * notifies the adapter to refresh the marks.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.q1.mygs.Item.FuItem;
import com.example.q1.mygs.R;

import java.util.ArrayList;

public class FuAdapter extends BaseAdapter {
    ArrayList<FuItem> arrayList;
    Context context;
    LayoutInflater inflater;

    public FuAdapter(Context context, ArrayList<FuItem> arrayList) {
        this.context=context;
        this.arrayList=arrayList;
        this.inflater=LayoutInflater.from(context);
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

    /**
     * A new row inflates fu_layout and stores its holder in the tag; a reused row reads the holder
     * back, so the check mark must be set on every bind.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder h=null;
        if (view == null) {
            h = new Holder();
            view = inflater.inflate(R.layout.fu_layout, null, false);
            h.dmg=(ImageView) view.findViewById(R.id.dmg);
            h.cont=(TextView) view.findViewById(R.id.cont);
            view.setTag(h);
        } else {
            h = (Holder) view.getTag();
        }
        // INVISIBLE rather than GONE keeps the check image's space, so the name stays aligned
        // whether or not the row is chosen.
        if (arrayList.get(position).isIschose()){
            h.dmg.setVisibility(View.VISIBLE);
        }else {
            h.dmg.setVisibility(View.INVISIBLE);
        }
        h.cont.setText(arrayList.get(position).getName());
        return view;
    }

    public class Holder{
        ImageView dmg;
        TextView cont;
    }
}
