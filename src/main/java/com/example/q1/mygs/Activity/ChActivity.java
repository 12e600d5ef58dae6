/*
 * A small screen where the back icon closes it and the button opens CpaActivity.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.q1.mygs.R;

public class ChActivity extends BaseActivity {
    ImageView chback;
    Button chbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ch);
        initch();
    }

    public void initch(){
        chback=(ImageView) findViewById(R.id.chback);
        chbtn=(Button) findViewById(R.id.chbtn);
        chback.setOnClickListener(this);
        chbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.chback:
                finish();
                break;
            case R.id.chbtn:
                startActivity(new Intent(this,CpaActivity.class));
                break;
        }
    }
}
