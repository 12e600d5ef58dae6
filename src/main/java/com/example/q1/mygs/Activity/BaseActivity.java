/*
 * Base activity for screens that share a status bar color, the push agent's app-start report, a
 * fade transition on finish, and common click ids. Clicking ftback closes the screen. Clicking
 * ndtlin posts "refresh" on the default EventBus. settle wires a title bar, and vsetwd shows or
 * hides a no-data or network-error panel inside a given view. Subclasses call super.onClick first,
 * then handle their own ids.
 */
package com.example.q1.mygs.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.Gputil;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Context mContext = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that call setContentView after super.onCreate replace this layout.
        setContentView(R.layout.activity_base);
        Gputil.setWindowStatusBarColor(this, R.color.bgcolor);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ftback:
                finish();
                break;
            case R.id.ndtlin:
                // Posted as a plain String, so every EventBus subscriber taking a String receives
                // it; this class does not reload anything itself.
                EventBus.getDefault().post("refresh");
                break;
        }
    }

    public void close(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void finish() {
        super.finish();
        // The enter animation comes from app resources, while the exit animation is the platform's
        // fade_out.
        overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The current layout must contain both ftback and tltxt, or findViewById returns null and the
     * next call throws. The back icon then closes the screen through onClick.
     */
    public void settle(String ste) {
        ImageView wdback = (ImageView) findViewById(R.id.ftback);
        wdback.setOnClickListener(this);
        TextView tt = (TextView) findViewById(R.id.tltxt);
        tt.setText(ste);
    }

    public void goAccount(View v) {

    }
    /**
     * Only typ 0 does anything. The panel gets this activity as click listener only when state is
     * 1. A listener set by an earlier state-1 call stays after later calls with state 0. With isok
     * false the panel is hidden and state only matters for the listener.
     */
    public void vsetwd(int typ,View itv,boolean isok,int state){
        switch (typ){
            case 0:
                LinearLayout dtlin=(LinearLayout) itv.findViewById(R.id.ndtlin);
                if (state==1){
                    dtlin.setOnClickListener(this);
                }
                if (isok){
                    dtlin.setVisibility(View.VISIBLE);
                    ImageView ndimg=(ImageView) itv.findViewById(R.id.ndmg);
                    TextView ndtxt=(TextView) itv.findViewById(R.id.ndtxt);
                    // A state other than 0 or 1 shows the panel but leaves its image and text
                    // unchanged.
                    switch (state){
                        case 0:
                            ndimg.setBackgroundResource(R.mipmap.nodata);
                            ndtxt.setText("暂无数据");
                            break;
                        case 1:
                            ndimg.setBackgroundResource(R.mipmap.nowify);
                            ndtxt.setText("网路走丢啦,戳我刷新!");
                            break;
                    }
                }else {
                    dtlin.setVisibility(View.GONE);
                }
                break;


        }
    }
}
