/*
 * Extends AppCompatActivity directly, so it handles its own clicks and sets a white status bar
 * through Gputil before wiring its views. Both the back arrow and the complete button simply
 * finish the activity.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.Gputil;

public class PfActivity extends AppCompatActivity implements View.OnClickListener {


    ImageView pfback;
    Button comple;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pf);
        Gputil.setWindowStatusBarColor(this, R.color.white);
        Gputil.changStatusIconCollor(this, true);

        initpf();
    }

    public void initpf() {
        pfback = (ImageView) findViewById(R.id.pfback);
        comple = (Button) findViewById(R.id.comple);
        pfback.setOnClickListener(this);
        comple.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // There is no base class handler here, so clicks with other ids are ignored.
        switch (v.getId()) {
            case R.id.pfback:
                finish();
                break;
            case R.id.comple:
                finish();
                break;
        }
    }
}
