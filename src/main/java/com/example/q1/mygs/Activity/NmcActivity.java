/*
 * Shows the activity_nmc layout and closes when ncback is tapped; the activity itself is the click
 * listener, so it relies on BaseActivity implementing View.OnClickListener.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.q1.mygs.R;

public class NmcActivity extends BaseActivity {

    ImageView ncback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nmc);
        initnc();
    }

    public void initnc(){
        ncback= (ImageView) findViewById(R.id.ncback);

        ncback.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            // The only handled view; other clicks go to BaseActivity alone.
            case R.id.ncback:
                finish();
                break;
        }
    }
}
