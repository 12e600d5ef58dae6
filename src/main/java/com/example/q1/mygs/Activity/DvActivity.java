/*
 * Shows a scheme text fetched from BaseUrl.aph and lets the user submit it through BaseUrl.spf.
 * getdta runs once from onCreate. An empty scheme_info or a failed request calls vsetwd on the
 * dvac view with flag true, while a non-empty one passes false and fills contxt. subit sends no
 * parameters, disables sure for the length of the request and finishes the activity on success.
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

public class DvActivity extends BastActivity {
    ImageView dback;
    TextView sure,contxt;
    MyApplication mapp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dv);
        mapp=(MyApplication)getApplication();
        intdv();
        getdta();
    }
    public void intdv(){
        dback=(ImageView) findViewById(R.id.dback);//返回
        sure=(TextView)findViewById(R.id.sure);//提交
        contxt=(TextView)findViewById(R.id.contxt);//内容

        dback.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.dback:
                finish();
                break;
            // Reloads the scheme, but intdv attaches no listener to ndtlin; only dback and sure
            // are registered there.
            case R.id.ndtlin:
                getdta();
                break;
            case R.id.sure:
                subit();
                break;
        }
    }
    public void getdta(){
        DensityUtil.postpr(mapp, BaseUrl.aph).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json=response.body();
                try {
                    JSONObject jsonObject=new JSONObject(json);

                    String message= jsonObject.getString("message");
                    String code=jsonObject.getString("code");
                    if(code.equals("1100003")){//登录超时
                        DensityUtil.outl(mapp,DvActivity.this);
                        return;
                    }
                    boolean success= jsonObject.getBoolean("success");
                    if(success){
                        JSONObject data=jsonObject.getJSONObject("data");
                        String scheme_info=data.getString("scheme_info");
                        // isfalse decides the empty case: flag true goes with no content, and
                        // false goes with the text being shown.
                        if(DensityUtil.isfalse(scheme_info)){
                            vsetwd(0,findViewById(R.id.dvac),true,0);
                        }else{
                            vsetwd(0,findViewById(R.id.dvac),false,0);
                            contxt.setText(scheme_info);
                        }

                    }else{
                        BToast.showText(DvActivity.this,message,false);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Same view and flag as the empty-result case; only the last argument differs, 1
                // here instead of 0.
                vsetwd(0,findViewById(R.id.dvac),true,1);
            }
        });
    }
    public void subit(){
        // Disabled until a response arrives so a second tap cannot post again; both callbacks
        // re-enable it.
        sure.setEnabled(false);
        DensityUtil.postpr(mapp, BaseUrl.spf).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json=response.body();
                // Re-enabled before parsing, so a login timeout or a malformed body still frees
                // the button.
                sure.setEnabled(true);
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    String message=jsonObject.getString("message");
                    String code=jsonObject.getString("code");
                    if(code.equals("1100003")){//登录超时
                        DensityUtil.outl(mapp,DvActivity.this);
                        return;
                    }

                    boolean success=jsonObject.getBoolean("success");
                    if(success){
                        BToast.showText(DvActivity.this,message,true);
                        finish();
                    }else{
                        BToast.showText(DvActivity.this,message,false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                sure.setEnabled(true);
            }
        });
    }
}
