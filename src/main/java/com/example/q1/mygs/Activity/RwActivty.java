/*
 * Runs a two-tab publishing screen: one tab is a personal job-seeker form (ptype 0) and the other
 * a merchant form (ptype 1), both inflated once and swapped inside one FrameLayout. A single
 * onClick handler serves both pages, the photo-source sheet and the tab headers. Photos come from
 * PictureSelector under request code 188, and onActivityResult stores the compressed path in the
 * slot of whichever tab is showing. The personal form can fill its introduction by sending a Baidu
 * camera shot to general OCR. Each form checks its fields in a fixed order, then posts a multipart
 * request to BaseUrl.jad with type "1" (personal) or "3" (merchant) and reads message, code and
 * success from the JSON reply.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.bumptech.glide.Glide;
import com.example.q1.mygs.Adapter.WlAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.WrItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.FileUtil;
import com.example.q1.mygs.Util.Loading;
import com.example.q1.mygs.Util.POP;
import com.example.q1.mygs.Util.WpItem;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.model.LocatedCity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are wired with this activity as their click listener, so every click reaches onClick
 * below, which calls BaseActivity's handler before its own switch.
 */
public class RwActivty extends BaseActivity {
    TextView person;
    TextView mcht;
    FrameLayout fram;
    LayoutInflater minflater;
    View viewps;
    View viewmt;
    int label=0;
    /**
     * Rebuilt from strs each time the education popup opens; the list row position maps straight
     * to an index in this list.
     */
    ArrayList<WpItem> arrayList=new ArrayList<>();
    /**
     * Education levels offered in the popup, in the order shown: high school, junior college,
     * bachelor, master, doctorate.
     */
    String[] strs={"高中","大专","本科","硕士","博士"};
    /**
     * Kept in a field so the list's item-click listener can dismiss the popup it belongs to.
     */
    PopupWindow popupWindow;
    LinearLayout sclin;
    LinearLayout phlin;
    LinearLayout worklin;
    LinearLayout arlin;
    Button btn;
    Button rebtn;

    RadioGroup rgr;
    RadioButton man;
    RadioButton woman;
    /**
     * Sent as the sex parameter by redata; it stays "m" unless the radio group reports the woman
     * button, and switches back on the man button.
     */
    String sex="m";
    /**
     * Compressed path of the personal-page photo; redata rejects the form while
     * DensityUtil.isfalse reports it empty.
     */
    String headurl="";

    TextView edutxt;
    ImageView hphoto;
    EditText wcity;
    EditText etnam;
    EditText infoedit;
    EditText yedit;
    EditText scedt;
    EditText wmon;
    EditText wyet;
    EditText wclas;
    EditText sket;
    EditText phon;

    /**
     * Request code for the OCR camera; it must differ from 188, which onActivityResult reserves
     * for the picture selector.
     */
    private static final int REQUEST_CODE_ACCURATE_BASIC = 107;

    /**
     * Replaced by each picker result and passed back to the picker through selectionMedia, so the
     * last pick opens preselected.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int maxSelectNum = 1;
    private Dialog LDialog;
    /**
     * Photo-source sheet helper; it is set up with this activity in onCreate, and getPOp shows
     * content in it.
     */
    POP pop;

    WrItem item=null;
    MyApplication mapp;
    //////----全职发布---///
    ImageView chphoto;
    EditText awkm;
    EditText etsr;
    EditText csize;
    EditText etpm;
    EditText eret;
    EditText etmen;
    Button tsubt;
    TextView artxt;
    TextView ftip;

    AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption  = null;
    /**
     * Compressed path of the merchant image, filled only while the merchant tab is active; orjb
     * refuses to post while it is empty.
     */
    String sheadurl = "";
    private List<LocalMedia> cselectList = new ArrayList<>();
    private int cmaxSelectNum = 1;
    // 0: 个人求职页, 1: 商户页
    int ptype = 0;
    /**
     * Order matters: minflater and mapp must be set before intrw, because the inflation in intrw
     * uses minflater and intvb reads mapp.getUserInfo().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rw_activty);
        settle("求职发布");
        minflater=LayoutInflater.from(RwActivty.this);
        mapp=(MyApplication) getApplication();
        pop=new POP();
        pop.intiwv(RwActivty.this);
        intrw();
    }

    /**
     * Both pages are inflated once and kept, so text typed on one tab survives switching to the
     * other and back; setlabel(0) opens on the personal page.
     */
    public void intrw(){
        person=(TextView) findViewById(R.id.person);
        mcht=(TextView) findViewById(R.id.mcht);
        person.setOnClickListener(this);
        mcht.setOnClickListener(this);

        fram=(FrameLayout)findViewById(R.id.fram);

        // Inflated without a parent so setlabel can later add each view to fram.
        viewps=minflater.inflate(R.layout.pwr_layout,null,false);
        viewmt=minflater.inflate(R.layout.awk_layout,null,false);

        intva();
        intvb();
        setlabel(0);
    }


    /**
     * On return to the merchant tab the address label is refreshed from the application-wide item,
     * so a value placed there while away (for example after the address screen that arlin opens)
     * appears without a reload; istrue skips empty values.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(ptype==1){
            if(DensityUtil.istrue(mapp.getwItem().getDtare())) {
                artxt.setText(mapp.getwItem().getDtare());
            }
        }
    }

    /**
     * Looks up the personal page's views inside viewps, not the activity layout, and routes their
     * clicks to onClick.
     */
    public void intva(){
        edutxt=(TextView)viewps.findViewById(R.id.edutxt);
        hphoto=(ImageView)viewps.findViewById(R.id.hphoto);
        wcity=(EditText)viewps.findViewById(R.id.wcity);
        sclin=(LinearLayout) viewps.findViewById(R.id.sclin);
        phlin=(LinearLayout) viewps.findViewById(R.id.phlin);
        worklin=(LinearLayout) viewps.findViewById(R.id.worklin);
        btn=(Button)viewps.findViewById(R.id.btn);
        rebtn=(Button)viewps.findViewById(R.id.rebtn);
        infoedit=(EditText) viewps.findViewById(R.id.infoedit);
        scedt=(EditText) viewps.findViewById(R.id.scedt);
        wmon=(EditText) viewps.findViewById(R.id.wmon);
        wyet=(EditText) viewps.findViewById(R.id.wyet);
        wclas=(EditText) viewps.findViewById(R.id.wclas);
        sket=(EditText) viewps.findViewById(R.id.sket);
        phon=(EditText) viewps.findViewById(R.id.phon);
        etnam=(EditText) viewps.findViewById(R.id.etnam);
        yedit=(EditText) viewps.findViewById(R.id.yedit);

        rgr=(RadioGroup) viewps.findViewById(R.id.rgr);
        man=(RadioButton) viewps.findViewById(R.id.man);
        woman=(RadioButton) viewps.findViewById(R.id.woman);
        btn.setOnClickListener(this);
        sclin.setOnClickListener(this);
        worklin.setOnClickListener(this);
        rebtn.setOnClickListener(this);
        phlin.setOnClickListener(this);
        // Only the man and woman ids change sex; any other checked id leaves the previous value in
        // place.
        rgr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.man:
                        sex="m";
                        break;
                    case  R.id.woman:
                        sex="f";
                        break;
                }
            }
        });
    }

    /**
     * Looks up the merchant page's views inside viewmt; its image view shares the id R.id.hphoto
     * with the personal page, so both reach the same onClick case.
     */
    public void intvb(){
        chphoto=(ImageView)viewmt.findViewById(R.id.hphoto);
        tsubt=(Button)viewmt.findViewById(R.id.tsubt);
        arlin=(LinearLayout)viewmt.findViewById(R.id.arlin);
        ftip=(TextView)viewmt.findViewById(R.id.ftip);
        artxt=(TextView)viewmt.findViewById(R.id.artxt);
        awkm=(EditText)viewmt.findViewById(R.id.awkm);
        etsr=(EditText)viewmt.findViewById(R.id.etsr);
        csize=(EditText)viewmt.findViewById(R.id.csize);
        etpm=(EditText)viewmt.findViewById(R.id.etpm);
        eret=(EditText)viewmt.findViewById(R.id.eret);
        etmen=(EditText)viewmt.findViewById(R.id.etmen);
        // Shows a placeholder image until a merchant photo is chosen; onActivityResult then
        // replaces it with the decoded bitmap.
        Glide.with(RwActivty.this).load(R.mipmap.zw).into(chphoto);
        chphoto.setOnClickListener(this);
        tsubt.setOnClickListener(this);
        arlin.setOnClickListener(this);

        // The notice is hidden only when the user's verification flag is exactly "2"; any other
        // value keeps it visible. equals is called on the returned flag, so that flag must not be
        // null.
        if(mapp.getUserInfo().getFlagVerified().equals("2")){
            ftip.setVisibility(View.GONE);
        }else{
            ftip.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Swaps which page fram holds and swaps the two header colours; ptype is written only here,
     * and later photo results and onResume depend on it.
     */
    public void setlabel(int a){
        fram.removeAllViews();
        if(a==0){
            fram.addView(viewps);
            person.setBackgroundColor(getResources().getColor(R.color.mtcor));
            mcht.setBackgroundColor(getResources().getColor(R.color.pscor));

            ptype=0;
        }else{
            fram.addView(viewmt);
            person.setBackgroundColor(getResources().getColor(R.color.pscor));
            mcht.setBackgroundColor(getResources().getColor(R.color.mtcor));

            ptype=1;
        }
    }

    /**
     * The cancle, photo and album ids belong to the sheet built in getPOp, and wrback is not
     * looked up in this class, so those cases fire only for views that register this listener
     * elsewhere.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.person:
                label=0;
                setlabel(0);
                break;
            case R.id.mcht:
                label=1;
                setlabel(1);
                break;
            // Serves both pages' photo views; the tab showing when the picker returns decides
            // whether headurl or sheadurl is filled.
            case R.id.hphoto:
                getPOp();
                break;
            case R.id.sclin:
                getpop(sclin);
                break;
            // The camera saves its shot to FileUtil's save file; onActivityResult reads that same
            // path back for OCR, so both calls must resolve to one file.
            case R.id.btn:
                Intent intent = new Intent(this, CameraActivity.class);
                intent.putExtra("outputFilePath", FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra("contentType", "general");
                startActivityForResult(intent, REQUEST_CODE_ACCURATE_BASIC);
                break;
            case R.id.wrback:
                finish();
                break;
            case R.id.cancle:
                pop.dismis();
                break;
            // Camera capture with cropping; the sheet is dismissed after the picker has been
            // launched.
            case R.id.photo:
                openphcra(PictureMimeType.ofImage(),1);
                pop.dismis();
                break;
            // Gallery pick without cropping; as with the camera, the result comes back under 188.
            case R.id.album:
                openphto(PictureMimeType.ofImage(),1);
                pop.dismis();
                break;
            case R.id.rebtn:
                redata();
                break;
            case R.id.phlin:
                getPOp();
                break;
            case R.id.tsubt:
                //发布商户
                orjb();
                break;
            case R.id.arlin:
                Intent in=new Intent(RwActivty.this,ArActivity.class);
                startActivity(in);
                break;
        }
    }


    /**
     * Any result without an Intent is dropped before either branch runs, including a camera result
     * that otherwise had RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data==null){
            return;
        }
        // Reads the image from the agreed save file rather than from the returned Intent.
        if (requestCode == REQUEST_CODE_ACCURATE_BASIC&&resultCode == RESULT_OK) {
            recGeneral(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath());
        }

        // The result code is not checked here; obtainMultipleResult decides what is returned, and
        // the first entry's compressed path becomes the photo for the active tab.
        if(requestCode==188){
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            if(selectList != null){
                if(ptype==0) {
                    headurl = selectList.get(0).getCompressPath();
                    Bitmap bitmap = BitmapFactory.decodeFile(headurl);
                    hphoto.setImageBitmap(bitmap);
                }else{
                    sheadurl = selectList.get(0).getCompressPath();
                    Bitmap bitmap = BitmapFactory.decodeFile(sheadurl);
                    chphoto.setImageBitmap(bitmap);
                }
            }
        }
    }


    /**
     * Sends the saved image to Baidu general recognition with direction detection on; the outcome
     * overwrites the introduction field in both the success and the error callback.
     */
    private void recGeneral(String filePath) {
        GeneralParams param = new GeneralParams();
        param.setDetectDirection(true);
        param.setImageFile(new File(filePath));
        OCR.getInstance(RwActivty.this).recognizeGeneral(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                StringBuilder sb = new StringBuilder();
                for (WordSimple wordSimple : result.getWordList()) {
                    WordSimple word = wordSimple;
                    sb.append(word.getWords());
                }
                // Word fragments are joined in list order, then the regex strips every whitespace
                // character, so "Java dev 3 years" becomes "Javadev3years".
                infoedit.setText(sb.toString().replaceAll("\\s*", ""));
            }

            @Override
            public void onError(OCRError error) {
                // The error text lands in the same field, so the user sees it in place of the
                // introduction.
                infoedit.setText(error.getMessage());
            }
        });
    }
    /**
     * 弹出popuwindow窗口，选择学历
     */
    public void getpop(View v){
        // Builds a fresh popup each time it is called, with the education list, and anchors it
        // under the view passed in, here sclin.
        final View vi=minflater.inflate(R.layout.wrpop,null,false);
        ListView plist=(ListView)vi.findViewById(R.id.list);

        // Clearing first keeps repeated openings from stacking duplicate rows onto the shared
        // list.
        arrayList.clear();
        for(int i=0;i<strs.length;i++){
            WpItem it=new WpItem();
            it.setSch(strs[i]);
            arrayList.add(it);
        }
        WlAdapter wad=new WlAdapter(RwActivty.this,arrayList);
        plist.setAdapter(wad);
        plist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the chosen level into edutxt, which redata later reads as the education
                // value, then closes the popup.
                edutxt.setText(arrayList.get(position).getSch());
                popupWindow.dismiss();
            }
        });

        // Focusable and outside-touchable with a transparent background drawable, so a tap outside
        // the list dismisses it.
        popupWindow=new PopupWindow(vi, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.popwin_popa);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 显示在锚点控件的正下方
        int[] l=new int[2];
        // Screen coordinates are used because showAtLocation with NO_GRAVITY places the popup in
        // absolute screen position.
        v.getLocationOnScreen(l);
        // Left edge aligned with the anchor and top at its bottom: an anchor at x=40, y=400 that
        // is 120 px tall gives a popup at (40, 520).
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,l[0],l[1]+v.getHeight());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }


    /**
     * The keyboard is hidden first so the sheet is not covered; each option is wired to this
     * activity, so its click reaches onClick, which starts the picker and dismisses pop.
     */
    public void getPOp(){
        DensityUtil.hideSoftKeyboard(RwActivty.this);
        View vi=LayoutInflater.from(RwActivty.this).inflate(R.layout.ph_layout,null,false);
        LinearLayout photo=(LinearLayout)vi.findViewById(R.id.photo);
        LinearLayout album=(LinearLayout)vi.findViewById(R.id.album);
        LinearLayout cancle=(LinearLayout)vi.findViewById(R.id.cancle);
        photo.setOnClickListener(this);
        album.setOnClickListener(this);
        cancle.setOnClickListener(this);
        pop.show(vi);
    }

    /**
     * The ptype parameter here is the picker's media type (ofImage from onClick), not the page
     * flag; with maxSelectNum 1 the gallery returns at most one compressed image, without
     * cropping.
     */
    public void openphto(int ptype,int imgcount){
        PictureSelector.create(RwActivty.this)
                .openGallery(ptype)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(imgcount)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);//结果回调onActivityResult code

    }

    /**
     * Same settings as the gallery picker, but it opens the camera and turns on cropping with a
     * draggable 1:1 frame before compression; the result also returns under 188.
     */
    public void openphcra(int ptype,int imgcount){
        PictureSelector.create(RwActivty.this)
                .openCamera(ptype)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(imgcount)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);//结果回调onActivityResult code
    }


    private  void getCurrentLocationLatLng() {
        //初始化client
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        // 设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 只定位一次
        mLocationOption.setOnceLocation(true);
        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();

    }

    // 声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    amapLocation.getLocationType();
                    //可在其中解析amapLocation获取相应内容。
                    double latitude=amapLocation.getLatitude();//获取纬度
                    double longitude=amapLocation.getLongitude();//获取经度
                    LatLonPoint lp=new LatLonPoint(latitude,longitude);
                    float acc=amapLocation.getAccuracy();

                    mapp.getCityItem().setLat(latitude);
                    mapp.getCityItem().setLon(longitude);

                    mapp.getCityItem().setProvice(amapLocation.getProvince());
                    mapp.getCityItem().setCity(amapLocation.getCity());
                    CityPicker.getInstance().locateComplete(new LocatedCity(amapLocation.getCity(), amapLocation.getProvince(), amapLocation.getAdCode()), 132);

                } else {
                    //定位失败:errCode 错误码; errInfo 错误信息;
                    Log.e("AmapError","location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };


    /**
     * Reads every personal field, stops at the first empty one with a toast naming it, then
     * uploads the photo and fields in one multipart request.
     */
    public void redata(){
        String ur_name=etnam.getText().toString();
        String ur_ag=yedit.getText().toString();
        String ur_ed=edutxt.getText().toString();
        String ur_sc=scedt.getText().toString();
        String ur_mom=wmon.getText().toString();
        String ur_yet=wyet.getText().toString();
        String ur_cla=wclas.getText().toString();
        String ur_ski=sket.getText().toString();
        String ur_ph=phon.getText().toString();
        String ur_wc=wcity.getText().toString();
        String ur_in=infoedit.getText().toString();
        // Checks run in the order the toasts list them, so only the first missing field is
        // reported; equals("") means a field holding only spaces passes.
        if(ur_name.equals("")){
            BToast.showText(RwActivty.this,"姓名为空",false);
            return;
        }
        if(ur_ag.equals("")){
            BToast.showText(RwActivty.this,"出生年份为空",false);
            return;
        }
        if(ur_ed.equals("")){
            BToast.showText(RwActivty.this,"学历为空",false);
            return;
        }
        if(ur_sc.equals("")){
            BToast.showText(RwActivty.this,"毕业院校为空",false);
            return;
        }
        if(ur_mom.equals("")){
            BToast.showText(RwActivty.this,"工资薪酬为空",false);
            return;
        }
        if(ur_yet.equals("")){
            BToast.showText(RwActivty.this,"工作年限为空",false);
            return;
        }
        if(ur_cla.equals("")){
            BToast.showText(RwActivty.this,"应聘岗位为空",false);
            return;
        }
        if(ur_ski.equals("")){
            BToast.showText(RwActivty.this,"技能为空",false);
            return;
        }
        if(ur_ph.equals("")){
            BToast.showText(RwActivty.this,"联系电话为空",false);
            return;
        }
        if(ur_wc.equals("")){
            BToast.showText(RwActivty.this,"工作城市为空",false);
            return;
        }
        if(ur_in.equals("")){
            BToast.showText(RwActivty.this,"简介为空",false);
            return;
        }
        // The photo is checked last, after all the text fields.
        if(DensityUtil.isfalse(headurl)){
            BToast.showText(RwActivty.this,"头像为空",false);
            return;
        }

        // 区县编码末两位小于10时取对应城市编码（末两位置为00）
        String cityid="";
        // The code must be at least two characters long and end in two digits, or substring or
        // parseInt throws. Example: "320105" ends in 5, below 10, so city_id becomes "320100";
        // "320112" ends in 12 and is sent unchanged.
        if(DensityUtil.istrue(mapp.getCityItem())){
            int b= Integer.parseInt(mapp.getCityItem().getAdcode().substring(mapp.getCityItem().getAdcode().length()-2));
            if(b<10){
                cityid=mapp.getCityItem().getAdcode().substring(0,mapp.getCityItem().getAdcode().length()-2)+"00";
            }else{
                cityid=mapp.getCityItem().getAdcode();
            }
        }

        // Built from the compressed path that onActivityResult stored for the personal tab.
        File fi=new File(headurl);

        // The button stays disabled until one of the callbacks runs, which blocks double
        // submission; both callbacks turn it back on and close the loading dialog.
        rebtn.setEnabled(false);
        LDialog=Loading.createLoadingDialog(RwActivty.this,"上传中...");
        // region_id always carries the full code while city_id carries the derived one; type "1"
        // marks a personal posting.
        DensityUtil.postpr(mapp,BaseUrl.jad).params("image",fi)
                .params("region_id",mapp.getCityItem().getAdcode())
                .params("city_id",cityid)
                .params("truename",ur_name)
                .params("sex",sex)
                .params("born_year",ur_ag)
                .params("xueli",ur_ed)
                .params("biyeyuanxiao",ur_sc)
                .params("remuneration",ur_mom)
                .params("working_year",ur_yet)
                .params("job",ur_cla)
                .params("skill",ur_ski)
                .params("tel",ur_ph)
                .params("city",ur_wc)
                .params("intro",ur_in)
                .params("type","1")
                .execute(new StringCallback() {
                    // The reply must be JSON with message and code strings; a missing key or bad
                    // JSON goes to the catch and shows a generic failure toast.
                    @Override
                    public void onSuccess(Response<String> response) {
                        String sb=response.body();
                        rebtn.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        try {
                            JSONObject  jso=new JSONObject(sb);
                            String message=jso.getString("message");
                            String   code=jso.getString("code");
                            // For code 1100003 the message is shown and MainActivity is opened
                            // without checking success or closing this screen.
                            if(code.equals("1100003")){
                                BToast.showText(RwActivty.this,message,false);
                                Intent in=new Intent(RwActivty.this,MainActivity.class);
                                startActivity(in);
                                return;
                            }
                            // The screen closes only when success is true; otherwise the server
                            // message is shown and the form stays filled for another try.
                            if(jso.getBoolean("success")) {
                                BToast.showText(RwActivty.this,message,true);
                                finish();
                            }else{
                                BToast.showText(RwActivty.this,message,true);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            BToast.showText(RwActivty.this,"发布失败",false);
                        }
                    }

                    // Network or HTTP failure: the button is re-enabled and the string resource
                    // cutnet is shown.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        rebtn.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        BToast.showText(RwActivty.this,getResources().getString(R.string.cutnet),false);

                    }
                });
    }


    /**
     * 发布商户信息
     */
    public void orjb(){
        // Merchant form: address and coordinates come from the application-wide item rather than
        // this page, the image from sheadurl, and the rest from the page's fields.
        String comname=awkm.getText().toString();
        String sr1=etsr.getText().toString();
        String sr2=csize.getText().toString();
        String pm=etpm.getText().toString();
        String stmen=etmen.getText().toString();
        String sret=eret.getText().toString();
        // Checked in this order: address, company name, image, size, industry, headcount range,
        // contact; the introduction (sret) is sent without a check.
        if(DensityUtil.isfalse(mapp.getwItem().getDtare())){
            BToast.showText(RwActivty.this,"地址为空",false);
            return;
        }
        if(DensityUtil.isfalse(comname)){
            BToast.showText(RwActivty.this,"公司名字为空",false);
            return;
        }
        if(DensityUtil.isfalse(sheadurl)){
            BToast.showText(RwActivty.this,"公司图片为空",false);
            return;
        }
        if(DensityUtil.isfalse(sr2)){
            BToast.showText(RwActivty.this,"公司规模为空",false);
            return;
        }
        if(DensityUtil.isfalse(sr1)){
            BToast.showText(RwActivty.this,"所属行业为空",false);
            return;
        }
        if(DensityUtil.isfalse(stmen)){
            BToast.showText(RwActivty.this,"人力范围为空",false);
            return;
        }
        if(DensityUtil.isfalse(pm)){
            BToast.showText(RwActivty.this,"联系方式为空",false);
            return;
        }

        String cityid="";
        // Same rule as redata, but applied to the address item's code: final two digits below 10
        // become "00", so "440303" gives "440300".
        if(DensityUtil.istrue(mapp.getwItem().getCode())){
            int b= Integer.parseInt(mapp.getwItem().getCode().substring(mapp.getwItem().getCode().length()-2));
            if(b<10){
                cityid=mapp.getwItem().getCode().substring(0,mapp.getwItem().getCode().length()-2)+"00";
            }else{
                cityid=mapp.getwItem().getCode();
            }
        }
        System.out.println("------------->发布商户求职==");
        File fi=new File(sheadurl);
        // Disabled during the upload and re-enabled in both callbacks so the post cannot be sent
        // twice at once.
        tsubt.setEnabled(false);
        LDialog=Loading.createLoadingDialog(RwActivty.this,"上传中...");
        // Type "3" marks a merchant posting. The personal keys are reused: truename holds the
        // company name, biyeyuanxiao the industry, working_year the size and job the headcount
        // range.
        DensityUtil.postpr(mapp,BaseUrl.jad)
                .params("image",fi)
                .params("type","3")
                .params("region_id",mapp.getwItem().getCode())
                .params("city_id",cityid)
                .params("city",mapp.getwItem().getDtare())
                .params("latitude",mapp.getwItem().getLat())
                .params("longitude",mapp.getwItem().getLon())
                .params("truename",comname)
                .params("biyeyuanxiao",sr1)
                .params("intro",sret)
                .params("working_year",sr2)
                .params("tel",pm)
                .params("job",stmen)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    // Same reply format as the personal post: message and code strings plus a
                    // success boolean, with JSON errors ending in a generic failure toast.
                    @Override
                    public void onSuccess(Response<String> response) {
                        String sb = response.body();
                        tsubt.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        System.out.println("------------>全职发布=="+sb);
                        try {
                            JSONObject  jso=new JSONObject(sb);
                            String message=jso.getString("message");
                            String code=jso.getString("code");
                            // For code 1100003, DensityUtil.outl takes over with the application
                            // and this activity, and no toast is shown here.
                            if(code.equals("1100003")){
                                DensityUtil.outl(mapp,RwActivty.this);
                                return;
                            }

                            // On success the screen is finished and the server message is toasted;
                            // on failure the message is shown and the form remains.
                            if(jso.getBoolean("success")){
                                finish();
                                BToast.showText(RwActivty.this,message,true);
                            }else{
                                BToast.showText(RwActivty.this,message,false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            BToast.showText(RwActivty.this,"发布失败",false);
                        }
                    }

                    // Only restores the button and closes the dialog; the user gets no message
                    // from this callback.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tsubt.setEnabled(true);
                        Loading.closeDialog(LDialog);
                    }
                });
    }
}
