/*
 * Result screen whose titles depend on the "type" extra. It fetches details for the order id held
 * by MyApplication from BaseUrl.mcs with a GET request. The response fills the broker's name and
 * description, and it stores two numbers, info and contact_phone. The two image buttons dial those
 * numbers through DensityUtil.callPhone.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CpyActivity extends BaseActivity {
    MyApplication mapp;
    ImageView ptback,conmg,remg;
    TextView tmtxt,contxt,pytle,tple;
    String token = "";
    String uid = "";
    /**
     * Both numbers stay null until getconct succeeds, so tapping a call button earlier passes null
     * to callPhone.
     */
    String info,contact_phone;
    String id = "";
    /**
     * The "0" default is replaced in onCreate by the intent extra.
     */
    String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpy);
        mapp = (MyApplication) getApplication();
        id = mapp.getOderid();
        // The extra must be present. initcp calls equals on it, and a null type would throw.
        type = getIntent().getStringExtra("type");
        initcp();
        getconct();
    }

    public void initcp(){
        ptback = findViewById(R.id.ptback);
        conmg = findViewById(R.id.conmg);
        remg = findViewById(R.id.remg);
        tmtxt = findViewById(R.id.tmtxt);
        contxt = findViewById(R.id.contxt);
        pytle = findViewById(R.id.pytle);
        tple = findViewById(R.id.tple);

        ptback.setOnClickListener(this);
        conmg.setOnClickListener(this);
        remg.setOnClickListener(this);
        // "0" gives the payment titles; any other value gives the query titles.
        if (type.equals("0")){
            pytle.setText("支付完成");
            tple.setText("支付成功");
        }else {
            pytle.setText("查询完成");
            tple.setText("查询成功");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.ptback:
                finish();
                break;
            case R.id.conmg:
                DensityUtil.callPhone(CpyActivity.this,info);
                break;
            case R.id.remg:
                DensityUtil.callPhone(CpyActivity.this,contact_phone);
                break;
         }
     }

    public void  getconct() {
        // token and uid are re-read from preferences before the request.
        token = mapp.getSp().getString("token", "");
        uid = mapp.getSp().getString("uid", "");
        // GET request whose only parameter is the order id.
        DensityUtil.getpr(mapp, BaseUrl.mcs)
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String dstr = response.body();
                        try {
                            JSONObject json = new JSONObject(dstr);
                            String code = json.getString("code");
                            String message = json.getString("message");
                            // Code 1100003 hands off to DensityUtil.outl and skips the rest of the
                            // parsing.
                            if (code.equals("1100003")) {
                                DensityUtil.outl(mapp, CpyActivity.this);
                                return;
                            }
                            boolean flag = json.getBoolean("success");
                            if (flag) {
                                // A missing key throws JSONException partway through. For example,
                                // if recommend_broker is absent, info is already set,
                                // contact_phone stays null and the texts stay unchanged.
                                JSONObject data = json.getJSONObject("data");
                                info = data.getString("info");
                                JSONObject recommend_broker = data.getJSONObject("recommend_broker");
                                String name = recommend_broker.getString("name");
                                String desc = recommend_broker.getString("desc");
                                contact_phone = recommend_broker.getString("contact_phone");
                                tmtxt.setText(name);
                                contxt.setText(desc);

                            }else{
                                // When the server reports failure, its message is shown and the
                                // fields keep their layout defaults.
                                BToast.showText(CpyActivity.this, message, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failures do nothing beyond the superclass call. No toast appears, and
                        // both numbers stay null.
                        super.onError(response);
                    }
                });
    }

}
