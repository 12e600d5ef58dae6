/*
 * Runs a shop settings screen. It fetches the shop record on every resume, fills the image,
 * business hours, delivery plan, notice and two switches from it, and posts each change back as
 * its own request. An image change runs as a chain: the popup picks camera or album,
 * PictureSelector returns to onActivityResult with code 188, the compressed file is previewed and
 * uploaded by tsmg, and addsp saves the returned URL as the shop image only after that upload
 * succeeds. Each toggle posts its new value at once and flips itself back when the server refuses
 * it. Every response handler checks code 1100003 and hands control to DensityUtil.outl before
 * reading anything else.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.PmItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.POP;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zcw.togglebutton.ToggleButton;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StActivity extends BaseActivity{
    ImageView stback;
    ImageView pmg;
    LinearLayout phlin;
    POP pop;
    ToggleButton bsta,rpt;
    TextView bustim,spr,shtxt;
    LinearLayout btlin,dslin,ntlin;
    /**
     * Shop record parsed from the last successful shomn response. It is null until then, so any
     * handler that reads it must check first.
     */
    PmItem pmItem;
    MyApplication mapp;
    /**
     * Holds the compressed local path of the picked image until tsmg succeeds, then the server URL
     * that addsp sends. addsp depends on this order.
     */
    String headurl="";
    /**
     * Last result from PictureSelector. It is also passed back in through selectionMedia, so it is
     * cleared before each open so the selector starts with nothing preselected.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Cap passed to maxSelectNum. With a cap of 1, onActivityResult only needs the first entry.
     */
    private int maxSelectNum=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_st);
        mapp=(MyApplication) getApplication();
        pop=new POP();
        // One POP is prepared here and reused for every chooser popup this screen shows.
        pop.intiwv(this);
        intist();
    }

    @Override
    protected void onResume() {
        // Reloading here, not only in onCreate, brings back the hours, plan and notice after the
        // user returns from SwActivity, DeActivity or EdtActivity.
        super.onResume();
        shomn();
    }

    public void intist(){
        stback=(ImageView)findViewById(R.id.stback);
        pmg=(ImageView)findViewById(R.id.pmg);
        phlin=(LinearLayout)findViewById(R.id.phlin);
        bsta=(ToggleButton) findViewById(R.id.bsta);
        rpt=(ToggleButton)findViewById(R.id.rpt);
        btlin=(LinearLayout)findViewById(R.id.btlin);
        dslin=(LinearLayout)findViewById(R.id.dslin);
        ntlin=(LinearLayout)findViewById(R.id.ntlin);
        bustim=(TextView)findViewById(R.id.bustim);
        spr=(TextView)findViewById(R.id.spr);
        shtxt=(TextView)findViewById(R.id.shtxt);
        stback.setOnClickListener(this);
        phlin.setOnClickListener(this);
        btlin.setOnClickListener(this);
        dslin.setOnClickListener(this);
        ntlin.setOnClickListener(this);
        // Each flip sends "1" for on and "0" for off. The switch is not driven from pmItem here;
        // shpupd alone reverts it when the request fails.
        bsta.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if(on){
                    shpupd("1");
                }else{
                    shpupd("0");
                }
            }
        });
        // Same scheme as bsta, applied to the auto_receipt setting that aure posts.
        rpt.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if(on){
                    aure("1");
                }else{
                    aure("0");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.stback:
                finish();
                break;
            case R.id.phlin://弹出框
                getPOp();
                break;
            // photo and album live in the popup view built by getPOp, which registers this
            // activity as their listener, so their clicks arrive here.
            case R.id.photo:
                // The popup is dismissed only after the selector has been launched.
                selectList.clear();
                openphcra(PictureMimeType.ofImage(),1);
                pop.dismis();
                break;
            case R.id.album:
                selectList.clear();
                openphto(PictureMimeType.ofImage(),1);
                pop.dismis();
                break;
            // Passes the hours text exactly as shown, for example "09:00-18:30", which SwActivity
            // splits on the dash.
            case R.id.btlin:
                String tm=bustim.getText().toString();
                Intent it=new Intent(StActivity.this,SwActivity.class);
                it.putExtra("tm",tm);
                startActivity(it);
                break;
            case R.id.dslin:
                // Clicks before shomn has succeeded do nothing, because the delivery model comes
                // from pmItem.
                if(pmItem==null){
                    break;
                }
                Intent it2=new Intent(StActivity.this,DeActivity.class);
                it2.putExtra("model",pmItem.getDist_model());
                startActivity(it2);
                break;
            case R.id.ntlin:
                String str=shtxt.getText().toString();
                Intent it3=new Intent(StActivity.this,EdtActivity.class);
                // Hands the current notice text to EdtActivity with a fixed type of "2". Whatever
                // the server then holds is shown again when onResume reloads the record.
                it3.putExtra("type","2");
                it3.putExtra("str",str);
                startActivity(it3);
                break;
        }
    }

    /**
     * 拍照选择后返回结果
     * @param requestCode  要应用到的标识
     * @param resultCode 返回码
     * @param data 对象
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no Intent, so nothing is previewed or uploaded.
        if(data==null){
            return;
        }
        switch (requestCode) {

            // 188 is the request code that both openphto and openphcra pass to forResult.
            case 188:
                // 图片选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data);
                // 例如 LocalMedia 里面返回三种path
                // 1.media.getPath(); 为原图path
                // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                if(selectList!=null){
                    LocalMedia media=selectList.get(0);
                    headurl=media.getCompressPath();
                    // The preview is drawn from the local file before the upload. If tsmg fails,
                    // its onError restores the placeholder and reloads the stored image.
                    Bitmap mp= BitmapFactory.decodeFile(headurl);
                    pmg.setImageBitmap(mp);
                    tsmg(new File(headurl));
                }
                break;
        }
    }

    public void getPOp(){
        // Hides the keyboard, then inflates a fresh chooser view on each call. Cancel closes the
        // popup directly, while photo and album go through onClick.
        DensityUtil.hideSoftKeyboard(this);
        View vi= LayoutInflater.from(this).inflate(R.layout.ph_layout,null,false);
        LinearLayout photo=(LinearLayout)vi.findViewById(R.id.photo);
        LinearLayout album=(LinearLayout)vi.findViewById(R.id.album);
        LinearLayout cancle=(LinearLayout)vi.findViewById(R.id.cancle);
        photo.setOnClickListener(this);
        album.setOnClickListener(this);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismis();
            }
        });
        pop.show(vi);
    }

    /**
     * 打开相册
     * @param maxType
     */
    public void openphto(int maxType, int maxselnum){

        // Gallery picker limited to one image, with cropping off and compression on, which is why
        // onActivityResult reads getCompressPath. The result arrives under code 188.
        PictureSelector.create(this)
                .openGallery(maxType)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量minSelectNum:1, selectionMode: 1, previewImage: true
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(maxselnum)// 多选 or 单选 PictureConfig.MULTIPLE or  PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160,160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);//结果回调onActivityResult code
    }

    /**
     * 打开相机
     * @param maxType
     * @param maxselnum
     */
    public void openphcra(int maxType,int maxselnum){

        // Same configuration as openphto, but openCamera takes a new photo instead of listing the
        // gallery. The result arrives under the same code 188.
        PictureSelector.create(this)
                .openCamera(maxType)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量minSelectNum:1, selectionMode: 1, previewImage: true
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(maxselnum)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160,160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);//结果回调onActivityResult code
    }

    /**
     * 获取店铺信息
     */
    public void shomn(){
        // Fetches the shop record and fills every control from data.shop_info. It runs on each
        // onResume and after a failed image upload.
        DensityUtil.postpr(mapp,BaseUrl.asde).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String str=response.body();
                try{
                    JSONObject obj=new JSONObject(str);
                    String msg=obj.getString("message");
                    String cd=obj.getString("code");
                    // This code is tested before the success flag is read, so the re-login path
                    // runs whatever that flag says.
                    if(cd.equals("1100003")){
                        //重新登录
                        DensityUtil.outl(mapp,StActivity.this);
                        return;
                    }
                    boolean su=obj.getBoolean("success");
                    if(su){
                        JSONObject da=obj.getJSONObject("data");
                        JSONObject obj2=da.getJSONObject("shop_info");
                        Gson gs=new Gson();
                        Type type=new TypeToken<PmItem>(){}.getType();
                        pmItem=gs.fromJson(obj2.toString(),type);
                        // The image loads only when DensityUtil.istrue accepts the value. wmgetimg
                        // builds the address Glide loads, and the zw drawable shows while loading
                        // and on error.
                        if(DensityUtil.istrue(pmItem.getImage())){
                            String imgurl=DensityUtil.wmgetimg(pmItem.getImage());
                            RequestOptions options=new RequestOptions()
                                    .centerCrop()
                                    .placeholder(R.mipmap.zw)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.mipmap.zw);
                            Glide.with(StActivity.this).load(imgurl).apply(options).into(pmg);
                        }
                        // This text is what a btlin click later hands to SwActivity.
                        bustim.setText(pmItem.getBusiness_hours());
                        // A dist_model of 0 shows plan one; any other value shows plan two.
                        if(pmItem.getDist_model()==0){
                            spr.setText("方案一");
                        }else{
                            spr.setText("方案二");
                        }
                        shtxt.setText(pmItem.getNotice());
                        // Each switch is turned on only for the exact string "1"; any other value,
                        // such as "0", turns it off.
                        if(pmItem.getOnline_switch().equals("1")){
                            bsta.setToggleOn();
                        }else{
                            bsta.setToggleOff();
                        }
                        if(pmItem.getAuto_receipt().equals("1")){
                            rpt.setToggleOn();
                        }else{
                            rpt.setToggleOff();
                        }
                    }else{
                        BToast.showText(StActivity.this,msg,false);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            // Only the superclass handles a failed fetch, so the controls keep whatever they
            // showed before.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * 提交图片
     * @param fl
     */
    public void tsmg(File fl){
        // Uploads the file as the multipart field "file". On success, data.url replaces headurl
        // before addsp is called, so addsp sends the server URL rather than the local path.
        DensityUtil.postpr(mapp,BaseUrl.mcu).params("file",fl).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String str=response.body();
                try{
                    JSONObject obj=new JSONObject(str);
                    String msg=obj.getString("message");
                    String cd=obj.getString("code");
                    if(cd.equals("1100003")){
                        //重新登录
                        DensityUtil.outl(mapp,StActivity.this);
                        return;
                    }
                    boolean instal=obj.getBoolean("success");
                    if(instal){
                        JSONObject datas=obj.getJSONObject("data");
                        String url=datas.getString("url");
                        headurl=url;
                        //上传图片后
                        addsp();
                    }else{
                        BToast.showText(StActivity.this,msg,false);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                pmg.setImageResource(R.mipmap.zw);
                BToast.showText(StActivity.this,"上传失败",false);
                // Reloading puts the shop's stored image back over the failed preview.
                shomn();
            }
        });
    }

    /**
     * 上传店铺图片
     */
    public void addsp(){
        // Saves headurl as the shop image. Success gives no further feedback because pmg already
        // shows the preview; a refusal shows the server message.
        DensityUtil.postpr(mapp,BaseUrl.asp).params("image",headurl).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String str=response.body();
                try{
                    JSONObject obj=new JSONObject(str);
                    String msg=obj.getString("message");
                    String cd=obj.getString("code");
                    if(cd.equals("1100003")){
                        //重新登录
                        DensityUtil.outl(mapp,StActivity.this);
                        return;
                    }
                    boolean su=obj.getBoolean("success");
                    if(su){//上传成功
                    }else{
                        BToast.showText(StActivity.this,msg,false);
                    }
                }catch (JSONException e){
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
     * 设置店铺状态
     * @param str
     */
    public void shpupd(String str){
        // Takes the value just requested ("1" or "0"). On a failed response the toggle goes back
        // to the opposite state, so the switch matches the server. onError also returns the
        // toggle to the opposite state.
        DensityUtil.postpr(mapp,BaseUrl.spo).params("online_switch",str).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String sts=response.body();
                try{
                    JSONObject st=new JSONObject(sts);
                    String msg=st.getString("message");
                    String cd=st.getString("code");
                    if(cd.equals("1100003")){
                        //重新登录
                        DensityUtil.outl(mapp,StActivity.this);
                        return;
                    }
                    boolean su=st.getBoolean("success");
                    if(su){

                    }else{
                        if(str.equals("1")){
                            bsta.setToggleOff();
                        }else{
                            bsta.setToggleOn();
                        }
                        BToast.showText(StActivity.this,msg,false);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if(str.equals("1")){
                    bsta.setToggleOff();
                }else{
                    bsta.setToggleOn();
                }
            }
        });
    }

    /**
     * 自动接单
     * @param au
     */
    public void aure(String au){
        // Posts auto_receipt as "1" or "0". As in shpupd, a refusal or a network error flips rpt
        // to the opposite of the requested value, so a failed request for "1" leaves it off.
        DensityUtil.postpr(mapp,BaseUrl.asu).params("auto_receipt",au).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String str=response.body();
                try{
                    JSONObject obj=new JSONObject(str);
                    String msg=obj.getString("message");
                    String cd=obj.getString("code");
                    if(cd.equals("1100003")){
                        //重新登录
                        DensityUtil.outl(mapp,StActivity.this);
                        return;
                    }
                    boolean su=obj.getBoolean("success");
                    if(su){

                    }else{
                        if(au.equals("1")){
                            rpt.setToggleOff();
                        }else{
                            rpt.setToggleOn();
                        }
                        BToast.showText(StActivity.this,msg,false);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if(au.equals("1")){
                    rpt.setToggleOff();
                }else{
                    rpt.setToggleOn();
                }
            }
        });
    }
}
