/*
 * Drives a resume form that either creates a new entry (type "0") or edits an existing WrItem
 * passed in the intent (type "1"). onCreate binds the views through intinwr, and in edit mode
 * fills them through setdata. Side flows feed values back into the form: a photo picker sets the
 * avatar path in headurl, the general camera plus OCR fills the intro text, a popup list sets the
 * education label, and the city picker writes the chosen city name. The submit button checks every
 * field and then posts a multipart request through DensityUtil.postpr: redata for new entries,
 * etredata for edits. The location callback stores its coordinates and region in the shared
 * CityItem held by MyApplication, and the submit code later reads that item to build region_id and
 * city_id.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.Adapter.WlAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.CityItem;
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
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handling is routed through this class's onClick, which BaseActivity's onClick is called
 * before; views from the avatar popup also point back here.
 */
public class WrActivity extends BaseActivity { //编辑简历
ImageView wrback;
TextView edutxt;
MyApplication mapp;
LinearLayout sclin;
WrItem item=null;
Button rebtn,btn;
POP pop;
EditText scedt;
EditText yedit,wyet;
EditText wclas;
EditText sket;
EditText infoedit;
LayoutInflater minflater;
EditText phon;
EditText etnam;
EditText wmon;
PopupWindow popupWindow;
/**
 * Labels offered by the education popup, in display order; the chosen label is copied into edutxt
 * and sent as "xueli".
 */
String[] strs={"高中","大专","本科","硕士","博士"};
ArrayList<WpItem> arrayList=new ArrayList<>();
EditText wcity;
LinearLayout worklin,phlin;
RadioButton man,woman;
RadioGroup rgr;
/**
 * Kept in step with the radio group by the listener set in intinwr; it is sent as the "sex"
 * parameter and starts as "m" when nothing is checked.
 */
String sex="m"; //选择性别
ImageView hphoto;
/**
 * Holds either the server image value from the edited item (set in setdata) or a local compressed
 * file path from the picker (set in onActivityResult). etredata uses DensityUtil.isser on it to
 * choose between a plain edit and an edit with image upload.
 */
String headurl="";
private static final int REQUEST_CODE_ACCURATE_BASIC = 107; //调起百度拍照

/**
 * Last picker result, passed back into the picker through selectionMedia so the previous choice
 * shows as selected; only index 0 is read, which matches maxSelectNum of 1.
 */
private List<LocalMedia> selectList = new ArrayList<>();
private int maxSelectNum = 1;
    private Dialog LDialog;
/**
 * Replaced in onCreate by the intent's "type" extra, so the caller must supply that extra or the
 * equals calls in onCreate and onClick have nothing to compare.
 */
String type="0";
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wr);
   // "1" means edit mode with a serialized WrItem under "item"; in onClick, "0" runs redata and
   // any other value runs etredata.
   type = getIntent().getStringExtra("type");
   mapp=(MyApplication)getApplication();
   pop = new POP();
   // The POP helper is set up before any click can reach getPOp, which shows its content through
   // pop.show.
   pop.intiwv(WrActivity.this);
    // Views and the radio listener must exist before setdata runs below, because setdata writes
    // into them and its setChecked calls rely on the listener to update sex.
    intinwr();
    if (type.equals("1"))
    {
        item=(WrItem) getIntent().getSerializableExtra("item");
        setdata();
    }
}

    public void intinwr()
        {
            // The inflater is kept in a field because getpop inflates its list popup from it on
            // each click.
            minflater=LayoutInflater.from(WrActivity.this);
            wrback=(ImageView) findViewById(R.id.wrback);
            edutxt=(TextView) findViewById(R.id.edutxt);hphoto=(ImageView) findViewById(R.id.hphoto);
            wcity=(EditText) findViewById(R.id.wcity);sclin=(LinearLayout) findViewById(R.id.sclin);phlin=(LinearLayout) findViewById(R.id.phlin);
            man=(RadioButton) findViewById(R.id.man);woman=(RadioButton) findViewById(R.id.woman);rgr=(RadioGroup) findViewById(R.id.rgr);
            worklin=(LinearLayout) findViewById(R.id.worklin);btn=(Button) findViewById(R.id.btn);rebtn=(Button) findViewById(R.id.rebtn);
            infoedit=(EditText) findViewById(R.id.infoedit);scedt=(EditText) findViewById(R.id.scedt);wmon=(EditText) findViewById(R.id.wmon);
            yedit=(EditText) findViewById(R.id.yedit);wyet=(EditText) findViewById(R.id.wyet);phon=(EditText) findViewById(R.id.phon);
            wclas=(EditText) findViewById(R.id.wclas);sket=(EditText) findViewById(R.id.sket);etnam=(EditText) findViewById(R.id.etnam);

            wrback.setOnClickListener(this);
            btn.setOnClickListener(this);
            sclin.setOnClickListener(this);
            worklin.setOnClickListener(this);
            rebtn.setOnClickListener(this);
            phlin.setOnClickListener(this);

            // Keeps sex in step with the checked button; the group's listener also fires for the
            // setChecked calls in setdata, so an edited item's sex carries into the submit.
            rgr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.man:// 男
                            sex = "m";
                            break;
                        case R.id.woman:// 女
                            sex = "f";
                            break;
                    }
                }
            });
        }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId())
        {
            // The three popup options from getPOp land here; both picker calls return through
            // PictureConfig.CHOOSE_REQUEST, and every option closes the popup.
            case R.id.photo:openphcra(PictureMimeType.ofImage(),1);pop.dismis();   //相片

                break;
            case R.id.album:      openphto(PictureMimeType.ofImage(),1);pop.dismis();
                break;
            case R.id.cancle:  pop.dismis();
                break;
            case R.id.wrback:
                finish();
                break;
            case R.id.btn:
            {
                // Opens the OCR camera and points it at the fixed file from FileUtil.getSaveFile;
                // onActivityResult reads that same path back, so both calls must name the same
                // file.
                Intent intent = new Intent(WrActivity.this, CameraActivity.class);
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,CameraActivity.CONTENT_TYPE_GENERAL);
                startActivityForResult(intent, REQUEST_CODE_ACCURATE_BASIC);
                break;
            }
            case R.id.sclin:
                getpop(sclin);
                break;
            // Any type other than "0" goes to etredata, which reads item.getId(), so that path
            // depends on the item that onCreate loads only for type "1".
            case R.id.rebtn:
                if (type.equals("0"))
                {
                redata();
                }else {
                etredata();
                }
                break;
            case R.id.phlin:
                getPOp();
                break;
        }
    }

    public void setdata()
    {
        etnam.setText(item.getTruename());
        yedit.setText(item.getBorn_year());
        edutxt.setText(item.getXueli());
        scedt.setText(item.getBiyeyuanxiao());
        // Appending "" turns the getter results into strings for setText, whatever type they
        // return.
        wmon.setText(item.getRemuneration()+"");
        wyet.setText(item.getWorking_year()+"");
        wclas.setText(item.getJob());
        sket.setText(item.getSkill());
        phon.setText(item.getTel());
        wcity.setText(item.getCity());
        infoedit.setText(item.getIntro());

        // Any sex other than "m", null excepted, checks the female button.
        if(item.getSex().equals("m")){
            man.setChecked(true);
        }else{
            woman.setChecked(true);
        }

        headurl=item.getImage();
         RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.zw)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.zw);
        // When DensityUtil.isfalse accepts headurl, the R.mipmap.zw drawable is shown; otherwise
        // DensityUtil.getimg turns headurl into the address Glide loads, with zw as both
        // placeholder and error image.
        if (DensityUtil.isfalse(headurl))
        {
            Glide.with(WrActivity.this).load(R.mipmap.zw).into(hphoto);
        }else {
            String hphoto_network_url= DensityUtil.getimg(headurl);
            Glide.with(WrActivity.this).load(hphoto_network_url).apply(options).into(hphoto);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches below read the intent, so a result with no data, as when the user backs
        // out, is dropped here.
        if (data==null)
        {
            return;
        }
        if (requestCode==REQUEST_CODE_ACCURATE_BASIC&&resultCode==RESULT_OK) //百度图片（拍照）
        {
            // The OCR camera writes to the path given in onClick, so the recognizer reads that
            // same path rather than anything inside the intent.
            String path= FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
            recGeneral(path);
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST) //照片（相册）
        {
            // This branch checks only the request code, so it serves both the gallery and the
            // camera picker. The compressed path is used because both pickers set compress(true).
            selectList = PictureSelector.obtainMultipleResult(data);
            if(selectList!=null){
                headurl=selectList.get(0).getCompressPath();
                Bitmap bitmapphoto=BitmapFactory.decodeFile(headurl);
                hphoto.setImageBitmap(bitmapphoto);
                }
        }

    }
    /**
     * Runs general text recognition with direction detection on the photo file; the result
     * replaces the intro text and does not append to it.
     */
    private void recGeneral(String filePath) {
        GeneralParams param = new GeneralParams();
        param.setDetectDirection(true);
        param.setImageFile(new File(filePath));
        OCR.getInstance(WrActivity.this).recognizeGeneral(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                 StringBuilder sb = new StringBuilder();
                // Words are joined with no separator, in the order the SDK returns them.
                for (WordSimple wordSimple : result.getWordList()) {
                    sb.append ( wordSimple.getWords ());
                }
                String strone =sb.toString ();
                // The regex "\\s*" removes every whitespace run; for example "ab c\n d" becomes
                // "abcd".
                infoedit.setText(strone.replaceAll("\\s*", ""));
            }
            @Override
            public void onError(OCRError error) {
                // On failure the SDK's error message is written into the intro field as its new
                // text.
                infoedit.setText(error.getMessage());
            }
        });
    }

    public void getpop(View v)
    {
        View vpop=minflater.inflate(R.layout.wrpop,null,false);
        ListView list=(ListView) vpop.findViewById(R.id.list);
        // The list is rebuilt from strs on every opening; clearing first keeps repeated clicks
        // from stacking duplicate rows.
        arrayList.clear();
        for (int i=0;i<strs.length;i++)
        {
            WpItem item=new WpItem();
            item.setSch(strs[i]);
            arrayList.add(item);
        }
        WlAdapter adapter=new WlAdapter(WrActivity.this,arrayList);
        list.setAdapter(adapter);

        // The click handler reads popupWindow, which is assigned just below; the click can only
        // arrive after the window is shown, so the field is set by then.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                edutxt.setText(arrayList.get(position).getSch());
                popupWindow.dismiss();
            }
        });
        // The -2 width and height equal ViewGroup.LayoutParams.WRAP_CONTENT.
        popupWindow=new PopupWindow(vpop,-2,-2); //主动尝试创建一个窗库
        popupWindow.setFocusable(true); //设置窗口获取焦点，不能从布局文件中找到该属性，必须从窗口动态设置

        popupWindow.setOutsideTouchable(true);  //表示窗口的外部允许被触摸
        // A transparent colour drawable gives the window a background, with nothing visible drawn.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.getContentView().setFocusableInTouchMode(true);  //将窗口下面的视图设置焦点触摸模式，当窗口里面的内容需要被焦点的时候
        popupWindow.getContentView().setFocusable(true);  //将视图设置焦点能力
        popupWindow.setClippingEnabled(false);//超过屏幕之后是否重新布局

        popupWindow.setAnimationStyle(R.style.popwin_popa);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The popup is placed at the anchor's left edge, right under it: y is its screen top plus
        // its height, so an anchor at (40, 300) that is 120 px tall puts the popup at (40, 420).
        int[] location=new  int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAtLocation(v,Gravity.NO_GRAVITY,location[0],location[1]+v.getHeight());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });


    }

    /**
     * Recreated by each getCurrentLocationLatLng call and released in onDestroy.
     */
    AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    //声明mListener对象，定位监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {

                    //定位成功回调信息，设置相关消息
                    int locationType = aMapLocation.getLocationType();
                    double latitude = aMapLocation.getLatitude();//获取纬度
                    double longitude = aMapLocation.getLongitude();//获取经度
                    LatLonPoint mpoint=new LatLonPoint(latitude,longitude);
                    float accuracy = aMapLocation.getAccuracy();//获取精度信息
                    // These writes go to the application-wide CityItem, which toloca and both
                    // submit methods read later. The adcode is handed only to the picker here, not
                    // stored in the CityItem.
                    mapp.getCityItem().setLat(latitude);
                    mapp.getCityItem().setLon(longitude);
                    mapp.getCityItem().setProvice(aMapLocation.getProvince());
                    mapp.getCityItem().setCity(aMapLocation.getCity());
                    // Tells the open city picker that locating succeeded, so it can show the
                    // located city.
                    CityPicker.getInstance().locateComplete(new LocatedCity(aMapLocation.getCity(), aMapLocation.getProvince(), aMapLocation.getAdCode()), LocateState.SUCCESS);
                } else {
                    Log.e("AmapError","location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };

    public void toloca()
    {
        CityItem it=mapp.getCityItem();
        // The located entry starts from whatever city and province the shared CityItem holds at
        // the moment.
        LocatedCity lc=new LocatedCity(it.getCity(),it.getProvice(),"10128601");
        CityPicker.getInstance().setFragmentManager(getSupportFragmentManager()).enableAnimation(true)
                .setLocatedCity(lc)
                .setAnimationStyle(R.style.DefaultCityPickerAnimation)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        // Only the picked city's name reaches the form; the region codes sent on
                        // submit come from the CityItem instead.
                        if (data != null) {
                            wcity.setText(data.getName());
                        }
                    }
                    // Waits 3000 ms on the main thread before starting a one-shot location; the
                    // result then comes back through mLocationListener.
                    @Override
                    public void onLocate() {
                        //开始定位
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getCurrentLocationLatLng();
                            }
                        }, 3000);
                    }
                })
                .show();
    }

    /**
     * Submit for a new entry. Fields are read as raw text, with no trimming.
     */
    public void redata()
    {
        String etname=etnam.getText().toString();
        String etyer=yedit.getText().toString();
        String etedu=edutxt.getText().toString();
        String etscool=scedt.getText().toString();
        String etmoney=wmon.getText().toString();
        String syear=wyet.getText().toString();
        String etclas=wclas.getText().toString();
        String skett=sket.getText().toString();
        String etphon=phon.getText().toString();
        String etcity=wcity.getText().toString();
        String infot=infoedit.getText().toString();
        System.out.println("--------->");
        // Checks run in form order and stop at the first empty field, so only one toast shows per
        // tap; a value of only spaces passes.
        if (etname.equals(""))
        {
            BToast.showText(WrActivity.this,"姓名为空",false);
            return;
        }
        if (etyer.equals(""))
        {
            BToast.showText(WrActivity.this,"出生年份为空",false);
            return;
        }
        if (etedu.equals(""))
        {
            BToast.showText(WrActivity.this,"学历为空",false);
            return;
        }
        if (etscool.equals(""))
        {
            BToast.showText(WrActivity.this,"毕业院校为空",false);
            return;
        }
        if (etmoney.equals(""))
        {
            BToast.showText(WrActivity.this,"工资薪酬为空",false);
            return;
        }
        if (syear.equals(""))
        {
            BToast.showText(WrActivity.this,"工作年限为空",false);
            return;
        }
        if (etclas.equals(""))
        {
            BToast.showText(WrActivity.this,"应聘岗位为空",false);
            return;
        }
        if (skett.equals(""))
        {
            BToast.showText(WrActivity.this,"技能为空",false);
            return;
        }

        if (etphon.equals(""))
        {
            BToast.showText(WrActivity.this,"联系电话为空",false);
            return;
        }
        if (etcity.equals(""))
        {
            BToast.showText(WrActivity.this,"工作城市为空",false);
            return;
        }
        if (infot.equals(""))
        {
            BToast.showText(WrActivity.this,"简介为空",false);
            return;
        }
        // The avatar is required even for a new entry, and the value checked is the local path set
        // by the picker.
        if(DensityUtil.isfalse(headurl)) //验证空
        {  //图片
            BToast.showText(WrActivity.this,"头像为空",false);
            return;
        }
        String city="";
        // city_id stays "" when the city item or adcode check fails. region_id still reads the adcode below.
        if (DensityUtil.istrue(mapp.getCityItem())&&DensityUtil.istrue(mapp.getCityItem().getAdcode()))
        {
        // Parses the last two digits of the adcode. Below 10 they are replaced by "00" (for
        // example "310105" gives city "310105"→"310100"); otherwise the full code is used
        // ("310115" stays "310115"). A code under two characters, or one ending in non-digits,
        // makes substring or parseInt throw.
        int lx=Integer.parseInt(mapp.getCityItem().getAdcode().substring(mapp.getCityItem().getAdcode().length()-2));
        boolean qz=false;
        if (lx<10)
        {
            qz=true;
        }else {
            qz=false;
        }
        if (qz)
        {
            city=mapp.getCityItem().getAdcode().substring(0,mapp.getCityItem().getAdcode().length()-2)+"00";
        }else {
            city=mapp.getCityItem().getAdcode();
        }
        }
                // Wraps the local picker path so it can be sent as the multipart "image" part.
                File file =new File(headurl); //添加图片
                // The button stays disabled until either callback runs, which blocks a second
                // submit while this one is in flight.
                rebtn.setEnabled(false);
                LDialog = com.example.q1.mygs.Util.Loading.createLoadingDialog(WrActivity.this, "上传中...");
                DensityUtil.postpr(mapp, BaseUrl.jad)
                        .params("image", file)
                .params("region_id", mapp.getCityItem().getAdcode()) //地区代号（区代号）
                        .params("city_id",city) //城市代号（市代号）
                        .params("truename",etname).params("sex",sex)
                        .params("born_year",etyer).params("xueli",etedu)
                        .params("biyeyuanxiao",etscool)
                        .params("remuneration",etmoney)
                        .params("working_year",syear)
                        .params("job",etclas)
                        .params("skill",skett)
                        .params("tel",etphon)
                        .params("city",etcity)
                        .params("intro",infot)
                        .params("type","1")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String a=response.body();
                                rebtn.setEnabled(true);
                                Loading.closeDialog(LDialog);
                                try {
                                    JSONObject j=new JSONObject(a);
                                    String m=j.getString("message");
                                    String codel=j.getString("code");
                                    // This code is checked before "success", and on a match the
                                    // app opens MainActivity without closing this screen.
                                    if (codel.equals("1100003")) { //token过期重新登录
                                        BToast.showText(WrActivity.this, m, false);
                                        Intent intent = new Intent(WrActivity.this, MainActivity.class);
                                        startActivity(intent);
                                    } else {
                                        // On success the server message is shown and the activity
                                        // closes; on failure the message is shown and the form
                                        // stays open for another try.
                                        boolean b = j.getBoolean("success");
                                        if (b) {
                                            BToast.showText(WrActivity.this, m, true);
                                            finish();
                                        } else {
                                            BToast.showText(WrActivity.this, m, true);
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A body that is not JSON, or lacks "message" or "code", ends
                                    // up here and shows a generic failure toast.
                                    e.printStackTrace();
                                    BToast.showText(WrActivity.this, "提交失败", false);
                                }
                            }
                            @Override
                            public void onError(Response<String> response) {
                                // Network failure re-enables the button, closes the loading dialog
                                // and shows the R.string.cutnet text.
                                super.onError(response);
                                rebtn.setEnabled(true);
                                Loading.closeDialog(LDialog);
                                BToast.showText(WrActivity.this, getResources().getString(R.string.cutnet), false);
                            }
                        });

    }

    /**
     * Submit for an edit. The checks match redata, and the id comes from the item loaded in
     * onCreate.
     */
    public void etredata()  //编辑修改个人信息
    {

        String etname=etnam.getText().toString();
        String etyer=yedit.getText().toString();
        String etedu=edutxt.getText().toString();
        String etscool=scedt.getText().toString();
        String etmoney=wmon.getText().toString();
        String syear=wyet.getText().toString();
        String etclas=wclas.getText().toString();
        String skett=sket.getText().toString();
        String etphon=phon.getText().toString();
        String etcity=wcity.getText().toString();
        String infot=infoedit.getText().toString();
        System.out.println("--------->");
        if (etname.equals(""))
        {
            BToast.showText(WrActivity.this,"姓名为空",false);
            return;
        }
        if (etyer.equals(""))
        {
            BToast.showText(WrActivity.this,"出生年份为空",false);
            return;
        }
        if (etedu.equals(""))
        {
            BToast.showText(WrActivity.this,"学历为空",false);
            return;
        }
        if (etscool.equals(""))
        {
            BToast.showText(WrActivity.this,"毕业院校为空",false);
            return;
        }
        if (etmoney.equals(""))
        {
            BToast.showText(WrActivity.this,"工资薪酬为空",false);
            return;
        }
        if (syear.equals(""))
        {
            BToast.showText(WrActivity.this,"工作年限为空",false);
            return;
        }
        if (etclas.equals(""))
        {
            BToast.showText(WrActivity.this,"应聘岗位为空",false);
            return;
        }
        if (skett.equals(""))
        {
            BToast.showText(WrActivity.this,"技能为空",false);
            return;
        }

        if (etphon.equals(""))
        {
            BToast.showText(WrActivity.this,"联系电话为空",false);
            return;
        }
        if (etcity.equals(""))
        {
            BToast.showText(WrActivity.this,"工作城市为空",false);
            return;
        }
        if (infot.equals(""))
        {
            BToast.showText(WrActivity.this,"简介为空",false);
            return;
        }
        if(DensityUtil.isfalse(headurl)) //验证空
        {  //图片
            BToast.showText(WrActivity.this,"头像为空",false);
            return;
        }
        String city="";
        // Unlike redata, this check reads the CityItem's adcode without checking the item itself
        // first; the two-digit rule that follows is the same.
        if(DensityUtil.istrue(mapp.getCityItem().getAdcode()))
        {
            int lx=Integer.parseInt(mapp.getCityItem().getAdcode().substring(mapp.getCityItem().getAdcode().length()-2));
            boolean qz=false;
            if (lx<10)
            {
                qz=true;
            }else {
                qz=false;
            }
            if (qz)
            {
                city=mapp.getCityItem().getAdcode().substring(0,mapp.getCityItem().getAdcode().length()-2)+"00";
            }else {
                city=mapp.getCityItem().getAdcode();
            }
        }
        // When DensityUtil.isser accepts headurl, the avatar is sent back unchanged and only text
        // fields go to BaseUrl.jobet. Otherwise headurl is taken as a new local file and goes with
        // the fields to BaseUrl.jad.
        if (DensityUtil.isser(headurl)) //普通编辑修改
        {
            rebtn.setEnabled(false);
            LDialog = com.example.q1.mygs.Util.Loading.createLoadingDialog(WrActivity.this, "上传中...");
            DensityUtil.postpr(mapp, BaseUrl.jobet)
                    .params("region_id", mapp.getCityItem().getAdcode()) //地区代号（区代号）
                    .params("city_id",city)
                    .params("id",item.getId())
                    .params("truename",etname).params("sex",sex)
                    .params("born_year",etyer).params("xueli",etedu)
                    .params("biyeyuanxiao",etscool)
                    .params("remuneration",etmoney)
                    .params("working_year",syear)
                    .params("job",etclas)
                    .params("skill",skett)
                    .params("tel",etphon)
                    .params("city",etcity)
                    .params("intro",infot)
                    .params("type","1")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String a=response.body();
                            rebtn.setEnabled(true);
                            Loading.closeDialog(LDialog);
                            try {
                                JSONObject j=new JSONObject(a);
                                String m=j.getString("message");
                                String codel=j.getString("code");
                                if (codel.equals("1100003")) { //token过期重新登录
                                    // For this code, DensityUtil.outl is called with the
                                    // application and this activity instead of opening
                                    // MainActivity directly.
                                    DensityUtil.outl(mapp, WrActivity.this);
                                } else {
                                    boolean b = j.getBoolean("success");
                                    if (b) {
                                        BToast.showText(WrActivity.this, m, true);
                                        finish();
                                    } else {
                                        BToast .showText(WrActivity.this, m, true);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                BToast.showText(WrActivity.this, "提交失败", false);
                            }
                        }
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // This branch only restores the button and dialog; it shows no toast
                            // on network failure.
                            rebtn.setEnabled(true);
                            Loading.closeDialog(LDialog);
                        }
                    });
        }else {   //添加照片编辑修改
            File file = new File(headurl); //添加图片
            // Checks the File object through DensityUtil.isfalse before upload and shows the same
            // avatar toast as the empty-path check.
            if (DensityUtil.isfalse(file))
            {
                BToast.showText(WrActivity.this,"头像为空",false);
                return;
            }
            rebtn.setEnabled(false);
            LDialog = com.example.q1.mygs.Util.Loading.createLoadingDialog(WrActivity.this, "上传中...");
            DensityUtil.postpr(mapp, BaseUrl.jad)
                    .params("image", file)
                    .params("region_id", mapp.getRegion()) //地区代号（区代号）
                    .params("city_id",city) //城市代号（市代号）
                    .params("id",item.getId())
                    .params("truename",etname).params("sex",sex)
                    .params("born_year",etyer).params("xueli",etedu)
                    .params("biyeyuanxiao",etscool)
                    .params("remuneration",etmoney)
                    .params("working_year",syear)
                    .params("job",etclas)
                    .params("skill",skett)
                    .params("tel",etphon)
                    .params("city",etcity)
                    .params("intro",infot)
                    .params("type","1")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String a=response.body();
                            System.out.println("--------------->求职发布===="+a);
                            rebtn.setEnabled(true);
                            Loading.closeDialog(LDialog);
                            try {
                                JSONObject j=new JSONObject(a);
                                String m=j.getString("message");
                                String codel=j.getString("code");
                                if (codel.equals("1100003")) { //token过期重新登录
                                    DensityUtil.outl(mapp,WrActivity.this);
                                } else {
                                    boolean b = j.getBoolean("success");
                                    if (b) {
                                        BToast.showText(WrActivity.this, m, true);
                                        finish();
                                    } else {
                                        BToast.showText(WrActivity.this, m, true);
                                    }
                                }
                            } catch (JSONException e) {
                                // A parse failure here is only printed; the button and dialog are
                                // already restored above, but no toast appears.
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            rebtn.setEnabled(true);
                            Loading.closeDialog(LDialog);
                            BToast.showText(WrActivity.this, getResources().getString(R.string.cutnet), false);
                        }
                    });
        }

    }

    /**
     * Hides the soft keyboard before showing the avatar popup, whose options are handled in
     * onClick.
     */
    public void getPOp() {
        DensityUtil.hideSoftKeyboard(this);
        //PopView 即 PopupWindow 的布局，设置视图
        View pupView = LayoutInflater.from(WrActivity.this).inflate(R.layout.ph_layout, null,false);
        //给选项设置事件监听

        LinearLayout photo =  pupView.findViewById(R.id.photo);
        LinearLayout allbum =  pupView.findViewById(R.id.album);
        LinearLayout cancle =  pupView.findViewById(R.id.cancle);

        // The three option views use this activity as their listener, so their ids must match the
        // cases in onClick.
        photo.setOnClickListener(this);
        allbum.setOnClickListener(this);
        cancle.setOnClickListener(this);

        //设 置 PopupWindow 的 视 图
        pop.show(pupView);
    }
    /**
     * Gallery picker for the avatar, with cropping off. The result returns under
     * PictureConfig.CHOOSE_REQUEST, and onActivityResult reads the compressed path.
     */
    public void openphto(int tag,int type) //相册照片
    {
        PictureSelector.create(WrActivity.this)
                .openGallery(tag)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)//主题样式(不设置为默认风格) 主题支持4.4-7.0以上 R.style.picture.white.style  R.style.picture.QQ.style
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(type)// 多选PictureConfig.MULTIPLE 或单选PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }
    /**
     * Camera capture for the avatar with free-form cropping and a 1:1 ratio. It shares the request
     * code with the gallery, so both land in the same onActivityResult branch.
     */
    public void openphcra(int tag,int type) //照片
    {
        PictureSelector.create(WrActivity.this)
                .openCamera(tag)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)//主题样式(不设置为默认风格) 主题支持4.4-7.0以上 R.style.picture.white.style  R.style.picture.QQ.style
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(type)// 多选PictureConfig.MULTIPLE 或单选PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

    }


    //初始化定位
    private void getCurrentLocationLatLng() {
        // Any earlier client is destroyed first, so repeated locate taps keep only one active
        // client.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        //初始化client
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        // 设置定位监听
        mLocationClient.setLocationListener(mLocationListener);

        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度模式
        // A one-shot, high-accuracy request delivers a single fix to mLocationListener and then
        // stops.
        mLocationOption.setOnceLocation(true);//单次定位

        // 设置定位参数

        mLocationClient.setLocationOption(mLocationOption);

        // 启动定位

        mLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        // Releases the location client before the activity ends; it may still be null if locating
        // never started.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }
}
