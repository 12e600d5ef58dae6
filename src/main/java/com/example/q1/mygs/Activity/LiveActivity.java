/*
 * Collects a life-service listing on one screen with two tabs, a personal form (viewps) and a
 * merchant form (viewmt), which share one FrameLayout. The personal form takes text fields, sex, a
 * head photo, both sides of an ID card through the Baidu OCR camera and a third picture. redata
 * then sends them as a multipart POST to BaseUrl.jad. The merchant form sends image URLs taken
 * from MyApplication.getGdul to BaseUrl.nmad through mcredata. The field label records the open
 * tab, and onResume uses it to decide which city field receives the area stored in MyApplication.
 * The field pic tells onActivityResult which view a gallery or camera pick belongs to.
 */
package com.example.q1.mygs.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.fItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.FileUtil;
import com.example.q1.mygs.Util.Loading;
import com.example.q1.mygs.Util.POP;
import com.example.q1.mygs.Util.bGlideImageLoader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.ScaleInOutTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveActivity extends BaseActivity{

    /**
     * Widgets of the activity layout itself, looked up in initla before either tab is bound.
     */
    ImageView lvback;
    TextView person,mcht;
    FrameLayout fram;
    LayoutInflater minflater;
    /**
     * Both tab views are inflated once and kept, so text typed in one tab survives switching to
     * the other and back.
     */
    View viewps,viewmt;
    EditText nadt,sret,wyet,wcity,etph,inet,fee;
    TextView reson;
    Button submit,tmit;
    LinearLayout worklin,phlin,tdlin,tphlin;
    /**
     * Sent as the sex parameter; stays "m" until the radio group reports a check on the woman
     * button.
     */
    String sex="m";
    /**
     * Shared by both ID card sides; onActivityResult tells them apart by the KEY_CONTENT_TYPE
     * extra that comes back.
     */
    final private static int REQUEST_CODE_CAMERA = 102;
    RadioGroup rgr;
    RadioButton man,woman;
    /**
     * token and uid come from shared preferences in onCreate. headurl, usfz, usff and usfc hold
     * the paths of the head photo, ID front, ID back and third picture, and redata turns each of
     * them into a File.
     */
    String token="",uid="",headurl="",usfz="",usff="",usfc="";
    ImageView hphoto,sfz,sff,sc;
    Banner tbaner;
    /**
     * Cleared before every pick; openphto passes it to the gallery as the preselected media.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * One item per pick, so onActivityResult only ever reads index 0 of the result.
     */
    private  int maxSelectNum = 1;
    String type="0";
    POP pop;
    /**
     * setdata dereferences this without a null check, so it must be assigned before setdata runs.
     */
    fItem fItem=null;
    /**
     * Target of the next gallery or camera result: 3 means the head photo, 2 means the third
     * picture (sc), and any other value makes onActivityResult ignore the pick.
     */
    int pic=0;
    /**
     * One dialog field serves both submit paths; each callback closes whatever dialog it holds at
     * that moment.
     */
    private Dialog LDialog;
    /**
     * Filled by the OCR callback in recIDCard; a later scan overwrites a value only when its own
     * field is non-null.
     */
    String name = "",num="",IssueAu="";
    /**
     * -1 until a capture returns, then 0 after a front capture and 1 after a back capture.
     */
    int ispic=-1;
    MyApplication mapp;
    EditText tsret,tetph,tfee,twyet;
    TextView twcity;
    /**
     * Banner image list; onResume rebuilds it on every call.
     */
    ArrayList<String> urls=new ArrayList<>();

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        // The order matters: the prefs are read and pop is prepared before initla binds any
        // listener that may open the popup, and the camera license is initialised after the views
        // exist.
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_live);
        // getStringExtra returns null when the starting Intent has no "type" extra.
        type=getIntent().getStringExtra("type");
        mapp=(MyApplication)getApplication();
        token=mapp.getSp().getString("token","");
        uid=mapp.getSp().getString("uid","");
        minflater=LayoutInflater.from(this);
        pop = new POP();
        pop.intiwv(this);
        initla();
        initLicense();
    }
    /**
     * 0 for the personal tab and 1 for the merchant tab; it is changed only in onClick, together
     * with setlabel, so the stored value and the visible tab stay in step.
     */
    int label=0;
    /**
     * Inflates both tab layouts with no parent and attachToRoot false so they can be added to fram
     * later. intva and intvb must run after inflation because they look up children of those
     * views, and setlabel runs last to show tab 0.
     */
    public void initla(){

        lvback=findViewById(R.id.lvback);
        person=findViewById(R.id.person);
        mcht=findViewById(R.id.mcht);
        person.setOnClickListener(this);
        mcht.setOnClickListener(this);
        fram=findViewById(R.id.fram);
        viewps=minflater.inflate(R.layout.lvone,null,false);
        viewmt=minflater.inflate(R.layout.lvtw,null,false);
        intva();
        intvb();
        setlabel(label);
    }

    /**
     * Binds the personal tab's widgets and routes their clicks to onClick. lvback is bound here
     * too; initla has already looked it up in the activity layout.
     */
    public void intva(){
        nadt=viewps.findViewById(R.id.nadt);
        sret=viewps.findViewById(R.id.sret);
        wyet=viewps.findViewById(R.id.wyet);
        reson=viewps.findViewById(R.id.reson);
        submit=viewps.findViewById(R.id.submit);
        worklin=viewps.findViewById(R.id.worklin);
        wcity=viewps.findViewById(R.id.wcity);
        etph=viewps.findViewById(R.id.etph);
        inet=viewps.findViewById(R.id.inet);
        fee=viewps.findViewById(R.id.fee);
        rgr=viewps.findViewById(R.id.rgr);
        man=viewps.findViewById(R.id.man);
        woman=viewps.findViewById(R.id.woman);
        phlin=viewps.findViewById(R.id.phlin);
        hphoto=viewps.findViewById(R.id.hphoto);
        sfz=viewps.findViewById(R.id.sfz);
        sff=viewps.findViewById(R.id.sff);
        sc=viewps.findViewById(R.id.sc);

        lvback.setOnClickListener(this);
        submit.setOnClickListener(this);
        worklin.setOnClickListener(this);
        wcity.setOnClickListener(this);
        // Besides the click handler, gaining focus also opens the area picker, so the first tap on
        // the city field reacts even before a click is delivered.
        wcity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus reacts. If location permission is missing, request code 20 is
                // sent and AreActivity is not opened on this focus event.
                if (b) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the keyboard that focusing this EditText would raise, using the window
                    // token of whatever view now holds focus.
                    imm.hideSoftInputFromWindow(LiveActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    int permission2 = ActivityCompat.checkSelfPermission(LiveActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                    if (permission2 != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(LiveActivity.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION},
                                20);
                    }else {
                        Intent in = new Intent(LiveActivity.this, AreActivity.class);
                        startActivity(in);
                    }
                }
            }
        });
        phlin.setOnClickListener(this);
        sfz.setOnClickListener(this);
        sff.setOnClickListener(this);
        sc.setOnClickListener(this);
        // Maps the checked button to the one-letter code sent to the server; any other id leaves
        // sex unchanged.
        rgr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.man:
                        sex="m";
                        break;
                    case R.id.woman:
                        sex="f";
                        break;
                }
            }
        });
    }

    /**
     * Binds the merchant tab. Both the empty placeholder (tphlin) and a banner click open
     * GcActivity, which is where the banner images are managed.
     */
    public void intvb(){
        tphlin=viewmt.findViewById(R.id.tphlin);
        tdlin=viewmt.findViewById(R.id.tdlin);
        tbaner=viewmt.findViewById(R.id.tbaner);
        tsret=viewmt.findViewById(R.id.tsret);
        tfee=viewmt.findViewById(R.id.tfee);
        twyet=viewmt.findViewById(R.id.twyet);
        tetph=viewmt.findViewById(R.id.tetph);
        twcity=viewmt.findViewById(R.id.twcity);
        tmit=viewmt.findViewById(R.id.tmit);

        tphlin.setOnClickListener(this);
        tdlin.setOnClickListener(this);
        tmit.setOnClickListener(this);

        tbaner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent it=new Intent(LiveActivity.this,GcActivity.class);
                startActivity(it);
            }
        });
    }

    /**
     * Runs on every return from AreActivity or GcActivity and keeps the city fields and the banner
     * in step with MyApplication. When the app holds an area, it goes into the city field of the
     * current tab; for example, with label 1 and area "X", twcity shows X and wcity is left
     * untouched. When the app holds no area, a valid city typed in the personal tab is copied into
     * the app instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!mapp.getCuar().equals("")){
            if(label==0){
                wcity.setText(mapp.getCuar());
            }else{
                twcity.setText(mapp.getCuar());
            }
        }else {
            String citys=wcity.getText().toString();
            if(DensityUtil.istrue(citys)){
                mapp.setCuar(citys);
            }
        }
        // Cleared first so that repeated resumes do not add the same URLs twice. Entries rejected
        // by DensityUtil.istrue are skipped, so a three-slot array with one empty slot yields two
        // banner images.
        urls.clear();
        for(int i=0;i<mapp.getGdul().length;i++){
            if(DensityUtil.istrue(mapp.getGdul()[i])){
                urls.add(mapp.getGdul()[i]);
            }
        }
        // The banner starts only when at least one URL remains. With none, tphlin is shown again
        // and the banner is hidden.
        if(urls.size()>0){
            tphlin.setVisibility(View.GONE);
            tbaner.setVisibility(View.VISIBLE);
            tbaner.setImages(urls)
                    .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                    .setImageLoader(new bGlideImageLoader())
                    .setDelayTime(3000)
                    .setBannerAnimation(ScaleInOutTransformer.class)
                    .start();
        }else {
            tphlin.setVisibility(View.VISIBLE);
            tbaner.setVisibility(View.GONE);
        }
    }

    /**
     * A View can have only one parent, so fram is emptied before the chosen tab is added. The
     * selected tab's header gets mtcor and the other header gets pscor.
     */
    public void setlabel(int p){
        fram.removeAllViews();
        if(p==0){
            fram.addView(viewps);
            person.setBackgroundColor(getResources().getColor(R.color.mtcor));
            mcht.setBackgroundColor(getResources().getColor(R.color.pscor));
        }else {
            fram.addView(viewmt);
            person.setBackgroundColor(getResources().getColor(R.color.pscor));
            mcht.setBackgroundColor(getResources().getColor(R.color.mtcor));
        }
    }

    /**
     * One handler for the activity layout, both tabs and the photo popup, whose rows (photo,
     * album, cancle) are bound in getPOp. super.onClick runs first for whatever BaseActivity
     * handles.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.person:
                label=0;
                setlabel(0);
                break;
            case R.id.mcht:
                label=1;
                setlabel(1);
                break;
            case R.id.lvback:
                finish();
                break;
            case R.id.submit:
                redata();
                break;
            // Front of the ID card: the OCR camera writes to FileUtil.getSaveFile, and native
            // quality control and manual capture are both enabled.
            case R.id.sfz:
                Intent sfzin = new Intent(LiveActivity.this, CameraActivity.class);
                // Each side writes to its own output path, so a new capture replaces only the
                // earlier file of that side on disk.
                sfzin.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                sfzin.putExtra(CameraActivity.KEY_NATIVE_ENABLE,
                        true);
                sfzin.putExtra(CameraActivity.KEY_NATIVE_MANUAL,
                        true);
                sfzin.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                startActivityForResult(sfzin, REQUEST_CODE_CAMERA);
                break;
            // Back of the ID card: same camera setup, but the output goes to getBackFilePath so
            // the front image is not overwritten.
            case R.id.sff:
                Intent sfver = new Intent(LiveActivity.this, CameraActivity.class);
                sfver.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        getBackFilePath());
                sfver.putExtra(CameraActivity.KEY_NATIVE_ENABLE,
                        true);
                sfver.putExtra(CameraActivity.KEY_NATIVE_MANUAL,
                        true);
                sfver.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
                startActivityForResult(sfver, REQUEST_CODE_CAMERA);
                break;
            // The head photo target has to be recorded before the popup opens, because the result
            // only arrives later in onActivityResult.
            case R.id.phlin:
                pic=3;
                getPOp();
                break;
            // The request code is not handled in onActivityResult; the chosen area comes back
            // through MyApplication and is applied in onResume.
            case R.id.worklin:
                Intent it=new Intent(LiveActivity.this,AreActivity.class);
                startActivityForResult(it,0);
                break;
            case R.id.tphlin:
                Intent in=new Intent(LiveActivity.this,GcActivity.class);
                startActivity(in);
                break;
            case R.id.tmit:
                mcredata();
                break;
            case R.id.tdlin:
                Intent td=new Intent(LiveActivity.this,AreActivity.class);
                startActivityForResult(td,1);
                break;
            // The popup's camera row clears the old selection, starts a capture and closes the
            // popup; the album row below does the same with the gallery.
            case R.id.photo:
                selectList.clear();
                openphcra(PictureMimeType.ofImage(), PictureConfig.SINGLE);
                pop.dismis();
                break;
            case R.id.album:
                selectList.clear();
                openphto(PictureMimeType.ofImage(), PictureConfig.SINGLE);
                pop.dismis();
                break;
            case R.id.cancle:
                pop.dismis();
                break;
            // Reached on a click when the city field already has focus; the focus listener handles
            // the first tap.
            case R.id.wcity:
                 Intent it1=new Intent(LiveActivity.this,AreActivity.class);
                 startActivity(it1);
                break;
            // The third picture (sc) goes through the same popup path as the head photo, with pic
            // 2.
            case R.id.sc:
                pic=2;
                getPOp();
                break;
        }


    }

    /**
     * 用OCR授权初始化本地质量控制
     */
    private void initLicense() {
        // Starts native quality control for the OCR camera using the license held by the OCR
        // singleton; it is released again in onDestroy.
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        // 初始化失败时不做处理
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Native resources are freed before the activity is torn down.
        CameraNativeHelper.release();
        super.onDestroy();
    }

    /**
     * Puts the back image next to the front one, with "back_" in front of its name; for example
     * /x/a.jpg gives /x/back_a.jpg. onActivityResult calls this again to find the file.
     */
    private String getBackFilePath() {
        File f = FileUtil.getSaveFile(getApplicationContext()).getAbsoluteFile();
        return new File(f.getParentFile(), "back_" + f.getName()).getAbsolutePath();
    }

    /**
     * Fills the personal tab from fItem and pushes its region, latitude and longitude into
     * MyApplication so a later redata sends them. Only views are updated here: usfz, usff and usfc
     * keep their old values.
     */
    public void setdata(){
        nadt.setText(fItem.getTruename());
        sret.setText(fItem.getSkill());
        wyet.setText(fItem.getWorking_year());
        etph.setText(fItem.getTel());
        wcity.setText(fItem.getCity());
        inet.setText(fItem.getIntro());
        fee.setText(fItem.getRemuneration());
        mapp.setRegion(fItem.getRegion());
        mapp.setLat(""+fItem.getLatitude());
        mapp.setLon(""+fItem.getLongitude());

        // "0" and "1" show fixed status texts, "2" shows the reject reason only when
        // DensityUtil.istrue accepts it, and any other value leaves reson as it was.
        switch (fItem.getVerify()){
            case "0":
                reson.setText("待审核");
                break;
            case "1":
                reson.setText("审核中");
                break;
            case "2":
                if(DensityUtil.istrue(fItem.getReject_reason()))
                reson.setText(fItem.getReject_reason());
                break;
        }

        // Any value other than "m" checks the woman button, and the radio group listener then sets
        // sex to "f".
        if(fItem.getSex().equals("m")){
            man.setChecked(true);
        }else {
            woman.setChecked(true);
        }

        // A value accepted by the check below is loaded with centre crop and the zw placeholder;
        // otherwise the placeholder itself is shown.
        headurl=DensityUtil.getimg(fItem.getImage());
        RequestOptions userImgops= new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.zw)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.zw);
        if(headurl!=null&&!headurl.equals("")){
            Glide.with(LiveActivity.this).load(headurl)
                    .apply(userImgops)
                    .into(hphoto);
        }else {
            Glide.with(LiveActivity.this).load(R.mipmap.zw)
                    .into(hphoto);
        }

        // The first three entries are shown on the front, back and third-picture views in that
        // order, which matches the order redata uploads them in. Extra entries are ignored.
        String[] ims=fItem.getImages();
        if(DensityUtil.istrue(ims)){
            if(ims.length>=1){
                String path=DensityUtil.getimg(ims[0]);
                System.out.println("--------------->"+"paht==="+path);
                RequestOptions op= new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.zw)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.zw);
                Glide.with(LiveActivity.this).load(path)
                        .apply(op)
                        .into(sfz);
            }
            if(ims.length>=2){
                String path=DensityUtil.getimg(ims[1]);
                RequestOptions op= new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.zw)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.zw);
                Glide.with(LiveActivity.this).load(path)
                        .apply(op)
                        .into(sff);
            }
            if(ims.length>=3){
                String path=DensityUtil.getimg(ims[2]);
                RequestOptions op= new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.zw)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.zw);
                Glide.with(LiveActivity.this).load(path)
                        .apply(op)
                        .into(sc);
            }
        }
    }

    /**
     * Handles both the picture selector and the OCR camera. A null Intent, as from a pick that
     * returns no data, ends here before either branch runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent == null) {
            return;
        }
        // The selector was configured with compress(true), so the compressed path is the one kept
        // and shown.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            selectList = PictureSelector.obtainMultipleResult(intent);
            if (selectList != null) {
                switch (pic){
                    case 3:
                        headurl=selectList.get(0).getCompressPath();
                        Bitmap bitmap=BitmapFactory.decodeFile(headurl);
                        hphoto.setImageBitmap(bitmap);
                        break;
                    case 2:
                        usfc=selectList.get(0).getCompressPath();
                        Bitmap b=BitmapFactory.decodeFile(usfc);
                        sc.setImageBitmap(b);
                        break;
                }
            }
        }
        // The file path is rebuilt here, not read from the result Intent.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String contentType = intent.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                // This is the same FileUtil.getSaveFile path that was passed as
                // KEY_OUTPUT_FILE_PATH when the front camera was opened; the back uses getBackFilePath.
                String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                // The returned content type decides the side: the front stores usfz and runs
                // recognition for ID_CARD_SIDE_FRONT, and the back stores usff and runs
                // recognition for ID_CARD_SIDE_BACK.
                if (!TextUtils.isEmpty(contentType)) {
                    if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                        ispic=0;
                        usfz=filePath;
                        Bitmap bitmap=BitmapFactory.decodeFile(usfz);
                        sfz.setImageBitmap(bitmap);
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                    } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                        ispic=1;
                        usff=getBackFilePath();
                        Bitmap bitmap=BitmapFactory.decodeFile(usff);
                        sff.setImageBitmap(bitmap);
                        recIDCard(IDCardParams.ID_CARD_SIDE_BACK, usff);
                    }
                }
            }
        }
    }

    /**
     * Checks the personal form and uploads it. Text checks run in a fixed order: name, working
     * years, service type, phone, city and intro; the first empty one shows a toast and stops. The
     * fee field is not checked.
     */
    public void redata(){
        String tvname=nadt.getText().toString();
        String  swvper=sret.getText().toString();
        String  tvban=wyet.getText().toString();
        String  etlp=etph.getText().toString();
        String  twyet=wcity.getText().toString();
        String  inyt=inet.getText().toString();
        String  ftdt=fee.getText().toString();

        if(tvname.equals("")){
            BToast.showText(LiveActivity.this, "姓名为空", false);
            return;
        }
        if(tvban.equals("")){
            BToast.showText(LiveActivity.this, "工作年限为空", false);
            return;
        }
        if(swvper.equals("")){
            BToast.showText(LiveActivity.this, "服务种类为空", false);
            return;
        }
        if(etlp.equals("")){
            BToast.showText(LiveActivity.this, "联系电话为空", false);
            return;
        }
        if(twyet.equals("")){
            BToast.showText(LiveActivity.this, "工作城市为空", false);
            return;
        }
        if(inyt.equals("")){
            BToast.showText(LiveActivity.this, "简介为空", false);
            return;
        }

        System.out.println("----------->头像11=="+headurl);
        File headim=new File(headurl);
        System.out.println("----------->头像==="+headim);
        // The head photo check runs only after every text field has passed.
        if(DensityUtil.isfalse(headim)){
            BToast.showText(LiveActivity.this, "头像为空", false);
            return;
        }
        // Each non-empty path adds one file, in the order front, back, third. Fewer than three
        // files means something has not been captured or picked yet.
        List<File> images=new ArrayList<>();
            if(DensityUtil.istrue(usfz)){
                images.add(new File(usfz));
            }
            if(DensityUtil.istrue(usff)){
                images.add(new File(usff));
            }
        if(DensityUtil.istrue(usfc)){
            images.add(new File(usfc));
        }
        if(images.size()<3){
            BToast.showText(LiveActivity.this, "信息不完整", false);
            return;
        }
        // city_id comes from region_id: when the last two digits are below 10 they are replaced by
        // "00", otherwise the region is used as is. For example "110105" ends in 05, giving
        // "110100", while "110112" stays "110112". The region must end in two digits, or substring
        // or parseInt throws.
        String regs="";
        if(DensityUtil.istrue(mapp.getRegion())){
            String last=mapp.getRegion().substring(mapp.getRegion().length()-2);
            int yu=Integer.parseInt(last);
            if(yu<10){
                regs=mapp.getRegion().substring(0,mapp.getRegion().length()-2)+"00";
            }else {
                regs=mapp.getRegion();
            }
        }
        // The button is disabled while the request runs and is enabled again in both callbacks, so
        // a second tap cannot start a duplicate upload.
        submit.setEnabled(false);
        LDialog= Loading.createLoadingDialog(LiveActivity.this, "上传中...");
        // Multipart request: the head photo is sent as image, the three files as images[], type is
        // fixed at "2" and job is sent empty.
        DensityUtil.postpr(mapp, BaseUrl.jad).params("image",headim)
                .addFileParams("images[]",images)
                .params("region_id",mapp.getRegion())
                .params("city_id",regs)
                .params("truename",tvname)
                .params("sex",sex)
                .params("remuneration",ftdt)
                .params("working_year",tvban)
                .params("job","")
                .params("skill",swvper)
                .params("tel",etlp)
                .params("city",twyet)
                .params("intro",inyt)
                .params("type", "2")
                .params("latitude",mapp.getLat())
                .params("longitude",mapp.getLon())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String js=response.body();
                        // Button and dialog are restored before parsing, so a malformed body,
                        // which is only printed, still leaves the form usable.
                        submit.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        System.out.println("------------->生活服务==="+js);
                        try {
                            JSONObject j=new JSONObject(js);
                            String mag=j.getString("message");
                            String code=j.getString("code");
                            // This code is checked before success; it shows the message and opens
                            // MainActivity without finishing this screen.
                            if(code.equals("1100003")){
                                BToast.showText(LiveActivity.this,mag,false);
                                Intent it = new Intent(LiveActivity.this, MainActivity.class);
                                startActivity(it);
                                return;
                            }
                            // On success the screen closes; on failure the server message is shown
                            // and the form stays filled.
                            boolean suc=j.getBoolean("success");
                            if(suc){
                                BToast.showText(LiveActivity.this,mag,true);
                                finish();
                            }else {
                                BToast.showText(LiveActivity.this,mag,true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        submit.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        BToast.showText(LiveActivity.this,getResources().getString(R.string.cutnet),false);
                    }
                });
    }

    /**
     * Builds a fresh popup view each time. Its three rows send their clicks back to onClick, which
     * acts on the target that pic already holds.
     */
    public void getPOp() {
        DensityUtil.hideSoftKeyboard(this);
        View view = LayoutInflater.from(this).inflate(R.layout.ph_layout, null, false);
        LinearLayout in =  view.findViewById(R.id.photo);
        LinearLayout out =  view.findViewById(R.id.album);
        LinearLayout clo =  view.findViewById(R.id.cancle);
        in.setOnClickListener(this);
        out.setOnClickListener(this);
        clo.setOnClickListener(this);
        pop.show(view);
    }

    /**
     * 打开相册
     */
    public void openphto(int type,int sin) {
        // The gallery result returns with CHOOSE_REQUEST. selectionMedia passes the cleared
        // selectList, and the single-selection mode together with maxSelectNum 1 yields one
        // compressed image.
        PictureSelector.create(LiveActivity.this)
                .openGallery(type)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(sin)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
                .isZoomAnim(true)
                .imageFormat(".png")
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .isGif(true)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Same options as the gallery, but it captures directly with the camera and passes no
     * preselection; the result arrives under the same request code, so pic decides where it goes.
     */
    public void openphcra(int type,int sin) {
        PictureSelector.create(LiveActivity.this)
                .openCamera(type)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(sin)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
                .isZoomAnim(true)
                .imageFormat(".png")
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .isGif(true)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Runs asynchronously on the captured file with direction detection and quality 40. The
     * callback keeps only the name, ID number and issuing authority, in name, num and IssueAu.
     */
    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量0-100
        param.setImageQuality(40);

        OCR.getInstance(LiveActivity.this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    if (result.getName() != null) {
                        name = result.getName().toString();
                    }
                    if (result.getGender() != null) {
                        result.getGender().toString();
                    }
                    if (result.getEthnic() != null) {
                        result.getEthnic().toString();
                    }
                    if (result.getIdNumber() != null) {
                        num = result.getIdNumber().toString();
                    }
                    if (result.getAddress() != null) {
                        result.getAddress().toString();
                    }
                    if (result.getIssueAuthority() != null) {
                        IssueAu = result.getIssueAuthority().getWords();
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                // Recognition failure only shows a toast and logs the message; the captured image
                // stays displayed and its path stays in usfz or usff.
                Toast.makeText(LiveActivity.this, "识别出错,请查看log错误代码", Toast.LENGTH_SHORT).show();
                Log.d("MainActivity", "onError: " + error.getMessage());
            }
        });
    }

    /**
     * Checks the merchant form and uploads it. tsret is sent as store_name, twyet as contact and
     * tfee as service; each of these, and the phone field, must be non-empty. The address (twcity)
     * is sent without a check.
     */
    public void mcredata(){
        String name=tsret.getText().toString();
        String fwfw=twyet.getText().toString();
        String fwnr=tfee.getText().toString();
        String tvxd=tetph.getText().toString();
        String dz=twcity.getText().toString();

        if(name.equals("")){
            BToast.showText(LiveActivity.this, "姓名为空", false);
            return;
        }
        if(fwfw.equals("")){
            BToast.showText(LiveActivity.this, "服务范围为空", false);
            return;
        }
        if(fwnr.equals("")){
            BToast.showText(LiveActivity.this, "服务内容为空", false);
            return;
        }
        if(tvxd.equals("")){
            BToast.showText(LiveActivity.this, "联系电话为空", false);
            return;
        }
        // A local list, rebuilt here from MyApplication so it does not depend on onResume having
        // run. At least three valid URLs are required.
        List<String> urls=new ArrayList<>();
        for(int i=0;i<mapp.getGdul().length;i++){
            if(DensityUtil.istrue(mapp.getGdul()[i])){
                urls.add(mapp.getGdul()[i]);
            }
        }
        if(urls.size()<3){
            BToast.showText(LiveActivity.this, "图片不完整", false);
            return;
        }
        // Same city_id rule as in redata; for example "440304" becomes "440300".
        String regs="";
        if(DensityUtil.istrue(mapp.getRegion())){
            String last=mapp.getRegion().substring(mapp.getRegion().length()-2);
            int yu=Integer.parseInt(last);
            if(yu<10){
                regs=mapp.getRegion().substring(0,mapp.getRegion().length()-2)+"00";
            }else {
                regs=mapp.getRegion();
            }
        }
        // Same disable and re-enable guard as the personal submit, using tmit.
        tmit.setEnabled(false);
        LDialog= Loading.createLoadingDialog(LiveActivity.this, "上传中...");
        // The images are sent as URL strings under images[], not as files; status is fixed at "0"
        // and type at "2".
        DensityUtil.postpr(mapp,BaseUrl.nmad).addUrlParams("images[]",urls)
                .params("store_name",name)
                .params("service",fwnr)
                .params("contact",fwfw)
                .params("contact_phone",tvxd)
                .params("address",dz)
                .params("status","0")
                .params("region_id",mapp.getRegion())
                .params("city_id",regs)
                .params("type", "2")
                .params("latitude",mapp.getLat())
                .params("longitude",mapp.getLon())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String js=response.body();
                        tmit.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        System.out.println("------------->商户生活服务==="+js);
                        try {
                            JSONObject j=new JSONObject(js);
                            String mag=j.getString("message");
                            String code=j.getString("code");
                            // For this code the merchant path hands control to DensityUtil.outl
                            // instead of opening MainActivity directly.
                            if(code.equals("1100003")){
                                DensityUtil.outl(mapp, LiveActivity.this);
                                return;
                            }
                            boolean suc=j.getBoolean("success");
                            if(suc){
                                BToast.showText(LiveActivity.this,mag,true);
                                finish();
                            }else {
                                BToast.showText(LiveActivity.this,mag,true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network failure re-enables the button, closes the dialog and shows the
                        // cutnet string; the form keeps its input.
                        tmit.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        BToast.showText(LiveActivity.this,getResources().getString(R.string.cutnet),false);
                    }
                });
    }
}
