/*
 * Switches between two fragments in R.id.fram from a two-tab bar. malin shows SFrament, mlin shows
 * TFragment, and the second tab opens first. Each switch runs in one committed transaction: it
 * hides every fragment that exists, adds the requested one under its tag on first use, shows it,
 * and swaps the tab icons and text colors.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.q1.mygs.FragMent.SFrament;
import com.example.q1.mygs.FragMent.TFragment;
import com.example.q1.mygs.R;

public class Main2Activity extends BastActivity {
    LinearLayout malin,mlin;
    TextView mtxt,petxt;
    ImageView mimg,mig;
    private SFrament sFrament;
    private TFragment tFragment;
    /**
     * Tab index to show: 0 for SFrament, 1 for TFragment. The field initializer resets it to 1
     * whenever the activity is recreated.
     */
    private int pos = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        initmt();
        // After recreation the fragment manager still holds the fragments under their tags.
        // Looking them up here lets settabselect hide and reuse them instead of adding duplicates.
        if (savedInstanceState != null) {
            sFrament = (SFrament) getSupportFragmentManager().findFragmentByTag("sFrament");
            tFragment = (TFragment) getSupportFragmentManager().findFragmentByTag("tFragment");
        }
        settabselect(pos);
    }
    @Override
    public void onClick(View cv) {
        super.onClick(cv);
        switch (cv.getId()){
            case R.id.malin:
                pos = 0;
                settabselect(pos);
                break;
            case R.id.mlin:
                pos = 1;
                settabselect(pos);
                break;
        }
    }

    public void initmt(){
        malin = (LinearLayout) findViewById(R.id.malin);
        mlin = (LinearLayout) findViewById(R.id.mlin);
        mtxt = (TextView) findViewById(R.id.mtxt);
        petxt = (TextView) findViewById(R.id.petxt);
        mimg = (ImageView) findViewById(R.id.mimg);
        mig = (ImageView) findViewById(R.id.mig);
        malin.setOnClickListener(this);
        mlin.setOnClickListener(this);
    }

    public void settabselect(int index ){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        switch (index){
            case 0:
                mimg.setBackgroundResource(R.mipmap.order);
                mig.setBackgroundResource(R.mipmap.per);
                mtxt.setTextColor(getResources().getColor(R.color.bgcolor));
                petxt.setTextColor(getResources().getColor(R.color.stbg));
                if (sFrament == null) {
                    sFrament = new SFrament();
                    transaction.add(R.id.fram, sFrament, "sFrament");
                }
                transaction.show(sFrament);
                break;
            case 1:
                mimg.setBackgroundResource(R.mipmap.gorder);
                mig.setBackgroundResource(R.mipmap.mper);
                mtxt.setTextColor(getResources().getColor(R.color.stbg));
                petxt.setTextColor(getResources().getColor(R.color.bgcolor));
                if (tFragment == null) {
                    tFragment = new TFragment();
                    transaction.add(R.id.fram, tFragment, "tFragment");
                }
                transaction.show(tFragment);
                break;
        }
        transaction.commit();
    }

    /**
     * Hides only fragments that were created or restored, so a tab never visited is skipped.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (sFrament != null) {
            transaction.hide(sFrament);
        }

        if (tFragment != null) {
            transaction.hide(tFragment);
        }

    }

}
