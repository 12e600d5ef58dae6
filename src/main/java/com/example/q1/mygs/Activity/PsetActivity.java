/*
 * A settings menu: the back icon closes it, and each of the two rows opens its own screen, routed
 * by view id in onClick.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.q1.mygs.R;

/**
 * The merchant's settings: change the password (ChActivity, then CpaActivity) and the WeChat and QQ
 * accounts (OtActivity).
 */
public class PsetActivity extends BastActivity {
    ImageView psback;
    LinearLayout pwlin, otlin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pset);
        psback = findViewById(R.id.psback);
        pwlin = findViewById(R.id.pwlin);
        otlin = findViewById(R.id.otlin);
        psback.setOnClickListener(this);
        pwlin.setOnClickListener(this);
        otlin.setOnClickListener(this);
    }

    /**
     * super.onClick runs first for every click, whatever BastActivity does with it. Ids not listed
     * here fall through with nothing more done.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.psback:
                finish();
                break;
            case R.id.pwlin:
                startActivity(new Intent(this, ChActivity.class));
                break;
            case R.id.otlin:
                startActivity(new Intent(this, OtActivity.class));
                break;
        }
    }
}
