/*
 * Shows the printer details returned for the code passed in the "barcode" extra, and submits them
 * when asked. onCreate wires the views and then calls scanm, which posts the code to BaseUrl.ashn.
 * A successful reply fills the device number, secret key and printer name, and stores the printer
 * type in the type field. Pressing bdtn runs sadg, which posts that type with the shown number and
 * key to BaseUrl.psad and closes the screen on success. sadg therefore depends on scanm having
 * filled those views and the type field first.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class AcActivity extends BastActivity{
    ImageView ntback;
    TextView gname,gnum,srkey;
    Button bdtn;
    String barcode;
    MyApplication mapp;
    /**
     * Stays empty unless a scanm reply carries printer_info; sadg sends whatever value it holds at
     * that moment.
     */
    String type="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac);
        mapp=(MyApplication) getApplication();
        // May be null when the extra is absent; it is sent as the qrcode parameter unchanged.
        barcode = getIntent().getStringExtra("barcode");
        initac();
        scanm();
    }
    public void initac(){
        ntback=(ImageView) findViewById(R.id.ntback);
        // The activity itself is passed as the listener, so both ntback and bdtn clicks arrive in
        // onClick.
        ntback.setOnClickListener(this);
        gname=(TextView) findViewById(R.id.gname);
        gnum=(TextView) findViewById(R.id.gnum);
        srkey=(TextView) findViewById(R.id.srkey);
        bdtn=(Button) findViewById(R.id.bdtn);
        bdtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ntback:
               finish();
                break;
            case R.id.bdtn:
                sadg();
                break;
        }
    }
    /**
     * Runs once from onCreate and only fills views; nothing is sent back until the user presses
     * bdtn.
     */
    public void scanm(){
        DensityUtil.postpr(mapp, BaseUrl.ashn)
                .params("qrcode",barcode)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String resdata=response.body();
                        try {
                            JSONObject json=new JSONObject(resdata);
                            String message = json.getString("message");
                            String code=json.getString("code");
                            boolean success = json.getBoolean("success");
                            // Code 1100003 is handed to DensityUtil.outl before the success flag
                            // is looked at, so success is ignored for that code.
                            if (code.equals("1100003")){
                                DensityUtil.outl(mapp,AcActivity.this);
                            }else{
                                if (success) {
                                    JSONObject dt = json.getJSONObject("data");
                                    JSONObject prt = dt.getJSONObject("printer");
                                    // printer_info is first read as a string so
                                    // DensityUtil.isfalse can test it; only when that test does
                                    // not hold is it read again as an object.
                                    String prti = dt.getString("printer_info");
                                    if (DensityUtil.isfalse(prti)){
                                        BToast.showText(AcActivity.this,message,false);
                                    }else{
                                        JSONObject info = dt.getJSONObject("printer_info");
                                        // Kept in a field rather than a local because sadg sends
                                        // it in a later request.
                                        type =info.getString("type");
                                        String dnum = info.getString("device_num");
                                        String skey = info.getString("secret_key");
                                        // The printer object is keyed by the type value; a missing
                                        // key throws JSONException before any view is filled.
                                        String pname = prt.getString(type);
                                        gnum.setText(dnum);
                                        srkey.setText(skey);
                                        gname.setText(pname);
                                    }
                                }else {
                                    BToast.showText(AcActivity.this,message,false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any missing key or wrong type anywhere in the reply ends here,
                            // including the lookup of prt by type.
                            BToast.showText(AcActivity.this,"数据异常",false);
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        BToast.showText(AcActivity.this,"网络已断开",false);
                    }
                });
    }

    /**
     * Reads the values from the views, not from the reply, so before a successful scan the empty
     * views stop it at the checks below.
     */
    public void sadg(){
        String dnum=gnum.getText().toString();
        String skey= srkey.getText().toString();
        if (DensityUtil.isfalse(dnum)){
            BToast.showText(this,"设备号错误",false);
            return;
        }
        if (DensityUtil.isfalse(skey)){
            BToast.showText(this,"秘钥",false);
            return;
        }
        // Disabled to prevent a second request while one is pending; both callbacks enable it
        // again.
        bdtn.setEnabled(false);
        DensityUtil.postpr(mapp, BaseUrl.psad)
                .params("type",type)
                .params("device_num",dnum)
                .params("secret_key",skey)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String resdata=response.body();
                        // Re-enabled before parsing so that a malformed reply still leaves the
                        // button usable.
                        bdtn.setEnabled(true);
                        try {
                            JSONObject json=new JSONObject(resdata);
                            String message = json.getString("message");
                            String code=json.getString("code");
                            boolean success = json.getBoolean("success");
                            if (code.equals("1100003")){
                                DensityUtil.outl(mapp,AcActivity.this);
                            }else {
                                if (success) {
                                    BToast.showText(AcActivity.this,message,true);
                                    finish();
                                }else{
                                    BToast.showText(AcActivity.this,message,false);
                                }
                            }
                        } catch (JSONException e) {
                            // Unlike scanm, a parse failure here is only logged and no toast is
                            // shown.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        bdtn.setEnabled(true);
                        BToast.showText(AcActivity.this,"网络已断开",false);
                    }
                });
    }
}
