/*
 * Screen with a back arrow and two option rows; all three views send their clicks to this
 * activity's onClick, where only the back arrow has a case and it finishes the screen.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.q1.mygs.R;

public class OtActivity extends BaseActivity {
    ImageView otback;
    LinearLayout wxlin, qqlin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ot);
        // Views are looked up only after setContentView, since findViewById needs the inflated
        // layout.
        initot();
    }

    public void initot() {
        otback = (ImageView) findViewById(R.id.otback);
        wxlin =  (LinearLayout) findViewById(R.id.wxlin);
        qqlin =  (LinearLayout) findViewById(R.id.qqlin);

        otback.setOnClickListener(this);
        wxlin.setOnClickListener(this);
        qqlin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handler runs before the id switch.
        super.onClick(v);

        switch (v.getId()){
            case R.id.otback:
                this.finish();
                break;

        }

    }
}
