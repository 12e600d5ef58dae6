/*
 * Lets the signed-in user edit their profile: avatar, nickname, gender and birthday. onCreate
 * loads the cached UserInfo from the application, then initmt fills the views and routes clicks to
 * onClick. onClick opens a nickname editor (request 2), a camera/album popup or a date picker.
 * Picked images return under request code 188 and are uploaded at once by travta. The edited name
 * is only shown and posted on EventBus. Gender and birthday are sent together by etdbth when the
 * confirm view is pressed, and stype carries the gender between the radio listeners and that
 * request.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.UserInfo;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.POP;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UsActivity extends BaseActivity {
    ImageView usback,hphoto;
    TextView birth, natxt, sure;
    /**
     * Gender code sent by etdbth; starts as "m", may be replaced at initmt by the stored value as
     * is (so "1" is sent unchanged), and becomes "m" or "f" once a radio button is checked by the
     * user.
     */
    String stype = "m";
    RadioButton man, woman;
    LinearLayout ptlin, gnlin, birlin;
    String headurl = "";
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Limits both pickers to one image, which is why onActivityResult reads only index 0 of the
     * result list.
     */
    private int maxSelectNum = 1;
    POP pop;
    String btime;
    //设置日历当前日期和起始日期
    Calendar calendar = null, startDate, endDate;
    MyApplication mapp;
    UserInfo userInfo = null;
    String token = "", uid = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_us);
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int moth = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        //设置好日期范围 和默认选中当前时间 和限制最小最大日期
        startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 here is January; startDate is the earliest day the
        // birthday picker allows.
        startDate.set(1970, 0, 1);
        endDate = Calendar.getInstance();
        // endDate is today, so the picker cannot select a future birthday.
        endDate.set(year, moth, day);
        mapp = (MyApplication) getApplication();
        userInfo = mapp.getUserInfo();
        token = mapp.getSp().getString("token", "");
        uid = mapp.getSp().getString("uid", "");
        pop = new POP();
        // The popup is prepared once here, before any click can reach pop.show in getPOp or
        // pop.dismis in onClick.
        pop.intiwv(this);
        initmt();
    }

    public void initmt() {
        man = (RadioButton) findViewById(R.id.man);
        woman = (RadioButton) findViewById(R.id.woman);
        usback = (ImageView) findViewById(R.id.usback);
        hphoto = (ImageView) findViewById(R.id.hphoto);
        birth = (TextView) findViewById(R.id.birth);
        natxt = (TextView) findViewById(R.id.natxt);
        sure = (TextView) findViewById(R.id.sure);
        ptlin = (LinearLayout) findViewById(R.id.ptlin);
        gnlin = (LinearLayout) findViewById(R.id.gnlin);
        birlin = (LinearLayout) findViewById(R.id.birlin);
        usback.setOnClickListener(this);
        ptlin.setOnClickListener(this);
        gnlin.setOnClickListener(this);
        birlin.setOnClickListener(this);
        sure.setOnClickListener(this);
        // Views are filled from userInfo only when DensityUtil.istrue accepts it; otherwise they
        // keep their layout defaults and stype stays "m".
        if (DensityUtil.istrue(userInfo)) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.zw)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.zw);
            // A null or empty avatar loads the zw placeholder directly; otherwise the value is
            // passed through DensityUtil.getimg and loaded centre-cropped, with zw shown while
            // loading and on error.
            if (userInfo.getAvatar() != null && !userInfo.getAvatar().equals("")) {
                String s = DensityUtil.getimg(userInfo.getAvatar());
                Glide.with(this)
                        .load(s)
                        .apply(options)
                        .into(hphoto);
            } else {
                Glide.with(this)
                        .load(R.mipmap.zw)
                        .into(hphoto);
            }
            natxt.setText(userInfo.getUsername());
            birth.setText(userInfo.getBirthday());
            stype = userInfo.getGender();
            if (DensityUtil.istrue(userInfo.getGender())) {
                // "m" or "1" checks the man button; any other non-empty value checks woman. The
                // listeners are attached only after this, so these calls do not change stype.
                if (userInfo.getGender().equals("m") || userInfo.getGender().equals("1")) {
                    man.setChecked(true);
                } else {
                    woman.setChecked(true);
                }
            }
        }
        // The two buttons are kept exclusive by hand: checking one unchecks the other, and stype
        // follows whichever was checked last.
        man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    stype = "m";
                    woman.setChecked(false);
                }
            }
        });
        woman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    stype = "f";
                    man.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The photo, album and cancle views inside the popup also use this activity as listener
        // (set in getPOp), so their ids are handled here too.
        switch (v.getId()) {
            case R.id.usback:
                finish();
                break;
            case R.id.gnlin:
                String s = natxt.getText().toString();
                Intent intent = new Intent(UsActivity.this, EtActivity.class);
                intent.putExtra("name", s);
                // Request code 2 is matched in onActivityResult, which reads the edited name back
                // from the "name" extra.
                startActivityForResult(intent, 2);
                break;
            case R.id.ptlin: //个人头像
                getPOp();
                break;
            case R.id.birlin:
                getBir();
                break;
            case R.id.cancle:
                pop.dismis();
                break;
            case R.id.photo:
                // Clearing selectList before opening the picker means it starts with nothing
                // preselected, since selectionMedia receives this list.
                selectList.clear();
                openphcra(PictureMimeType.ofImage(), 1);
                pop.dismis();
                break;
            case R.id.album:
                selectList.clear();
                openphto(PictureMimeType.ofImage(), 1);
                pop.dismis();
                break;
            case R.id.sure:
                etdbth();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a result with no data, such as a cancelled picker or editor,
        // simply returns here.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 188:
                // 188 is the request code both openphto and openphcra pass to forResult.
                selectList = PictureSelector.obtainMultipleResult(data);
                if (null != selectList) {
                    // The compressed path is used because both pickers enable compress; this path
                    // is what gets previewed, posted and uploaded.
                    headurl = selectList.get(0).getCompressPath();
                    // Both EventBus posts are plain Strings; setIsuser is set to 0 before posting
                    // the avatar path and to 1 before posting the name.
                    mapp.setIsuser(0);
                    EventBus.getDefault().post(headurl);
                    // The local file is decoded for an immediate preview, without waiting for the
                    // upload in travta.
                    Bitmap bitmap = BitmapFactory.decodeFile(headurl);
                    hphoto.setImageBitmap(bitmap);
                    travta();
                }
                break;
            case 2:
                String name = data.getStringExtra("name");
                natxt.setText(name);
                mapp.setIsuser(1);
                EventBus.getDefault().post(name);
                break;
        }
    }

    public void getPOp() {
        DensityUtil.hideSoftKeyboard(this);
        // The popup layout is inflated fresh on each call and its three buttons are wired back to
        // onClick.
        View inflate = LayoutInflater.from(this).inflate(R.layout.ph_layout, null, false);
        LinearLayout photo, album, cancle;
        photo = (LinearLayout) inflate.findViewById(R.id.photo);
        album = (LinearLayout) inflate.findViewById(R.id.album);
        cancle = (LinearLayout) inflate.findViewById(R.id.cancle);
        photo.setOnClickListener(this);
        album.setOnClickListener(this);
        cancle.setOnClickListener(this);
        pop.show(inflate);
    }

    public void openphto(int type, int mode) {
        // Opens the gallery for one image with a square 1:1 crop, a circular dim layer and
        // compression; the result arrives in onActivityResult under 188.
        PictureSelector.create(UsActivity.this)
                .openGallery(type)
                .theme(R.style.picture_default_style)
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
                .enableCrop(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(188);
    }

    public void openphcra(int type, int mode) {
        // Same options as openphto, but starts from the camera instead of the gallery.
        PictureSelector.create(UsActivity.this)
                .openCamera(type)
                .theme(R.style.picture_default_style)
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
                .enableCrop(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(188);
    }

    public void getBir() {
        // On confirm, the chosen date is formatted by getTime and only shown in birth; etdbth
        // later reads the birthday back from that TextView.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                btime = getTime(date);
                birth.setText(btime);
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setTextColorCenter(Color.BLACK)
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setRange(calendar.get(Calendar.YEAR) - 48, calendar.get(Calendar.YEAR))
                .setDate(calendar)
                .setRangDate(startDate, endDate)
                .isCenterLabel(false)
                .build();
        // Resets the initial selection to the current moment, after the builder's setDate, and the
        // choice stays clamped to startDate through endDate.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    public String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Pattern yyyy-MM-dd pads month and day, so month 3, day 5 ends in "-03-05"; the device's
        // default locale is used.
        return format.format(date);
    }

    public void travta() {
        System.out.println("------------>头像上传==" + headurl);
        File file = new File(headurl);
        // Sends the local file at headurl as the "avatar" parameter; success only logs the body
        // and an error only calls super, so the preview stays as is either way.
        DensityUtil.postpr(mapp, BaseUrl.myav)
                .params("avatar", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println("--------->头像上传成功==" + response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    public void etdbth() {
        String s = birth.getText().toString();
        // An empty birthday blocks the request with a toast; the gender alone is never sent.
        if (s.equals("")) {
            BToast.showText(UsActivity.this, "生日为空", false);
            return;
        } else {
            System.out.println("------------>个人性别===" + stype);
            // The confirm view is disabled while the request runs and re-enabled in both
            // callbacks, so a second tap cannot send a duplicate.
            sure.setEnabled(false);
            DensityUtil.postpr(mapp, BaseUrl.mpf)
                    .params("gender", stype)
                    .params("birthday", s)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            sure.setEnabled(true);
                            System.out.println("------>编辑个人信息===" + body);
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                String message = jsonObject.getString("message");
                                String code = jsonObject.getString("code");
                                // Code "1100003" is checked before "success" and handed to
                                // DensityUtil.outl instead of showing the message.
                                if (code.equals("1100003")) {
                                    DensityUtil.outl(mapp, UsActivity.this);
                                } else {
                                    if (jsonObject.getBoolean("success")) {
                                        BToast.showText(UsActivity.this, message, true);
                                        finish();
                                    } else {
                                        BToast.showText(UsActivity.this, message, false);
                                    }
                                }
                            } catch (JSONException e) {
                                // A body without message, code or success lands here after the
                                // button is already re-enabled, so the user can retry.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            sure.setEnabled(true);
                            BToast.showText(UsActivity.this, getResources().getString(R.string.cutnet), false);
                        }
                    });
        }
    }
}
