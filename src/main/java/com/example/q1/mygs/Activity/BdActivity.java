/*
 * Screen that shows the activity_bd layout and closes when its bdback icon is tapped. Clicks pass
 * through BaseActivity.onClick first, so its shared ids still work.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.q1.mygs.R;

public class BdActivity extends BaseActivity {
    ImageView bdback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the layout that BaseActivity.onCreate set.
        setContentView(R.layout.activity_bd);
        initbd();
    }
    public void initbd(){
        bdback=(ImageView) findViewById(R.id.bdback);
        bdback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.bdback:
                finish();
                break;
        }
    }
}
