package com.example.q1.mygs.Adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * A card's phone numbers in SdAdapter's pick-a-number popup, as plain text rows.
 */
public class SpAdapter extends LsAdapter {

    public SpAdapter(Context context, ArrayList<String> arrayList) {
        super(context, arrayList);
    }
}
