/*
 * Shows the activity_dz layout under the title 招聘详情, extending BaseActivity rather than
 * BastActivity.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;

import com.example.q1.mygs.R;

public class DzActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dz);
        settle("招聘详情");
    }
}
