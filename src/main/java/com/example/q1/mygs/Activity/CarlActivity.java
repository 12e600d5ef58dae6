/*
 * Collects the contact name, phone, contact sex and up to 25 photos for a used-car listing, then
 * sends every listing field as one POST request. The "type" intent extra picks the mode. "0"
 * creates a listing at BaseUrl.mycar, using vehicle data from the application's CarItem and
 * CaItem. Any other value sends an edit to BaseUrl.caret built from the application's CasItem, but
 * onCreate only loads that CasItem and pre-fills the form when the value is "1". Photos come from
 * PictureSelector under request code 188, and onActivityResult swaps selectList for the picker's
 * result. selectList is shared between the grid adapter and the upload code, which rebuilds files
 * from it on every submit.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.q1.mygs.Adapter.EtGridAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.CaItem;
import com.example.q1.mygs.Item.CarItem;
import com.example.q1.mygs.Item.CasItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.FullyGridLayoutManager;
import com.example.q1.mygs.Util.Loading;
import com.example.q1.mygs.Util.POP;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写二手车联系人及图片信息
 */
public class CarlActivity extends BaseActivity {

    /**
     * Loading dialog created just before each upload and closed in both the success and error
     * callbacks of that request.
     */
    private Dialog LDialog;
    private RecyclerView recyclerView;
    private EtGridAdapter adapter;
    /**
     * Current photos, shown by the adapter and read at submit time; onActivityResult replaces the
     * whole reference, so the adapter is handed the new list with setList each time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * One cap used by the adapter and by both picker configurations, so the grid and the picker
     * agree on 25 photos.
     */
    private int maxSelectNum = 25;
    EditText conct;
    EditText phet;
    LinearLayout ptlin;
    Button cnext;
    ImageView crback;
    MyApplication mapp;
    POP pop;
    String token ="";
    String uid = "";
    /**
     * Rebuilt from selectList on each submit and cleared first, so repeated taps never collect
     * duplicate files.
     */
    ArrayList<File> files = new ArrayList<File>();
    RadioGroup rgr;
    RadioButton man;
    RadioButton woman;
    /**
     * place, trtimes, mileage, price and detail come from the previous screen's intent extras and
     * are passed to the request unchanged.
     */
    String place;
    String trtimes;
    String mileage;
    String price;
    String detail;
    /**
     * CarItem and CaItem are read from the application and used only by the create path in addcar.
     */
    CarItem carItem=null;
    CaItem caItem = null;
    private  List<LocalMedia> xss = new ArrayList<>();
    /**
     * Contact sex sent as contact_sex, either "m" or "f"; starts as "m" and is changed only by the
     * radio group listener.
     */
    String sale="m";
    /**
     * "0" means create; onClick treats every other value as an edit.
     */
    String type="0";
    /**
     * The listing being edited; it is loaded only when type is "1", and it is required by setdata
     * and etaddcar.
     */
    CasItem casItem=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carl);
        mapp=(MyApplication)getApplication();
        // type must be present in the intent, because onCreate and onClick call equals on it.
        type=getIntent().getStringExtra("type");
        carItem=mapp.getCarItem();
        caItem=mapp.getCaItem();
        place=getIntent().getStringExtra("place");
        trtimes=getIntent().getStringExtra("trtimes");
        mileage=getIntent().getStringExtra("mileage");
        price=getIntent().getStringExtra("price");
        detail=getIntent().getStringExtra("detail");
        pop = new POP();
        pop.intiwv(this);
        token=mapp.getSp().getString("token","");
        uid=mapp.getSp().getString("uid","");
        // intiv has to run before the edit branch, because it creates the adapter that the next
        // lines configure.
        intiv();
        // Edit mode: the adapter gets the listing id, the "car" type and the application, and then
        // the form is filled from the saved listing.
        if(type.equals("1")){
            casItem=mapp.getCasItem();
            adapter.setId(casItem.getId());
            adapter.setType("car");
            adapter.setMapp(mapp);
            setdata();
        }
    }
    //初始化控件并设置监听
    public void intiv(){
        crback=(ImageView) findViewById(R.id.crback);
        cnext=(Button)findViewById(R.id.cnext);
        crback.setOnClickListener(this);
        ptlin=(LinearLayout)findViewById(R.id.ptlin);
        conct=(EditText)findViewById(R.id.conct);
        phet=(EditText)findViewById(R.id.phet);
        rgr=(RadioGroup)findViewById(R.id.rgr);
        man=(RadioButton)findViewById(R.id.man);
        woman=(RadioButton)findViewById(R.id.woman);
        ptlin.setOnClickListener(this);
        cnext.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        //设置选择图片排列
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new EtGridAdapter(this);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new EtGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                // The adapter shows an add tile after the last photo, and that tile's position
                // equals the list size. With 3 photos, positions 0 to 2 are images and position 3
                // opens the camera/album popup.
                if (isShowAddItem(position)) {
                    getPOp();
                } else {
                    // Keeps get(position) from running on an empty list.
                    if(selectList.size()>0) {
                        LocalMedia media = selectList.get(position);
                        // pictureToVideo maps the stored mime type to TYPE_IMAGE or TYPE_VIDEO;
                        // other media types fall through, so nothing happens.
                        switch (PictureMimeType.pictureToVideo(media.getPictureType())) {
                            case PictureConfig.TYPE_IMAGE:
                                //预览图片
                                PictureSelector.create(CarlActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
                                break;
                            case PictureConfig.TYPE_VIDEO:
                                //预览视频
                                PictureSelector.create(CarlActivity.this).externalPictureVideo(media.getPath());
                                break;
                        }
                    }
                }
            }
        });
        rgr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Keeps sale in step with the selected button. Checking a button in code (as
                // setdata does) also fires this listener.
                switch (checkedId){
                    case R.id.man:
                        sale="m";
                        break;
                    case R.id.woman:
                        sale="f";
                        break;
                }
            }
        });
    }
    private boolean isShowAddItem(int position) {
        // Both branches of the ternary give selectList.size(), so the add tile is simply the
        // position just past the last photo.
        int size = selectList.size() == 0 ? 0 : selectList.size();
        return position == size;
    }
    //设置数据
    public void setdata(){
        conct.setText(casItem.getContact());//设置联系人
        // When the saved sex is null neither button is checked and sale stays "m". Any value other
        // than "m" checks the woman button, which sets sale to "f" through the listener.
        if(casItem.getContact_sex()!=null) {
            if (casItem.getContact_sex().equals("m")) {
                man.setChecked(true);//设置性别
            } else {
                woman.setChecked(true);//设置性别
            }
        }
        phet.setText(casItem.getContact_phone());//设置电话
        // Saved images are wrapped as LocalMedia with the server path used as both path and
        // compress path. etaddcar later looks for an "http" prefix in the compress path to leave
        // these out of the upload.
        String[] path=casItem.getImages();
        if(DensityUtil.istrue(path)) {
            for (int i = 0; i < path.length; i++) {
                String pa = path[i];
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(pa);
                localMedia.setCompressPath(pa);
                selectList.add(localMedia);
            }
        }
        // The adapter gets the same list object that submit reads, so the grid and the upload stay
        // consistent until a picker result replaces it.
        adapter.setList(selectList);//设置图片
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onClick(View v) {
        // BaseActivity's onClick runs first, then the ids handled by this screen.
        super.onClick(v);
        switch (v.getId()){
            case R.id.cnext:
                // Create only when type is "0"; any other value, including "1", takes the edit
                // path.
                if(type.equals("0")) {
                    addcar();
                }else{
                    etaddcar();
                }
                break;
            case R.id.crback:
                finish();
                break;
            case R.id.ptlin:
                // The photo area is disabled before the popup opens, so quick repeated taps cannot
                // stack several popups.
                ptlin.setEnabled(false);
                getPOp();
                break;
            // The photo and album views belong to the popup inflated in getPOp; they reach this
            // switch because getPOp sets this activity as their click listener.
            case R.id.photo:
                openphcra(PictureMimeType.ofImage(),PictureConfig.MULTIPLE);
                // The popup is dismissed right after the picker is launched, so it is gone when
                // the picker result comes back.
                pop.dismis();
                break;
            case R.id.album:
                openphto(PictureMimeType.ofImage(),PictureConfig.MULTIPLE);//打开相册
                pop.dismis();
                break;
            default:
                break;
        }
    }
    //弹出拍照pop
    public void getPOp(){
        // The soft keyboard is hidden first, so it does not cover the popup opened from a text
        // field.
        DensityUtil.hideSoftKeyboard(CarlActivity.this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.ph_layout,null,false);
        LinearLayout photo = (LinearLayout)v.findViewById(R.id.photo);
        LinearLayout album = (LinearLayout)v.findViewById(R.id.album);
        LinearLayout cancle = (LinearLayout)v.findViewById(R.id.cancle);
        photo.setOnClickListener(this);
        album.setOnClickListener(this);
        cancle.setOnClickListener(this);
        // The three views get this activity as listener before the popup is shown, so their clicks
        // land in onClick.
        pop.show(v);
    }
    //打开相册
    public void openphto(int chooseMode, int selectionMode){
        // Opens the gallery for multiple images. Because selectionMedia passes the current
        // selectList, the picker starts with those items checked and returns the full selection;
        // that is why onActivityResult replaces the list instead of appending to it.
        PictureSelector.create(this)
                .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(selectionMode)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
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
                .forResult(188);
    }
    //打开相机
    public void openphcra(int chooseMode, int selectionMode){
        // Same options as the gallery, but opens the camera, and the result comes back under the
        // same request code 188.
        PictureSelector.create(this)
                .openCamera(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(selectionMode)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .cropCompressQuality(50)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);
    }
    //返回选择的图片并展示
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent (for example when the picker is backed out of) returns early, leaving the
        // current photos as they were.
        if(data==null){
            return;
        }
        if (requestCode == 188) {
            // The whole selection is replaced by the picker's result. In edit mode, server images
            // loaded by setdata stay only if they were passed back by the picker.
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null) {
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
            }
        }
    }
    //添加二手车信息
    public void addcar() {
        String cont=conct.getText().toString();
        String pht=phet.getText().toString();
        files.clear();
        // Each picked image is uploaded from its compress path, which the picker fills because
        // both configurations set compress(true).
        for (int i = 0; i <selectList.size() ; i++) {
            File file = new File(selectList.get(i).getCompressPath());
            files.add(file);
        }
        // Photos are checked before the contact name here, so if both are missing only the
        // empty-image message appears.
        if(files.size()==0){
            BToast.showText(this,"图片为空",false);
            return;
        }
        if(cont.equals("")){
            BToast.showText(this,"用户名为空",false);
            return;
        }
        // city_id comes from the region code's last two digits. Below 10, they are replaced by
        // "00"; otherwise the region code is used as is. For example, "440103" ends in 3 and gives
        // "440100", while "440112" ends in 12 and stays "440112". When DensityUtil.istrue rejects
        // the region, city_id is sent empty.
        String city_id="";
        if(DensityUtil.istrue(mapp.getRegion())) {
            int city= Integer.parseInt(mapp.getRegion().substring(mapp.getRegion().length()-2));
            if(city < 10){
                city_id=mapp.getRegion().substring(0,mapp.getRegion().length()-2)+"00";
            }else {
                city_id=mapp.getRegion();
            }
        }
        // The submit button stays disabled while the request is in flight, so a second tap cannot
        // send a duplicate listing; both callbacks turn it back on.
        cnext.setEnabled(false);
        LDialog = Loading.createLoadingDialog(CarlActivity.this,"上传中...");
        // Multipart POST with every picked image under "images[]". Vehicle data comes from CaItem
        // and CarItem, body style, color and insurance from the application, and contact fields
        // from this form.
        DensityUtil.postpr(mapp, BaseUrl.mycar)
                .addFileParams("images[]",files)//添加文件
                .params("region_id",mapp.getRegion())//地区id
                .params("city_id",city_id)//市id
                .params("license_no",carItem.getLicense_no())//车牌
                .params("vin",caItem.getVin())//vin
                .params("sale_name",caItem.getModel_name())//销售名称
                .params("manufacturer",caItem.getManufacturer())//生产厂商
                .params("brand_name",caItem.getBrand_name())//品牌
                .params("model_name",caItem.getModel_name())//型号
                .params("car_type",caItem.getCar_type())//车款
                .params("made_year",caItem.getMade_year())//年份
                .params("register_date",carItem.getRegister_date())//上牌日期
                .params("place",place)//地点
                .params("transfer_times",trtimes)//过户次数
                .params("mileage",mileage)//表显里程
                .params("price",price)//价格
                .params("detail",detail)//详情
                .params("gear",caItem.getGears_num())//挡位
                .params("driving_method",caItem.getDrive_style())//驱动形式
                .params("size",mapp.getSize())//车身型式
                .params("effluent",caItem.getEffluent_standard())//排放标准
                .params("color",mapp.getColor())//车身颜色
                .params("insurance_jiaoqiang",mapp.getInsujq())//交强险
                .params("insurance_shangye",mapp.getTrasu())//商业险
                .params("latitude",mapp.getLat())//纬度
                .params("longitude",mapp.getLon())//经度
                .params("contact",cont)//联系人
                .params("contact_sex",sale)//联系人性别 f 和 m
                .params("contact_phone",pht)//联系电话
                .params("output_volume",caItem.getOutput_volume())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s=response.body();
                        // The button and dialog are reset before the body is parsed, so the screen
                        // is usable again even when parsing fails.
                        cnext.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        System.out.println("------------>添加二手车===="+s);
                        try {
                            JSONObject object = new JSONObject(s);
                            // A missing "message" key throws JSONException, which is caught below,
                            // so no toast is shown in that case.
                            String mess=object.getString("message");
                            // Response code 1100003 is handed to DensityUtil.outl before the
                            // success flag is checked, and the method returns without showing the
                            // message.
                            if(object.getString("code").equals("1100003")) {
                                DensityUtil.outl(mapp,CarlActivity.this);
                                return;
                            }
                            // On success the message is shown and WreActivity is opened; on
                            // failure only the server's message is shown and the user stays on
                            // this screen.
                            if(object.getBoolean("success")){
                                BToast.showText(CarlActivity.this,mess,true);
                                Intent intent = new Intent(CarlActivity.this,WreActivity.class);//跳转到发布完成界面
                                startActivity(intent);
                            }else{
                                BToast.showText(CarlActivity.this,mess,false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On a network or HTTP failure the cutnet string is shown, with the button
                        // and dialog reset the same way as on success.
                        super.onError(response);
                        cnext.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        BToast.showText(CarlActivity.this,getResources().getString(R.string.cutnet),false);
                    }
                });
    }
    //编辑二手车完成
    public void etaddcar() {
        String cont=conct.getText().toString();
        String pht=phet.getText().toString();
        // In edit mode the contact name is checked before the photos, the reverse of the order in
        // addcar.
        if(cont.equals("")){
            BToast.showText(this,"用户名为空",false);
            return;
        }
        if(selectList.size()==0){
            BToast.showText(this,"图片为空",false);
            return;
        }
        files.clear();
        for (int i = 0; i <selectList.size() ; i++) {
            // Images whose compress path starts with "http" are already on the server (put there
            // by setdata) and are not uploaded again. Only newly picked local files go into files:
            // two saved URLs plus one new photo give a files list of one.
            if(!selectList.get(i).getCompressPath().substring(0,4).equals("http")) {
                File file = new File(selectList.get(i).getCompressPath());
                files.add(file);
            }
        }
        // Same city_id rule as in addcar: the last two digits below 10 become "00", otherwise the
        // region code is kept.
        String city_id="";
        if(DensityUtil.istrue(mapp.getRegion())) {
            int city = Integer.parseInt(mapp.getRegion().substring(mapp.getRegion().length()-2));
            if(city < 10){
                city_id=mapp.getRegion().substring(0,mapp.getRegion().length()-2)+"00";
            }else {
                city_id=mapp.getRegion();
            }
        }
        // When no new local images exist, the edit is sent without any "images[]" part; otherwise
        // the new files are attached.
        if(files.size()==0){
            cnext.setEnabled(false);
            LDialog = Loading.createLoadingDialog(CarlActivity.this,"上传中...");
            // In edit mode the vehicle fields come from the saved CasItem, the contact fields from
            // this form, and only region and coordinates from the application.
            DensityUtil.postpr(mapp, BaseUrl.caret)
                    .params("id",casItem.getId())//二手车id
                    .params("region_id",mapp.getRegion())//地区id
                    .params("city_id",city_id)//市id
                    .params("license_no",casItem.getLicense_no())//车牌
                    .params("vin",casItem.getVin())//vin
                    .params("sale_name",casItem.getSale_name())//销售名称
                    .params("manufacturer",casItem.getManufacturer())//生产厂商
                    .params("brand_name",casItem.getBrand_name())//品牌
                    .params("model_name",casItem.getModel_name())//型号
                    .params("car_type",casItem.getCar_type())//车款
                    .params("made_year",casItem.getMade_year())//年份
                    .params("register_date",casItem.getRegister_date())//上牌日期
                    .params("place",place)//地点
                    .params("transfer_times",trtimes)//过户次数
                    .params("mileage",mileage)//表显里程
                    .params("price",price)//价格
                    .params("detail",detail)//详情
                    .params("gear",casItem.getGear())//挡位
                    .params("driving_method",casItem.getDriving_method())//驱动形式
                    .params("size",casItem.getSize())//车身型式
                    .params("effluent",casItem.getEffluent())//排放标准
                    .params("color",casItem.getColor())//车身颜色
                    .params("insurance_jiaoqiang",casItem.getInsurance_jiaoqiang())//交强险
                    .params("insurance_shangye",casItem.getInsurance_shangye())//商业险
                    .params("latitude",mapp.getLat())//纬度
                    .params("longitude",mapp.getLon())//经度
                    .params("contact",cont)//联系人
                    .params("contact_sex",sale)//联系人性别 f 和 m
                    .params("contact_phone",pht)//联系电话
                    .params("output_volume",casItem.getOutput_volume())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String s=response.body();
                            cnext.setEnabled(true);
                            Loading.closeDialog(LDialog);
                            System.out.println("---------------------->二手车编辑==="+s);
                            try {
                                JSONObject object = new JSONObject(s);
                                String mess=object.getString("message");
                                // Same handling as in create: code 1100003 goes to
                                // DensityUtil.outl and nothing else runs.
                                if(object.getString("code").equals("1100003")) {
                                    DensityUtil.outl(mapp,CarlActivity.this);
                                    return;
                                }
                                // A successful edit opens MreActivity instead of the page that
                                // follows a new listing.
                                if(object.getBoolean("success")){
                                    BToast.showText(CarlActivity.this,mess,true);
                                    Intent intent = new Intent(CarlActivity.this,MreActivity.class);//跳转到发布管理界面
                                    startActivity(intent);
                                }else{
                                    BToast.showText(CarlActivity.this,mess,false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            cnext.setEnabled(true);
                            Loading.closeDialog(LDialog);
                            BToast.showText(CarlActivity.this,getResources().getString(R.string.cutnet),false);
                        }
                    });
        }else {
            // Same request as the branch above, plus the newly picked files under "images[]".
            cnext.setEnabled(false);
            LDialog = Loading.createLoadingDialog(CarlActivity.this,"上传中...");
            // id tells the server which listing to change, and the rest of the fields match those
            // of the branch without images.
            DensityUtil.postpr(mapp, BaseUrl.caret)
                    .addFileParams("images[]",files)//添加文件
                    .params("id",casItem.getId())//二手车id
                    .params("region_id",mapp.getRegion())//地区id
                    .params("city_id",city_id)//市id
                    .params("license_no",casItem.getLicense_no())//车牌
                    .params("vin",casItem.getVin())//vin
                    .params("sale_name",casItem.getSale_name())//销售名称
                    .params("manufacturer",casItem.getManufacturer())//生产厂商
                    .params("brand_name",casItem.getBrand_name())//品牌
                    .params("model_name",casItem.getModel_name())//型号
                    .params("car_type",casItem.getCar_type())//车款
                    .params("made_year",casItem.getMade_year())//年份
                    .params("register_date",casItem.getRegister_date())//上牌日期
                    .params("place",place)//地点
                    .params("transfer_times",trtimes)//过户次数
                    .params("mileage",mileage)//表显里程
                    .params("price",price)//价格
                    .params("detail",detail)//详情
                    .params("gear",casItem.getGear())//挡位
                    .params("driving_method",casItem.getDriving_method())//驱动形式
                    .params("size",casItem.getSize())//车身型式
                    .params("effluent",casItem.getEffluent())//排放标准
                    .params("color",casItem.getColor())//车身颜色
                    .params("insurance_jiaoqiang",casItem.getInsurance_jiaoqiang())//交强险
                    .params("insurance_shangye",casItem.getInsurance_shangye())//商业险
                    .params("latitude",mapp.getLat())//纬度
                    .params("longitude",mapp.getLon())//经度
                    .params("contact",cont)//联系人
                    .params("contact_sex",sale)//联系人性别 f 和 m
                    .params("contact_phone",pht)//联系电话
                    .params("output_volume",casItem.getOutput_volume())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String s=response.body();
                            cnext.setEnabled(true);
                            Loading.closeDialog(LDialog);
                            System.out.println("------------>编辑二手车666666666===="+s);
                            try {
                                JSONObject object = new JSONObject(s);
                                String mess=object.getString("message");
                                // The response is handled exactly like the branch without images:
                                // button and dialog reset, code 1100003 first, then the success
                                // flag.
                                if(object.getString("code").equals("1100003")) {
                                    DensityUtil.outl(mapp,CarlActivity.this);
                                    return;
                                }
                                if(object.getBoolean("success")){
                                    BToast.showText(CarlActivity.this,mess,true);
                                    Intent intent = new Intent(CarlActivity.this,MreActivity.class);//跳转到发布管理界面
                                    startActivity(intent);
                                }else{
                                    BToast.showText(CarlActivity.this,mess,false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // Network failure resets the button and dialog and shows the cutnet
                            // string, leaving the form as it was so it can be sent again.
                            super.onError(response);
                            cnext.setEnabled(true);
                            Loading.closeDialog(LDialog);
                            BToast.showText(CarlActivity.this,getResources().getString(R.string.cutnet),false);
                        }
                    });
        }
    }
}
