/*
 * Lets the user fill in a name, a contact phone and an ID number and attach one image, then posts
 * them as a multipart request with type "2" to BaseUrl.mur. When the launching intent carries a
 * "str" extra that DensityUtil.istrue accepts, setdata parses it as a CItem and pre-fills the
 * fields and the image. The image comes from a popup built in getPOp, whose photo and album rows
 * start PictureSelector; onActivityResult then stores the chosen path in furl and shows it.
 * Submitting calls redata or etredata depending on DensityUtil.isfalse(data). Both disable the
 * submit button and show a loading dialog until the response arrives, and both close this screen
 * when the server reports success.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.CItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Loading;
import com.example.q1.mygs.Util.POP;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ComActivity extends BaseActivity {
    ImageView qeback, sh;
    EditText sname,dttxt,uphone,sfnum;
    Button suit;
    // 照片获取
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Caps PictureSelector at one item, so onActivityResult only ever reads index 0 of the result.
     */
    private int maxSelectNum = 1;
    /**
     * Holds one of two things: the remote address that DensityUtil.getimg builds in setdata, or
     * the compressed local path set in onActivityResult after a new pick. redata and etredata both
     * read it.
     */
    String furl;
    MyApplication mapp;
    POP pop;
    /**
     * Raw JSON of an existing record, taken from the "str" extra. onCreate overwrites the "0"
     * default, and onClick uses the value to choose between redata and etredata.
     */
    String data = "0";
    String token = "";
    String uid = "";
    /**
     * Loading dialog for the pending upload. Each request creates it, and both callbacks close it.
     */
    private Dialog LDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com);
        // getStringExtra returns null when the extra is absent, so data may be null from here on.
        // The later uses all pass it through DensityUtil checks first.
        data = getIntent().getStringExtra("str");
        mapp = (MyApplication) getApplication();
        token = mapp.getSp().getString("token", "");
        uid = mapp.getSp().getString("uid", "");
        pop = new POP();
        pop.intiwv(ComActivity.this);
        // The views and listeners must exist before setdata writes into them.
        initca();
        if (DensityUtil.istrue(data)){
            setdata();
        }
    }

    public void initca() {
        qeback = findViewById(R.id.qeback);
        sh = findViewById(R.id.sh);
        sname = findViewById(R.id.sname);
        dttxt = findViewById(R.id.dttxt);
        uphone = findViewById(R.id.uphone);
        sfnum = findViewById(R.id.sfnum);
        suit = findViewById(R.id.suit);
        qeback.setOnClickListener(this);
        sh.setOnClickListener(this);
        suit.setOnClickListener(this);
    }

    /**
     * Gson maps the JSON keys onto CItem. The name, phone and ID fields are always filled, while
     * the image loads only when DensityUtil.istrue accepts image1.
     */
    public void setdata() {
        Gson gson = new Gson();
        Type type = new TypeToken<CItem>() {
        }.getType();
        CItem item = gson.fromJson(data, type);
        sname.setText(item.getReal_name());
        uphone.setText(item.getTel());
        sfnum.setText(item.getId_code());

        if (DensityUtil.istrue(item.getImage1())){
            // This remote address stays in furl until the user picks a new image, so etredata's
            // DensityUtil.isser check runs on it.
            furl = DensityUtil.getimg(item.getImage1());
            // The image is center-cropped, and Glide caches both the original and the resized form
            // on disk. The zw drawable shows while loading and on failure.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.zw)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.zw);
            Glide.with(ComActivity.this).load(furl).apply(options).into(sh);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // One listener serves both the activity's own views and the popup rows inflated in getPOp.
        // That is why the photo, album and cancle ids appear in this switch.
        switch (view.getId()) {
            case R.id.qeback:
                finish();
                break;
            case R.id.sh:
                getPOp();
                break;
            case R.id.suit:
                // DensityUtil.isfalse(data) selects the first-submission path; otherwise the
                // existing record is edited.
                if (DensityUtil.isfalse(data)){
                    redata();
                }else {
                    etredata();
                }
                break;
            // 拍照
            case R.id.photo:
                // The previous selection is reset before the picker opens. The album path also
                // passes this list as its preselection, so it starts empty.
                selectList.clear();
                openphcra(PictureMimeType.ofImage(), PictureConfig.SINGLE);
                // The popup is dismissed right after the picker launches, because the pick comes
                // back through onActivityResult rather than here.
                pop.dismis();
                break;
            // 从相册选择
            case R.id.album:
                selectList.clear();
                openphto(PictureMimeType.ofImage(), PictureConfig.SINGLE);
                pop.dismis();
                break;
            // 取消
            case R.id.cancle:
                pop.dismis();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result intent there is nothing to read, so furl and the preview stay as they
        // were.
        if (data == null) {
            return;
        }

        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            //图片处理
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null) {
                // 图片、视频、音频选择结果回调
                furl = selectList.get(0).getCompressPath();
                // The file is decoded at full size for the preview. The upload later reads the
                // same path from furl.
                Bitmap bitmap = BitmapFactory.decodeFile(furl);
                sh.setImageBitmap(bitmap);
            }
        }
    }


    // 获取弹窗
    public void getPOp() {
        // The keyboard is hidden first so it does not cover the popup.
        DensityUtil.hideSoftKeyboard(ComActivity.this);
        LayoutInflater inflater = LayoutInflater.from(ComActivity.this);
        View view = inflater.inflate(R.layout.ph_layout, null, false);
        // 照相
        LinearLayout photo = view.findViewById(R.id.photo);
        // 选择
        LinearLayout album = view.findViewById(R.id.album);
        // 取消
        LinearLayout cancle = view.findViewById(R.id.cancle);
        // Each row routes back to onClick, which starts the matching picker and dismisses the
        // popup.
        photo.setOnClickListener(this);
        album.setOnClickListener(this);
        cancle.setOnClickListener(this);
        pop.show(view);
    }

    // 打开相册
    public void openphto(int mimeType, int selectionMode) {
        // Opens the gallery with the in-gallery camera tile off and compression on
        // (minimumCompressSize 100). The current selectList is preselected. The result arrives in
        // onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(ComActivity.this)
                .openGallery(mimeType)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(selectionMode)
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

    // 打开拍照
    public void openphcra(int mimeType, int selectionMode) {
        // Uses the same settings as openphto, but opens the camera directly and passes no
        // preselection. It shares CHOOSE_REQUEST, so onActivityResult handles both pickers alike.
        PictureSelector.create(ComActivity.this)
                .openCamera(mimeType)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(selectionMode)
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
     * First submission. The three text fields and an image are all required and are checked in
     * order, so only the first missing item is reported. The image file is sent as "image1"
     * together with the text fields.
     */
    public void redata() {
        String ssname = sname.getText().toString();
        String phone = uphone.getText().toString();
        String snum = sfnum.getText().toString();
        if (ssname.equals("")) {
            BToast.showText(ComActivity.this, "姓名为空", false);
            return;
        }
        if (phone.equals("")) {
            BToast.showText(ComActivity.this, "联系电话为空", false);
            return;
        }
        if (snum.equals("")) {
            BToast.showText(ComActivity.this, "身份证号为空", false);
            return;
        }
        // 尚未选择图片
        if (furl == null) {
            BToast.showText(ComActivity.this, "营业执照为空", false);
            return;
        }
        File file = new File(furl);
        // DensityUtil.isfalse(file) gets a second check before uploading, and it reports the same
        // message as the null check.
        if (DensityUtil.isfalse(file)) {
            BToast.showText(ComActivity.this, "营业执照为空", false);
            return;
        }
        // Disabling the button blocks repeat submissions while the request runs. Both callbacks
        // re-enable it.
        suit.setEnabled(false);
        LDialog = Loading.createLoadingDialog(ComActivity.this, "上传中...");
        DensityUtil.postpr(mapp,BaseUrl.mur)
                .params("image1", file)
                .params("real_name", ssname)
                .params("tel", phone)
                .params("id_code", snum)
                .params("type", "2")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        // The button and dialog are restored before parsing, so a malformed body
                        // still leaves the screen usable.
                        suit.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        System.out.println("------------->个人信息认证上传==="+str);
                        try {
                            JSONObject json = new JSONObject(str);
                            String message = json.getString("message");
                            String code = json.getString("code");
                            // Code 1100003 is handled before success is read. The message is shown
                            // and MainActivity is started, and this screen is not finished, so it
                            // stays on the back stack.
                            if (code.equals("1100003")) {
                                BToast.showText(ComActivity.this, message, false);
                                Intent intent = new Intent(ComActivity.this, MainActivity.class);
                                startActivity(intent);
                                return;
                            }
                            // getBoolean throws JSONException if success is absent, which lands in
                            // the catch with no toast shown.
                            boolean success = json.getBoolean("success");
                            if (success) {
                                BToast.showText(ComActivity.this, message, true);
                                finish();
                            }else {
                                BToast.showText(ComActivity.this, message, true);
                            }
                        } catch (JSONException e) {
                            // Parse failures are only printed, so the user sees no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        suit.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        // Network or server failures show the cutnet string resource.
                        BToast.showText(ComActivity.this, getResources().getString(R.string.cutnet), false);
                    }
                });
    }

    /**
     * Edit request with the same field checks as redata. DensityUtil.isser(furl) then chooses
     * between sending only the text fields to BaseUrl.mur and uploading the image file with them,
     * also to BaseUrl.mur.
     */
    public void etredata() {
        String ssname = sname.getText().toString();
        String phone = uphone.getText().toString();
        String snum = sfnum.getText().toString();
        if (ssname.equals("")) {
            BToast.showText(ComActivity.this, "姓名为空", false);
            return;
        }
        if (phone.equals("")) {
            BToast.showText(ComActivity.this, "联系电话为空", false);
            return;
        }
        if (snum.equals("")) {
            BToast.showText(ComActivity.this, "身份证号为空", false);
            return;
        }
        // In this text-only branch no image1 part is sent, and furl is not turned into a File.
        if (DensityUtil.isser(furl)){
            System.out.println("----------->执行1111===");
            suit.setEnabled(false);
            LDialog = Loading.createLoadingDialog(ComActivity.this, "上传中...");
            // Uses the same response handling as redata: 1100003 first, then the success flag.
            DensityUtil.postpr(mapp,BaseUrl.mur)
                    .params("real_name", ssname)
                    .params("tel", phone)
                    .params("id_code", snum)
                    .params("type", "2")
                    .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        suit.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        System.out.println("------------->个人信息编辑认证==="+str);
                        try {
                            JSONObject json = new JSONObject(str);
                            String message = json.getString("message");
                            String code = json.getString("code");
                            if (code.equals("1100003")) {
                                BToast.showText(ComActivity.this, message, false);
                                Intent intent = new Intent(ComActivity.this, MainActivity.class);
                                startActivity(intent);
                                return;
                            }
                            boolean success = json.getBoolean("success");
                            if (success) {
                                BToast.showText(ComActivity.this, message, true);
                                finish();
                            }else {
                                BToast.showText(ComActivity.this, message, true);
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
                        BToast.showText(ComActivity.this, getResources().getString(R.string.cutnet), false);
                    }
                });
        }else {
            // In the image branch, furl must yield a file that DensityUtil.isfalse does not reject
            // before the multipart upload starts.
            File file = new File(furl);
            if (DensityUtil.isfalse(file)) {
                BToast.showText(ComActivity.this, "营业执照为空", false);
                return;
            }
            // As in redata, the button stays disabled until one of the callbacks runs.
            suit.setEnabled(false);
            LDialog = Loading.createLoadingDialog(ComActivity.this, "上传中...");
            DensityUtil.postpr(mapp,BaseUrl.mur)
                    .params("image1", file)
                    .params("real_name", ssname)
                    .params("tel", phone)
                    .params("id_code", snum)
                    .params("type", "2")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String str = response.body();
                            suit.setEnabled(true);
                            Loading.closeDialog(LDialog);
                            System.out.println("------------->图片为空个人信息认证==="+str);
                            try {
                                JSONObject json = new JSONObject(str);
                                String message = json.getString("message");
                                String code = json.getString("code");
                                if (code.equals("1100003")) {
                                    BToast.showText(ComActivity.this, message, false);
                                    Intent intent = new Intent(ComActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    return;
                                }
                                boolean success = json.getBoolean("success");
                                if (success) {
                                    BToast.showText(ComActivity.this, message, true);
                                    finish();
                                }else {
                                    BToast.showText(ComActivity.this, message, true);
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
                            BToast.showText(ComActivity.this, getResources().getString(R.string.cutnet), false);
                        }
                    });
        }
    }

}
