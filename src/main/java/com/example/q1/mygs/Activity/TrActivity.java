/*
 * Shows two license images for a pair of ids passed in the launching Intent. onCreate reads the
 * "lcd" and "ocd" extras, binds the back icon and two ImageViews in inittr, and then calls getzg.
 * getzg posts both ids and, on a successful reply, loads the "shop_license" images into img1 and
 * the "other_license" image into img2 with Glide. inittr must run before getzg so the views exist
 * when the asynchronous callback fills them.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.SpLc;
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

public class TrActivity extends BaseActivity {
    ImageView wqback;
    MyApplication mapp;
    /**
     * Read once in onCreate from the "lcd" and "ocd" extras, and sent unchanged as license_id and
     * olicense_id.
     */
    String lcd,ocd;
    ImageView img1,img2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tr);
        mapp= (MyApplication) getApplication();
        lcd=getIntent().getStringExtra("lcd");
        ocd=getIntent().getStringExtra("ocd");
        inittr();
        getzg();
    }

    public void inittr()
    {
        wqback= (ImageView) findViewById(R.id.wqback);
        img1= (ImageView) findViewById(R.id.img1);
        img2= (ImageView) findViewById(R.id.img2);
        // The activity is the click listener itself; onClick below dispatches on the view id.
        wqback.setOnClickListener(TrActivity.this);
    }
    @Override
    public void onClick(View v) {
        // The base handling runs first; only the back icon is handled here, and it closes the
        // screen.
        super.onClick(v);
        if (v.getId()==R.id.wqback)
        {
            finish();
        }
    }
    /**
     * Posts to BaseUrl.msl and handles the JSON reply in the callback. Code "1100003" is checked
     * before "success" and stops processing after DensityUtil.outl. Each image loads only if
     * DensityUtil.istrue accepts the raw value, so a rejected value leaves that ImageView as laid
     * out.
     */
    public  void getzg()
    {
        System.out.println("----------->营业资质==="+lcd+"==="+ocd);
        DensityUtil.postpr(mapp, BaseUrl.msl)
                .params("license_id",lcd).params("olicense_id",ocd)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String bb=response.body();
                        try {
                            JSONObject obj=new JSONObject(bb);
                            String meg=obj.getString("message");
                            if (obj.getString("code").equals("1100003"))
                            {
                                DensityUtil.outl(mapp,TrActivity.this);
                                return;
                            }
                            if (obj.getBoolean("success"))
                            {
                                JSONObject jsonObject=obj.getJSONObject("data");
                                JSONObject js1=jsonObject.getJSONObject("shop_license");
                                Gson gson=new Gson();
                                Type type=new TypeToken<SpLc>(){}.getType();
                                // Gson maps the whole shop_license object to SpLc, but only its
                                // images value is used, run through DensityUtil.wmgetimg to build
                                // the load URL.
                                SpLc spLc=gson.fromJson(js1.toString(),type);
                                if (DensityUtil.istrue(spLc.getImages()))
                                {
                                    String url=DensityUtil.wmgetimg(spLc.getImages());
                                    // Both images use the same options: center crop, the zw mipmap
                                    // as both placeholder and error image, and disk caching of
                                    // source and resized data (DiskCacheStrategy.ALL).
                                    RequestOptions requestOptions=new RequestOptions().centerCrop().placeholder(R.mipmap.zw).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
                                    Glide.with(TrActivity.this).load(url).apply(requestOptions).into(img1);

                                }
                                // other_license is read directly as JSON rather than through Gson.
                                // A missing object or "image" key throws JSONException, which is
                                // caught below and leaves img2 untouched, although img1 may
                                // already be loading.
                                JSONObject js2=jsonObject.getJSONObject("other_license");
                                String burl=js2.getString("image");
                                if (DensityUtil.istrue(burl))
                                {
                                    String url=DensityUtil.wmgetimg(burl);
                                    RequestOptions requestOptions=new RequestOptions().centerCrop().placeholder(R.mipmap.zw).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
                                    Glide.with(TrActivity.this).load(url).apply(requestOptions).into(img2);
                                }
                            }
                            else {
                                // When "success" is false, the server's message is shown as a
                                // toast and no image is loaded.
                                BToast.showText(TrActivity.this,meg,false);
                            }
                        } catch (JSONException e) {
                            // Missing or malformed fields only print a stack trace, and the screen
                            // keeps whatever was loaded so far.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A network error falls through to the default callback handling, and
                        // nothing on screen changes.
                        super.onError(response);
                    }
                });
    }
}
