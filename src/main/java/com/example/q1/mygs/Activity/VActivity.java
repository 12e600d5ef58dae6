/*
 * Rates a shop after an order: the order id, shop id, shop name and image come in as extras.
 * initva shows the name and image and connects two editable star bars to scr and even. Pressing
 * btn posts both marks with the ids to BaseUrl.mpa; on success the screen closes.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.StarBar;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VActivity extends BaseActivity {
    ImageView cmback, mg;
    Button btn;
    MyApplication mapp;
    String oid, snam, mgth;
    TextView spname;
    StarBar star, strbar, wstar;
    String sid;
    /**
     * Boxed floats that start at 0, so a bar the user never touches is sent as "0.0"; each is sent
     * as its string form, e.g. a mark of 4 becomes "4.0".
     */
    Float scr = 0f, even = 0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v);
        mapp = (MyApplication) getApplication();
        oid = getIntent().getStringExtra("oid");
        sid = getIntent().getStringExtra("sid");
        snam = getIntent().getStringExtra("snam");
        mgth = getIntent().getStringExtra("mgth");
        initva();
    }

    public void initva() {
        cmback = (ImageView) findViewById(R.id.cmback);
        btn = (Button) findViewById(R.id.btn);
        mg = (ImageView) findViewById(R.id.mg);
        spname = (TextView) findViewById(R.id.spname);
        star = (StarBar) findViewById(R.id.star);
        strbar = (StarBar) findViewById(R.id.strbar);
        wstar = (StarBar) findViewById(R.id.wstar);
        cmback.setOnClickListener(this);
        btn.setOnClickListener(this);
        // star is display only: fixed at 5 and not clickable, unlike strbar and wstar.
        star.setStarMark(5);
        star.setIsclick(false);
        strbar.setIntegerMark(true);
        wstar.setIntegerMark(true);
        strbar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                scr = mark;
            }
        });
        wstar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                even = mark;
            }
        });
        spname.setText(snam);
        // The image loads only when DensityUtil.istrue accepts mgth; it goes through
        // DensityUtil.wmgetimg first and shows zw while loading or on error.
        if (DensityUtil.istrue(mgth)) {
            String s = DensityUtil.wmgetimg(mgth);
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.zw)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.zw);
            Glide.with(this)
                    .load(s)
                    .apply(options)
                    .into(mg);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cmback:
                finish();
                break;
            case R.id.btn:
                // btn is disabled before the request and re-enabled in both callbacks, so one
                // press sends one rating.
                btn.setEnabled(false);
                addcom();
                break;
        }
    }

    public void addcom() {
        DensityUtil.postpr(mapp, BaseUrl.mpa)
                .params("shop_id", sid)
                .params("order_id", oid)
                .params("score", scr + "")
                .params("environ", even + "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        btn.setEnabled(true);
                        System.out.println("--------------->数据测试====" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String message = jsonObject.getString("message");
                            String code = jsonObject.getString("code");
                            // Code "1100003" is checked first and handled by DensityUtil.outl;
                            // only otherwise does "success" decide between closing and showing the
                            // message.
                            if (code.equals("1100003")) {
                                DensityUtil.outl(mapp, VActivity.this);
                            } else {
                                if (jsonObject.getBoolean("success")) {
                                    BToast.showText(VActivity.this, message, true);
                                    finish();
                                } else {
                                    BToast.showText(VActivity.this, message, false);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged; btn is already re-enabled above, so
                            // the user can press again.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // No toast here: on network failure btn is re-enabled, and the screen
                        // stays open.
                        btn.setEnabled(true);
                    }
                });
    }
}
