/*
 * Simple screen with two actions: the back icon finishes the activity and the sfbtn button opens
 * BdActivity, both routed through onClick.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.q1.mygs.R;

public class SfActiviy extends BaseActivity {

    ImageView sfback;
    Button sfbtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sf_activiy);
        intisf();
    }
    public void intisf(){

        sfback=findViewById(R.id.sfback);
        sfbtn=findViewById(R.id.sfbtn);

        sfback.setOnClickListener(this);
        sfbtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.sfback:
                finish();
                break;
            case R.id.sfbtn:
                // BdActivity is started without finishing this screen, so back returns here.
                startActivity(new Intent(this,BdActivity.class));
                break;
        }
    }
}
