/*
 * Screen with a back arrow and a confirm button. The button reads no input and sends no request;
 * it only shows a success toast and starts Login. This screen is not finished, so it stays beneath
 * Login.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;

public class CpaActivity extends BaseActivity {
    ImageView cpsback;
    Button cabtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpa);
        initcp();
    }

    public void initcp(){
        cpsback = findViewById(R.id.cpsback);
        cabtn = findViewById(R.id.cabtn);
        cpsback.setOnClickListener(this);
        cabtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.cpsback:
                finish();
                break;
            case R.id.cabtn:
                BToast.showText(CpaActivity.this, "密码修改成功", true);
                // Backing out of Login returns to this screen, since nothing here calls finish().
                startActivity(new Intent(CpaActivity.this, Login.class));
                break;
        }
    }
}
