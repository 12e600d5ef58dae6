/*
 * Lets a user submit real-name verification: a name, a phone number, an ID number and three photos
 * are posted together as one multipart form. The photos are the ID card front, the ID card back
 * and a hand-held ID photo. The two ID sides are captured with the Baidu OCR camera screen and
 * then sent to OCR recognition; the hand-held photo comes from PictureSelector through a
 * gallery/camera popup. Image paths are kept in usfz, usff and usfc, and redata validates them
 * before building the request. When an existing record arrives as JSON in the "str" extra, setdata
 * prefills the form and these paths so the record can be resubmitted without new captures.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.SmItem;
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
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SmActivity extends BaseActivity {
    ImageView peback;
    /**
     * sfz shows the ID front, sff the back and sc the hand-held photo; each view is also the click
     * target that starts its own capture.
     */
    ImageView sfz, sff, sc;
    EditText sname, uphone, sfnum;
    Button suit;
    /**
     * Image sources for the front, back and hand-held photo. Each holds a local file path after a
     * capture, or the value DensityUtil.getimg returns for a stored image when prefilled; redata
     * reads all three.
     */
    String usfz = "", usff = "", usfc = "";
    /**
     * Selects which image view a PictureSelector result (request 188) goes to; only 2, set by
     * tapping sc, is handled.
     */
    int pic = 0;
    private Dialog LDialog;
    POP pop;
    MyApplication mapp;

    /**
     * Results of the last picker run. It is cleared before each picker launch, so the gallery
     * opens with nothing preselected.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int maxSelectNum = 1;
    /**
     * Filled asynchronously by recIDCard from OCR results.
     */
    String name = "", num = "", IssueAu = "";

    //0身份证正面
    //1身份证反面
    int ispic = -1;
    /**
     * itemJson is the "str" extra; token and uid come from the app's shared preferences and are
     * sent as request headers.
     */
    String itemJson = "", token = "", uid = "";
    /**
     * One request code serves both ID sides; onActivityResult tells them apart by the contentType
     * extra the camera screen returns.
     */
    private static final int REQUEST_CODE_CAMERA = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sm);
        itemJson = getIntent().getStringExtra("str");
        mapp = (MyApplication) getApplication();

        // Missing keys give empty strings, which are still sent as the access-token and uuid
        // headers.
        token = mapp.getSp().getString("token", "");
        uid = mapp.getSp().getString("uid", "");
        pop = new POP();
        pop.intiwv(SmActivity.this);
        // Views must be bound before setdata writes into them.
        initsm();
        // Starts the asynchronous token request; initLicense runs only from its success callback.
        initAccessToken();
        if (DensityUtil.istrue(itemJson)) {
            setdata();
        }
    }

    public void initsm() {
        peback = (ImageView) findViewById(R.id.peback);

        sfz = findViewById(R.id.sfz);
        sff = findViewById(R.id.sff);
        sc = findViewById(R.id.sc);
        sname = findViewById(R.id.sname);
        uphone = findViewById(R.id.uphone);
        sfnum = findViewById(R.id.sfnum);
        suit = findViewById(R.id.suit);

        peback.setOnClickListener(this);
        sfz.setOnClickListener(this);
        sff.setOnClickListener(this);
        sc.setOnClickListener(this);
        suit.setOnClickListener(this);

    }

    /**
     * Parses itemJson into SmItem and copies its text fields into the form. For each stored image
     * that DensityUtil.istrue accepts, it sets the matching path field so that redata's checks
     * pass without a recapture. It then loads that image with Glide, with R.mipmap.zw as both
     * placeholder and error image. For the two ID sides it also runs OCR on the stored image
     * value.
     */
    public void setdata() {
        Gson gson = new Gson();
        // An anonymous TypeToken for a plain, non-generic class; it yields the same Type as
        // SmItem.class.
        Type type = new TypeToken<SmItem>() {//根据Json数据格式书写
        }.getType();//实例化type
        SmItem o = gson.fromJson(itemJson, type);
        sname.setText(o.getReal_name());
        uphone.setText(o.getTel());
        sfnum.setText(o.getId_code());
        if (DensityUtil.istrue(o.getImage3())) {
            usfc = DensityUtil.getimg(o.getImage3());
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.zw)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
            Glide.with(this).load(usfc).apply(options).into(sc);
        }
        if (DensityUtil.istrue(o.getImage1())) {
            usfz = DensityUtil.getimg(o.getImage1());
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.zw)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
            Glide.with(this).load(usfz).apply(options).into(sfz);
            recIDCard("front", o.getImage1());
        }
        if (DensityUtil.istrue(o.getImage2())) {
            usff = DensityUtil.getimg(o.getImage2());
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.zw)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
            Glide.with(this).load(usff).apply(options).into(sff);
            recIDCard("back", o.getImage2());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.peback:
                finish();
                break;

            // album, photo and cancle are views in the popup inflated by getPOp, which registers
            // this activity as their click listener.
            case R.id.album://相册
                selectList.clear();
                openphto(PictureMimeType.ofImage(), 1);
                pop.dismis();
                break;
            case R.id.photo://拍摄
                selectList.clear();
                openphcra(PictureMimeType.ofImage(), 1);
                pop.dismis();
                break;
            case R.id.cancle:
                pop.dismis();
                break;
            case R.id.sfz:
                // The front capture is written to front.jpg in the internal files directory, apart
                // from the back's save file, so that onActivityResult can read each side from its
                // own path.
                Intent intent = new Intent(SmActivity.this, CameraActivity.class);
                intent.putExtra("outputFilePath",
                        new File(getFilesDir(), "front.jpg").getAbsolutePath());
                // nativeEnable and nativeEnableManual turn on the native quality model that
                // initLicense prepares.
                intent.putExtra("nativeEnable",
                        true);
                intent.putExtra("nativeEnableManual",
                        true);
                intent.putExtra("contentType",
                        "IDCardFront");
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
                break;
            case R.id.sff:
                Intent intentsf = new Intent(SmActivity.this, CameraActivity.class);
                intentsf.putExtra("outputFilePath",
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intentsf.putExtra("nativeEnable",
                        true);
                intentsf.putExtra("nativeEnableManual",
                        true);
                intentsf.putExtra("contentType",
                        "IDCardBack");
                startActivityForResult(intentsf, REQUEST_CODE_CAMERA);
                break;
            case R.id.sc:
                // Marks the upcoming picker result as the hand-held photo before the popup opens.
                pic = 2;
                getPOp();
                break;
            case R.id.suit:
                redata();
                break;
        }
    }

    /**
     * The OCR SDK needs an access token before recognition; on success the native camera model is
     * set up next.
     */
    private void initAccessToken() {
        OCR.getInstance(SmActivity.this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                System.out.println("------------>获取token");
                initLicense();
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, getApplicationContext());
    }

    /*
     * 初始化本地质量控制模型，初始化错误不做处理
     * */
    private void initLicense() {
        // The license is read from the OCR instance, which is why this runs only after the token
        // callback succeeds.
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        switch (errorCode) {
                            case 10:
                            case 11:
                            case 12:
                                break;
                            default:
                                String.valueOf(errorCode);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Frees the native model that initLicense set up.
        CameraNativeHelper.release();
        super.onDestroy();
    }

    /**
     * Hides the keyboard, then shows the photo/album/cancel popup. Each of its buttons comes back
     * to onClick, which closes the popup.
     */
    public void getPOp() {
        DensityUtil.hideSoftKeyboard(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.ph_layout, null,
                false);

        LinearLayout photo = (LinearLayout) contentView
                .findViewById(R.id.photo);
        LinearLayout album = (LinearLayout) contentView
                .findViewById(R.id.album);
        LinearLayout cancle = (LinearLayout) contentView
                .findViewById(R.id.cancle);
        photo.setOnClickListener(this);
        album.setOnClickListener(this);
        cancle.setOnClickListener(this);
        pop.show(contentView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera can return no data, and every branch below reads it.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Request code 188 is shared by openphto and openphcra.
            case 188://图片选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data);

                if (selectList != null) {
                    if (pic == 2) {
                        // Only the first item is read, since maxSelectNum and minSelectNum are
                        // both 1. Because compress(true) is set, the compressed path is used
                        // rather than the original.
                        usfc = selectList.get(0).getCompressPath();
                        // decodeFile decodes the whole file at full size into the view.
                        Bitmap bit = BitmapFactory.decodeFile(usfc);
                        sc.setImageBitmap(bit);
                    }

                }
                break;

            case REQUEST_CODE_CAMERA:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String contentType = data.getStringExtra("contentType");
                        // The path is rebuilt rather than read from the result. It is the same path
                        // sent as outputFilePath: the front has its own file, so the back capture
                        // does not overwrite it, and the bitmap is decoded right away.
                        String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                        if (!TextUtils.isEmpty(contentType)) {
                            if ("IDCardFront".equals(contentType)) {
                                // ispic records which side was captured last: 0 for the front, 1
                                // for the back.
                                ispic = 0;
                                usfz = new File(getFilesDir(), "front.jpg").getAbsolutePath();
                                Bitmap bit = BitmapFactory.decodeFile(usfz);
                                sfz.setImageBitmap(bit);
                                // Recognition runs asynchronously and updates name, num and
                                // IssueAu when it returns.
                                recIDCard("front", usfz);

                            } else if ("IDCardBack".equals(contentType)) {
                                ispic = 1;
                                usff = filePath;
                                Bitmap bit = BitmapFactory.decodeFile(usff);
                                sff.setImageBitmap(bit);
                                recIDCard("back", filePath);
                            }
                        }
                    }
                }
                break;
        }
    }

    //调用相册接口：
    public void openphto(int type, int mode) {
        // Opens the gallery for the given media type and selection mode. Compression is on,
        // cropping is off, selectList is passed as preselection, and results come back under
        // request code 188.
        PictureSelector.create(this)
                .openGallery(type)
                .theme(R.style.picture_default_style)//主题风格
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(mode)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
                .isZoomAnim(true)
                .imageFormat(".png")
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)  // 参数分别为 压缩的宽、高
                .withAspectRatio(1, 1)  //裁剪的宽、高比
                .isGif(true)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(188);
    }

    //拍摄
    public void openphcra(int type, int mode) {
        // Uses the same options as openphto but opens the camera directly and passes no
        // preselection; the result also arrives under 188.
        PictureSelector.create(this)
                .openCamera(type)
                .theme(R.style.picture_default_style)//主题风格
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(mode)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
                .isZoomAnim(true)
                .imageFormat(".png")
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)  // 参数分别为 压缩的宽、高
                .withAspectRatio(1, 1)  //裁剪的宽、高比
                .isGif(true)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .minimumCompressSize(100)
                .forResult(188);
    }


    /**
     * Sends the image at filePath to Baidu ID card recognition for the given side ("front" or
     * "back"), with direction detection on and image quality 40. Of the result, only name, ID
     * number and issuing authority are kept in fields; the form's EditTexts are not changed here.
     * On error a toast is shown and the message is logged.
     */
    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量(0-100)
        param.setImageQuality(40);

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // Each word field is null-checked because a result need not carry every field, for
                // example when only one side of the card was scanned.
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
                        System.out.println("--------->签发机关==" + result.getIssueAuthority().getWords());
                    }

                }
            }

            @Override
            public void onError(OCRError error) {
                Toast.makeText(SmActivity.this, "识别出错,请查看log错误代码", Toast.LENGTH_SHORT).show();
                Log.d("MainActivity", "onError: " + error.getMessage());
            }
        });
    }

    /**
     * Validates the form, then uploads it. Checks run in order: name, phone, ID number, front,
     * back, hand-held. The first failure shows a toast and returns before the button is disabled
     * or any request is built.
     */
    public void redata() {
        String nm = sname.getText().toString();
        String ph = uphone.getText().toString();
        String sn = sfnum.getText().toString();
        if (nm.equals("")) {
            BToast.showText(this, "姓名为空", false);
            return;
        }
        if (ph.equals("")) {
            BToast.showText(this, "联系电话为空", false);
            return;
        }
        if (sn.equals("")) {
            BToast.showText(this, "身份证号为空", false);
            return;
        }

        // sf1, sf2 and sf are the front, back and hand-held Files; a path that DensityUtil.isser
        // flags becomes null instead of a File.
        File sf, sf1, sf2;
        if (DensityUtil.isfalse(usfz)) {
            BToast.showText(this, "身份证正面错误", false);
            return;
        } else {
            if (DensityUtil.isser(usfz)) {
                sf1 = null;
            } else {
                sf1 = new File(usfz);
            }
        }


        if (DensityUtil.isfalse(usff)) {
            BToast.showText(this, "身份证反面错误", false);
            return;
        } else {
            if (DensityUtil.isser(usff)) {
                sf2 = null;
            } else {
                sf2 = new File(usff);
            }
        }

        if (DensityUtil.isfalse(usfc)) {
            BToast.showText(this, "手持身份证错误", false);
            return;
        } else {
            if (DensityUtil.isser(usfc)) {
                sf = null;
            } else {
                sf = new File(usfc);
            }
        }

        // Disabled to block a second submit while the request is in flight; both callbacks
        // re-enable it and close the loading dialog.
        suit.setEnabled(false);
        LDialog = Loading.createLoadingDialog(this, "上传中...");

        // The request is built by DensityUtil.postpr for BaseUrl.mur; the three text fields and
        // type "1" are always sent.
        PostRequest request = DensityUtil.postpr(mapp, BaseUrl.mur);
        request.headers("access-token", token).headers("uuid", uid)
                .params("real_name", nm)//真实姓名
                .params("tel", ph)//联系电话
                .params("id_code", sn)//身份证号码
                .params("type", "1");

        // The eight branches add an image part only for a File that DensityUtil.isfalse does not
        // flag. For example, if the front and hand-held Files pass and the back is flagged, only
        // image1 and image3 are added. If all three are flagged, only the text fields are sent.
        if (DensityUtil.isfalse(sf1)) {//身份证正面null
            if (DensityUtil.isfalse(sf2)) {//身份证反面
                if (DensityUtil.isfalse(sf)) {//手持身份正
                    //全部为null
                } else {
                    //反正为null  有手持
                    request.params("image3", sf);
                }
            } else {
                //正为null  有反面
                if (DensityUtil.isfalse(sf)) {//手持身份正
                    request.params("image2", sf2);
                } else {
                    request.params("image2", sf2);
                    request.params("image3", sf);
                }
            }
        } else {//身份证正面
            //有正面
            if (DensityUtil.isfalse(sf2)) {//身份证反面
                if (DensityUtil.isfalse(sf)) {//手持身份正
                    request.params("image1", sf1);
                } else {
                    request.params("image1", sf1);
                    request.params("image3", sf);
                }
            } else {
                if (DensityUtil.isfalse(sf)) {//手持身份正
                    request.params("image1", sf1);
                    request.params("image2", sf2);
                } else {
                    request.params("image1", sf1);
                    request.params("image2", sf2);
                    request.params("image3", sf);
                }
            }
        }

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The button and dialog are restored before parsing, so a malformed body, which
                // throws JSONException and is only printed, does not leave the screen locked.
                String jo = response.body();
                suit.setEnabled(true);
                Loading.closeDialog(LDialog);
                System.out.println("------------->个人信息认证上传===" + jo);
                try {
                    JSONObject jsonob = new JSONObject(jo);
                    String msg = jsonob.getString("message");
                    String code = jsonob.getString("code");
                    // Code "1100003" is checked before success: its message is shown and
                    // MainActivity is started without finishing this activity.
                    if (code.equals("1100003")) {
                        BToast.showText(SmActivity.this, msg, false);
                        Intent intent = new Intent(SmActivity.this, MainActivity.class);
                        startActivity(intent);
                        return;
                    }
                    // On success the message is shown and the activity closes; otherwise the
                    // message is shown and the form stays open for a retry.
                    boolean flg = jsonob.getBoolean("success");
                    if (flg == true) {
                        BToast.showText(SmActivity.this, msg, true);
                        finish();
                    } else {
                        BToast.showText(SmActivity.this, msg, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // On a network or server error, the R.string.cutnet message is shown.
                super.onError(response);
                suit.setEnabled(true);
                Loading.closeDialog(LDialog);
                BToast.showText(SmActivity.this, getResources().getString(R.string.cutnet), false);
            }

        });


    }
}
