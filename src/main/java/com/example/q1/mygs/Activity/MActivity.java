/*
 * Hosts MsFragment in R.id.mfra.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;

import com.example.q1.mygs.FragMent.MsFragment;
import com.example.q1.mygs.R;

/**
 * Hosts the business-card holder, MsFragment, which shows its placeholder through vsetwd.
 */
public class MActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m);
        // Only a fresh start adds MsFragment. After recreation the fragment manager restores it,
        // and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.mfra, new MsFragment()).commit();
        }
    }
}
