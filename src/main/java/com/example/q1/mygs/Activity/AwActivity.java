/*
 * Shows one record fetched from the server by the "id" intent extra: its text fields, an avatar
 * image and a map marker at its coordinates. onCreate sets up the embedded AMap view, binds the
 * views in intaw, then starts the request in getdtfw. The callback parses the reply into the
 * shared item field, which stays null until a reply parses. Both click handlers check item before
 * using it. The MapView lifecycle calls are forwarded from the activity's own onResume, onPause
 * and onDestroy.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.WrItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.RoundImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class AwActivity extends BaseActivity {
    ImageView wdback,ts;
    RoundImageView mimg;
    TextView tname,pname,setxt,wbelog,penum,pertxt,pastxt,dttxt;
    WrItem item;
    Button smit;
    View clkv;
    /**
     * Needs onCreate, onResume, onPause and onDestroy forwarded from the matching activity
     * callbacks, done below, or the map does not render or release correctly.
     */
    MapView mMapView = null;
    AMap aMap;
    /**
     * Read once in onCreate and sent as the "id" parameter of the detail request; a missing extra
     * leaves it null.
     */
    String id;
    MyApplication mapp;
    /**
     * Filled from the reply's "share" object; nothing shown here reads them after that.
     */
    String title,desc,link,imgUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity sets its own layout first; the setContentView below replaces it, while the
        // status bar color and push start call still apply.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aw);
        id=getIntent().getStringExtra("id");
        mapp=(MyApplication) getApplication();
        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.map);
        // The saved state goes to the MapView before getMap is called on it.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.getUiSettings().setLogoBottomMargin(-50);//隐藏logo
            aMap.getUiSettings().setZoomControlsEnabled(false);//缩放按钮
        }
        // The zoom is fixed here, before any data arrives; the later changeLatLng calls move only
        // the center, so they keep this zoom level.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));//缩放级别
        DensityUtil.setupLocationStyle(aMap);
        // Views are bound before the request starts, so the callback can fill them in.
        intaw();
        getdtfw();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
    public void intaw(){
        wdback=(ImageView) findViewById(R.id.wdback);
        ts=(ImageView) findViewById(R.id.ts);
        mimg=(RoundImageView) findViewById(R.id.mimg);
        tname=(TextView) findViewById(R.id.tname);
        pname=(TextView) findViewById(R.id.pname);
        setxt=(TextView) findViewById(R.id.setxt);
        wbelog=(TextView) findViewById(R.id.wbelog);
        penum=(TextView) findViewById(R.id.penum);
        pertxt=(TextView) findViewById(R.id.pertxt);
        pastxt=(TextView) findViewById(R.id.pastxt);
        dttxt=(TextView) findViewById(R.id.dttxt);
        clkv=(View) findViewById(R.id.clkv);
        smit=(Button) findViewById(R.id.smit);


        // Both listeners point at this activity, so clicks reach onClick below, which first lets
        // BaseActivity handle its shared ids.
        smit.setOnClickListener(this);

        clkv.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.smit:
                // When mapp.isIsload() is true, the call uses item's phone number, but only once
                // the record has loaded. Otherwise DensityUtil.outl runs. Taps before the reply
                // arrives do nothing on the first path.
                if (mapp.isIsload()){
                    if (item!=null) DensityUtil.callPhone(this,item.getTel());
                }else {
                    DensityUtil.outl(mapp,this);
                }
                break;
            case R.id.clkv:
                // Ignored until the reply is parsed, since the coordinates come from item.
                if (item==null) break;
                Intent it=new Intent(this,MapActivity.class);
                it.putExtra("lat",item.getLatitude());
                it.putExtra("lon",item.getLongitude());
                startActivity(it);
                break;
        }
    }
    public void getdtfw(){
        DensityUtil.getpr(mapp,BaseUrl.mjv)
                .params("id",id)
                .execute(new StringCallback() {
                          @Override
                          public void onSuccess(Response<String> response) {
                              String str = response.body();
                              System.out.println("------------->求职发布数据==" + str);

                              // Any missing key throws JSONException and ends the parse at that
                              // point. A reply without "share" throws before item is assigned, so
                              // item stays null and both clicks stay inert.
                              try {
                                  JSONObject itjs = new JSONObject(str);
                                  if (itjs.getBoolean("success")) {
                                      JSONObject data = itjs.getJSONObject("data");
                                      JSONObject shre = data.getJSONObject("share");
                                      title = shre.getString("title");
                                      desc = shre.getString("desc");
                                      link = shre.getString("link");
                                      imgUrl = shre.getString("imgUrl");
                                      Gson gson=new Gson();
                                      Type typeof=new TypeToken<WrItem>(){}.getType();
                                      // Gson maps the whole data object, "share" included, onto
                                      // WrItem; JSON keys with no matching field are ignored.
                                      item=(WrItem) gson.fromJson(data.toString(),typeof);
                                      if (DensityUtil.istrue(item)){
                                          tname.setText(item.getTruename());
                                          pname.setText("姓名:"+item.getTruename());
                                          // Exactly "m" shows 男, any other value accepted by
                                          // istrue shows 女, and a rejected value leaves the
                                          // layout's text in setxt.
                                          if (DensityUtil.istrue(item.getSex())){
                                                if (item.getSex().equals("m")){
                                                    setxt.setText("性别:"+"男");
                                                }else {
                                                    setxt.setText("性别:"+"女");
                                                }
                                          }
                                          pertxt.setText(item.getJob());
                                          pastxt.setText(item.getIntro());
                                          wbelog.setText(item.getBiyeyuanxiao());
                                          penum.setText(item.getWorking_year());
                                          dttxt.setText(item.getCity());
                                          if (DensityUtil.istrue(item.getImage())){
                                              String ms= DensityUtil.getimg(item.getImage());
                                              // The same zw image stands in while loading and on
                                              // failure, and ALL caches both the original and the
                                              // resized image on disk.
                                              RequestOptions options = new RequestOptions()
                                                      .centerCrop()//剧中显示
                                                      .placeholder(R.mipmap.zw)
                                                      .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                      .error(R.mipmap.zw);
                                              Glide.with(AwActivity.this).load(ms).apply(options).into(mimg);
                                          }
                                          // Only the latitude is checked; the longitude is used as
                                          // parsed.
                                          if (DensityUtil.istrue(item.getLatitude())){
                                              LatLng locl = new LatLng(item.getLatitude(), item.getLongitude());
                                              aMap.animateCamera(CameraUpdateFactory.changeLatLng(locl));
                                              aMap.animateCamera(CameraUpdateFactory.changeLatLng(locl));
                                              aMap.animateCamera(CameraUpdateFactory.changeLatLng(locl));
                                              MarkerOptions mko = new MarkerOptions();
                                              // The marker icon is decoded from resources each
                                              // time a reply with coordinates arrives.
                                              BitmapDescriptor bitmap = BitmapDescriptorFactory
                                                      .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                                              R.mipmap.dloc));
                                              aMap.addMarker(mko.position(locl).icon(bitmap));
                                          }
                                        }
                              }
                                  } catch (JSONException e) {

                                      // Parse errors are only logged; any views set before the
                                      // failing key keep their new text.
                                      e.printStackTrace();
                                  }
                                      }

                                      @Override
                                      public void onError(Response<String> response) {
                                          super.onError(response);

                                          }
    });
    }
}
