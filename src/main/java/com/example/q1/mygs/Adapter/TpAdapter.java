package com.example.q1.mygs.Adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Search suggestions under MainActivity's search box, as plain text rows. The caller opens the
 * search for the tapped word.
 */
public class TpAdapter extends LsAdapter {

    public TpAdapter(Context context, ArrayList<String> arrayList) {
        super(context, arrayList);
    }
}
