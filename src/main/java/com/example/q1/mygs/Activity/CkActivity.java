/*
 * Edits an existing job-seeking post. The form opens filled from the WrItem passed in the intent,
 * and that item's region, coordinates and city are copied into the application-wide wItem. The
 * user can pick a new square-cropped avatar from the camera or the gallery; the picked image is
 * shown at once, posted on the EventBus and uploaded, and a successful upload replaces headurl
 * with the server URL. Submitting checks the fields, derives a city code from the region code and
 * posts everything with the item id. The address label is refreshed in onResume from the shared
 * wItem after returning from ArActivity.
 */
package com.example.q1.mygs.Activity;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.WrItem;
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
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CkActivity extends BaseActivity {
    ImageView hphoto;
    Button tsubt;
    POP pop;
    MyApplication mapp;
    /**
     * Starts as the edited item's image, becomes the local compressed file path after a pick, and
     * becomes the uploaded URL once tsmg succeeds; orjb sends whichever value it holds at submit
     * time.
     */
    String headurl="";//头像
    LinearLayout arlin;//设置地址布局
    TextView artxt;//地址描述
    EditText awkm,etsr,csize,etpm,etmen,eret;//输入框
    /**
     * 相册集合数据
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Limits the picker to one image, which is why onActivityResult reads only the first entry of
     * the result.
     */
    private int maxSelectNum = 1;
    /**
     * Must arrive in the launching intent; setata reads its fields without a null check.
     */
    WrItem item=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ck);
        mapp= (MyApplication) getApplication();
        settle("求职发布");
        // The launching intent has to carry a serializable WrItem under the key "item".
        item= (WrItem) getIntent().getSerializableExtra("item");
        // inick must run before setata, because setata writes into the views that inick looks up.
        inick();
        setata();
    }

    public void inick(){
        hphoto= (ImageView) findViewById(R.id.hphoto);
        tsubt= (Button) findViewById(R.id.tsubt);
        arlin= (LinearLayout) findViewById(R.id.arlin);
        artxt= (TextView) findViewById(R.id.artxt);
        awkm= (EditText) findViewById(R.id.awkm);
        etsr= (EditText) findViewById(R.id.etsr);
        csize= (EditText) findViewById(R.id.csize);
        etpm= (EditText) findViewById(R.id.etpm);
        etmen= (EditText) findViewById(R.id.etmen);
        eret= (EditText) findViewById(R.id.eret);
        // Default picture shown until setata decides whether the item has an image of its own.
        Glide.with(this).load(R.mipmap.zw).into(hphoto);

        // The listeners point at this activity, so every click lands in the onClick switch below.
        hphoto.setOnClickListener(this);
        tsubt.setOnClickListener(this);
        arlin.setOnClickListener(this);

        // A single POP is built here and reused each time getPOp shows the photo menu.
        pop=new POP();
        pop.intiwv(this);
    }
    public void setata(){
        awkm.setText(item.getTruename());
        etsr.setText(item.getBiyeyuanxiao());
        csize.setText(item.getWorking_year());
        etpm.setText(item.getTel());
        etmen.setText(item.getJob());
        eret.setText(item.getIntro());
        artxt.setText(item.getCity());

        // Seeds the shared wItem with the post's current location, so orjb and onResume see valid
        // values even if the user never opens the address screen.
        mapp.getwItem().setCode(item.getRegion_id());
        mapp.getwItem().setLat(item.getLatitude());
        mapp.getwItem().setLon(item.getLongitude());
        mapp.getwItem().setDtare(item.getCity());

        headurl=item.getImage();
        // The same default picture covers both loading and failure, and all variants are kept in
        // the disk cache.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.zw)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.zw);
        // An empty image falls back to the default picture; otherwise the stored value goes
        // through DensityUtil.getimg before loading.
        if(DensityUtil.isfalse(headurl)){
            Glide.with(this).load(R.mipmap.zw).into(hphoto);
        }else {
            String tv=DensityUtil.getimg(headurl);
            Glide.with(this).load(tv).apply(options).into(hphoto);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label is overwritten only when the shared address is non-empty, so returning without
        // a choice keeps the current text.
        if(DensityUtil.istrue(mapp.getwItem().getDtare())){
            System.out.println("------------->数据设置=="+mapp.getwItem().getDtare());
            artxt.setText(mapp.getwItem().getDtare());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The cancle, photo and album ids belong to the popup inflated in getPOp, which makes this
        // activity their click listener.
        switch (v.getId()){
            case R.id.hphoto:
                getPOp();
                break;
            case R.id.cancle:
                pop.dismis();
                break;
            case R.id.photo:
                // Cleared so the picker, which receives selectList through selectionMedia, opens
                // with nothing preselected.
                selectList.clear();
                openphcra(PictureMimeType.ofImage(),1);
                pop.dismis();
                break;
            case R.id.album:
                selectList.clear();
                openphto(PictureMimeType.ofImage(),1);
                pop.dismis();
                break;
            case R.id.tsubt:
                orjb();
                break;
            case R.id.arlin:
                startActivity(new Intent(this,ArActivity.class));
                break;
        }
    }

    /**
     * Hides the keyboard first, then inflates a fresh menu view each time and shows it through the
     * shared POP.
     */
    public void getPOp(){
        DensityUtil.hideSoftKeyboard(this);
        @SuppressLint("InflateParams")
        View v= LayoutInflater.from(this).inflate(R.layout.ph_layout,null,false);
        LinearLayout photo= (LinearLayout) v.findViewById(R.id.photo);
        LinearLayout album= (LinearLayout) v.findViewById(R.id.album);
        LinearLayout cancle= (LinearLayout) v.findViewById(R.id.cancle);
        photo.setOnClickListener(this);
        album.setOnClickListener(this);
        cancle.setOnClickListener(this);
        pop.show(v);
    }

    /**
     * Opens the gallery with a 1:1 crop and compression enabled; request code 188 is the one
     * onActivityResult handles.
     */
    public void openphto(int mimeType,int selectionMode){
        PictureSelector.create(this)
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

    /**
     * Same settings as openphto, but it opens the camera; sharing request code 188 means both
     * results go through one path.
     */
    public void openphcra(int mimeType,int selectionMode){
        PictureSelector.create(this)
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
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns null data, so the avatar and headurl stay as they were.
        if (data == null){
            return;
        }
        if (requestCode==188){
            selectList=PictureSelector.obtainMultipleResult(data);
            if(selectList!=null){
                // Takes the compressed path because compress(true) was requested, and only the
                // first entry because maxSelectNum is 1.
                headurl=selectList.get(0).getCompressPath();

                EventBus.getDefault().post(headurl);


                // The bitmap is decoded from the local file for an immediate preview, before the
                // upload finishes.
                Bitmap bitmap= BitmapFactory.decodeFile(headurl);
                hphoto.setImageBitmap(bitmap);

                File file=new File(headurl);
                tsmg(file);
            }
        }
    }

    /**
     * Posts the image as the "file" part to BaseUrl.mcu. Code "1100003" goes to DensityUtil.outl.
     * On success headurl becomes data.url; on failure the server message is shown and headurl
     * keeps the local path. A transport error only calls the default handler.
     */
    public void tsmg(File file){
        PostRequest pr= DensityUtil.postpr(mapp, BaseUrl.mcu);
        pr.params("file",file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result=response.body();
                        try {
                            JSONObject js=new JSONObject(result);
                            String message=js.getString("message");
                            String code=js.getString("code");
                            if(code.equals("1100003")){
                                DensityUtil.outl(mapp,CkActivity.this);
                            }else {
                                boolean success=js.getBoolean("success");
                                if(success){
                                    JSONObject jsb=js.getJSONObject("data");
                                    String ima=jsb.getString("url");
                                    // From here on, orjb submits the server URL instead of the
                                    // local path.
                                    headurl=ima;
                                }else {
                                    BToast.showText(CkActivity.this,message,false);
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
    /**
     * Reads the form and validates it in a fixed order: address, name, image, years, school, job,
     * phone. It stops at the first empty value with a toast; the intro is optional.
     */
    public void orjb(){
        System.out.println("---------->执行数据111===");
        // The locals are sent under these keys: companyName as truename, school as biyeyuanxiao,
        // companySize as working_year, phone as tel, staffRange as job.
        String companyName=awkm.getText().toString();
        String school=etsr.getText().toString();
        String companySize=csize.getText().toString();
        String phone=etpm.getText().toString();
        String staffRange=etmen.getText().toString();
        String intro=eret.getText().toString();
        if(DensityUtil.isfalse(mapp.getwItem().getDtare())){
            BToast.showText(this,"地址为空", false);return;
        }
        if(DensityUtil.isfalse(companyName)){
            BToast.showText(this,"公司名字为空", false);return;
        }
        if(DensityUtil.isfalse(headurl)){
            BToast.showText(this,"公司图片为空", false);return;

        }
        if(DensityUtil.isfalse(companySize)){
            BToast.showText(this,"公司规模为空", false);return;
        }
        if(DensityUtil.isfalse(school)){
            BToast.showText(this,"所属行业为空",false);return;
        }
        if(DensityUtil.isfalse(staffRange)){
            BToast.showText(this,"人力范围为空",false);return;
        }
        if(DensityUtil.isfalse(phone)){
            BToast.showText(this,"联系方式为空", false);return;
        }

        // city_id stays empty when no region code is set.
        String code="";
        if(DensityUtil.istrue(mapp.getwItem().getCode())){
            code=mapp.getwItem().getCode();
            // When the last two digits are below 10 they become "00": "440305" gives 05 and
            // becomes "440300", while "440315" gives 15 and stays "440315".
            int sub= Integer.parseInt(code.substring(code.length()-2));
            if(sub<10){
                code=code.substring(0,code.length()-2);
                code=code+"00";
            }
        }
        System.out.println("-------------->求职发布数据执行===");
        // Disabled to block repeat submits; both callbacks enable it again.
        tsubt.setEnabled(false);
        PostRequest pr= DensityUtil.postpr(mapp, BaseUrl.jobet);
        // The "image" file part is added only when DensityUtil.isser returns false for headurl;
        // otherwise no image parameter is sent.
        if(!DensityUtil.isser(headurl)){
            pr.params("image",new File(headurl) );
        }
        // region_id carries the raw shared code and city_id the derived one; id ties the request
        // to the edited post, and type is always "3".
        pr.params("id",item.getId())
                .params("region_id",mapp.getwItem().getCode())
                .params("city_id",code)
                .params("city",mapp.getwItem().getDtare())
                .params("latitude",mapp.getwItem().getLat()+"")
                .params("longitude",mapp.getwItem().getLon()+"")
                .params("truename",companyName)
                .params("biyeyuanxiao",school)
                .params("intro",intro)
                .params("working_year",companySize)
                .params("tel",phone)
                .params("job",staffRange)
                .params("type","3")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                       String result= response.body();
                        // Enabled again before parsing, so the button works again even if the body
                        // is not valid JSON.
                        tsubt.setEnabled(true);
                        System.out.println("------------>发布招聘兼职编辑数据===="+result);
                        try {
                            JSONObject js=new JSONObject(result);
                            String message=js.getString("message");
                            String code=js.getString("code");
                            if(code.equals("1100003")){
                                DensityUtil.outl(mapp,CkActivity.this);
                            }else {
                                boolean success=js.getBoolean("success");
                                // On success the toast is shown and the screen closes; on failure
                                // the form stays open with the server message.
                                if(success){
                                    BToast.showText(CkActivity.this,message, true);
                                    finish();
                                }else {
                                    BToast.showText(CkActivity.this,message, false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tsubt.setEnabled(true);
                    }
                });
    }
}
