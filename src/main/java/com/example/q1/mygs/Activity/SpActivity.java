/*
 * Collects a shop application: owner name, address, shop name, phone, ID number, region, industry
 * category and three images. It also keeps the partly filled form as a draft between visits. On
 * create it binds the views and builds the region picker lists from province.json. It then starts
 * the server request for categories and any existing store record, and restores the draft saved as
 * JSON under key "sp" in mapp.getStore(). The region and category pickers write display text and
 * ids into tx, rid and cateid, and each image tap sets pic so the PictureSelector result fills the
 * right slot. The back button and back key save the form as a Store draft, while the submit button
 * validates the fields and posts them to BaseUrl.maf with the three image files.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.ClaItem;
import com.example.q1.mygs.Item.CtItem;
import com.example.q1.mygs.Item.JsonBean;
import com.example.q1.mygs.Item.SpItem;
import com.example.q1.mygs.Item.Store;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.PickView.OnOptionsSelectListener;
import com.example.q1.mygs.PickView.OptionsPickerBuilder;
import com.example.q1.mygs.PickView.OptionsPickerView;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.GetJsonDataUtil;
import com.example.q1.mygs.Util.POP;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpActivity extends BaseActivity {
    /**
     * sfz, sff and zp show the three chosen images and also open the photo source popup when
     * tapped.
     */
    ImageView spback,sfz,sff,zp;
    TextView etcp,etar;
    Button suit;
    EditText sname,dttxt,uname,uphone,sfnum;
    RelativeLayout chre,arre;
    MyApplication mapp;
    /**
     * The three region lists are index-aligned: options2Items.get(p) holds the cities of province
     * p, and options3Items.get(p).get(c) holds the districts of city c, or a single null entry
     * when that city has none.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<CtItem>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<CtItem>>> options3Items = new ArrayList<>();//最后一列的数据
    POP pop;
    String token="",uid="";
    /**
     * spItems and ctes are index-aligned for the two-level category picker, so ctes.get(i) holds
     * the sub-entries of spItems.get(i); both are filled only by getspdat.
     */
    ArrayList<SpItem> spItems=new ArrayList<>();
    ArrayList<ArrayList<ClaItem>> ctes=new ArrayList<>();
    /**
     * Holds the last PictureSelector result; openphto passes it back as the preselection, though
     * each pick clears it first.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Caps every pick at one image, which is why onActivityResult reads only element 0.
     */
    private int maxSelectNum = 1;
    /**
     * Selects which slot the next picked image fills: 0 for sfz/usfz, 1 for sff/usff, 2 for zp/sp.
     */
    int pic=0;
    /**
     * usfz, usff and sp hold local image paths that are saved into the draft and uploaded on
     * submit; cateid and rid are the ids sent to the server; tx is the concatenated region text.
     */
    String usfz="",usff="",sp="",cateid="",rid="",tx="";
    /**
     * Set only when getspdat parses a store record; its cate array is copied into saved drafts.
     */
    Store store;
    /**
     * onCreate runs its steps in a fixed order: intsp must bind the views before the draft restore
     * or any callback calls setText. initJsonData fills the region lists before getcity can show
     * them. getspdat returns asynchronously, so the server record it loads can overwrite the draft
     * values restored just below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp);
        mapp= (MyApplication) getApplication();
        token=mapp.getSp().getString("token","");
        uid=mapp.getSp().getString("uid","");
        pop=new POP();
        pop.intiwv(this);
        intsp();
        initJsonData();
        getspdat();
        // An empty or absent draft skips the restore, leaving the form blank until the server
        // response arrives.
        String st=mapp.getStore().getString("sp","");
        if(DensityUtil.istrue(st)){
            try {
                // This parses into a local Store, so the field store is not set here and stays
                // null until getspdat succeeds.
                Store store=new Gson().fromJson(st, new TypeToken<Store>() {}.getType());
                if(DensityUtil.istrue(store.getOwner_name())){
                    uname.setText(store.getOwner_name());
                }
                if(DensityUtil.istrue(store.getAddress())){
                    dttxt.setText(store.getAddress());
                }
                if(DensityUtil.istrue(store.getStore_name())){
                    sname.setText(store.getStore_name());
                }
                if(DensityUtil.istrue(store.getTel())){
                    uphone.setText(store.getTel());
                }
                if(DensityUtil.istrue(store.getIdentity_card())){
                    sfnum.setText(store.getIdentity_card());
                }
                if(DensityUtil.istrue(store.getRegion_name())){
                    etar.setText(store.getRegion_name());
                }
                // rid and tx are copied even when empty, and a null here later fails the tx check
                // in sumbit.
                rid=store.getRegion_id();
                tx=store.getRegion_name();
                // The draft's cate array is searched for the entry whose cate_id matches the
                // draft's cate_id, and that entry's cate_name becomes the category label.
                if(DensityUtil.istrue(store.getCate())){
                    JSONArray chbk=store.getCate();
                    for (int i = 0; i < chbk.length(); i++) {
                        JSONObject o = chbk.getJSONObject(i);
                        if(store.getCate_id().equals(o.getString("cate_id"))){
                            etcp.setText(o.getString("cate_name"));
                        }
                    }
                }
                // Draft images are local file paths, so they are decoded directly; decodeFile
                // returns null for a missing file and the view is then cleared.
                if(DensityUtil.istrue(store.getIdentity_front())){
                    usfz=store.getIdentity_front();
                    Bitmap bit = BitmapFactory.decodeFile(usfz);
                    sfz.setImageBitmap(bit);
                }
                if(DensityUtil.istrue(store.getIdentity_back())){
                    usff=store.getIdentity_back();
                    Bitmap bit = BitmapFactory.decodeFile(usff);
                    sff.setImageBitmap(bit);
                }
                if(DensityUtil.istrue(store.getBusiness_license())){
                    sp=store.getBusiness_license();
                    Bitmap bit = BitmapFactory.decodeFile(sp);
                    zp.setImageBitmap(bit);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Binds every form view and routes all their clicks to onClick, which dispatches by view id.
     */
    public  void intsp(){
        spback=findViewById(R.id.spback);
        chre=findViewById(R.id.chre);
        arre=findViewById(R.id.arre);
        etcp=findViewById(R.id.etcp);
        etar=findViewById(R.id.etar);
        sname=findViewById(R.id.sname);
        dttxt=findViewById(R.id.dttxt);
        uname=findViewById(R.id.uname);
        uphone=findViewById(R.id.uphone);
        sfnum=findViewById(R.id.sfnum);
        sfz=findViewById(R.id.sfz);
        sff=findViewById(R.id.sff);
        zp=findViewById(R.id.zp);
        suit=findViewById(R.id.suit);
        spback.setOnClickListener(this);
        chre.setOnClickListener(this);
        arre.setOnClickListener(this);
        sfz.setOnClickListener(this);
        sff.setOnClickListener(this);
        zp.setOnClickListener(this);
        suit.setOnClickListener(this);

    }
    @Override
    public void onClick(View v){
        super.onClick(v);
        switch (v.getId()){
            // The back button saves the current form as a Store draft under "sp", the same way
            // onKeyDown does, and then closes the screen.
            case R.id.spback:
                Store store=new Store();
                store.setOwner_name(uname.getText().toString());
                store.setRegion_name(etar.getText().toString());
                store.setAddress(dttxt.getText().toString());
                store.setStore_name(sname.getText().toString());
                store.setTel(uphone.getText().toString());
                store.setIdentity_card(sfnum.getText().toString());
                store.setIdentity_front(usfz);
                store.setIdentity_back(usff);
                store.setBusiness_license(sp);
                store.setCate_id(cateid);
                // The cate array comes only from the server-loaded store, so a later restore can
                // map cate_id to a name; without a server record the draft carries no cate.
                if(this.store!=null&&DensityUtil.istrue(this.store.getCate())){
                    store.setCate(this.store.getCate());
                }
                store.setRegion_id(rid);
                store.setRegion_name(tx);
                String str=new Gson().toJson(store);
                SharedPreferences.Editor edit = mapp.getStore().edit();
                edit.putString("sp", str);
                // commit writes synchronously, so the draft is stored before finish runs.
                edit.commit();
                finish();
                break;
            case  R.id.chre:
                getwk();
                break;
            case R.id.arre:
                getcity();
                break;
            // Each image view records its slot in pic before opening the popup; onActivityResult
            // reads pic to decide where the result goes.
            case R.id.sfz:
                pic=0;
                getPOp();
                break;
            case R.id.sff:
                pic=1;
                getPOp();
                break;
            case R.id.zp:
                pic=2;
                getPOp();
                break;
            case R.id.suit:
                sumbit();
                break;
            // photo, album and cancle live in the popup that getPOp inflates, which is why this
            // activity receives their clicks; clearing selectList means no earlier pick is
            // preselected.
            case R.id.photo:
                selectList.clear();
                openphcra(PictureMimeType.ofImage(), 1);
                pop.dismis();
                break;
            case  R.id.album:
                selectList.clear();
                openphto(PictureMimeType.ofImage(), 1);
                pop.dismis();
                break;
            case R.id.cancle:
                pop.dismis();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when the picker is left without choosing, leaves every slot unchanged.
        if(data==null){
            return;
        }
        // 188 is the request code both openphto and openphcra pass to forResult.
        if (requestCode == 188) {
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null) {
                switch (pic){
                    case 0:
                        // The compressed path is used because both pickers enable compress(true).
                        usfz=selectList.get(0).getCompressPath();
                        Bitmap bit= BitmapFactory.decodeFile(usfz);
                        sfz.setImageBitmap(bit);
                        break;
                    case 1:
                        usff=selectList.get(0).getCompressPath();
                        Bitmap bit1=BitmapFactory.decodeFile(usff);
                        sff.setImageBitmap(bit1);
                        break;
                    case 2:
                        sp=selectList.get(0).getCompressPath();
                        Bitmap bit2=BitmapFactory.decodeFile(sp);
                        zp.setImageBitmap(bit2);
                        break;
                    default:
                        break;
                }
            }
        }
    }
    //地址选择
    public  void getcity(){
        //隐藏软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden first so the bottom picker is not covered.
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(SpActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                CtItem ct=options3Items.get(options1).get(option2).get(options3);
                tx= options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(option2).getPickerViewText()
                        + (ct==null?"":ct.getPickerViewText());
                etar.setText(tx);
                rid=ct==null?options2Items.get(options1).get(option2).getZipcode():ct.getZipcode();
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(18)
                .build();
        // options1Items数据  options2Items关联二级数据  options3Items关联三级数据
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }
    //行业选择
    public  void getwk(){
        //隐藏软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard the same way getcity does before showing the category picker.
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(SpActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是两个级别的选中位置
                String tx= spItems.get(options1).getPickerViewText()
                        + ctes.get(options1).get(option2).getPickerViewText();
                etcp.setText(tx);
                cateid=ctes.get(options1).get(option2).getCate_id();
            }
        })
                .setTitleText("行业选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(18)
                .build();
        // spItems行业分类  ctes关联二级分类
        pvOptions.setPicker(spItems, ctes);//二级选择器
        pvOptions.show();
    }
    //地址转化成json对象
    private void initJsonData() {
        //  获取json数据
        String JsonData = new GetJsonDataUtil().getJson(this,"province.json");
        // Reads province.json through GetJsonDataUtil and parses it with parseData; a parse
        // failure yields an empty or partial list and so fewer provinces.
        ArrayList<JsonBean> jsonBean    = parseData(JsonData);//用Gson 转成实体
        /**
         * 添加省份数据
         */
        options1Items = jsonBean;
        // The loop appends one city list and one district list per province, keeping the three
        // picker lists aligned by index.
        for (int i=0;i<jsonBean.size();i++){
            //该省的城市列表（第二级）
            ArrayList<CtItem> CityList = new ArrayList<>();
            //该省的所有地区列表（第三极）
            ArrayList<ArrayList<CtItem>> ProvinceAllData = new ArrayList<>();

            for (int j=0;j<jsonBean.get(i).getCityList().size();j++){
                String cityName= jsonBean.get(i).getCityList().get(j).getName();
                String zipcode= jsonBean.get(i).getCityList().get(j).getZipcode();
                CityList.add(new CtItem(cityName,zipcode));
                ArrayList<CtItem> ctItems=new ArrayList<>();
                // A city with a null or empty district list gets one null entry, so the third
                // column still has a row for it and the indices stay aligned.
                if (jsonBean.get(i).getCityList().get(j).getDistrict() == null
                        || jsonBean.get(i).getCityList().get(j).getDistrict().size()==0){
                    ctItems.add(null);
                }else {
                    ctItems.addAll(jsonBean.get(i).getCityList().get(j).getDistrict());
                }
                ProvinceAllData.add(ctItems);
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
            /**
             * 添加地区数据
             */
            options3Items.add(ProvinceAllData);
        }
    }
    /**
     * Parses each element of the JSON array into a JsonBean with Gson. Any exception is logged and
     * the list built so far is returned, so bad input gives an empty or truncated list rather than
     * an error.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
    /**
     * Inflates a fresh ph_layout on every tap and shows it through pop; its three options are
     * handled in onClick.
     */
    public void  getPOp(){
        //软键盘影藏
        DensityUtil.hideSoftKeyboard(this);
        View inflate ;
        inflate = LayoutInflater.from(this).inflate(R.layout.ph_layout,null,false);
        LinearLayout photo = (LinearLayout)inflate.findViewById(R.id.photo);
        LinearLayout album = (LinearLayout)inflate.findViewById(R.id.album);
        LinearLayout cancle = (LinearLayout)inflate.findViewById(R.id.cancle);
        photo.setOnClickListener(this);
        album.setOnClickListener(this);
        cancle.setOnClickListener(this);
        pop.show(inflate);
    }
    /**
     *
     * @param mimeType
     * @param selectionMode  多选或单选
     */
    public void  openphto (int mimeType,int selectionMode){
        // Opens the gallery for a single image with compression enabled, so the result carries a
        // compress path. selectList is passed as the preselection, and the result returns under
        // request code 188.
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
                .imageFormat(PictureMimeType.PNG) // 照片格式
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
                .forResult(188);
    }
    /**
     * Camera counterpart of openphto; it passes no preselection and returns under the same request
     * code 188.
     */
    public void openphcra(int mimeType, int selectionMode){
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

                .imageFormat(PictureMimeType.PNG) // 照片格式

                .enableCrop(false)

                .compress(true)
                .synOrAsy(true)

                .glideOverride(160, 160)
                // glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度

                .withAspectRatio(1, 1)

                .isGif(true)
                // 是否显示gif图片
                .freeStyleCropEnabled(false)
                // 裁剪框是否可拖拽

                .circleDimmedLayer(false)

                .showCropFrame(false)
                // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)
                // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)
                // 是否开启点击声音
                .minimumCompressSize(100)

                .forResult(188);
        //结果回调onActivityResult code

    }
    //商铺接口
    public  void getspdat(){
        // Requests BaseUrl.maf through DensityUtil.getpr and, on success, fills the category
        // picker lists and any existing store record.
        DensityUtil.getpr(mapp,BaseUrl.maf).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String msg = response.body();
                try {
                    JSONObject data = new JSONObject(msg);
                    String message = data.getString("message");
                    // The code 1100003 is checked before success; it hands off to DensityUtil.outl
                    // and skips all further processing.
                    if(data.getString("code").equals("1100003")){
                        DensityUtil.outl(mapp,SpActivity.this);
                        return;
                    }
                    if (data.getBoolean("success") == true) {
                        JSONObject datd=data.getJSONObject("data");
                        //分类
                         JSONArray sc=datd.getJSONArray("scategories");
                         // Each scategories entry becomes an SpItem, and its sub array is copied
                         // into ctes at the same index. The lists are appended to, not reset, so
                         // they stay aligned only while this runs once.
                         for (int i = 0; i < sc.length(); i++) {
                             Gson gson=new Gson();
                             Type type=new TypeToken<SpItem>(){}.getType();
                             JSONObject getsp=sc.getJSONObject(i);
                             String spcate=getsp.toString();
                             SpItem spItem=gson.fromJson(spcate,type);
                             spItems.add(spItem);
                             ArrayList<ClaItem> claItems=new ArrayList<ClaItem>();
                             for (int j = 0; j < spItem.getSub().length; j++) {
                                 claItems.add(spItem.getSub()[j]);
                             }
                             ctes.add(claItems);
                         }
                        String chsp= datd.getString("store");
                        if(DensityUtil.istrue(chsp)){
                            Gson gson=new Gson();
                            Type type=new TypeToken<Store>(){}.getType();
                            // The field store is assigned here, so later drafts can carry its cate
                            // array.
                            store=gson.fromJson(chsp,type);
                            uname.setText(store.getOwner_name());
                            etar.setText(store.getRegion_name());
                            dttxt.setText(store.getAddress());
                            sname.setText(store.getStore_name());
                            uphone.setText(store.getTel());
                            sfnum.setText(store.getIdentity_card());
                            rid=store.getRegion_id();
                            tx=store.getRegion_name();
                            JSONArray chbk=store.getCate();
                            // The first cate entry becomes the current category, setting cateid
                            // and the label.
                            if(chbk.length()>0&&DensityUtil.istrue(chbk.getJSONObject(0))){
                                JSONObject o = chbk.getJSONObject(0);
                                cateid=o.getString("cate_id");
                                etcp.setText(o.getString("cate_name"));
                            }
                            // Server images are loaded by Glide from the value DensityUtil.getimg
                            // returns, with zw as placeholder and error image. Only the ImageViews
                            // change; usfz, usff and sp keep their current values.
                            if(DensityUtil.istrue(store.getIdentity_front())){
                                String img=DensityUtil.getimg(store.getIdentity_front());
                                RequestOptions options = new RequestOptions()
                                        .centerCrop()
                                        .placeholder(R.mipmap.zw)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .error(R.mipmap.zw);
                                Glide.with(SpActivity.this).load(img).apply(options).into(sfz);
                            }
                            if(DensityUtil.istrue(store.getIdentity_back())){
                                String img=DensityUtil.getimg(store.getIdentity_back());
                                RequestOptions options = new RequestOptions()
                                        .centerCrop()
                                        .placeholder(R.mipmap.zw)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .error(R.mipmap.zw);
                                Glide.with(SpActivity.this).load(img).apply(options).into(sff);
                            }
                            if(DensityUtil.istrue(store.getBusiness_license())){
                                String img=DensityUtil.getimg(store.getBusiness_license());
                                RequestOptions options = new RequestOptions()
                                        .centerCrop()
                                        .placeholder(R.mipmap.zw)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .error(R.mipmap.zw);
                                Glide.with(SpActivity.this).load(img).apply(options).into(zp);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged, and the form keeps whatever it already
                    // showed.
                    e.printStackTrace();
                }
            }

            // A failed request only runs the default handling, so categories stay empty and no
            // message is shown.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }
    //提交商铺
    public  void  sumbit(){
        // Reads the text fields and validates them before anything is sent.
        String name=uname.getText().toString();
        String dz=dttxt.getText().toString();
        String mz=sname.getText().toString();
        String phone=uphone.getText().toString();
        String sf=sfnum.getText().toString();
        // The non-short-circuit | evaluates every isfale call, so a toast appears for each empty
        // field, not just the first.
        if(isfale(name,"经营者名字为空")|isfale(dz,"详细地址为空")|isfale(mz,"商户名为空")
                |isfale(phone,"电话为空")|isfale(sf,"身份证号码为空")|isfale(tx,"地址为空")
                |isfale(cateid,"行业未选择")){
            return;
        }
        // Each image path is wrapped as a File and sent as a file parameter next to the text
        // fields.
        File f1=new File(usfz);
        File f2=new File(usff);
        File f3=new File(sp);
        // The submit button is disabled until onSuccess or onError re-enables it, which blocks
        // duplicate submissions while a request is in flight.
        suit.setEnabled(false);
        DensityUtil.postpr(mapp,BaseUrl.maf).params("identity_front", f1)
                .params("identity_back", f2)
                .params("business_license",f3)
                .params("owner_name", name)
                .params("store_name",mz)
                .params("cate_id",cateid)
                .params("region_id",rid)
                .params("region_name",tx)
                .params("tel",phone)
                .params("identity_card",sf)
                .params("address",dz).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String msg=response.body();
                suit.setEnabled(true);
                // The raw response body is printed to standard output.
                System.out.println("------------------>店铺数据====="+msg);
                try {
                    JSONObject data=new JSONObject(msg);
                    String message=data.getString("message");
                    if(data.getString("code").equals("1100003")){
                        DensityUtil.outl(mapp,SpActivity.this);
                        return;
                    }
                    // On success the server message is shown and the screen closes; otherwise the
                    // same message is shown as a failure and the form stays open for edits.
                    if(data.getBoolean("success")==true){
                        BToast.showText(SpActivity.this,message,true);
                        finish();
                    }else {
                        BToast.showText(SpActivity.this,message,false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not the expected JSON shows a generic failure toast; the
                    // button is already re-enabled.
                    BToast.showText(SpActivity.this,"提交失败",false);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                suit.setEnabled(true);
            }
        });
    }
    /**
     * Shows cm as a failure toast when st is null or empty, and says whether it was.
     */
    public boolean isfale(String st,String cm){

        // Only null or "" count as empty; a value of spaces passes.
        if(st==null||st.equals("")){
            BToast.showText(SpActivity.this,cm,false);
            return true;
        }
        return false;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // The back key saves the same draft snapshot as the back button. It does not call
            // finish; super.onKeyDown handles the key as usual.
            if(keyCode==KeyEvent.KEYCODE_BACK){
                Store store=new Store();
                store.setOwner_name(uname.getText().toString());
                store.setRegion_name(etar.getText().toString());
                store.setAddress(dttxt.getText().toString());
                store.setStore_name(sname.getText().toString());
                store.setTel(uphone.getText().toString());
                store.setIdentity_card(sfnum.getText().toString());
                store.setIdentity_front(usfz);
                store.setIdentity_back(usff);
                store.setBusiness_license(sp);
                store.setCate_id(cateid);
                if(this.store!=null&&DensityUtil.istrue(this.store.getCate())){
                    store.setCate(this.store.getCate());
                }
                store.setRegion_id(rid);
                store.setRegion_name(tx);
                String str=new Gson().toJson(store);
                SharedPreferences.Editor edit = mapp.getStore().edit();
                edit.putString("sp", str);
                // Written synchronously so the draft is stored before the default back handling
                // runs.
                edit.commit();
            }
        return super.onKeyDown(keyCode,event);
    }
}
