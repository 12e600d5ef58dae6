/*
 * Shows one item's detail page: it fetches the item by the Intent's "id", fills text views,
 * centres the map on a marker and runs an image banner. It also offers a report-or-share popup, a
 * route button that opens RtActivity, and a call button for logged-in users. A one-shot location
 * request runs alongside and stores the device position in MyApplication, which RtActivity later
 * reads as its start point. Most actions depend on shared state that only a successful fetch sets
 * (fItem and the share fields), so each handler checks it before use.
 */
package com.example.q1.mygs.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.fItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.POP;
import com.example.q1.mygs.Util.bGlideImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.ScaleInOutTransformer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SActivity extends BaseActivity {

    MapView mMapView = null;
    MyApplication mapp;
    Banner sbaner;
    Button submit;
    /**
     * Starts with one URL. A successful fetch clears it and refills it with the item's images. The
     * same list is handed to ImgLook when a banner image is tapped.
     */
    ArrayList<String> aimgs=new ArrayList<>(Arrays.asList(new String[]{"http://img.zcool.cn/community/01b72057a7e0790000018c1bf4fce0.png",}));
    AMap aMap;
    View clkv;
    /**
     * Rebuilt on every getpop call. Its row listeners use this field to dismiss it.
     */
    PopupWindow popupWindow;
    /*分享内容*/
    String title,desc,link,imgUrl;




    /******定位部分******/
    AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Runs on each fix. Only the latitude and longitude are kept, written into MyApplication where
     * RtActivity reads them as its route start.
     */
    public AMapLocationListener mLocationListener=new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if(aMapLocation!=null){
                // An error code of 0 means a usable fix; any other code is only logged, and the
                // stored position stays as it was.
                if (aMapLocation.getErrorCode() == 0) {
                    //解析定位结果，
                    String result=null;

                    String lo = System.getProperty("line.separator");

                    result=result+aMapLocation.getLocationType()+lo+//获取当前定位结果来源，如网络定位结果，详见定位类型表
                            aMapLocation.getAccuracy()    +lo;//获取精度信息
                    System.out.println();
                    double dang = aMapLocation.getLatitude();
                    double dai=aMapLocation.getLongitude();
                    mapp.setRlat(dang);
                    mapp.setRlon(dai);

                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError","location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * Every share callback is empty, so the user gets no feedback on the share's outcome.
     */
    private UMShareListener shareListener=new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };
    //分享
    POP pop;
    TextView dttxt,tname;
    ImageView seback;
    /**
     * Sent as the "id" parameter of the detail request; it is null if the Intent lacks the extra.
     */
    String id;
    ImageView ts,rout;
    /**
     * Stays null until getdtfw parses a response. The route, call and report handlers check for
     * null because a tap can come before the response.
     */
    fItem fItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s);
        mapp=(MyApplication)getApplication();
        mMapView = (MapView) findViewById(R.id.map);
        /*分享*/
        pop=new POP();
        // The share popup helper is set up once here, before getshpop can show any content in it.
        pop.intiwv(SActivity.this);


        id=getIntent().getStringExtra("id");
        // The map view must receive onCreate before getMap is called just below.
        mMapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.getUiSettings().setLogoBottomMargin(-50);//隐藏logo
            aMap.getUiSettings().setZoomControlsEnabled(false);
        }
        // Zoom is set once to 17. Later camera moves use changeLatLng, which changes only the
        // centre and keeps this zoom.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17f));
        DensityUtil.setupLocationStyle(aMap);//高德地图

        // Views are bound before the request starts, because the response handler writes into
        // dttxt, tname and sbaner.
        intsa();
        getdtfw();
        getCurrentLocationLatLng();
    }
    /**
     * 获取详情信息的所有的初始化
     */
    public void intsa(){
        // Every bound view sends its clicks to this activity's onClick.
        seback=findViewById(R.id.seback);
        ts=findViewById(R.id.ts);
        tname=findViewById(R.id.tname);
        sbaner=findViewById(R.id.sbaner);
        dttxt=findViewById(R.id.dttxt);
        rout=findViewById(R.id.rout);
        submit=findViewById(R.id.submit);
        clkv=findViewById(R.id.clkv);
        seback.setOnClickListener(this);
        ts.setOnClickListener(this);
        rout.setOnClickListener(this);
        submit.setOnClickListener(this);
        clkv.setOnClickListener(this);
    }
    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The switch also serves the four share rows of the shpop layout, because getshpop sets
        // this activity as their listener. Each share case checks that the app is installed or
        // shows a toast, and the share popup is dismissed either way.
        switch (v.getId()){
            case R.id.qqlin:
                if(DensityUtil.isQQInstall(SActivity.this)){
                    share(SHARE_MEDIA.QQ);
                }else{
                    Toast.makeText(SActivity.this,"未安装此应用",Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.wxlin:
                if(DensityUtil.isWxInstall(SActivity.this)){
                    share(SHARE_MEDIA.WEIXIN);
                }else{
                    Toast.makeText(SActivity.this,"未安装此应用",Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.wxf:
                if(DensityUtil.isWxInstall(SActivity.this)){
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                }else{
                    Toast.makeText(SActivity.this,"未安装此应用",Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.wblin:
                if(DensityUtil.isSinInstall(SActivity.this)){
                    share(SHARE_MEDIA.SINA);
                }else{
                    Toast.makeText(SActivity.this,"未安装此应用",Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.seback:
                finish();
                break;
            case R.id.ts:
                getpop(ts);
                break;
            case R.id.rout:
                // Routing is refused until details have loaded and the latitude passes
                // DensityUtil.isfalse's check.
                if(fItem==null||DensityUtil.isfalse(fItem.getLatitude())){
                    BToast.showText(SActivity.this,"数据为空",false);
                    return;
                }
                // Only the destination travels in the Intent; the start comes from the position
                // the location listener stored in MyApplication.
                Intent int_=new Intent(SActivity.this,RtActivity.class);
                int_.putExtra("lat",fItem.getLatitude());
                int_.putExtra("lon",fItem.getLongitude());
                startActivity(int_);
                break;
            case R.id.submit:
                // A logged-in user can call the item's contact phone once details have loaded;
                // anyone else is passed to DensityUtil.outl.
                if (mapp.isIsload()){
                    if(fItem==null){
                        BToast.showText(SActivity.this,"数据为空",false);
                        return;
                    }
                    DensityUtil.callPhone(SActivity.this,fItem.getContact_phone());
                }else{
                    DensityUtil.outl(mapp,SActivity.this);
                }

                break;
        }
    }

    /**
     * 获取pop位置
     * @param v
     */
    public void getpop(View v){
        // The menu's left edge is placed at screen width minus the dp2px(100) value. For example,
        // a 1080 px wide screen with dp2px returning 300 gives x = 780.
        WindowManager wm1 = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm1.getDefaultDisplay().getMetrics(dm);
        int width1 = dm.widthPixels;
        int _1616 = DensityUtil.dp2px(SActivity.this,100);

        View view = LayoutInflater.from(this).inflate(R.layout.gspop, null, false);
        LinearLayout  tslin=view.findViewById(R.id.tslin);
        LinearLayout  srelin=view.findViewById(R.id.srelin);

        tslin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is dismissed before the checks, so it closes even when a check below
                // returns early.
                popupWindow.dismiss();
                if (!mapp.isIsload()){
                   DensityUtil.outl(mapp,SActivity.this);
                   return;
                }
                if(fItem==null){
                    BToast.showText(SActivity.this,"数据为空",false);
                    return;
                }
                Intent int_=new Intent(SActivity.this,TsActivity.class);
                int_.putExtra("id",fItem.getId());
                // The report screen gets the item id together with the fixed model name "Service".
                int_.putExtra("model","Service");
                startActivity(int_);
            }
        });
        srelin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share popup is opened first, then this menu is closed.
                getshpop();
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);// 取得焦点
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        //点击外部消失
        popupWindow.setOutsideTouchable(true);
        // A fully transparent color gives the popup the background it needs without any visible
        // fill.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));

        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        // With clipping off, the popup may extend past the screen edges.
        popupWindow.setClippingEnabled(false);
        //进入退出的动画
        popupWindow.setAnimationStyle(R.style.popwin_popa);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Gravity 0 means the x and y values are absolute screen coordinates. y is the anchor's
        // top plus its height, so an anchor at y = 200 that is 150 px tall puts the menu at y =
        // 350.
        popupWindow.showAtLocation(v,0,width1-_1616, location[1]+ v.getHeight());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }
    /**
     * 出现分享pop
     */
    public void getshpop() {
        // The four share icons are sized as equal squares in the space left after subtracting
        // dp2px(150) from the screen width.
        View view = LayoutInflater.from(SActivity.this).inflate(R.layout.shpop, null, false);
        LinearLayout wxlin=view.findViewById(R.id.wxlin);
        LinearLayout wxf=view.findViewById(R.id.wxf);
        LinearLayout wblin=view.findViewById(R.id.wblin);
        LinearLayout qqlin=view.findViewById(R.id.qqlin);
        ImageView wxmg=view.findViewById(R.id.wxmg);
        ImageView wxq=view.findViewById(R.id.wxq);
        ImageView snmg=view.findViewById(R.id.snmg);
        ImageView qqmg=view.findViewById(R.id.qqmg);



        WindowManager wm1 = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm1.getDefaultDisplay().getMetrics(dm);
        int width1 = dm.widthPixels;

        int wm=width1-DensityUtil.dp2px(SActivity.this,150);
        // Integer division drops the remainder. For example, 1080 minus 450 is 630, and 630 / 4
        // gives 157 px per icon.
        int _44 = wm/4;
        setpa(wxmg ,_44);
        setpa(wxq ,_44);
        setpa(snmg ,_44);
        setpa(qqmg ,_44);

        wxlin.setOnClickListener(this);
        wxf.setOnClickListener(this);
        wblin.setOnClickListener(this);
        qqlin.setOnClickListener(this);
        pop.show(view);
    }
    /**
     * Makes the image a square of the given pixel size. The view must already have layout params,
     * or the width assignment throws.
     */
    public void setpa(ImageView im,int wi){
        ViewGroup.LayoutParams layoutParams = im.getLayoutParams();
        layoutParams.width=wi;
        layoutParams.height=wi;
        im.setLayoutParams(layoutParams);
    }
    public void share(SHARE_MEDIA share){
        // link is set only by a successful detail fetch, so sharing before that shows a toast
        // instead.
        if(link==null){
            BToast.showText(SActivity.this,"数据为空",false);
            return;
        }
        String imgs= DensityUtil.getimg(imgUrl);
        UMImage image = new UMImage(SActivity.this,imgs);//网络图片
        UMWeb web = new UMWeb(link);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(desc);//描述
        new ShareAction(SActivity.this).setPlatform(share).withMedia(web).setCallback(shareListener).share();

    }
    public void getdtfw(){

        // Sends the item id to BaseUrl.csv and parses the JSON reply. Nothing changes if "success"
        // is false or parsing throws; onError only calls the default handling.
        DensityUtil.getpr(mapp, BaseUrl.csv)
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        System.out.println( "----------->获取数据详情=="+json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            boolean success=jsonObject.getBoolean("success");
                            if (success){
                                JSONObject mjdata=jsonObject.getJSONObject("data");
                                // The share fields are read before fItem is built. If any of them
                                // is missing, the JSONException skips everything below, and fItem
                                // stays null.
                                JSONObject mshare=mjdata.getJSONObject("share");
                                title=mshare.getString("title");
                                desc=mshare.getString("desc");
                                link=mshare.getString("link");
                                imgUrl=mshare.getString("imgUrl");
                                Gson gson = new Gson();
                                Type type1 = new TypeToken<fItem>() {}.getType();
                                // Gson maps the whole "data" object onto fItem, including the
                                // nested share object that was already read above.
                                fItem=gson.fromJson(mjdata.toString(), type1);

                                dttxt.setText("地址:"+ fItem.getAddress());
                                tname.setText(fItem.getStore_name());


                                // The map is centred and marked only when the latitude passes
                                // DensityUtil.istrue.
                                if (DensityUtil.istrue(fItem.getLatitude())){
                                    LatLng gs=new LatLng(fItem.getLatitude(),fItem.getLongitude());
                                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(gs));
                                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(gs));
                                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(gs));
                                    BitmapDescriptor bitmap = BitmapDescriptorFactory.
                                            fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.dloc));
                                    MarkerOptions markergs = new MarkerOptions().position(gs).icon(bitmap);
                                    //把标识MarkerOptions显示在地图上
                                    aMap.addMarker(markergs);
                                }
                                /**
                                 * 图片数据
                                 */
                                aimgs.clear();
                                // The list was already cleared above, so if the images fail the
                                // istrue check, the list stays empty and the banner is not
                                // started.
                                String[] images=fItem.getImages();
                                System.out.println("---------------->房屋出售轮播图片===="+images);
                                if (DensityUtil.istrue(images)){
                                    for (int i = 0; i <images.length ; i++) {
                                        aimgs.add(images[i]);
                                    }
                                    // The banner advances every 3000 ms, uses a circle indicator
                                    // and a scale in-out transition.
                                    sbaner.setImages(aimgs).setBannerStyle(BannerConfig.CIRCLE_INDICATOR).setImageLoader(new bGlideImageLoader())
                                            .setDelayTime(3000).setBannerAnimation( ScaleInOutTransformer.class).start();
                                    sbaner.setOnBannerListener(new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(int state) {
                                            Intent int_=new Intent(SActivity.this, ImgLook.class);
                                            int_.putStringArrayListExtra("infolist",aimgs);
                                            int_.putExtra("state",state);
                                            startActivity(int_);
                                        }
                                    });
                                }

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





    /******定位部分******/
    private void getCurrentLocationLatLng() {
        // Requests a single high-accuracy fix. The result arrives later in mLocationListener, so
        // the MyApplication coordinates change only once it comes.
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
//设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

//初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();

//设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
/**
 * 设置只定位一次
 */
        mLocationOption.setOnceLocation(true);
/**
 * 给定位客户端对象设置定位参数
 */
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only after getCurrentLocationLatLng has run at the end of onCreate,
        // hence the null check.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        // The map view must be destroyed along with the activity, matching its onCreate call.
        mMapView.onDestroy();
    }
}
