/*
 * Loads an existing service profile by the "id" extra, fills an edit form with it, lets the user
 * capture both sides of an ID card through the OCR camera and pick an avatar and a third image,
 * then uploads the edited form with its files. onCreate binds the views, starts the native camera
 * model and fetches the profile through getdtfw, which fills the form through setdata. onClick
 * routes taps: ID card taps open CameraActivity with REQUEST_CODE_CAMERA, and photo taps open a
 * chooser popup whose choice is routed by the pic field. onActivityResult stores local image paths
 * in usfz, usff, usfc or headurl and runs recIDCard, which writes OCR fields that the submit check
 * reads before etredata posts everything. Region, latitude and longitude live in MyApplication,
 * where setdata and the area screen both write them and etredata reads them.
 */
package com.example.q1.mygs.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ElActivity extends BaseActivity{
    /**
     * This must stay distinct from 188 (picture picker) and 0 (AreActivity), since onActivityResult
     * branches on it.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    EditText nadt,sret,wyet,wcity,etph,inet,fee;
    TextView reson;
    LinearLayout worklin,phlin;
    RadioGroup rgr;
    RadioButton man,woman;
    Button submit;
    ImageView hphoto,sfz,sff,sc,lvback;

    /**
     * sex starts as "m" and is only changed by the radio group listener. headurl holds either the
     * remote avatar URL set by setdata or the local compressed path of a newly picked avatar.
     */
    String  sex="m",token = "",uid="",headurl="";
    POP pop;
    LayoutInflater minflater;
    private Dialog LDialog;
    /**
     * id is the profile id from the launching intent and is sent by getdtfw. usfz, usff and usfc
     * are local paths of the front, back and third images; they stay empty until captured here,
     * and only non-empty ones are uploaded.
     */
    String id,usfz="",usff="",usfc="";

    MyApplication mapp;
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * With at most one selectable image, onActivityResult only ever reads index 0 of the picker
     * result.
     */
    private int maxSelectNum = 1;
    String type="0";
    /**
     * Stays null until getdtfw parses a successful response, and etredata refuses to submit while
     * it is null.
     */
    fItem fItem =null;
    /**
     * Tells onActivityResult which view a picked image belongs to: 2 is the third image (sc) and 3
     * is the avatar (hphoto). Any other value makes the picked image be ignored.
     */
    int pic=0;
    /**
     * name, num and IssueAu are written only by the OCR callback in recIDCard, and only when the
     * result carries that field.
     */
    String name="";
    String num="";
    String IssueAu="";
    /**
     * Which ID card side was captured last: -1 for none, 0 for front, 1 for back. The submit check
     * only looks at the OCR field of that last side.
     */
    int ispic=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_el);
        mapp =(MyApplication)getApplication();
        pop=new POP();
        pop.intiwv(this);
        minflater=LayoutInflater.from(this);
        // Views must be bound before getdtfw can reach setdata, and id must be read before the
        // request that sends it.
        iniel();
        id=getIntent().getStringExtra("id");
        // Starts the native quality model that both ID card camera launches rely on; onDestroy
        // releases it, so the two calls stay paired.
        initLicense();

        getdtfw();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // getCuar must not return null, since equals is called on it. The city picked in
        // AreActivity is shown when returning to this screen.
        if (!mapp.getCuar().equals("")){
            wcity.setText(mapp.getCuar());
        }
    }
    public void iniel(){
        lvback=(ImageView)findViewById(R.id.lvback);
        nadt=(EditText)findViewById(R.id.nadt);
        sret=(EditText)findViewById(R.id.sret);
        wyet=(EditText)findViewById(R.id.wyet);
        reson =(TextView) findViewById(R.id.reson);
        submit=(Button)findViewById(R.id.submit);
        worklin=(LinearLayout)findViewById(R.id.worklin);
        wcity=(EditText)findViewById(R.id.wcity);
        etph=(EditText)findViewById(R.id.etph);
        inet=(EditText)findViewById(R.id.inet);
        fee= (EditText) findViewById(R.id.fee);
        rgr=(RadioGroup)findViewById(R.id.rgr);
        man=(RadioButton)findViewById(R.id.man);
        woman=(RadioButton)findViewById(R.id.woman);
        phlin=(LinearLayout)findViewById(R.id.phlin);
        hphoto=(ImageView)findViewById(R.id.hphoto);

        sfz=(ImageView)findViewById(R.id.sfz);
        sff=(ImageView)findViewById(R.id.sff);
        sc=(ImageView)findViewById(R.id.sc);


        lvback.setOnClickListener(this);
        submit.setOnClickListener(this);
        worklin.setOnClickListener(this);

        wcity.setOnClickListener(this);
        wcity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only reacts on gaining focus, so the city field works as a picker rather than a
                // text field. The keyboard is hidden first, which assumes a focused view exists at
                // this moment.
                if (b){
                    ((InputMethodManager)ElActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(ElActivity.this.getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);

                    // Without location permission this focus only asks for fine and coarse
                    // location (request code 20) and does not open the picker. With permission,
                    // AreActivity starts without a result and onResume later reads the chosen
                    // city.
                    if (ActivityCompat.checkSelfPermission(ElActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(
                                ElActivity.this,
                                new String[]{
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION
                                },
                                20);
                    } else {

                        Intent intent = new Intent(ElActivity.this, AreActivity.class);
                        startActivity(intent);

                    }
                }

            }
        });

        phlin.setOnClickListener(this);
        sfz.setOnClickListener(this);
        sff.setOnClickListener(this);
        sc.setOnClickListener(this);
        rgr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Ids other than the two buttons leave sex unchanged. The listener also fires when
                // setdata checks a button, so loaded data updates sex too.
                switch (i) {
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
     * Hands the OCR license to the native camera helper. Init errors are swallowed, so the camera
     * still opens if the model fails to load.
     */
    private void initLicense() {
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        // 本地质量控制初始化失败时不做处理
                    }
                });
    }

    @Override
    protected void onDestroy() {
        CameraNativeHelper.release();
        super.onDestroy();
    }

    /**
     * Derives the back-side image path next to the front-side save file by prefixing "back_". For
     * example, dir/x.jpg gives dir/back_x.jpg, so the two sides never overwrite each other.
     */
    private File getBackFile() {
        File front = FileUtil.getSaveFile(getApplicationContext());
        return new File(front.getParentFile(), "back_" + front.getName());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Also handles taps on the popup's photo, album and cancel rows, because getPOp points
        // their listeners at this activity.
        switch (v.getId()){
            case R.id.lvback:
                finish();
                break;

            // Requests result code 0, but onActivityResult has no branch for it. The chosen city
            // reaches this screen through the application object in onResume.
            case R.id.worklin:
                Intent intent=new Intent(ElActivity.this,AreActivity.class);
                startActivityForResult(intent,0);
                break;
            // The front image is written to FileUtil's save file, the same path onActivityResult
            // recomputes when the front result arrives.
            case R.id.sfz:
                Intent inputs = new Intent(ElActivity.this, CameraActivity.class);
                inputs.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                inputs.putExtra(CameraActivity.KEY_NATIVE_ENABLE,
                        true);
                // KEY_NATIVE_MANUAL设置了之后CameraActivity中不再自动初始化和释放模型
                // 请手动使用CameraNativeHelper初始化和释放模型
                inputs.putExtra(CameraActivity.KEY_NATIVE_MANUAL,
                        true);
                inputs.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                startActivityForResult(inputs, REQUEST_CODE_CAMERA);

                break;
            // The back image is written to getBackFile's path, which onActivityResult recomputes
            // for the back result.
            case R.id.sff:
                Intent ints = new Intent(ElActivity.this, CameraActivity.class);
                ints.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        getBackFile().getAbsolutePath());
                ints.putExtra(CameraActivity.KEY_NATIVE_ENABLE,
                        true);
                // KEY_NATIVE_MANUAL设置了之后CameraActivity中不再自动初始化和释放模型
                // 请手动使用CameraNativeHelper初始化和释放模型
                ints.putExtra(CameraActivity.KEY_NATIVE_MANUAL,
                        true);
                ints.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
                startActivityForResult(ints, REQUEST_CODE_CAMERA);
                break;
            case R.id.submit:
                // Blocks submission when the OCR value of the last captured side fails
                // DensityUtil.isfalse: the id number for the front, the issuing authority for the
                // back. With nothing captured (ispic -1), both checks are skipped.
                if (ispic==0 && DensityUtil.isfalse(num)){
                    BToast.showText(this,"身份证错误",false);
                    return;
                }
                if (ispic==1 && DensityUtil.isfalse(IssueAu)){
                    BToast.showText(this,"身份证错误",false);
                    return;
                }
                etredata();
                break;
            case R.id.phlin:
                // pic must be set before the popup opens, because the popup's photo and album rows
                // share one result path.
                pic=3;
                getPOp();
                break;
            case R.id.sc:
                pic=2;
                getPOp();
                break;
            case R.id.cancle:
                pop.dismis();
                break;

            case R.id.photo:

                // Clears the previous selection so the picker starts empty and result index 0 is
                // the new image.
                selectList.clear();

                openphcra(PictureMimeType.ofImage(), 1);
                pop.dismis();



                break;

            case R.id.album:

                selectList.clear();
                openphto(PictureMimeType.ofImage(), 1);
                pop.dismis();


                break;

        }
    }
    /**
     * Copies the loaded profile into the form and stores region, latitude and longitude in the
     * application object, so a submit without a new area choice sends the loaded values.
     * Coordinates are turned into strings by concatenating with "".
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
        mapp.setLat(fItem.getLatitude()+"");
        mapp.setLon(fItem.getLongitude()+"");

        // Only "0", "1" and "2" change the status text; any other value leaves it as it is. For
        // "2", the rejection reason is shown only when DensityUtil.istrue accepts it.
        switch (fItem.getVerify()) {
            case "0":
                reson.setText("待审核");

                break;
            case "1":
                reson.setText("审核中");
                break;

            case "2":
                if (DensityUtil.istrue(fItem.getReject_reason())) {
                    reson.setText(fItem.getReject_reason());

                }
                break;
        }
        if (DensityUtil.istrue(fItem.getSex())){
            // Any sex value other than "m" checks the woman button.
            if (fItem.getSex().equals("m")){
                man.setChecked(true);
            } else {
                woman.setChecked(true);
            }
        }
        headurl= DensityUtil.getimg(fItem.getImage());
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.zw)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.zw);

        if (headurl!=null&&!headurl.equals("")){

            Glide.with(this).load(headurl).apply(options).into(hphoto);
        }else {
            Glide.with(this).load(R.mipmap.zw).into(hphoto);
        }
        // Server images map by position: index 0 to the front view, 1 to the back view, 2 to the
        // third view. A shorter array fills only the leading views. These only show previews and
        // do not set usfz, usff or usfc, so they are not uploaded again.
        String[] str=fItem.getImages();
        if (DensityUtil.istrue(str))
        {
            if (str.length>=1){
                String paht=DensityUtil.getimg(str[0]);

                System.out.println("--------------->paht==="+paht);
                RequestOptions options1 = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.zw)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.zw);
                Glide.with(this).load(paht).apply(options1).into(sfz);
            }
            if (str.length>=2){
                String paht=DensityUtil.getimg(str[1]);
                RequestOptions options2 = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.zw)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.zw);
                Glide.with(this).load(paht).apply(options2).into(sff);
            }
            if (str.length>=3){
                String paht=DensityUtil.getimg(str[2]);
                RequestOptions options2 = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.zw)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.zw);
                Glide.with(this).load(paht).apply(options2).into(sc);
            }
        }
    }
    /**
     * Hides the keyboard, then shows the photo/album/cancel chooser through POP. Its rows call
     * back into onClick.
     */
    public void getPOp(){
        DensityUtil.hideSoftKeyboard(ElActivity.this);
        View view = LayoutInflater.from(this).inflate(R.layout.ph_layout, null, false);
        LinearLayout ph=(LinearLayout)view.findViewById(R.id.photo);
        LinearLayout al=(LinearLayout)view.findViewById(R.id.album);
        LinearLayout cancle=(LinearLayout)view.findViewById(R.id.cancle);

        ph.setOnClickListener(this);
        al.setOnClickListener(this);
        cancle.setOnClickListener(this);

        pop.show(view);
    }
    /**
     * Opens the gallery for a single image with request code 188. Compression is on, and
     * onActivityResult reads the compressed path.
     */
    public void openphto(int taki,int xzmode){
        PictureSelector.create(ElActivity.this)
                .openGallery(taki)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                // 每行显示个数
                .selectionMode(xzmode)
                // 多选 or 单选
                .previewImage(true)
                // 是否可预览图片
                .previewVideo(true)
                // 是否可预览视频
                .enablePreviewAudio(true)
                // 是否可播放音频
                .isCamera(false)
                // 是否显示拍照按钮
                .isZoomAnim(true)
                // 图片列表点击 缩放效果
                .imageFormat(".png")
                // 拍照保存图片格式后缀
                .enableCrop(false)
                // 是否裁剪
                .compress(true)
                // 是否压缩
                .synOrAsy(true)
                //同步true或异步false 压缩
                .glideOverride(160, 160)
                // glide 加载宽高
                .withAspectRatio(1, 1)
                // 裁剪比例
                .isGif(true)
                // 是否显示gif图片
                .freeStyleCropEnabled(false)
                // 裁剪框是否可拖拽
                .circleDimmedLayer(false)
                // 是否圆形裁剪
                .showCropFrame(false)
                // 是否显示裁剪矩形边框
                .showCropGrid(false)
                // 是否显示裁剪矩形网格
                .openClickSound(false)
                .selectionMedia(selectList)
                // 当前已选中的图片 List<LocalMedia> list
                 .minimumCompressSize(100)
                // 小于100kb的图片不压缩
                .forResult(188);
    }


    /**
     * 打开相机
     */
    public void openphcra(int taki, int xzmode){
        // Same setup as openphto, but opens the camera directly. It also returns through request
        // code 188, so both sources share one result branch.
        PictureSelector.create(ElActivity.this)
                .openCamera(taki)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                // 每行显示个数
                .selectionMode(xzmode)
                // 多选 or 单选
                .previewImage(true)
                // 是否可预览图片
                .previewVideo(true)
                // 是否可预览视频
                .enablePreviewAudio(true)
                // 是否可播放音频
                .isCamera(false)
                // 是否显示拍照按钮
                .isZoomAnim(true)
                // 图片列表点击 缩放效果
                .imageFormat(".png")
                // 拍照保存图片格式后缀
                .enableCrop(false)
                // 是否裁剪
                .compress(true)
                // 是否压缩
                .synOrAsy(true)
                //同步true或异步false 压缩
                .glideOverride(160, 160)
                // glide 加载宽高
                .withAspectRatio(1, 1)
                // 裁剪比例
                .isGif(true)
                // 是否显示gif图片
                .freeStyleCropEnabled(false)
                // 裁剪框是否可拖拽
                .circleDimmedLayer(false)
                // 是否圆形裁剪
                .showCropFrame(false)
                // 是否显示裁剪矩形边框
                .showCropGrid(false)
                // 是否显示裁剪矩形网格
                .openClickSound(false)
                .minimumCompressSize(100)
                // 小于100kb的图片不压缩
                .forResult(188);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as with many cancelled results, ends handling before any branch is
        // checked.
        if (data==null){
            return;
        }

        String filePath;
        // This branch does not check resultCode, and it relies on pic to choose the target view.
        if(requestCode==188){

            selectList=PictureSelector.obtainMultipleResult(data);
            if (selectList!=null){
                Bitmap bitmap ;
                switch (pic){
                    case 2:
                        // The compressed path is both shown now and uploaded later as part of the
                        // images[] files.
                        usfc=selectList.get(0).getCompressPath();
                        bitmap= BitmapFactory.decodeFile(usfc);
                        sc.setImageBitmap(bitmap);
                        break;

                    case 3:
                        // Replacing headurl with a local path means etredata uploads this file as
                        // the avatar.
                        headurl=selectList.get(0).getCompressPath();
                        bitmap=BitmapFactory.decodeFile(headurl);
                        hphoto.setImageBitmap(bitmap);
                        break;
                }
            }

        }
        // The image path is recomputed from FileUtil rather than read from the result, so it must
        // match the path passed when the camera was launched.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            if (data != null) {
                String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();

                Bitmap bitmap;
                if (!TextUtils.isEmpty(contentType)) {
                    if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {

                        // Setting ispic here makes the submit check require the id number from
                        // this front-side read.
                        ispic=0;
                        usfz=filePath;
                        bitmap=BitmapFactory.decodeFile(usfz);
                        sfz.setImageBitmap(bitmap);

                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                    } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {

                        ispic=1;
                        // The back side overwrites filePath with the "back_" file, matching the
                        // path given to the camera for this side.
                        filePath = getBackFile().getAbsolutePath();
                        usff=filePath;
                        bitmap=BitmapFactory.decodeFile(usff);
                        sff.setImageBitmap(bitmap);
                        recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
                    }
                }

            }
        }
    }


    /**
     * Sends the image to the OCR service with direction detection and quality 40, and the result
     * arrives later on a callback. Only name, id number and issuing authority are copied into
     * fields; the other values stay local.
     */
    private void recIDCard(String idCardSide, String filePath) {

        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100
        param.setImageQuality(40);

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    String name = "";
                    String num = "";
                    String gender = "";
                    String nation = "";
                    String address = "";
                    String IssueAu = "";

                    // Fields are overwritten only when present. A later read missing a value keeps
                    // the earlier one, for example a front id number surviving a back-side scan.
                    if (result.getName() != null) {
                        name = result.getName().toString();
                        ElActivity.this.name=name;
                    }

                    if (result.getGender() != null) {
                        gender = result.getGender().toString();

                    }

                    if (result.getEthnic() != null) {
                        nation = result.getEthnic().toString();
                    }

                    if (result.getIdNumber() != null) {
                        num = result.getIdNumber().toString();
                        ElActivity.this.num=num;
                    }

                    if (result.getAddress() != null) {
                        address = result.getAddress().toString();
                    }

                    if (result.getIssueAuthority() != null) {
                        IssueAu = result.getIssueAuthority().getWords();

                        ElActivity.this.IssueAu=IssueAu;
                        System.out.println("--------->签发机关=="+result.getIssueAuthority().getWords());
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                // Recognition failure only shows a toast and logs. num or IssueAu keep their old
                // values, so submit may still be blocked by the ispic check.
                Toast.makeText(ElActivity.this, "识别出错,请查看log错误代码", Toast.LENGTH_SHORT).show();
                Log.d("MainActivity", "onError: " + error.getMessage());
            }
        });
    }
    /**
     * Fetches the profile for id from BaseUrl.mjv. Only a response with success true and a data
     * object that Gson maps to a value accepted by DensityUtil.istrue reaches setdata.
     */
    public void getdtfw(){
        DensityUtil.getpr(mapp, BaseUrl.mjv)
                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        String data=response.body();
                        try {
                            JSONObject jsonObject=new JSONObject(data);
                            if (jsonObject.getBoolean("success")){
                                JSONObject obj=jsonObject.getJSONObject("data");
                                Gson gson = new Gson();
                                Type type = new TypeToken<com.example.q1.mygs.Item.fItem>() {}.getType();
                                fItem= gson.fromJson(obj.toString(), type);

                                if (DensityUtil.istrue(fItem)){
                                    setdata();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        // Network errors only reach the base handler, so the form stays empty and
                        // fItem stays null.
                        super.onError(response);
                    }
                });
    }
    /**
     * Checks that the profile is loaded, then checks required fields in this order: name, working
     * years, skill, phone, city, intro. Only the first empty one is reported. Fee may be empty.
     */
    public void etredata(){
        String name = nadt.getText().toString();
        String skill = sret.getText().toString();
        String workingy = wyet.getText().toString();
        String ph = etph.getText().toString();
        String city = wcity.getText().toString();
        String intro = inet.getText().toString();
        String f=fee.getText().toString();

        if (fItem==null){
            BToast.showText(ElActivity.this, "信息未加载", false);
            return;
        }


        if (name.equals("")) {
            BToast.showText(ElActivity.this, "姓名为空", false);
            return;
        }
        if (workingy.equals("")) {
            BToast.showText(ElActivity.this, "工作年限为空", false);
            return;
        }
        if (skill.equals("")) {
            BToast.showText(ElActivity.this, "服务种类为空", false);
            return;
        }

        if (ph.equals("")) {
            BToast.showText(ElActivity.this, "联系电话为空", false);
            return;
        }
        if (city.equals("")) {
            BToast.showText(ElActivity.this, "工作城市为空", false);
            return;
        }

        if (intro.equals("")) {
            BToast.showText(ElActivity.this, "简介为空", false);
            return;
        }
        // Files are added in the order front, back, third. If the front was never captured, the
        // back becomes the first images[] entry.
        List<File> fm=new ArrayList<>();
        if (DensityUtil.istrue(usfz)){
            fm.add(new File(usfz));
        }
        if (DensityUtil.istrue(usff)){
            fm.add(new File(usff));

        }
        if (DensityUtil.istrue(usfc)){
            fm.add(new File(usfc));
        }
        String cid="";

        // The city id comes from the region code: if its last two digits are below 10 they become
        // "00". For example, "110105" gives "110100", while "110112" stays "110112". The region
        // must be at least two characters long and end in digits, or substring or parseInt throws.
        if (DensityUtil.istrue(mapp.getRegion()))
        {
            int count=Integer.parseInt(mapp.getRegion().substring(mapp.getRegion().length() - 2));
            if (count<10){
                cid=mapp.getRegion().substring(0,mapp.getRegion().length() - 2)+"00";
            }else {
                cid=mapp.getRegion();
            }
        }
            // Disabling the button stops double submits while the upload runs. Both callbacks
            // re-enable it and close the loading dialog.
            submit.setEnabled(false);
            LDialog = Loading.createLoadingDialog(this, "上传中...");
            //引入头像
            PostRequest<String> pr= DensityUtil.postpr(mapp, BaseUrl.jobet);
            // images[] is only added when at least one local image exists.
            if (fm.size()!=0){
                pr.addFileParams("images[]",fm);
            }
            // The avatar is sent as a File only when DensityUtil.isser rejects headurl.
            if (!DensityUtil.isser(headurl)){

                pr.params("image",new File(headurl));
            }

            // type is always "2" and job is always empty. Region, latitude and longitude come from
            // the application object, which setdata or the area screen last set.
            pr.params("region_id",mapp.getRegion())
                    .params("city_id",cid)
                    .params("id",fItem.getId())
                    .params("truename",name)
                    .params("sex",sex)
                    .params("remuneration",f)
                    .params("working_year",workingy)
                    .params("job","")
                    .params("skill",skill)
                    .params("tel",ph)
                    .params("city",city)
                    .params("intro",intro)
                    .params("type","2")
                    .params("latitude",mapp.getLat())
                    .params("longitude",mapp.getLon())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                            String data = response.body();
                            submit.setEnabled(true);
                            Loading.closeDialog(LDialog);
                            System.out.println("------------->生活服务==="+data);
                            try {
                                JSONObject obj = new JSONObject(data);
                                String message = obj.getString("message");
                                // Code "1100003" is checked before success: it shows the message
                                // and starts MainActivity without finishing this screen.
                                if (obj.getString("code").equals("1100003")) {
                                    BToast.showText(ElActivity.this, message, false);
                                    Intent intent = new Intent(ElActivity.this, MainActivity.class);
                                    startActivity(intent);
                                } else {
                                    // Only a successful save closes this screen. A failed save
                                    // leaves the form open for correction.
                                    if (obj.getBoolean("success")) {
                                        BToast.showText(ElActivity.this, message, true);
                                        finish();
                                    } else {
                                        BToast.showText(ElActivity.this, message, true);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<String> response) {
                            super.onError(response);
                            // Restores the button and dialog as on success, then shows the network
                            // error string.
                            submit.setEnabled(true);
                            Loading.closeDialog(LDialog);
                            BToast.showText(ElActivity.this, ElActivity.this.getResources().getString(R.string.cutnet), false);

                        }
                    });
        }

}
