/*
 * Adds a new delivery address or edits an existing one, chosen by the "type" intent extra. In edit
 * mode ("1") onCreate fills the form from the ArItem passed in; otherwise it creates an empty
 * ArItem. Either way the item is stored on the application object, and that shared item is the
 * state the screens share: onResume copies its build name into the location label, and getdata or
 * editadr read its region, building and coordinates when confirm is tapped. Radio listeners keep
 * sale and tag in step with the checked buttons, and the default row flips isdef. Region data from
 * assets fill three parallel lists for a cascading picker.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.ArItem;
import com.example.q1.mygs.Item.CtItem;
import com.example.q1.mygs.Item.JsonBean;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.PickView.OnOptionsSelectListener;
import com.example.q1.mygs.PickView.OptionsPickerBuilder;
import com.example.q1.mygs.PickView.OptionsPickerView;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.GetJsonDataUtil;
import com.example.q1.mygs.Util.Loading;
import com.example.q1.mygs.Util.RegexUtils;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Adactivity extends BaseActivity {
    RadioButton man,woman,hbtn,cbtn,sbtn;
    ImageView adback,simg;
    TextView chloc,sure;
    EditText gtenum,etconct,etphone;
    LinearLayout chlin,dflin;
    RadioGroup rgr,rgtag;
    MyApplication mapp;
    /**
     * uid and token come from shared preferences; rid starts empty, is set from the passed item in
     * edit mode or from the picker, and editadr refuses to submit while it is still empty.
     */
    String uid="",token="",rid="";
    private Dialog LDialog;
    /**
     * The three picker lists are parallel: options1Items[p] is a province, options2Items[p][c] its
     * city and options3Items[p][c][d] that city's district, so their outer sizes must match for
     * picker indices to line up.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    /*三级联动效果*/
    private ArrayList<ArrayList<CtItem>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<CtItem>>> options3Items = new ArrayList<>();
    /**
     * "0" makes the confirm button call getdata (add); any other value calls editadr, and "1" also
     * triggers the prefill in onCreate.
     */
    String type="0";
    ArItem arItem=null;
    /**
     * Defaults sent to the server: sex "1", tag "home" and setdefault "0"; the listeners and the
     * default toggle overwrite them.
     */
    String sale="1",tag="home",isdef="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adactivity);
        mapp=(MyApplication) getApplication();
        token=mapp.getSp().getString("token","");
        uid=mapp.getSp().getString("uid","");
        // Read without a fallback and compared with equals just below, so callers must always
        // supply this extra.
        type=getIntent().getStringExtra("type");
        // intiad must run before the prefill: it checks the man button and sets the not-default
        // icon, and the edit branch below then overrides those defaults with the item's values.
        intiad();
        if(type.equals("1")){
            arItem=(ArItem) getIntent().getSerializableExtra("AItem");
            // Storing the item on the application lets onResume and the submit methods read the
            // same object the next screen works on.
            mapp.setArItem(arItem);
            rid=arItem.getRegion_id();
            chloc.setText(arItem.getBuild_name());//建筑名称
            gtenum.setText(arItem.getAddress());   //详地址
            etconct.setText(arItem.getConsignee());//联系人
            etphone.setText(arItem.getPhone_mob());//联系电话
            if(arItem.getSex().equals("1")){
                man.setChecked(true);               //性别1男2女
            }else if(arItem.getSex().equals("2")){
                woman.setChecked(true);
            }
            // The tag field is only replaced when istrue accepts it; a value other than the three
            // handled cases is kept as the tag but leaves every tag button unchecked.
            if(DensityUtil.istrue(arItem.getTag())){
                tag=arItem.getTag();                //家-home 公司-company 学校-school
                switch (arItem.getTag()){
                    case "home":
                        hbtn.setChecked(true);
                        break;
                    case "company":
                        cbtn.setChecked(true);
                        break;
                    case "school":
                        sbtn.setChecked(true);
                        break;
                    default:
                        break;
                }
            }
            if(arItem.getSetdefault().equals("1")){isdef="1";simg.setBackgroundResource(R.mipmap.acircle);}
            else {isdef="0";simg.setBackgroundResource(R.mipmap.armg);}

        }else {
            // An empty item keeps mapp.getArItem() non-null, so getdata and onResume can call its
            // getters in add mode.
            arItem= new ArItem();
            mapp.setArItem(arItem);          //避免空指针
        }
    }
    public  void  intiad(){
        adback=(ImageView) findViewById(R.id.adback);
        chloc=(TextView) findViewById(R.id.chloc);
        sure=(TextView) findViewById(R.id.sure);
        gtenum=(EditText) findViewById(R.id.gtenum);
        etconct=(EditText) findViewById(R.id.etconct);
        etphone=(EditText) findViewById(R.id.etphone);
        chlin=(LinearLayout) findViewById(R.id.chlin);
        simg=(ImageView) findViewById(R.id.simg);
        rgtag=(RadioGroup) findViewById(R.id.rgtag);
        dflin=(LinearLayout) findViewById(R.id.dflin);
        rgr=(RadioGroup) findViewById(R.id.rgr);
        man=(RadioButton) findViewById(R.id.man);
        woman=(RadioButton) findViewById(R.id.woman);
        hbtn=(RadioButton) findViewById(R.id.hbtn);
        cbtn=(RadioButton) findViewById(R.id.cbtn);
        sbtn=(RadioButton) findViewById(R.id.sbtn);
        adback.setOnClickListener(this);
        chlin.setOnClickListener(this);
        sure.setOnClickListener(this);
        dflin.setOnClickListener(this);
        // Loads and parses the region file synchronously while the view is being set up, before
        // any listener can open the picker.
        initJsonData();
        rgr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves sale as it was.
                switch (checkedId){
                    case  R.id.man:
                        sale="1";
                        break;
                    case  R.id.woman:
                        sale="2";
                        break;
                }
            }
        });
        // Checking this button fires the listener above, so sale is "1" unless the prefill later
        // checks woman.
        man.setChecked(true);
        rgtag.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case  R.id.hbtn:
                        tag="home";
                        break;
                    case  R.id.cbtn:
                        tag="company";
                        break;
                    case  R.id.sbtn:
                        tag="school";
                        break;

                }
            }
        });
        // Matches the initial isdef of "0"; the icon and isdef are always changed together.
        simg.setBackgroundResource(R.mipmap.armg);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.adback:
                finish();
                break;
            case R.id.chlin:
                // The address selection screen opens only when islocation returns true; type is
                // forwarded so that screen knows whether this is an add or an edit.
                if(DensityUtil.islocation(this,mapp)){
                    Intent aIntent=new Intent(this,CrActivity.class);
                    aIntent.putExtra("type",type);
                    startActivity(aIntent);
                }
                break;
            case R.id.dflin:
                // Flips isdef between "0" and "1" and swaps the icon to match.
                if(isdef.equals("0")){isdef="1";simg.setBackgroundResource(R.mipmap.acircle);}
                else {isdef="0";simg.setBackgroundResource(R.mipmap.armg);}
                break;
            case R.id.sure:
                if(type.equals("0"))getdata();
                else editadr();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and each time this screen returns to the front; only a non-empty
        // build name replaces the label, so the prefilled text survives otherwise.
        if(DensityUtil.istrue(mapp.getArItem())){
            if(DensityUtil.istrue(mapp.getArItem().getBuild_name()))
            chloc.setText(mapp.getArItem().getBuild_name());
        }
    }

    public  void getdata(){
        String region_name=mapp.getArItem().getRegion_name();
        String str=gtenum.getText().toString();
        String conct=etconct.getText().toString();
        String pphone=etphone.getText().toString();
        // Checks run in a fixed order (name, mobile number, detail address, address item, tag);
        // the first failure shows a toast and returns before any request or dialog is created.
        if(conct.equals("")){
            BToast.showText(this,"姓名为空",false);
            return;
        } if(!RegexUtils.checkMobile(pphone)){
            BToast.showText(this,"手机号错误",false);
            return;
        }
        if(str.equals("")){
            BToast.showText(this,"详细地址为空",false);
            return;
        }
        if(DensityUtil.isfalse(mapp.getArItem())){
            BToast.showText(this,"地址未选择",false);
            return;
        }
        if(DensityUtil.isfalse(tag)){
            BToast.showText(this,"未选择分类",false);
            return;
        }
        // The loading dialog and disabled button block a second submit; both onSuccess and onError
        // close the dialog and re-enable the button.
        LDialog = Loading.createLoadingDialog(this,"上传中...");
        sure.setEnabled(false);
        // Posts the form with type "2" and a fixed zipcode "00000"; longitude and latitude are
        // turned into strings by concatenating "".
        DensityUtil.postpr(mapp,BaseUrl.msave)
                .params("type","2")
                .params("region_id",mapp.getArItem().getRegion_id())          //登记id
                .params("region_name",region_name)              //登记地址
                .params("address",str)                          //详细地址
                .params("consignee",conct)                      //联系人
                .params("phone_mob",pphone)                      //手机号
                .params("tag",tag)                                //家-home 公司-company 学校-school
                .params("build_name",mapp.getArItem().getBuild_name())      //建筑名称
                .params("build_address",mapp.getArItem().getBuild_address())//建筑地址
                .params("sex",sale)                  //性别1男性2女性
                .params("longitude",mapp.getArItem().getLongitude()+"")                 //经纬度
                .params("latitude",mapp.getArItem().getLatitude()+"")
                .params("zipcode","00000")              //邮政编码
                .params("setdefault",isdef)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String bodyResult=response.body();
                        sure.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        System.out.println("--------->地址添加===="+bodyResult);
                        try {
                            JSONObject jsonObject=new JSONObject(bodyResult);
                            String message=jsonObject.getString("message");
                            // Code "1100003" is checked before success: it is handed to
                            // DensityUtil.outl and nothing else is shown.
                            if (jsonObject.getString("code").equals("1100003")){
                                DensityUtil.outl(mapp,Adactivity.this);
                                return;
                            }
                            // On success a toast is shown and the screen closes; otherwise the
                            // server's message is shown and the form stays open for another try.
                            if(jsonObject.getBoolean("success")){
                                BToast.showText(Adactivity.this,"地址添加成功",true);
                                finish();
                            }else {
                                BToast.showText(Adactivity.this,message,false);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON or lacks a key only prints the trace; the
                            // dialog is already closed and the button re-enabled because that
                            // happens before parsing.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network or server failure shows the cutnet string resource and restores
                        // the button and dialog state.
                        BToast.showText(Adactivity.this,getResources().getString(R.string.cutnet),false);
                        sure.setEnabled(true);
                        Loading.closeDialog(LDialog);
                    }
                });
    }

    public void editadr(){
        String conct=etconct.getText().toString();
        String pphone=etphone.getText().toString();
        String region_name=mapp.getArItem().getRegion_name();
        String str=gtenum.getText().toString();
        // Unlike getdata, the edit path checks rid rather than the shared item, and checks it
        // first, before the name.
        if(rid.equals("")){
            BToast.showText(this,"地址未选择",false);
            return;
        }
        if(conct.equals("")){
            BToast.showText(this,"姓名为空",false);
            return;
        } if(!RegexUtils.checkMobile(pphone)){
            BToast.showText(this,"手机号错误",false);
            return;
        }
        if(str.equals("")){
            BToast.showText(this,"详细地址为空",false);
            return;
        }
        if(DensityUtil.isfalse(tag)){
            BToast.showText(this,"未选择分类",false);
            return;
        }
        sure.setEnabled(false);
        LDialog = Loading.createLoadingDialog(this,"上传中...");
        DensityUtil.postpr(mapp,BaseUrl.myedit)
                .params("type","2")
                .params("addr_id",arItem.getAddr_id())                    //addr_id
                .params("consignee",conct)                                // 联系人
                .params("phone_mob",pphone)                               // 手机号
                .params("region_id",mapp.getArItem().getRegion_id())      //地区id
                .params("region_name",region_name)                        // 登记地址
                .params("address",str)                                    // 详细地址
                .params("tag",tag)                                        // 标签 家-home 公司-company 学校-school
                .params("build_name",mapp.getArItem().getBuild_name())    //建筑名称
                .params("build_address",mapp.getArItem().getBuild_address())  //建筑地址
                .params("sex",sale)                                       //性别 1男2女
                .params("longitude",mapp.getArItem().getLongitude()+"")                 //经度
                .params("latitude",mapp.getArItem().getLatitude()+"")                   //纬度
                .params("zipcode","00000")                                               // 邮政编码
                .params("setdefault",isdef)                                                 // (1:默认 0:不默认)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String bodyResult=response.body();
                        Loading.closeDialog(LDialog);
                        sure.setEnabled(true);
                        try {
                            JSONObject jsonObject=new JSONObject(bodyResult);
                            String message=jsonObject.getString("message");
                            if (jsonObject.getString("code").equals("1100003")){
                                DensityUtil.outl(mapp,Adactivity.this);
                                return;
                            }
                            if(jsonObject.getBoolean("success")){
                                BToast.showText(Adactivity.this,"编辑成功",true);
                                finish();
                            }else {
                                BToast.showText(Adactivity.this,message,false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Loading.closeDialog(LDialog);
                        sure.setEnabled(true);
                        BToast.showText(Adactivity.this,getResources().getString(R.string.cutnet),false);
                    }
                });

    }
    /**
     * Builds the picker lists from province.json: for each province, one city list goes into
     * options2Items and one list of district lists into options3Items, both in the same city
     * order.
     */
    private void initJsonData() {//解析数据
        String JsonData = new GetJsonDataUtil().getJson(this,"province.json");//获取assets目录下的json文件数据
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        /**
         * 添加省份数据
         */
        options1Items = jsonBean;
        for (int i=0;i<jsonBean.size();i++){//遍历省份
            ArrayList<CtItem> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<CtItem>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            for (int c=0; c<jsonBean.get(i).getCityList().size(); c++){//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                String zipcode = jsonBean.get(i).getCityList().get(c).getZipcode();
                CityList.add(new CtItem(CityName,zipcode));//添加城市
                ArrayList<CtItem> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，添加null，防止三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getDistrict() == null
                        || jsonBean.get(i).getCityList().get(c).getDistrict().size()==0){
                    // A city with no districts gets a single null entry, so the third column still
                    // has index 0; for example a city whose district list is empty yields [null],
                    // and getcty then uses the city itself.
                    City_AreaList.add(null);
                }else {
                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getDistrict());
                }
                // Added once per city, so Province_AreaList index c always matches CityList index
                // c.
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
    }
    /**
     * 选择城市
     */
    public void getcty(){
        // On selection, the province, city and district texts are concatenated; for indexes
        // (0,1,0) the label becomes province 0's text, then city 1's, then district 0's text or
        // nothing when that entry is the null placeholder.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                CtItem city = options2Items.get(options1).get(options2);
                CtItem district = options3Items.get(options1).get(options2).get(options3);
                String tx = options1Items.get(options1).getPickerViewText()
                        + city.getPickerViewText()
                        + (district == null ? "" : district.getPickerViewText());
                chloc.setText(tx);
                // rid takes the selected district's zipcode, or the city's for the null placeholder.
                rid=(district == null ? city : district).getZipcode();
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        // Hands over the three parallel lists so each column follows the one to its left.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }
    /**
     * Converts each element of the JSON array to a JsonBean with Gson; any exception stops the
     * loop and returns what was parsed so far, so an empty or unreadable file gives an empty list
     * and an empty picker.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject returns null for an element that is not an object, and the
                // resulting exception is caught below, ending the parse at that element.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
}
