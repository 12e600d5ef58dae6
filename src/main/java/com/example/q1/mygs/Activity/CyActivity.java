/*
 * Collects a shop's details for a new application or an edit, uploads each of the four images as
 * soon as it is picked, and then posts the whole form to the server. onCreate fills the form
 * either from a SetInfo passed in the Intent (type "1") or from a JSON draft stored under "cy". It
 * then registers a fresh ArItem on the application object, which onResume and sumit both read.
 * Tapping an image slot sets pic and opens the chooser popup; onActivityResult shows the picked
 * image and passes the slot index to sumg, which replaces the local path with the server URL.
 * Leaving through the back icon or the Back key saves the form as a draft, and a successful submit
 * empties that draft.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.ArItem;
import com.example.q1.mygs.Item.CsTem;
import com.example.q1.mygs.Item.CstItem;
import com.example.q1.mygs.Item.SetInfo;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.PickView.OnOptionsSelectListener;
import com.example.q1.mygs.PickView.OptionsPickerBuilder;
import com.example.q1.mygs.PickView.OptionsPickerView;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Loading;
import com.example.q1.mygs.Util.POP;
import com.example.q1.mygs.Util.RegexUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every control here and both chooser rows use this activity as their click listener. onClick runs
 * the BaseActivity handler first and then dispatches on the view id.
 */
public class CyActivity extends BaseActivity {

    /**
     * Holds the result of the last picker run. The album and photo handlers clear it before each
     * launch, so the gallery opens with nothing preselected.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Caps the picker at one image, which is why onActivityResult only reads element 0.
     */
    private int maxSelectNum = 1;
    /**
     * Slot that the next picked image goes to: 0 is the ID front, 1 the ID back, 2 the shop photo
     * and 3 the other document. The image tap sets it, and onActivityResult reads it when the
     * picker returns.
     */
    int pic = 0;
    /**
     * usfz, usff, sp and othp each hold a local compressed file path right after a pick, and the
     * server URL once sumg succeeds. sumit tells the two apart with islocal, and both draft
     * writers save whichever one is current.
     */
    String usfz = "";
    String usff = "";
    String sp = "";
    String othp = "";
    /**
     * Set by the industry picker or restored from edit data or a draft. While it is empty, sumit
     * refuses to submit.
     */
    String cateid = "";
    // 上传中加载框
    private Dialog LDialog;
    ImageView cyback;
    EditText sname;
    // 联系地址
    EditText dttxt;
    // 联系电话
    EditText uphone;
    // 身份证号
    EditText sfnum;
    TextView etcp;
    TextView etar;
    // 行业选择
    RelativeLayout chre;
    RelativeLayout arre;
    //身份证正面
    ImageView sfz;
    //身份证反面
    ImageView sff;
    // 店铺照片
    ImageView zp;
    ImageView oth;
    Button suit;
    /**
     * Hosts the album/camera chooser. getPOp puts content into it, and the album, photo and cancel
     * handlers dismiss it.
     */
    POP pop;
    // 店铺数据
    SetInfo setInfo;
    MyApplication mapp;
    /**
     * csTems and ctes are parallel lists: ctes.get(i) holds the sub-categories of csTems.get(i),
     * possibly as an empty list. The two-level picker and its selection handler both index by that
     * position.
     */
    ArrayList<CsTem> csTems = new ArrayList<>();// 行业数据源
    ArrayList<ArrayList<CstItem>> ctes = new ArrayList<>();//行业数据源
    /**
     * The same value is forwarded to CrActivity when the location screen is opened.
     */
    String type = "0";//  0 新建  1 修改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cy);
        mapp = (MyApplication) getApplication();
        pop = new POP();
        // The popup is set up against this activity before any chooser can be shown.
        pop.intiwv(this);
        // The caller must supply a "type" extra, because the branch below calls equals on it.
        type = getIntent().getStringExtra("type");
        // Views must be bound before the branches below write into them. The category request
        // starts here and completes asynchronously.
        inicy();
        getwdat();

        // Creates a fresh location holder for this screen. At the end of onCreate it replaces
        // whatever the application held, after being filled from the edit data or the draft.
        ArItem arItem = new ArItem();


        // Edit mode loads each stored image value through DensityUtil.wmgetimg and Glide, using
        // R.mipmap.zw as placeholder and error image. Draft mode below instead decodes the saved
        // values as local files.
        if (type.equals("1")) {
            // 修改  从Intent获取数据
            setInfo = (SetInfo) getIntent().getSerializableExtra("stfo");

            // 店铺名字
            sname.setText(setInfo.getShop_name());
            // 街道地址
            etar.setText(setInfo.getBuild_address());
            // 店铺地址
            dttxt.setText(setInfo.getAddress());
            // 手机号码
            uphone.setText(setInfo.getMobile());
            // 身份证
            sfnum.setText(setInfo.getI_id_card());
            // 行业id
            cateid = setInfo.getCate_id();
            // 行业名称
            etcp.setText(setInfo.getCate_name());
            // 地图部分
            arItem.setRegion_id(setInfo.getArea_id());
            arItem.setLatitude(setInfo.getLatitude());
            arItem.setLongitude(setInfo.getLongitude());
            // 照片路径
            if (DensityUtil.istrue(setInfo.getI_frontal_image())) {
                // Keeping the stored value in the slot lets the form be resubmitted without
                // re-picking this image, provided the value is not an existing local file.
                usfz = setInfo.getI_frontal_image();
                String path = DensityUtil.wmgetimg(setInfo.getI_frontal_image());
                RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.zw).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
                Glide.with(this).load(path).apply(options).into(sfz);
            }
            if (DensityUtil.istrue(setInfo.getI_reverse_image())) {
                usff = setInfo.getI_reverse_image();
                String path = DensityUtil.wmgetimg(setInfo.getI_reverse_image());
                RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.zw).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
                Glide.with(this).load(path).apply(options).into(sff);
            }
            if (DensityUtil.istrue(setInfo.getL_images())) {
                sp = setInfo.getL_images();
                String path = DensityUtil.wmgetimg(setInfo.getL_images());
                RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.zw).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
                Glide.with(this).load(path).apply(options).into(zp);
            }
            if (DensityUtil.istrue(setInfo.getO_image())) {
                othp = setInfo.getO_image();
                String path = DensityUtil.wmgetimg(setInfo.getO_image());
                RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.zw).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
                Glide.with(this).load(path).apply(options).into(oth);
            }
        } else {
            // 新建  先从缓存取数据
            String mchs = mapp.getStore().getString("cy", "");
            // An empty cache value means no draft. sumit writes "" here on a successful
            // submission, so a submitted form is not restored.
            if (DensityUtil.istrue(mchs)) {

                // The TypeToken yields a SetInfo. Each field below is copied only when present, so
                // a partial draft leaves the other controls blank and their slots empty.
                setInfo = new Gson().fromJson(mchs, new TypeToken<SetInfo>() {
                }.getType());
                // 店铺名字
                if (DensityUtil.istrue(setInfo.getShop_name()))
                    sname.setText(setInfo.getShop_name());
                // 街道地址
                if (DensityUtil.istrue(setInfo.getBuild_address()))
                    etar.setText(setInfo.getBuild_address());
                // 店铺地址
                if (DensityUtil.istrue(setInfo.getAddress()))
                    dttxt.setText(setInfo.getAddress());
                // 手机号码
                if (DensityUtil.istrue(setInfo.getMobile()))
                    uphone.setText(setInfo.getMobile());
                // 身份证
                if (DensityUtil.istrue(setInfo.getI_id_card()))
                    sfnum.setText(setInfo.getI_id_card());
                // 行业id
                if (DensityUtil.istrue(setInfo.getCate_id()))
                    cateid = setInfo.getCate_id();
                // 行业名称
                if (DensityUtil.istrue(setInfo.getCate_name()))
                    etcp.setText(setInfo.getCate_name());
                // 地图部分
                if (DensityUtil.istrue(setInfo.getArea_id())) {
                    // Coordinates are restored only together with an area id.
                    arItem.setRegion_id(setInfo.getArea_id());
                    arItem.setLatitude(setInfo.getLatitude());
                    arItem.setLongitude(setInfo.getLongitude());
                }
                // 照片路径
                if (DensityUtil.istrue(setInfo.getI_frontal_image())) {
                    usfz = setInfo.getI_frontal_image();
                    // The draft holds whatever the slot contained when it was saved, and it is
                    // decoded here as a file path.
                    Bitmap albumBitmap = BitmapFactory.decodeFile(usfz);
                    sfz.setImageBitmap(albumBitmap);
                }
                if (DensityUtil.istrue(setInfo.getI_reverse_image())) {
                    usff = setInfo.getI_reverse_image();
                    Bitmap albumBitmap = BitmapFactory.decodeFile(usff);
                    sff.setImageBitmap(albumBitmap);
                }
                if (DensityUtil.istrue(setInfo.getL_images())) {
                    sp = setInfo.getL_images();
                    Bitmap albumBitmap = BitmapFactory.decodeFile(sp);
                    zp.setImageBitmap(albumBitmap);
                }
                if (DensityUtil.istrue(setInfo.getO_image())) {
                    othp = setInfo.getO_image();
                    Bitmap albumBitmap = BitmapFactory.decodeFile(othp);
                    oth.setImageBitmap(albumBitmap);
                }
            }
        }
        // Runs after both branches, so onResume, which follows onCreate, and sumit see this
        // object.
        mapp.setArItem(arItem);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the front, the build name on the shared ArItem is copied
        // into the street field. If there is no build name, the field keeps its current text.
        if (DensityUtil.istrue(mapp.getArItem())) {
            if (DensityUtil.istrue(mapp.getArItem().getBuild_name()))
                etar.setText(mapp.getArItem().getBuild_name());
        }
    }

    /**
     * Binds the views and routes their clicks to onClick. It must run before onCreate touches any
     * of the view fields.
     */
    public void inicy() {
        cyback = (ImageView) findViewById(R.id.cyback);
        cyback.setOnClickListener(this);
        sname = (EditText) findViewById(R.id.sname);
        dttxt = (EditText) findViewById(R.id.dttxt);
        uphone = (EditText) findViewById(R.id.uphone);
        sfnum = (EditText) findViewById(R.id.sfnum);
        etcp = (TextView) findViewById(R.id.etcp);
        etar = (TextView) findViewById(R.id.etar);

        chre = (RelativeLayout) findViewById(R.id.chre);
        arre = (RelativeLayout) findViewById(R.id.arre);

        sfz = (ImageView) findViewById(R.id.sfz);
        sff = (ImageView) findViewById(R.id.sff);
        zp = (ImageView) findViewById(R.id.zp);
        oth = (ImageView) findViewById(R.id.oth);
        suit = (Button) findViewById(R.id.suit);

        chre.setOnClickListener(this);
        arre.setOnClickListener(this);
        sfz.setOnClickListener(this);
        sff.setOnClickListener(this);
        zp.setOnClickListener(this);
        oth.setOnClickListener(this);
        suit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Back icon: snapshots every text field, the coordinates and area id from the shared
            // ArItem, and all four image slots into a SetInfo, then commits it as JSON under "cy"
            // before closing. onKeyDown repeats the same steps for the Back key, so a new form
            // field has to be added in both places.
            case R.id.cyback:
                SetInfo setInfo = new SetInfo();
                String shopname = sname.getText().toString();
                String ddtxt = dttxt.getText().toString();
                String idcard = sfnum.getText().toString();
                String mobile = uphone.getText().toString();
                String bddre = etar.getText().toString();
                String cat = etcp.getText().toString();
                setInfo.setShop_name(shopname);
                setInfo.setBuild_address(bddre);
                setInfo.setCate_name(cat);
                setInfo.setMobile(mobile);
                setInfo.setAddress(ddtxt);
                setInfo.setI_id_card(idcard);
                setInfo.setCate_id(cateid);
                setInfo.setLatitude(mapp.getArItem().getLatitude());
                setInfo.setLongitude(mapp.getArItem().getLongitude());
                setInfo.setArea_id(mapp.getArItem().getRegion_id());
                setInfo.setI_frontal_image(usfz);
                setInfo.setI_reverse_image(usff);
                setInfo.setL_images(sp);
                setInfo.setO_image(othp);

                String jsonString = new Gson().toJson(setInfo);
                SharedPreferences.Editor editor = mapp.getStore().edit();
                editor.putString("cy", jsonString);
                editor.commit();
                finish();
                break;
            case R.id.chre:
                getwk();
                break;
            case R.id.arre:
                // The location screen opens only when GPS is on. Otherwise a toast appears and the
                // location settings page opens one second later with request code 3.
                // onActivityResult does not act on that code, so after enabling GPS the user taps
                // again.
                boolean show = isGpsEnabled(this);
                if (show) {
                    Intent intent = new Intent(this, CrActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "系统检测到未开启GPS定位服务,请开启", Toast.LENGTH_LONG).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 3);
                        }
                    }, 1000);
                }
                break;
            case R.id.sfz:
                // Each image slot records its index before the chooser opens. That index later
                // decides which field, view and upload slot the result fills.
                pic = 0;
                getPOp();
                break;
            case R.id.sff:
                pic = 1;
                getPOp();
                break;
            case R.id.zp:
                pic = 2;
                getPOp();
                break;
            case R.id.oth:
                pic = 3;
                getPOp();
                break;
            case R.id.album:
                // Album and photo are rows of the chooser popup, wired to this listener in getPOp.
                // Both clear the previous result, request selection mode 1 and close the popup.
                selectList.clear();
                openphto(PictureMimeType.ofImage(), 1);
                pop.dismis();
                break;
            case R.id.photo:
                selectList.clear();
                openphcra(PictureMimeType.ofImage(), 1);
                pop.dismis();
                break;
            case R.id.suit:
                // sumit declares ParseException, which is only printed here.
                try {
                    sumit();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as from a cancelled picker, ends handling here.
        if (data == null) {
            return;
        }
        // 188 is the request code that both picker launches ask for.
        if (requestCode == 188) {
            selectList = PictureSelector.obtainMultipleResult(data);

            // With maxSelectNum at 1, only the first entry is used. Its compressed path is shown
            // at once and then uploaded by sumg for the same slot.
            if (selectList != null) {
                Bitmap albumBitmap;
                switch (pic) {
                    case 0:
                        usfz = selectList.get(0).getCompressPath();
                        albumBitmap = BitmapFactory.decodeFile(usfz);
                        sfz.setImageBitmap(albumBitmap);
                        sumg(0);
                        break;
                    case 1:
                        usff = selectList.get(0).getCompressPath();
                        albumBitmap = BitmapFactory.decodeFile(usff);
                        sff.setImageBitmap(albumBitmap);
                        sumg(1);
                        break;
                    case 2:
                        sp = selectList.get(0).getCompressPath();
                        albumBitmap = BitmapFactory.decodeFile(sp);
                        zp.setImageBitmap(albumBitmap);
                        sumg(2);
                        break;
                    case 3:
                        othp = selectList.get(0).getCompressPath();
                        albumBitmap = BitmapFactory.decodeFile(othp);
                        oth.setImageBitmap(albumBitmap);
                        sumg(3);
                        break;
                }
            }
        }
    }

    // 弹框设计 进入手机相册  进去摄像机
    public void getPOp() {
        // Hides the keyboard before showing the popup, using the window token of the view that
        // currently has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        View contentView = LayoutInflater.from(this).inflate(R.layout.ph_layout, null, false);
        //相册
        LinearLayout album = contentView.findViewById(R.id.album);
        //拍照
        LinearLayout photo = contentView.findViewById(R.id.photo);
        //取消
        LinearLayout cancle = contentView.findViewById(R.id.cancle);
        // Album and photo clicks go to this activity's onClick, which launches the picker and
        // dismisses the popup. Cancel only dismisses it.
        photo.setOnClickListener(this);
        album.setOnClickListener(this);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismis();
            }
        });
        pop.show(contentView);
    }

    // 进入相册
    public void openphto(int photo, int type) {
        // Opens the gallery for one compressed image, with no cropping and no camera tile. The
        // current selectList is passed as the preselection, and the result arrives in
        // onActivityResult with code 188.
        PictureSelector.create(CyActivity.this)
                .openGallery(photo)
                .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(type)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true) //同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高 越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);//结果回调onActivityResult code
    }

    // 拍照
    public void openphcra(int photo, int type) {
        // Uses the same settings as openphto but opens the camera directly and passes no
        // preselection.
        PictureSelector.create(CyActivity.this)
                .openCamera(photo)
                .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(type)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true) //同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高 越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);//结果回调onActivityResult code
    }

    // 行业选择
    public void getwk() {
        // Hides the keyboard so it does not cover the picker.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        // Two-level picker over csTems and ctes. If getwdat has not replied yet, both lists are
        // empty.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (ctes.get(options1).isEmpty()) {
                    return;
                }
                String tx = csTems.get(options1).getPickerViewText() + ctes.get(options1).get(options2).getPickerViewText();
                etcp.setText(tx);
                cateid = ctes.get(options1).get(options2).getId();
            }
        })

                .setTitleText("行业选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(18)
                .build();

        // Passing the two lists sets up the picker as two linked columns.
        pvOptions.setPicker(csTems, ctes);//二级选择器
        pvOptions.show();
    }

    // 得到行业数据
    public void getwdat() {
        // Called once from onCreate. The lists fill only when the reply arrives, so a picker
        // opened earlier shows nothing.
        DensityUtil.postpr(mapp, BaseUrl.msc).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String data = response.body();
                try {
                    JSONObject obj = new JSONObject(data);
                    String msx = obj.getString("message");
                    String code = obj.getString("code");
                    // Code 1100003 hands off to DensityUtil.outl. The same check comes first in
                    // every reply handler in this class, before success is read.
                    if (code.equals("1100003")) {
                        // 帐号退出
                        DensityUtil.outl(mapp, CyActivity.this);
                    } else {
                        Boolean suc = obj.getBoolean("success");
                        if (suc) {
                            JSONObject sj = obj.getJSONObject("data");
                            // Both lists are cleared and rebuilt in the same loop so their indexes
                            // stay aligned. A category without childlist still adds an empty list,
                            // which keeps that alignment and lets the picker handler detect a
                            // parent with no children.
                            if (DensityUtil.istrue(sj.getString("shop_cate_list"))) {
                                JSONArray simarr = sj.getJSONArray("shop_cate_list");
                                csTems.clear();
                                ctes.clear();
                                for (int i = 0; i < simarr.length(); i++) {
                                    // Each array element is turned back into a string and parsed
                                    // by Gson into a CsTem.
                                    Gson gson = new Gson();
                                    Type simType = new TypeToken<CsTem>() {
                                    }.getType();
                                    JSONObject object = simarr.getJSONObject(i);
                                    String s = object.toString();
                                    CsTem item = gson.fromJson(s, simType);
                                    csTems.add(item);

                                    ArrayList<CstItem> chiids = new ArrayList<>();
                                    if (DensityUtil.istrue(item.getChildlist())) {
                                        for (int j = 0; j < item.getChildlist().length; j++) {
                                            chiids.add(item.getChildlist()[j]);
                                        }
                                    }
                                    ctes.add(chiids);
                                }
                            }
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

    // 上传图片
    public void sumg(int po) {
        // po carries the same slot index as pic, and it selects which stored path is uploaded.
        File file = null;
        switch (po) {
            case 0:
                file = new File(usfz);
                break;
            case 1:
                file = new File(usff);
                break;
            case 2:
                file = new File(sp);
                break;
            case 3:
                file = new File(othp);
                break;
        }
        // Uploads the file under the form field "file". On success, the url from the reply's data
        // object replaces the local path in the same slot, and sumit later sends that value.
        DensityUtil.postpr(mapp, BaseUrl.mcu).params("file", file).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String data = response.body();
                try {
                    JSONObject obj = new JSONObject(data);
                    String msx = obj.getString("message");
                    String code = obj.getString("code");
                    if (code.equals("1100003")) {
                        // 帐号退出
                        DensityUtil.outl(mapp, CyActivity.this);
                    } else {
                        Boolean suc = obj.getBoolean("success");
                        if (suc) {
                            JSONObject sj = obj.getJSONObject("data");
                            String url = sj.getString("url");
                            // po is read inside the callback, so the reply lands in the slot that
                            // was passed when the upload started, even if pic has changed since.
                            switch (po) {
                                case 0:
                                    usfz = url;
                                    break;
                                case 1:
                                    usff = url;
                                    break;
                                case 2:
                                    sp = url;
                                    break;
                                case 3:
                                    othp = url;
                                    break;
                            }
                        } else {
                            // A failed upload leaves the local path in the slot. sumit rejects
                            // such a path.
                            BToast.showText(CyActivity.this, msx, false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A network failure likewise leaves the local path in the slot and only shows a
                // toast.
                super.onError(response);
                BToast.showText(CyActivity.this, "网络已断开", false);
            }
        });
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast. The order is shop
     * name, address, non-empty ID number, mobile passing RegexUtils.checkMobile, area id, all four
     * image slots set, none still a local file, and category chosen.
     */
    public void sumit() throws ParseException {
        String shopname = sname.getText().toString();
        String ddtxt = dttxt.getText().toString();
        String idcard = sfnum.getText().toString();
        String mobile = uphone.getText().toString();
        if (shopname.equals("")) {
            BToast.showText(this, "店铺名为空", false);
            return;
        }
        if (ddtxt.equals("")) {
            BToast.showText(this, "商家地址为空", false);
            return;
        }
        RegexUtils regexUtils = new RegexUtils();
        if (idcard.equals("")) {
            BToast.showText(this, "身份证号码错误", false);
            return;
        }
        if (!RegexUtils.checkMobile(mobile)) {
            BToast.showText(this, "电话号码为空", false);
            return;
        }
        // The area id is read from the ArItem registered in onCreate.
        if (mapp.getArItem().getRegion_id().equals("")) {
            BToast.showText(this, "地址未选择", false);
            return;
        }
        // Empty slots are checked before islocal, so an image that was never picked reports
        // missing documents rather than a failed upload.
        if (usff.equals("") || usfz.equals("") || sp.equals("") || othp.equals("")) {
            BToast.showText(this, "证件不全", false);
            return;
        }
        if (islocal(usff) || islocal(usfz) || islocal(sp) || islocal(othp)) {
            BToast.showText(this, "图片未上传成功,请重新选择", false);
            return;
        }
        if (cateid.equals("")) {
            BToast.showText(this, "行业未选择", false);
            return;
        }
        // The button stays disabled and the loading dialog stays open until one of the callbacks
        // below runs, so a second submit cannot start while the request is pending.
        LDialog = Loading.createLoadingDialog(this, "上传中...");
        suit.setEnabled(false);
        // The street address prefers the ArItem build address and falls back to the street field's
        // text. Latitude and longitude are sent as strings built by joining them with an empty
        // string.
        DensityUtil.postpr(mapp, BaseUrl.msad)
                .params("shop_name", shopname)// 店铺名字
                .params("mobile", mobile)// 联系电话
                .params("build_address", DensityUtil.istrue(mapp.getArItem().getBuild_address()) ? mapp.getArItem().getBuild_address() : etar.getText().toString())// 街道地址
                .params("address", ddtxt)// 详细地址
                .params("cate_id", cateid)// 行业id
                .params("area_id", mapp.getArItem().getRegion_id())// 地区id
                .params("i_id_card", idcard)// 身份证
                .params("latitude", "" + mapp.getArItem().getLatitude())// 纬度
                .params("longitude", "" + mapp.getArItem().getLongitude())// 经度
                .params("i_frontal_image", usfz)// 身份证正面
                .params("i_reverse_image", usff)// 身份证反面
                .params("l_images", sp)// 店铺相片
                .params("o_image", othp)//其他证件
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        // The button and dialog are reset before parsing, so a reply that fails to
                        // parse still leaves the form usable.
                        suit.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        try {
                            JSONObject obj = new JSONObject(data);
                            String msg = obj.getString("message");
                            String code = obj.getString("code");
                            if (code.equals("1100003")) {
                                // 帐号退出
                                DensityUtil.outl(mapp, CyActivity.this);
                            } else {
                                Boolean suc = obj.getBoolean("success");
                                // Only a successful submit empties the draft and closes the
                                // screen. A refusal shows the server message and keeps the form as
                                // it is.
                                if (suc) {
                                    //提交成功  把缓存弄掉
                                    SharedPreferences.Editor edd3 = mapp.getStore().edit();
                                    edd3.putString("cy", "");
                                    edd3.commit();
                                    BToast.showText(CyActivity.this, msg, true);
                                    finish();
                                } else {
                                    BToast.showText(CyActivity.this, msg, false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        suit.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        BToast.showText(CyActivity.this, "网络已断开", false);
                        // On a network error the screen stays open with the entered values.
                    }
                });
    }

    // A value that names a local file has not been replaced by an uploaded one.
    private boolean islocal(String path) {
        // An existing regular file means the slot still holds the picked path. An uploaded URL or
        // an empty value does not name such a file here.
        return new File(path).isFile();
    }

    //判断 是否开启了GPS定位服务
    public static boolean isGpsEnabled(Context context) {
        // If no LocationManager is available, GPS counts as off.
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        boolean isGpsEnabled = false;
        if (locationManager != null) {
            isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return isGpsEnabled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // For request code 3, a granted first permission opens the location screen with the
            // same mode extra, while a denial or an empty result closes this activity.
            case 3:
                // 如果有权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, CrActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key saves the same draft as the back icon. The super result is then returned,
        // so normal back handling still closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SetInfo setInfo = new SetInfo();
            String shopname = sname.getText().toString();
            String ddtxt = dttxt.getText().toString();
            String idcard = sfnum.getText().toString();
            String mobile = uphone.getText().toString();
            String bddre = etar.getText().toString();
            String cat = etcp.getText().toString();
            setInfo.setShop_name(shopname);
            setInfo.setBuild_address(bddre);
            setInfo.setCate_name(cat);
            setInfo.setMobile(mobile);
            setInfo.setAddress(ddtxt);
            setInfo.setI_id_card(idcard);
            setInfo.setCate_id(cateid);
            setInfo.setLatitude(mapp.getArItem().getLatitude());
            setInfo.setLongitude(mapp.getArItem().getLongitude());
            setInfo.setArea_id(mapp.getArItem().getRegion_id());
            setInfo.setI_frontal_image(usfz);
            setInfo.setI_reverse_image(usff);
            setInfo.setL_images(sp);
            setInfo.setO_image(othp);

            String jsonString = new Gson().toJson(setInfo);
            SharedPreferences.Editor editor = mapp.getStore().edit();
            editor.putString("cy", jsonString);
            editor.commit();
        }
        return super.onKeyDown(keyCode, event);
    }
}
