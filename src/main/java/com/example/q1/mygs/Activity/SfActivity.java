/*
 * Read-only display of the user's shop record, fetched by a POST to BaseUrl.psd as soon as the
 * activity is created. intsf binds the text and image views first, because getcyfo's callback
 * writes into them. A loading dialog covers the request and is closed on both success and error.
 * The response is checked in order: the code "1100003" hands control to DensityUtil.outl and
 * stops, then the success flag decides between showing shop_info and toasting the server message.
 * Each of the four image fields is loaded with Glide only when DensityUtil.istrue accepts it.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.Shopinfo;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Loading;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class SfActivity extends BastActivity {

    /**
     * The four image views show the frontal, reverse, l_images and o_image pictures, in that
     * order.
     */
    ImageView cyback,sfz,sff,zp,oth;
    TextView sname,dttxt,uphone,sfnum,etcp,etar;

    RelativeLayout chre,arre;
    /**
     * Created in getcyfo and closed by either network callback through Loading.closeDialog.
     */
    private Dialog LDialog;
    MyApplication mapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sf);
        mapp=(MyApplication)getApplication();
        // Views must be bound before getcyfo starts, because its callback writes straight into
        // them.
        intsf();
        getcyfo();
    }
    public void intsf(){
        cyback=findViewById(R.id.cyback);
        cyback.setOnClickListener(this);
        sname=findViewById(R.id.sname);
        dttxt=findViewById(R.id.dttxt);
        uphone=findViewById(R.id.uphone);
        sfnum=findViewById(R.id.sfnum);
        etcp=findViewById(R.id.etcp);
        etar=findViewById(R.id.etar);

        chre=findViewById(R.id.chre);
        arre=findViewById(R.id.arre);

        sfz=findViewById(R.id.sfz);
        sff=findViewById(R.id.sff);
        zp=findViewById(R.id.zp);
        oth=findViewById(R.id.oth);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.cyback:
                finish();
                break;
        }

    }
    //企业信息
    public void getcyfo(){
        // Shows the loading dialog before the request; the callbacks below close it.
        LDialog = Loading.createLoadingDialog(SfActivity.this, "上传中...");
        DensityUtil.postpr(mapp, BaseUrl.psd).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                // The dialog is closed before parsing, so it goes away even when the body is not
                // valid JSON.
                Loading.closeDialog(LDialog);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    final String message = jsonObject.getString("message");
                    final String code = jsonObject.getString("code");
                    // This code is checked before the success flag, so such a response goes only
                    // to DensityUtil.outl, with no toast and no display.
                    if (code.equals("1100003")){
                        DensityUtil.outl(mapp,SfActivity.this);
                        return;
                    }

                    // getBoolean throws JSONException if "success" is absent; the catch below then
                    // only prints the trace.
                    boolean b = jsonObject.getBoolean("success");

                    System.out.println("-------->执行数据11111===");

                    if (b){
                        JSONObject data = jsonObject.getJSONObject("data");
                        // shop_info is read as a string first and checked with DensityUtil.istrue.
                        // Only then is it fetched as an object, and a non-object value would raise
                        // JSONException there.
                        if (DensityUtil.istrue(data.getString("shop_info"))){
                            JSONObject data1 = data.getJSONObject("shop_info");
                            System.out.println("-------->数据测试===");
                                Gson gson = new Gson();
                                Type type = new TypeToken<Shopinfo>() {
                                }.getType();
                                // Gson maps the shop_info JSON onto Shopinfo, and its getters feed
                                // the six text views.
                                Shopinfo shopinfo = gson.fromJson(data1.toString(), type);
                                sname.setText(shopinfo.getShop_name());
                                etar.setText(shopinfo.getBuild_address());
                                dttxt.setText(shopinfo.getAddress());
                                uphone.setText(shopinfo.getMobile());
                                sfnum.setText(shopinfo.getId_card());
                                etcp.setText(shopinfo.getCate_name());
                                // Each image is loaded only when istrue accepts its field;
                                // otherwise that ImageView keeps its layout content.
                                if (DensityUtil.istrue(shopinfo.getFrontal_image())){

                                    String str= DensityUtil.wmgetimg(shopinfo.getFrontal_image());
                                    // The same options are used for all four images:
                                    // centre-cropped, the zw mipmap as both placeholder and error
                                    // image, and all disk-cache levels enabled.
                                    RequestOptions ro = new RequestOptions()
                                            .centerCrop()
                                            .placeholder(R.mipmap.zw)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .error(R.mipmap.zw);
                                    Glide.with(SfActivity.this)
                                            .load(str)
                                            .apply(ro)
                                            .into(sfz);
                                }
                                if (DensityUtil.istrue(shopinfo.getReverse_image())){

                                    String str= DensityUtil.wmgetimg(shopinfo.getReverse_image());
                                    RequestOptions ro = new RequestOptions()
                                            .centerCrop()
                                            .placeholder(R.mipmap.zw)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .error(R.mipmap.zw);
                                    Glide.with(SfActivity.this)
                                            .load(str)
                                            .apply(ro)
                                            .into(sff);
                                }
                                // The URL comes from DensityUtil.wmgetimg, which is applied to the
                                // raw field value just as for the identity-card images.
                                if (DensityUtil.istrue(shopinfo.getL_images())){
                                    String l_images = shopinfo.getL_images();
                                    String str= DensityUtil.wmgetimg(shopinfo.getL_images());
                                    RequestOptions ro = new RequestOptions()
                                            .centerCrop()
                                            .placeholder(R.mipmap.zw)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .error(R.mipmap.zw);
                                    Glide.with(SfActivity.this)
                                            .load(str)
                                            .apply(ro)
                                            .into(zp);

                                }
                                if (DensityUtil.istrue(shopinfo.getO_image())){
                                    String l_images = shopinfo.getO_image();
                                    String str= DensityUtil.wmgetimg(shopinfo.getO_image());
                                    RequestOptions ro = new RequestOptions()
                                            .centerCrop()
                                            .placeholder(R.mipmap.zw)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .error(R.mipmap.zw);
                                    Glide.with(SfActivity.this)
                                            .load(str)
                                            .apply(ro)
                                            .into(oth);
                                }

                        }
                    }else {
                        // A non-success response only toasts the server's message; the views keep
                        // their layout defaults.
                        BToast.showText(SfActivity.this,message,true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a network error the loading dialog is closed and nothing else is shown.
                Loading.closeDialog(LDialog);
            }
        });
    }
}
