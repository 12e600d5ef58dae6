/*
 * Loads an existing service listing, named by the "id" intent extra, into an editable form and
 * posts the edited form back to the server. getdtfw fills the form fields and stores region,
 * latitude, longitude and image URLs in MyApplication. The getGdul array there serves as shared
 * image-slot storage, which onResume and mcredata read back later. The photo placeholder and the
 * banner open GcActivity, and the address row opens AreActivity. When the user comes back,
 * onResume rebuilds the city text and the banner from MyApplication. mcredata validates the
 * fields, derives city_id from the region and submits to BaseUrl.nmts; it finishes only when the
 * server reports success, and a failed detail load also closes the screen.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.fItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Loading;
import com.example.q1.mygs.Util.bGlideImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.ScaleInOutTransformer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MetActivity extends BaseActivity {

    LinearLayout tphlin  ;
    LinearLayout tdlin  ;
    Banner tbaner ;
    EditText tsret ;
    EditText tfee ;
    EditText twyet ;
    EditText tetph ;
    TextView twcity ;
    Button tmit ;

    ImageView lvback ;

    String id;

    MyApplication mapp ;

    /**
     * The initial entry is never shown, because onResume clears aimgs and rebuilds it from the
     * getGdul slots before the banner is first started.
     */
    ArrayList<String> aimgs = new ArrayList<>(Arrays.asList(
            "http://img.zcool.cn/community/01b72057a7e0790000018c1bf4fce0.png"
    )) ;
    /**
     * The field has the same name as its type; in TypeToken<fItem> the name still resolves to the
     * class, because it sits in a type position.
     */
    fItem fItem = null ;
    private Dialog LDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_met);
        mapp = (MyApplication) getApplication();
        // The same id is sent with the detail request and with the submit; if the extra is absent
        // it is null.
        id = getIntent().getStringExtra("id") ;
        inmet() ;
        getdtfw() ;
    }


    @Override
    protected void onResume() {
        // This runs after onCreate and on every return from GcActivity or AreActivity. getdtfw
        // answers asynchronously, so on first show this reads whatever MyApplication already
        // holds.
        super.onResume();
        // Only a non-empty value replaces the address text, so the address that getdtfw filled in
        // stays when MyApplication holds nothing.
        if (!mapp.getCuar().equals("")){
            twcity.setText(mapp.getCuar());
        }
        aimgs.clear();
        // Only slots that DensityUtil.istrue accepts are copied, so slots blanked by getdtfw are
        // skipped and the banner shows just the filled ones.
        for (int i = 0 ; i < mapp.getGdul().length ; i++){
            if (DensityUtil.istrue(mapp.getGdul()[i])){
                aimgs.add(mapp.getGdul()[i]) ;
            }
        }
        if (aimgs.size() > 0){
            tphlin.setVisibility(View.GONE);
            tbaner.setVisibility(View.VISIBLE);
            tbaner.setImages(aimgs)
                    .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                    .setImageLoader(new bGlideImageLoader())
                    .setDelayTime(3000)
                    .setBannerAnimation(ScaleInOutTransformer.class)
                    .start();
        }else{
            tphlin.setVisibility(View.VISIBLE);
            tbaner.setVisibility(View.GONE);
        }
    }

    public void inmet(){
        lvback = findViewById(R.id.lvback) ;
        lvback.setOnClickListener(this);

        tphlin = findViewById(R.id.tphlin) ;
        tdlin = findViewById(R.id.tdlin) ;
        tbaner = findViewById(R.id.tbaner) ;
        tsret = findViewById(R.id.tsret) ;
        tfee = findViewById(R.id.tfee) ;
        twyet = findViewById(R.id.twyet) ;
        tetph = findViewById(R.id.tetph) ;
        twcity = findViewById(R.id.twcity) ;
        tmit = findViewById(R.id.tmit) ;

        // All three views route to this activity's onClick below.
        tphlin.setOnClickListener(this);
        tdlin.setOnClickListener(this);
        tmit.setOnClickListener(this);
        tbaner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(MetActivity.this,GcActivity.class) ;
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.lvback:
                finish();
                break;
            case R.id.tmit:
                // 上传数据
                mcredata();
                break;
            case R.id.tdlin:
                Intent intent  = new Intent(MetActivity.this,AreActivity.class);
                // The request code is 1, but this class reads the outcome through MyApplication in
                // onResume, not from a result intent.
                startActivityForResult(intent,1);
                break;
            case R.id.tphlin:
                Intent intents = new Intent(MetActivity.this,GcActivity.class) ;
                startActivity(intents);
                break;
            default:
                break;
        }
    }

    // 获取详情
    public void getdtfw(){
        DensityUtil.getpr(mapp, BaseUrl.csv).params("id",id).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String bodys = response.body();
                System.out.println("----------->获取数据详情==" + bodys);
                try {
                    JSONObject jsonObject = new JSONObject(bodys);
                    boolean success = jsonObject.getBoolean("success");
                    if (success){
                        JSONObject dataob = jsonObject.getJSONObject("data") ;
                        Gson gson = new Gson() ;
                        Type type   = new TypeToken<fItem>(){}.getType() ;
                        fItem = gson.fromJson(dataob.toString(),type) ;
                        // If the data object maps to a value that istrue rejects, the form stays
                        // blank and MyApplication is not changed.
                        if (DensityUtil.istrue(fItem)){
                            tsret.setText(fItem.getStore_name());
                            tfee.setText(fItem.getService());
                            twyet.setText(fItem.getContact());
                            tetph.setText(fItem.getContact_phone());
                            twcity.setText(fItem.getAddress());
                            // Region and coordinates go into MyApplication because mcredata reads
                            // them from there rather than from fItem; the numbers are stored as
                            // strings by concatenating them with "".
                            mapp.setRegion(fItem.getRegion());
                            mapp.setLat(""+fItem.getLatitude());
                            mapp.setLon(""+fItem.getLongitude());
                            aimgs.clear();
                            // Every slot is blanked first, so images left over from an earlier
                            // listing do not remain once this listing loads.
                            for (int i = 0 ; i < mapp.getGdul().length ; i++){
                                mapp.getGdul()[i] = "";
                            }
                            String[] uls = fItem.getImages();
                            if (DensityUtil.istrue(uls)){
                                tphlin.setVisibility(View.GONE);
                                tbaner.setVisibility(View.VISIBLE);
                                for (int i = 0 ; i < uls.length ; i++){
                                    aimgs.add(uls[i]) ;
                                    // The listing's images fill slots from index 0, so uls must
                                    // not be longer than the getGdul array, or the write throws
                                    // ArrayIndexOutOfBoundsException.
                                    mapp.getGdul()[i] = uls[i];
                                }
                                tbaner.setImages(aimgs)
                                        .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                                        .setImageLoader(new bGlideImageLoader())
                                        .setDelayTime(3000)
                                        .setBannerAnimation(ScaleInOutTransformer.class)
                                        .start();
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A failed parse, like a failed request, shows the cutnet string and closes
                    // the screen rather than leaving an empty form.
                    BToast.showText(MetActivity.this,getResources().getString(R.string.cutnet),false);
                    finish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                BToast.showText(MetActivity.this,getResources().getString(R.string.cutnet),false);
                finish();
            }
        });
    }

    // 提交已录入的信息；
    public void mcredata(){
        String st = tsret.getText().toString() ;
        String fe = tfee.getText().toString() ;
        String yet = twyet.getText().toString() ;
        String stp = tetph.getText().toString() ;
        String sta = twcity.getText().toString() ;
        // The checks run in the order name, contact, service and phone, and the first empty one
        // stops the submit; the address text is not checked.
        if (st.equals("")){
            BToast.showText(MetActivity.this,"姓名为空",false);
            return;
        }
        if (yet.equals("")){
            BToast.showText(MetActivity.this,"服务范围为空",false);
            return;
        }
        if (fe.equals("")){
            BToast.showText(MetActivity.this,"服务内容为空",false);
            return;
        }
        if (stp.equals("")){
            BToast.showText(MetActivity.this,"联系电话为空",false);
            return;
        }
        ArrayList<String> imageList = new ArrayList<>() ;
        for (int ui = 0 ; ui < mapp.getGdul().length ; ui++){
            if (DensityUtil.istrue(mapp.getGdul()[ui])){
                imageList.add(mapp.getGdul()[ui]);
            }
        }
        // At least three filled slots are required; for example, two images show the toast and no
        // request is sent.
        if (imageList.size() < 3){
            BToast.showText(MetActivity.this,"图片不完整",false);
            return;
        }
        // 区号末两位小于10时，取对应的城市编码（末两位置为00）
        String city = "" ;
        if (DensityUtil.istrue(mapp.getRegion())){
            // For example, region "110105" has suffix 5, which is below 10, so city becomes
            // "110100"; "110112" has suffix 12, so it is used unchanged. The region must end in
            // two digits, or parseInt throws.
            int regionSuffix = Integer.parseInt(mapp.getRegion().substring(mapp.getRegion().length() - 2)) ;
            if (regionSuffix < 10){
                city = mapp.getRegion().substring(0,mapp.getRegion().length() - 2) + "00" ;
            }else{
                city = mapp.getRegion() ;
            }
        }
        // The button stays disabled until a callback runs; both onSuccess and onError enable it
        // again and close the loading dialog.
        tmit.setEnabled(false);
        LDialog = Loading.createLoadingDialog(this,"上传中...") ;
        DensityUtil.postpr(mapp, BaseUrl.nmts).params("id",id)
                .addUrlParams("images[]",imageList)
                .params("store_name",st)
                .params("service",fe)
                .params("contact",yet)
                .params("contact_phone",stp)
                .params("address",sta)
                .params("status","0")
                .params("region_id",mapp.getRegion())
                .params("city_id",city)
                .params("type","2")
                .params("latitude",mapp.getLat())
                .params("longitude",mapp.getLon())

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String bodys = response.body();
                        tmit.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        System.out.println("------------->商户生活服务===" + bodys);
                        try {
                            JSONObject jsonObject = new JSONObject(bodys);
                            String message = jsonObject.getString("message");
                            String code = jsonObject.getString("code") ;
                            // This code is checked before success, so a match hands control to
                            // DensityUtil.outl, and neither message is shown.
                            if (code.equals("1100003")){
                                DensityUtil.outl(mapp, MetActivity.this);
                                return;
                            }
                            // The server's message is shown in both cases; only success closes the
                            // screen.
                            if (jsonObject.getBoolean("success")){
                                BToast.showText(MetActivity.this,message,true);
                                finish();
                            }else{
                                BToast.showText(MetActivity.this,message,true);
                            }

                        } catch (JSONException e) {
                            // A body that cannot be parsed is only logged; the button has already
                            // been enabled again above, so the user can retry.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tmit.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        BToast.showText(MetActivity.this,getResources().getString(R.string.cutnet),false);
                    }
                });
    }
}
