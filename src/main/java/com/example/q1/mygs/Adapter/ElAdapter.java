package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.example.q1.mygs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A card's phone numbers as editable rows (EcActivity). Typing writes back into the list, so a
 * rebind after a row is added keeps what was typed. geteTxts() holds the field shown for each
 * position, which is what EcActivity reads on submit.
 */
public class ElAdapter extends BaseAdapter {
    ArrayList<String> arrayList;
    LayoutInflater inflater;
    List<EditText> eTxts = new ArrayList<>();

    public ElAdapter(Context context, ArrayList<String> arrayList) {
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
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
        final Holder holder;
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.el_layout, null, false);
            holder.phet = (EditText) view.findViewById(R.id.phet);
            holder.phet.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    arrayList.set(holder.pos, s.toString());
                }
            });
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // pos is set before setText, so the watcher writes the bound text back to its own row.
        holder.pos = i;
        holder.phet.setText(arrayList.get(i));
        while (eTxts.size() <= i) {
            eTxts.add(null);
        }
        eTxts.set(i, holder.phet);
        return view;
    }

    public List<EditText> geteTxts() {
        return eTxts;
    }

    public class Holder {
        EditText phet;
        int pos;
    }
}
