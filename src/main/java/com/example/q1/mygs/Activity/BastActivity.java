/*
 * Base activity like BaseActivity, but with its own layout and the platform fade_in on finish. Its
 * only click id is ndtlin, which posts "trefresh" rather than "refresh" on the default EventBus.
 * It has no title-bar helper. vsetwd matches BaseActivity's: for typ 0 it shows or hides the
 * ndtlin panel inside a given view, with a no-data image and text for state 0 and a tap-to-refresh
 * network message for state 1.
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

public class BastActivity extends AppCompatActivity implements View.OnClickListener {
    protected Context mContext = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bast);
        Gputil.setWindowStatusBarColor(this,R.color.bgcolor);
       PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void onClick(View v) {

        // Subclasses that override onClick and call super first still post this event before
        // handling their own ids.
        switch (v.getId()){

            case R.id.ndtlin:
                EventBus.getDefault().post("trefresh");
                break;

        }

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
        // Both animations come from the platform, unlike BaseActivity, which uses the app's
        // fade_in.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void vsetwd(int typ,View itv,boolean isok,int state){
        switch (typ){
            case 0:
                LinearLayout dtlin=(LinearLayout) itv.findViewById(R.id.ndtlin);
                // Only the network-error state makes the panel tappable, which routes the tap to
                // onClick and its "trefresh" post.
                if (state==1){
                    dtlin.setOnClickListener(this);
                }
                if (isok){
                    dtlin.setVisibility(View.VISIBLE);
                    ImageView ndimg=(ImageView) itv.findViewById(R.id.ndmg);
                    TextView ndtxt=(TextView) itv.findViewById(R.id.ndtxt);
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
                    // Hidden with GONE, so the panel takes no layout space while content is shown.
                    dtlin.setVisibility(View.GONE);
                }
                break;


        }
    }
}
