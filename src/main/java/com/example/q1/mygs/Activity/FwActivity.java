/*
 * Shows one second-hand house listing, found by the id extra. onCreate prepares the map and views,
 * then getdtfw fetches the listing and fills the texts, map marker, picture banner, picture list
 * and share fields from it. Taps are routed through onClick: back, phoning the contact once logged
 * in, opening the full map, and a small menu built by getpop. That menu offers a complaint screen
 * and a share sheet from getshpop, whose four platform buttons call share. The MapView's lifecycle
 * is forwarded from this activity's own lifecycle methods.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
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
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.example.q1.mygs.Adapter.MyAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.ReItem;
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
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.ScaleInOutTransformer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FwActivity extends BaseActivity{
    MyApplication mapp;
    TextView info,price,cwtxt,lotxt,mjtxt,htype,descp,sc,fftx,ck,estxt,cxtxt,romtxt,fltxt,cqtxt,cytxt,tdtxt,detxt;
    Banner baner;
    ImageView fwback,ts;
    Button submit;
    MapView mMapView = null;
    AMap aMap;
    /**
     * getdtfw clears this list before adding the listing's pictures; the banner, the list adapter
     * and every ImgLook launch all use this one list object.
     */
    ArrayList<String> aimgs=new ArrayList<>(Arrays.asList("http://img.zcool.cn/community/01b72057a7e0790000018c1bf4fce0.png"));
    //图片列表
    MyAdapter myAdapter=null;
    /**
     * Share sheet helper, prepared in onCreate; getshpop shows it and each platform tap in onClick
     * dismisses it.
     */
    POP pop;
    String id="";
    MyListView mlist;
    /**
     * Stays null until getdtfw succeeds; the call, map and complaint handlers do nothing while it
     * is null.
     */
    ReItem reItem;
    /**
     * title, desc, link and imgUrl are copied from data.share in getdtfw and read only by share,
     * so they are null before the listing loads.
     */
    String title;
    String desc;
    String link;
    String imgUrl;
    /**
     * Replaced with a new window on each getpop call; its two rows dismiss it before acting.
     */
    PopupWindow popupWindow;
    /**
     * Tap area over the map; it opens MapActivity at the listing's coordinates.
     */
    View clkv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fw);
        pop=new POP();
        pop.intiwv(FwActivity.this);
        mapp=(MyApplication)getApplication();
        id=getIntent().getStringExtra("id");
        mMapView = (MapView)findViewById(R.id.map);
        // The MapView needs its onCreate with the saved state before getMap is used; onResume,
        // onPause and onDestroy forward the matching calls below.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.getUiSettings().setLogoBottomMargin(-50);
            aMap.getUiSettings().setZoomControlsEnabled(false);
        }
        // The zoom is set here once; getdtfw later only pans with changeLatLng, so level 17 is
        // kept.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17f));
        DensityUtil.setupLocationStyle(aMap);
        // Views must be found before getdtfw, because its callback writes into them.
        intifw();
        getdtfw();
    }
    public void intifw(){
        clkv=findViewById(R.id.clkv);
        fwback=(ImageView)findViewById(R.id.fwback);
        ts=(ImageView)findViewById(R.id.ts);
        baner=(Banner)findViewById(R.id.baner);
        info=(TextView)findViewById(R.id.info);
        price=(TextView)findViewById(R.id.price);
        romtxt=(TextView)findViewById(R.id.romtxt);
        mjtxt=(TextView)findViewById(R.id.mjtxt);
        htype=(TextView)findViewById(R.id.htype);
        detxt=(TextView)findViewById(R.id.detxt);
        cxtxt=(TextView)findViewById(R.id.cxtxt);
        fltxt=(TextView)findViewById(R.id.fltxt);
        descp=(TextView)findViewById(R.id.descp);
        sc=(TextView)findViewById(R.id.sc);
        fftx=(TextView)findViewById(R.id.fftx);
        ck=(TextView)findViewById(R.id.ck);
        cqtxt=(TextView)findViewById(R.id.cqtxt);
        cytxt=(TextView)findViewById(R.id.cytxt);
        tdtxt=(TextView)findViewById(R.id.tdtxt);
        cwtxt=(TextView)findViewById(R.id.cwtxt);
        lotxt=(TextView)findViewById(R.id.lotxt);
        mlist=(MyListView)findViewById(R.id.mlist);
        estxt=(TextView)findViewById(R.id.estxt);
        submit=(Button)findViewById(R.id.submit);
        fwback.setOnClickListener(this);
        submit.setOnClickListener(this);
        ts.setOnClickListener(this);
        clkv.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results coming back from platform apps are passed to the share SDK so it can finish the
        // share flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.fwback:
                finish();
                break;
            case R.id.submit:
                // A logged-in user phones the listing contact; otherwise DensityUtil.outl handles
                // the logged-out case.
                if (mapp.isIsload()==true){
                    if (reItem==null){
                        break;
                    }
                    DensityUtil.callPhone(FwActivity.this,reItem.getContact_phone());
                }else {
                    DensityUtil.outl(mapp,FwActivity.this);
                }
                break;
            case R.id.ts:
                getpop(v);
                break;
                // Needs the loaded listing for its latitude and longitude, which go to MapActivity
                // as lat and lon.
                case R.id.clkv:
                    if (reItem==null){
                        break;
                    }
                    Intent intent=new Intent(FwActivity.this,MapActivity.class);
                    intent.putExtra("lat",reItem.getLatitude());
                    intent.putExtra("lon",reItem.getLongitude());
                    startActivity(intent);

                    break;
            // These four ids belong to the shpop layout; they reach this switch because getshpop
            // sets the activity as their listener. Each case checks that the target app is
            // installed, then dismisses the sheet either way.
            case R.id.wxlin:
                if (DensityUtil.isWxInstall(FwActivity.this)){
                    share(SHARE_MEDIA.WEIXIN);
                }else {
                    Toast.makeText(this,"未安装此应用",Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.wxf:
                if (DensityUtil.isWxInstall(FwActivity.this)){
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                }else {
                    Toast.makeText(this,"未安装此应用",Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.wblin:
                if (DensityUtil.isSinInstall(FwActivity.this)){
                    share(SHARE_MEDIA.SINA);
                }else {
                    Toast.makeText(this,"未安装此应用",Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.qqlin:
                if (DensityUtil.isQQInstall(FwActivity.this)){
                    share(SHARE_MEDIA.QQ);
                }else {
                    Toast.makeText(this,"未安装此应用",Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
        }
    }

    /**
     * Loads the listing given by the id extra and fills every part of the screen from the single
     * response.
     */
    public void getdtfw(){
        DensityUtil.getpr(mapp,BaseUrl.fsv).params("id",id).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String da=response.body();
                try {
                    JSONObject jo=new JSONObject(da);
                    boolean flag=jo.getBoolean("success");
                    if (flag==true){
                        JSONObject data=jo.getJSONObject("data");
                        // The share object is read first, so a response without it goes to the
                        // catch block before reItem is set, and the screen stays empty.
                        JSONObject share=data.getJSONObject("share");
                        title=share.getString("title");
                        desc=share.getString("desc");
                        link=share.getString("link");
                        imgUrl=share.getString("imgUrl");
                        Gson gson=new Gson();
                        Type resType=new TypeToken<ReItem>(){}.getType();
                        // Gson maps the whole data object, not only a sub-object, onto ReItem.
                        reItem=gson.fromJson(data.toString(),resType);
                        // The camera pans and a marker is placed only when DensityUtil.istrue
                        // accepts the latitude; otherwise the map stays at its default position.
                        if (DensityUtil.istrue(reItem.getLatitude())){
                            LatLng latLng=new LatLng(reItem.getLatitude(),reItem.getLongitude());
                            aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
                            BitmapDescriptor bd= BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.dloc));
                            aMap.addMarker(new MarkerOptions().position(latLng).icon(bd));
                        }
                        info.setText(reItem.getTitle());
                        // The price is shown with 万 appended, so the server value is read as units
                        // of ten thousand.
                        price.setText(reItem.getTotal_price()+"万");
                        // For example, room 3, ting 2, chu 1, wei 2, yang 1 gives "3室2厅1厨2卫1阳台".
                        romtxt.setText(reItem.getRoom()+"室"+reItem.getTing()+"厅"+reItem.getChu()+"厨"+reItem.getWei()+"卫"+reItem.getYang()+"阳台");
                        mjtxt.setText(reItem.getMianji()+"㎡");
                        htype.setText(reItem.getHouse_typeText());
                        detxt.setText(reItem.getZhuangxiuText());
                        cxtxt.setText(reItem.getChaoxiangText());
                        // For example, floor 5 of 18 gives "5楼(18)".
                        fltxt.setText(reItem.getFloor()+"楼("+reItem.getTotal_floor()+")");
                        descp.setText(reItem.getInfo());
                        cqtxt.setText(reItem.getChanquanleixingText());
                        cytxt.setText(reItem.getChanquannianxianText());
                        tdtxt.setText(reItem.getTudixingzhiText());
                        cwtxt.setText(reItem.getCheweiText());
                        estxt.setText(reItem.getEstate_name());
                        sc.setText(reItem.getSchool_district());
                        fftx.setText(reItem.getMianji_fu()+"㎡");
                        ck.setText(reItem.getMianji_che()+"㎡");
                        lotxt.setText(reItem.getEstate_name());
                        // Cleared even if no pictures follow; when istrue rejects pics, the banner
                        // and list are never set up and stay empty.
                        aimgs.clear();
                        String [] pics=reItem.getImages();
                        if (DensityUtil.istrue(pics)){
                            for (int i=0;i<pics.length;i++){
                                aimgs.add(pics[i]);
                            }
                            // Banner style 1 with a 3000 ms page delay and a scale transition; it
                            // is given the same aimgs list that the click handlers pass on.
                            baner.setImages(aimgs).setBannerStyle(1)
                                    .setImageLoader(new bGlideImageLoader()).setDelayTime(3000).setBannerAnimation(ScaleInOutTransformer.class).start();
                            baner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    Intent intent =new Intent(FwActivity.this,ImgLook.class);
                                    // The tapped position is sent as state, an index into the
                                    // infolist sent with it.
                                    intent.putStringArrayListExtra("infolist",aimgs);
                                    intent.putExtra("state",position);
                                    startActivity(intent);
                                }
                            });
                            // The list under the banner shows the same pictures, and its taps open
                            // ImgLook exactly as a banner tap does.
                            myAdapter=new MyAdapter(FwActivity.this,aimgs);
                            mlist.setAdapter(myAdapter);
                            mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent =new Intent(FwActivity.this,ImgLook.class);
                                    intent.putStringArrayListExtra("infolist",aimgs);
                                    intent.putExtra("state",position);
                                    startActivity(intent);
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

    public void getpop(View v) {
        // "window" is the string value of Context.WINDOW_SERVICE; the screen width is used to
        // place the popup against the right edge.
        Display display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int disWidth = displayMetrics.widthPixels;
        // The popup's left edge is placed 100dp in from the right edge; for example, at 1080px
        // wide and density 3, x = 1080 - 300 = 780.
        int mWidth = DensityUtil.dp2px(FwActivity.this, 100);
        View view = LayoutInflater.from(FwActivity.this).inflate(R.layout.gspop, null, false);
        LinearLayout tslin = (LinearLayout) view.findViewById(R.id.tslin);
        LinearLayout srelin = (LinearLayout) view.findViewById(R.id.srelin);
        tslin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before the login check, so it is gone whichever branch runs.
                popupWindow.dismiss();
                if (mapp.isIsload()==true){
                    if (reItem==null){
                        return;
                    }
                    Intent intent = new Intent(FwActivity.this, TsActivity.class);
                    intent.putExtra("id",reItem.getId());
                    // "SecondHouse" tells TsActivity which kind of item the id refers to.
                    intent.putExtra("model","SecondHouse");
                    startActivity(intent);
                }else {
                    DensityUtil.outl(mapp,FwActivity.this);
                }

            }
        });
        srelin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share sheet is opened through pop, a separate window, so dismissing this
                // menu afterwards does not close it.
                getshpop();
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // A background drawable, here a fully transparent colour, is what lets the outside-touch
        // setting close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.popwin_popa);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Gravity 0 means no gravity, so x and y are absolute screen coordinates; y puts the popup
        // just under the tapped view.
        popupWindow.showAtLocation(v, 0, disWidth - mWidth, location[1] + v.getHeight());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    public void getshpop() {
        DensityUtil.hideSoftKeyboard(FwActivity.this);
        View view = LayoutInflater.from(FwActivity.this).inflate(R.layout.shpop, null, false);
        LinearLayout wxlin = (LinearLayout) view.findViewById(R.id.wxlin);
        LinearLayout wxf = (LinearLayout) view.findViewById(R.id.wxf);
        LinearLayout wblin = (LinearLayout) view.findViewById(R.id.wblin);
        LinearLayout qqlin = (LinearLayout) view.findViewById(R.id.qqlin);
        ImageView wxmg = (ImageView) view.findViewById(R.id.wxmg);
        ImageView wxq = (ImageView) view.findViewById(R.id.wxq);
        ImageView snmg = (ImageView) view.findViewById(R.id.snmg);
        ImageView qqmg = (ImageView) view.findViewById(R.id.qqmg);
        Display display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int disWidth = displayMetrics.widthPixels;
        // Four icons share the width left after 150dp; for example, at 1080px and density 3, (1080
        // - 450) / 4 = 157px per icon.
        int imgmag = (disWidth - DensityUtil.dp2px(FwActivity.this, 150)) / 4;
        setpa(wxmg, imgmag);
        setpa(wxq, imgmag);
        setpa(snmg, imgmag);
        setpa(qqmg, imgmag);
        wxlin.setOnClickListener(FwActivity.this);
        wxf.setOnClickListener(FwActivity.this);
        wblin.setOnClickListener(FwActivity.this);
        qqlin.setOnClickListener(FwActivity.this);
        // pop was prepared with this activity in onCreate, so it can show the sheet here.
        pop.show(view);
    }
    /**
     * Makes the icon a square of mag pixels; it relies on the icon already having layout params
     * from its parent in the inflated layout.
     */
    public void setpa(ImageView v, int mag) {
        ViewGroup.LayoutParams pa = v.getLayoutParams();
        pa.width = mag;
        pa.height = mag;
        v.setLayoutParams(pa);
    }

    /**
     * Every callback is empty, so the user gets no feedback on success, failure or cancel from
     * this screen.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
    /**
     * Builds a web link share from the fields set in getdtfw, sent to the chosen platform with the
     * listener above.
     */
    public void share(SHARE_MEDIA mm){
        // The thumbnail is made from whatever DensityUtil.getimg returns for the share image URL.
        String pa=DensityUtil.getimg(imgUrl);
        UMImage thumb =  new UMImage(this, pa);
        UMWeb web = new UMWeb(link);
        web.setTitle(title);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(desc);//描述
        new ShareAction(this)
                .setPlatform(mm)
                .withMedia(web)//分享内容
                .setCallback(shareListener)//回调监听器
                .share();
    }

}
