/*
 * Shows one listing's details, fetched from BaseUrl.frv with the "id" extra, on an AMap view, text
 * fields, an image banner and an image list. onCreate sets up the map, binds views and starts the
 * request. The response callback fills rmcz and the four share strings, centres the map, adds a
 * marker and populates the views. Until that callback has run, rmcz and the share strings are
 * null; the map-click, call and complaint handlers check rmcz first. Taps on this activity's views
 * and on the share panel's rows all go through onClick. The share rows end in share(), which uses
 * the strings saved from the response.
 */
package com.example.q1.mygs.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.example.q1.mygs.Adapter.MyAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.Rmcz;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.MyListView;
import com.example.q1.mygs.Util.POP;
import com.example.q1.mygs.Util.bGlideImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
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

public class Cztail extends BaseActivity {
    /**
     * Listing id from the launching intent; sent as the "id" request parameter in getdtfw.
     */
    String id;//房屋id
    ImageView czback, ts;
    TextView eastxt, info, price, romtxt, mjtxt, htype, detxt, cxtxt
            , fltxt, descp, dttxt;
    Banner baner;
    MapView mMapView = null;
    View clkv;
    String title;
    String desc;
    String link;
    String imgUrl;
    MyApplication mapp;
    POP pop;
    PopupWindow popupWindow;
    MyListView mlist;
    AMap aMap;
    Rmcz rmcz;
    /**
     * Image list used by the banner, the list adapter and the ImgLook intents. getdtfw clears it
     * before adding the response images, so this initial entry is gone once a successful response
     * arrives.
     */
    ArrayList<String> aimgs = new ArrayList<>(Arrays.asList(new String[]{
            "http://img.zcool.cn/community/01b72057a7e0790000018c1bf4fce0.png"
    }));
    Button submit;
    MyAdapter myAdapter = null;
    /**
     * Every share callback is empty, so the user gets no feedback from this activity on the share
     * outcome.
     */
    private UMShareListener shareListener = new UMShareListener() {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The MapView must get onCreate with the saved state before getMap is used. initcz runs
        // before getdtfw so the views that the response callback writes to are already bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cztail);
        pop = new POP();
        pop.intiwv(this);
        mapp = (MyApplication) getApplication();
        id = getIntent().getStringExtra("id");
        mMapView = (com.amap.api.maps.MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.getUiSettings().setLogoBottomMargin(-50);
            aMap.getUiSettings().setZoomControlsEnabled(false);//禁止显示缩放按钮
        }
        // Zoom is set once here; the response later only changes the map centre, so level 17 is
        // kept.
        CameraUpdate mUpdate = CameraUpdateFactory.zoomTo(17);//地图放大等级
        aMap.moveCamera(mUpdate);
        DensityUtil.setupLocationStyle(aMap);
        initcz();
        getdtfw();
    }

    /**
     * The MapView lifecycle calls are forwarded from the activity's own onCreate, onResume,
     * onPause and onDestroy, as the AMap MapView requires.
     */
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

    /**
     * Binds the detail views. The back, call, menu and map-area views register this activity as
     * their click listener, so their taps land in onClick.
     */
    public void initcz() {
        clkv = findViewById(R.id.clkv);
        czback = (ImageView) findViewById(R.id.czback);
        ts = (ImageView) findViewById(R.id.ts);
        eastxt = (TextView) findViewById(R.id.eastxt);
        info = (TextView) findViewById(R.id.info);
        price = (TextView) findViewById(R.id.price);
        romtxt = (TextView) findViewById(R.id.romtxt);
        mjtxt = (TextView) findViewById(R.id.mjtxt);
        htype = (TextView) findViewById(R.id.htype);
        detxt = (TextView) findViewById(R.id.detxt);
        cxtxt = (TextView) findViewById(R.id.cxtxt);
        fltxt = (TextView) findViewById(R.id.fltxt);
        descp = (TextView) findViewById(R.id.descp);
        dttxt = (TextView) findViewById(R.id.dttxt);
        baner = (Banner) findViewById(R.id.baner);
        mlist = (MyListView) findViewById(R.id.mlist);
        submit = (Button) findViewById(R.id.submit);
        czback.setOnClickListener(this);
        submit.setOnClickListener(this);
        ts.setOnClickListener(this);
        clkv.setOnClickListener(this);
    }

    /**
     * Handles this activity's views and the four share-panel rows that getshpop registers with
     * this same listener.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.clkv:
                // Before the detail response arrives there are no coordinates, so a tap on the map
                // area does nothing.
                if (rmcz == null) {
                    break;
                }
                Intent hu = new Intent(Cztail.this, MapActivity.class);
                hu.putExtra("lat", rmcz.getLatitude());
                hu.putExtra("lon", rmcz.getLongitude());
                startActivity(hu);
                break;
            // Each share row checks that its app is installed, else shows a toast. The share panel
            // is dismissed in both cases.
            case R.id.wxf:
                if (DensityUtil.isWxInstall(this)) {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.wxlin:
                if (DensityUtil.isWxInstall(this)) {
                    share(SHARE_MEDIA.WEIXIN);
                } else {
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.wblin:
                if (DensityUtil.isSinInstall(this)) {
                    share(SHARE_MEDIA.SINA);
                } else {
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.qqlin:
                if (DensityUtil.isQQInstall(this)) {
                    share(SHARE_MEDIA.QQ);
                } else {
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.czback:
                finish();
                break;
            case R.id.submit:
                // Calling the contact needs a logged-in user; otherwise DensityUtil.outl is called
                // instead of dialling.
                if (mapp.isIsload()) {
                    if (rmcz != null) {
                        DensityUtil.callPhone(this, rmcz.getContact_phone());
                    }
                } else {
                    DensityUtil.outl(mapp, this);
                }
                break;
            case R.id.ts:
                getpop(view);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng share SDK so that share flows returning through an
        // activity result can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //租房详情信息
    public void getdtfw() {
        // Loads the listing for id; every view update happens inside this asynchronous callback.
        DensityUtil.getpr(mapp, BaseUrl.frv).params("id", id).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String futil = response.body();
                try {
                    JSONObject jtl = new JSONObject(futil);
                    boolean flag = jtl.getBoolean("success");
                    // If success is false, nothing is changed and the screen keeps its empty
                    // views.
                    if (flag) {//房屋详情正常
                        JSONObject daobj = jtl.getJSONObject("data");
                        // The share title, description, link and image URL are kept in fields for
                        // a later share() call.
                        JSONObject shar = daobj.getJSONObject("share");
                        title = shar.getString("title");
                        desc = shar.getString("desc");
                        link = shar.getString("link");
                        imgUrl = shar.getString("imgUrl");
                        Gson gs = new Gson();
                        Type ty = new TypeToken<Rmcz>() {
                        }.getType();
                        // Gson maps the whole data object onto Rmcz; the nested share object has
                        // already been read by hand above.
                        rmcz = gs.fromJson(daobj.toString(), ty);//房屋详情信息
                        // The map is recentred and a marker with the dloc icon is added only when
                        // DensityUtil.istrue accepts the latitude; otherwise the map stays at its
                        // initial view.
                        if (DensityUtil.istrue(rmcz.getLatitude())) {
                            LatLng latLng = new LatLng(rmcz.getLatitude(), rmcz.getLongitude());
                            aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
                            aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
                            aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
                            final BitmapDescriptor bitmapDescriptor =
                                    BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                                            R.mipmap.dloc));
                            //构建MarkerOption，以房屋经纬度作为marker图片的位置
                            MarkerOptions markerOption = new MarkerOptions()
                                    .position(latLng)
                                    .icon(bitmapDescriptor);
                            aMap.addMarker(markerOption);
                        }
                        //详情页面赋值
                        eastxt.setText(rmcz.getEstate_name());
                        info.setText(rmcz.getTitle());
                        price.setText(rmcz.getPrice() + "元/月");
                        romtxt.setText(rmcz.getRoom() + "室" + rmcz.getTing() + "厅" + rmcz.getChu() + "厨"+rmcz.getWei()+"卫"+rmcz.getYang()+"阳台");
                        mjtxt.setText(rmcz.getMianji() + "㎡");
                        htype.setText(rmcz.getHouse_typeText());
                        detxt.setText(rmcz.getZhuangxiuText());
                        cxtxt.setText(rmcz.getChaoxiangText());
                        fltxt.setText(rmcz.getFloor() + "楼" + "(" + rmcz.getTotal_floor() + ")");
                        descp.setText(rmcz.getInfo());
                        dttxt.setText(rmcz.getEstate_name());
                        //轮播图预设
                        aimgs.clear();
                        String[] bt = rmcz.getImages();//房屋图片数组
                        System.out.println("---------------->" + "房屋出售轮播图片====" + bt);
                        // When the response has no usable image array, neither the banner nor the
                        // list is set up and aimgs stays empty.
                        if (DensityUtil.istrue(bt)) {
                            for (int i = 0; i < bt.length; i++) {
                                aimgs.add(bt[i]);
                            }
                            //  设置图片集合
                            baner.setImages(aimgs)
                                    //  设置banner样式
                                    .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                                    //  设置图片加载器
                                    .setImageLoader(new bGlideImageLoader())
                                    //  设置轮播时间
                                    .setDelayTime(3000)
                                    //  设置轮播方式
                                    .setBannerAnimation(ScaleInOutTransformer.class)
                                    //  轮播开始
                                    .start();
                            //banner点击
                            baner.setOnBannerListener(new OnBannerListener() {
                                // Opens ImgLook with the full image list and the tapped index as
                                // "state", so the viewer starts on the tapped image.
                                @Override
                                public void OnBannerClick(int position) {
                                    Intent inl = new Intent(Cztail.this, ImgLook.class);
                                    inl.putStringArrayListExtra("infolist", aimgs);
                                    inl.putExtra("state", position);
                                    startActivity(inl);
                                }
                            });
                            //列表图展示效果
                            myAdapter = new MyAdapter(Cztail.this, aimgs);
                            mlist.setAdapter(myAdapter);
                            mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent inl = new Intent(Cztail.this, ImgLook.class);
                                    inl.putStringArrayListExtra("infolist", aimgs);
                                    inl.putExtra("state", position);
                                    startActivity(inl);
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing key stops processing at that point, and views
                    // already set keep their values. Only the stack trace is printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    //菜单弹窗（投诉、分享）
    public void getpop(View view) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        final int width = outMetrics.widthPixels;
        // The x position is the screen width minus 100 dp, which puts a popup about 100 dp wide
        // against the right edge.
        int popwidth = DensityUtil.dp2px(this, 100);
        View vw = LayoutInflater.from(this).inflate(R.layout.gspop, null, false);
        LinearLayout tslin = (LinearLayout) vw.findViewById(R.id.tslin);
        LinearLayout srelin = (LinearLayout) vw.findViewById(R.id.srelin);
        // The popup is dismissed first. A logged-in user with loaded details goes to TsActivity
        // with the listing id and the "Rental" model; a user who is not logged in gets
        // DensityUtil.outl.
        tslin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (mapp.isIsload()) {
                    if (rmcz == null) {
                        return;
                    }
                    Intent inl = new Intent(Cztail.this, TsActivity.class);
                    inl.putExtra("id", rmcz.getId());//房屋id
                    inl.putExtra("model", "Rental");//租房标识
                    startActivity(inl);
                } else {
                    DensityUtil.outl(mapp, Cztail.this);
                }
            }
        });
        // Opens the share panel, then closes this menu.
        srelin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getshpop();
                popupWindow.dismiss();
            }
        });
        //创建PopupWindow
        popupWindow = new PopupWindow(vw, ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow弹出窗体可点击
        popupWindow.setFocusable(true);
        //设置PopupWindow外部可点击及透明背景
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set, fully transparent, so outside taps can dismiss the popup
        // without drawing a visible frame.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        // With clipping disabled, the window is not pushed back inside the screen when its
        // computed position reaches past an edge.
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.popwin_popa);
        //指定popuWindow与软键盘的关系
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //通过获取到按钮的位置，设置popuwindow的显示坐标
        int[] location = new int[2];
        // y is the anchor's bottom edge on screen. For example, an anchor at top 120 px with
        // height 96 px gives y = 216. On a 1080 px screen where 100 dp is 300 px, x = 780.
        view.getLocationOnScreen(location);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, width - popwidth, location[1] + view.getHeight());
        //给popuWindow添加关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popuWindow关闭事件触发
            }
        });
    }

    //分享popwindow
    public void getshpop() {
        DensityUtil.hideSoftKeyboard(this);
        View vw = LayoutInflater.from(this).inflate(R.layout.shpop, null, false);
        LinearLayout wxlin = (LinearLayout) vw.findViewById(R.id.wxlin);
        LinearLayout wxf = (LinearLayout) vw.findViewById(R.id.wxf);
        LinearLayout wblin = (LinearLayout) vw.findViewById(R.id.wblin);
        LinearLayout qqlin = (LinearLayout) vw.findViewById(R.id.qqlin);
        ImageView wxmg = (ImageView) vw.findViewById(R.id.wxmg);
        ImageView wxq = (ImageView) vw.findViewById(R.id.wxq);
        ImageView snmg = (ImageView) vw.findViewById(R.id.snmg);
        ImageView qqmg = (ImageView) vw.findViewById(R.id.qqmg);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int popwidth = DensityUtil.dp2px(this, 150);
        // The four icons split the screen width minus 150 dp. For example, 1080 px minus 450 px
        // gives 630 px, so each icon is 157 px square after integer division.
        int imgwidth = (width - popwidth) / 4;
        setpa(wxmg, imgwidth);
        setpa(wxq, imgwidth);
        setpa(snmg, imgwidth);
        setpa(qqmg, imgwidth);
        wxlin.setOnClickListener(this);
        wxf.setOnClickListener(this);
        wblin.setOnClickListener(this);
        qqlin.setOnClickListener(this);
        pop.show(vw);
    }

    /**
     * Sets the view's existing layout params to a square of side wid. The view must already have
     * params, which it gets from the inflated layout.
     */
    public void setpa(ImageView ig, int wid) {
        ViewGroup.LayoutParams layoutParams = ig.getLayoutParams();
        layoutParams.width = wid;
        layoutParams.height = wid;
        ig.setLayoutParams(layoutParams);

    }

    /**
     * Shares a web card built from the link, title, description and thumbnail saved by getdtfw.
     */
    public void share(SHARE_MEDIA sl) {
        String theRequest = DensityUtil.getimg(imgUrl);
        UMImage thumb = new UMImage(this, theRequest);  //缩略图
        UMWeb web = new UMWeb(link);//链接地址
        web.setTitle(title);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(desc);//描述
        new ShareAction(this).setPlatform(sl).withMedia(web)
                .setCallback(shareListener).share();
    }

}
