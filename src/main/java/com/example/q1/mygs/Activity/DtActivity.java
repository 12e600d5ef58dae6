/*
 * Edits the shop's delivery settings. onCreate binds five input fields, then shomn fills them once
 * from the shop_info object returned by BaseUrl.asde, parsed into a PmItem. Tapping sure runs
 * subit, which requires a start price and posts all five field texts as typed to BaseUrl.apt. The
 * button stays disabled until a response arrives, and the screen closes when the server reports
 * success.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.PmItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class DtActivity extends BastActivity {
    ImageView dtback;
    TextView sure;
    EditText stprce,spprce,frepr,distan,addfee;

    MyApplication mapp;

    /**
     * Holds the last loaded settings and is only used to fill the fields; subit reads the fields
     * themselves.
     */
    PmItem pmItem;//获取方案一数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dt);
        mapp= (MyApplication) getApplication();
        intdt();
        // Called after intdt because its callback writes into the EditTexts that intdt binds.
        shomn();
    }
    public void intdt(){
        dtback=(ImageView) findViewById(R.id.dtback);
        sure=(TextView) findViewById(R.id.sure);
        dtback.setOnClickListener(this);
        sure.setOnClickListener(this);

        stprce=(EditText)findViewById(R.id.stprce);//起送价
        spprce=(EditText)findViewById(R.id.spprce);//配送费
        frepr=(EditText)findViewById(R.id.frepr);//免配送
        distan=(EditText)findViewById(R.id.distan);//配送合理范围
        addfee=(EditText)findViewById(R.id.addfee);//超距加收配送费

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.dtback:
                finish();
                break;
            case R.id.sure:
                subit();
                break;
        }
    }

    //获得方案
    public void shomn(){
        DensityUtil.postpr(mapp, BaseUrl.asde).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json=response.body();
                try {
                    JSONObject jsonObject=new JSONObject(json);

                    String message= jsonObject.getString("message");
                    String code=jsonObject.getString("code");
                    if(code.equals("1100003")){//登录超时
                        DensityUtil.outl(mapp,DtActivity.this);
                        return;
                    }
                    boolean success= jsonObject.getBoolean("success");
                    if(success){
                        JSONObject data=jsonObject.getJSONObject("data");
                        JSONObject shop_info=data.getJSONObject("shop_info");
                        Gson gson=new Gson();
                        Type type=new TypeToken<PmItem>() {}.getType();
                        // Gson maps the shop_info keys onto PmItem, whose getters then feed each
                        // field the server's value.
                        pmItem=gson.fromJson(shop_info.toString(),type);
                        stprce.setText(pmItem.getStart_price());
                        spprce.setText(pmItem.getDist_fee());
                        frepr.setText(pmItem.getFree_price());
                        distan.setText(pmItem.getDist_distance());
                        addfee.setText(pmItem.getRedist_fee());

                    }else{
                        BToast.showText(DtActivity.this,message,false);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }
    public void subit(){
        //1.检查输入的信息
        String stprcev=stprce.getText().toString();
        String spprcev=spprce.getText().toString();
        String freeprv=frepr.getText().toString();
        String districtv=distan.getText().toString();
        String addguv=addfee.getText().toString();
        // Only the start price is required; the other four values may be sent as empty strings.
        if(stprcev.equals("")){
            BToast.showText(this,"起送价为空",false);
            return;
        }
        //2.上传信息
        sure.setEnabled(false);//防止多次提交
        // Each param is the raw field text, with no numeric check before sending.
        DensityUtil.postpr(mapp, BaseUrl.apt).params("dist_fee",spprcev).
                params("dist_distance",districtv).
                params("redist_fee",addguv).
                params("start_price",stprcev).
                params("free_price",freeprv).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json=response.body();
                        // Re-enabled before parsing, so the button comes back even when the body
                        // is not valid JSON or the login has timed out.
                        sure.setEnabled(true);
                        System.out.println("---------->方案二编辑==="+json);
                        try {
                            JSONObject jsonObject=new JSONObject(json);
                            String message=jsonObject.getString("message");
                            String code=jsonObject.getString("code");
                            if(code.equals("1100003")){//登录超时
                                DensityUtil.outl(mapp,DtActivity.this);
                                return;
                            }
                            boolean success=jsonObject.getBoolean("success");
                            if(success){
                                BToast.showText(DtActivity.this,message,true);
                                finish();
                            }else{
                                BToast.showText(DtActivity.this,message,false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network failure also re-enables the button so the user can try again.
                        sure.setEnabled(true);
                    }
                });

    }
}
