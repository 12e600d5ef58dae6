/*
 * One screen edits one shop setting chosen by the launch extra "type": "0" the minimum order
 * price, "1" the delivery fee, "2" the shop notice, with "str" as the current value to prefill.
 * onCreate reads both extras before inite so the prefill can use str, then sets the title,
 * keyboard type and input height for the mode. Pressing sure runs submit, which checks the text,
 * disables the button and posts one parameter to the mode's endpoint; the callback re-enables the
 * button, closes the loading dialog held in LDialog and finishes on success.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Loading;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

//编辑起送价格、配送费、店铺公告
public class EdtActivity extends BastActivity {
    ImageView cnback;
    EditText cname;
    TextView sure;
    String type = "0";
    MyApplication mapp;
    TextView tytxt;
    String str = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edt);

        type = getIntent().getStringExtra("type");
        // inite compares str with "", so the launcher must supply this extra.
        str = getIntent().getStringExtra("str");
        mapp = (MyApplication) getApplication();

        inite();

        // The input's height is set per mode: 45dp for the two numeric settings, 200dp for the
        // notice, and 0 for any other type, which collapses the field.
        ViewGroup.LayoutParams lp = cname.getLayoutParams();
        switch (type){
            case "0":
                tytxt.setText("设置起送价");
                cname.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                lp.height = DensityUtil.dp2px(EdtActivity.this,45);
                break;
            case "1":
                tytxt.setText("设置配送费");
                cname.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                lp.height = DensityUtil.dp2px(EdtActivity.this,45);
                break;
            case "2" :
                tytxt.setText("设置店铺公告");
                cname.setInputType(InputType.TYPE_CLASS_TEXT);
                lp.height  = DensityUtil.dp2px(EdtActivity.this,200);
                break;
            default:
                lp.height = 0;
                break;
        }


        cname.setLayoutParams(lp);

    }


    public  void  inite(){
        cnback = (ImageView) findViewById(R.id.cnback);
        cnback.setOnClickListener(this);

        tytxt = (TextView) findViewById(R.id.tytxt);


        sure = (TextView) findViewById(R.id.sure);
        cname = (EditText) findViewById(R.id.cname);
        // Prefills only when a current value was passed.
        if (!str.equals("")){
            cname.setText(str);
        }

        sure.setOnClickListener(this);//提交
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.cnback:
                finish();
                break;
            case R.id.sure:
                submit();
                break;
        }
    }

    /**
     * Kept as a field so the request callback can close the dialog that submit opened.
     */
    private Dialog LDialog;

    //提交
    public  void  submit(){
        final String cnt = cname.getText().toString();
        System.out.println("------------->起送价格=="+cnt);
        LDialog = Loading.createLoadingDialog(EdtActivity.this,"上传中...");
        PostRequest request =null;
        switch (type){
            case "0":
                if (DensityUtil.isfalse(cnt)){
                    BToast.showText(EdtActivity.this,"起送价为空",false);
                    return;
                }
                //设置起送价
                sure.setEnabled(false);
                // Each case disables sure only after its check passes, so rejected input leaves
                // the button usable; the built request is executed once after the switch.
                request = DensityUtil.postpr(mapp, BaseUrl.ass)
                        .params("start_price", cnt);
                break;
            case "1":

                // The fee case rejects only an exactly empty string, while the price and notice
                // cases use DensityUtil.isfalse.
                if (cnt.equals("")){
                    BToast.showText(EdtActivity.this,"配送费为空",false);
                    return;
                }
              //设置配送费
                sure.setEnabled(false);
                request =  DensityUtil.postpr(mapp, BaseUrl.asdf)
                        .params("dist_fee", cnt);
                break;
            case "2":
                if (DensityUtil.isfalse(cnt)){
                    BToast.showText(EdtActivity.this,"公告为空",false);
                    return;
                }
                 //设置店铺公告
                sure.setEnabled(false);
                request = DensityUtil.postpr(mapp, BaseUrl.asn)
                        .params("notice", cnt);
                break;
        }

        // Both callbacks re-enable sure and close LDialog, so the user can retry after a server
        // rejection or network error.
        request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        sure.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        try{
                            JSONObject obj = new JSONObject(str);
                            String m = obj.getString("message");
                            // Code "1100003" goes to DensityUtil.outl before success is examined.
                            if (obj.getString("code").equals("1100003")){
                                DensityUtil.outl(mapp,EdtActivity.this);
                            }else {

                                if (obj.getBoolean("success")){
                                    BToast.showText(EdtActivity.this,m,true);
                                    // No result is set here, unlike EcActivity; the screen just
                                    // closes.
                                    finish();
                                }else {
                                    BToast.showText(EdtActivity.this,m,false);
                                }
                            }




                        }catch (JSONException e){
                            // An unparseable response shows a generic failure toast and keeps the
                            // screen open.
                            e.printStackTrace();
                            BToast.showText(EdtActivity.this,"提交失败",false);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        sure.setEnabled(true);
                        Loading.closeDialog(LDialog);
                    }
                });

    }
}
