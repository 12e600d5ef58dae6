/*
 * Shows a form for adding a delivery address or editing one. onCreate reads the "type" extra and
 * calls intiad, which binds the views, sets default selections and loads province.json into three
 * index-aligned picker lists. When type is "1", onCreate then fills the form from a serialized
 * ArItem. The radio listeners, the default toggle and the region picker keep the shared fields
 * sale, tag, isdef and rid up to date. Tapping sure validates the form and posts these fields to
 * BaseUrl.msave when type is "0", or to BaseUrl.myedit otherwise. A successful response closes the
 * activity.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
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

public class YrActivity extends BaseActivity {
    ImageView adback,simg;
    EditText etconct,etphone,gtenum;
    MyApplication mapp;
    LinearLayout chlin,dflin;
    TextView chloc,sure;
    String uid = "",token = "";
    RadioGroup rgr,rgtag;
    RadioButton man,woman,hbtn,cbtn,sbtn;

    /**
     * Holds the zipcode of the entry chosen in the region picker, which is sent as region_id.
     * While it is empty, both submit paths stop with a toast, so a new address cannot be saved
     * until the picker has been used.
     */
    String rid = "";//乡镇
    /**
     * These three lists are parallel: options1Items[i] is a province, options2Items[i][j] is one
     * of its cities and options3Items[i][j][k] is one of that city's districts. The picker and
     * onOptionsSelect index them with the same positions, so their sizes must stay aligned.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<CtItem>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<CtItem>>> options3Items = new ArrayList<>();

    /**
     * onCreate fills the form only when type is "1", but onClick treats every value other than "0"
     * as an edit.
     */
    String type = "0";//0添加，1编辑
    ArItem arItem = null;
    /**
     * These values are sent to the server exactly as stored: sale is the sex code "1" or "2", tag
     * is "home", "company" or "school", and isdef is "1" for the default address and "0"
     * otherwise.
     */
    String sale = "1",tag = "home",isdef = "0";

    /**
     * Points to the loading dialog created just before each request, so that either callback can
     * close it.
     */
    private Dialog LDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yr);
        mapp = (MyApplication) getApplication();
        token = mapp.getSp().getString("token","");
        uid = mapp.getSp().getString("uid","");

        // The caller must supply this extra, because type is compared below with no null check.
        type = getIntent().getStringExtra("type");

        // This must run before the prefill below. It binds the views the prefill writes to, and it
        // checks man and sets the armg icon as defaults, which the prefill then overrides.
        intiad();

        if (type.equals("1")){
            arItem = (ArItem) getIntent().getSerializableExtra("AItem");
            mapp.setArItem(arItem);
            etconct.setText(arItem.getConsignee());
            gtenum.setText(arItem.getAddress());
            chloc.setText(arItem.getRegion_name());
            rid = arItem.getRegion_id();
            // Checking a button fires the rgr listener, which sets sale to match. A sex value
            // other than "1" or "2" leaves man checked from intiad, so sale stays "1".
            if (arItem.getSex().equals("1")){
                man.setChecked(true);
            }else if (arItem.getSex().equals("2")){
                woman.setChecked(true);
            }
            // tag is copied before the button is checked. The rgtag listener then sets tag to the
            // same value. A tag string outside the three cases keeps its copied value with no
            // button checked.
            if (DensityUtil.istrue(arItem.getTag())){
                tag = arItem.getTag();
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
                }
            }
            etphone.setText(arItem.getPhone_mob());
            // Keeps isdef and the icon in step, the same way the dflin toggle in onClick does.
            if (arItem.getSetdefault().equals("1")){
                isdef = "1";
                simg.setBackgroundResource(R.mipmap.acircle);
            }else {
                isdef = "0";
                simg.setBackgroundResource(R.mipmap.armg);
            }
        }else {
            // In both branches the ArItem being worked on is also stored on the application
            // object.
            arItem = new ArItem();
            mapp.setArItem(arItem);
        }
    }
    public void intiad(){
        adback = (ImageView)findViewById(R.id.adback);
        chloc = (TextView)findViewById(R.id.chloc);
        sure = (TextView)findViewById(R.id.sure);
        gtenum = (EditText)findViewById(R.id.gtenum);
        etconct = (EditText)findViewById(R.id.etconct);
        etphone = (EditText)findViewById(R.id.etphone);
        chlin = (LinearLayout)findViewById(R.id.chlin);
        simg = (ImageView) findViewById(R.id.simg);
        rgtag = (RadioGroup)findViewById(R.id.rgtag);
        dflin = (LinearLayout) findViewById(R.id.dflin);

        rgr = (RadioGroup)findViewById(R.id.rgr);
        man = (RadioButton)findViewById(R.id.man);
        woman = (RadioButton)findViewById(R.id.woman);
        hbtn = (RadioButton)findViewById(R.id.hbtn);
        cbtn = (RadioButton)findViewById(R.id.cbtn);
        sbtn = (RadioButton)findViewById(R.id.sbtn);

        adback.setOnClickListener(this);
        chlin.setOnClickListener(this);
        sure.setOnClickListener(this);
        dflin.setOnClickListener(this);
        initJsonData();
        // Maps the checked button id to the sex code read at submit time.
        rgr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.man:
                        sale = "1";
                        break;
                    case R.id.woman:
                        sale = "2";
                        break;
                }
            }
        });
        // Called after the listener is attached, so this also runs the listener and sets sale to
        // "1".
        man.setChecked(true);
        // No tag button is checked by default here, so tag keeps its field default of "home" until
        // the user picks one.
        rgtag.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.hbtn:
                        tag = "home";
                        break;
                    case R.id.cbtn:
                        tag = "company";
                        break;
                    case R.id.sbtn:
                        tag = "school";
                        break;
                }
            }
        });
        // Matches the initial isdef value of "0".
        simg.setBackgroundResource(R.mipmap.armg);
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.adback:
                finish();
                break;
            case R.id.chlin:
                getcty();
                break;
            case R.id.dflin:
                // Flips isdef between "0" and "1" and swaps the icon, so each tap reverses the
                // previous one.
                if (isdef.equals("0")){
                    isdef = "1";
                    simg.setBackgroundResource(R.mipmap.acircle );
                }else {
                    isdef = "0";
                    simg.setBackgroundResource(R.mipmap.armg );
                }
                break;
            case R.id.sure:
                if (type.equals("0")){
                    getdata();
                }else {
                    editadr();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //添加地址
    public void getdata(){
        // Checks run in this order: name, phone through RegexUtils.checkMobile, detailed address,
        // region and tag. The first failure shows a toast and returns before any request is made.
        String gdetail = gtenum.getText().toString();
        String consinee = etconct.getText().toString();
        String phone = etphone.getText().toString();
        String name = chloc.getText().toString();

        if (consinee.equals("")){
            BToast.showText(YrActivity.this,"姓名为空",false);
            return;
        }
        if (!RegexUtils.checkMobile(phone)){
            BToast.showText(YrActivity.this,"手机号错误",false);
            return;
        }
        if (gdetail.equals("")){
            BToast.showText(YrActivity.this,"详细地址为空",false);
            return;
        }
        if (rid.equals("")){
            BToast.showText(this,"地址未选择",false);
            return;
        }
        if (DensityUtil.isfalse(tag)){
            BToast.showText(YrActivity.this,"未选择分类",false);
            return;
        }
        // sure stays disabled while the request runs, so repeated taps cannot send duplicate
        // requests. Both callbacks enable it again and close the dialog.
        LDialog = Loading.createLoadingDialog(YrActivity.this, "上传中...");
        sure.setEnabled(false);
        // region_name is whatever text the picker wrote into chloc, and zipcode is always the
        // fixed "00000". The address's own zipcode travels as region_id.
        DensityUtil.postpr(mapp,BaseUrl.msave).params("type","1").params("region_id",rid)
                .params("region_name",name).params("address",gdetail).params("consignee",consinee)
                .params("phone_mob",phone).params("sex",sale).params("tag",tag).params("zipcode","00000").params("setdefault",isdef).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String gj = response.body();
                sure.setEnabled(true);
                Loading.closeDialog(LDialog);

                System.out.println("--------->地址添加====" + gj);

                try {
                    JSONObject jsonObject = new JSONObject(gj);
                    String msg = jsonObject.getString("message");
                    String code = jsonObject.getString("code");
                    // This code is checked before the success flag. It hands control to
                    // DensityUtil.outl and skips every other response handling.
                    if (code.equals("1100003")){
                        DensityUtil.outl(mapp,YrActivity.this);
                        return;
                    }
                    // On success the activity finishes, which returns the user to the previous
                    // screen.
                    if (jsonObject.getBoolean("success")){
                        BToast.showText(YrActivity.this,"地址添加成功",true);
                        finish();
                    }else {
                        BToast.showText(YrActivity.this,msg,false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                BToast.showText(YrActivity.this,getResources().getString(R.string.cutnet),false);
                sure.setEnabled(true);
                Loading.closeDialog(LDialog);
            }
        });

    }
    //编辑地址
    public void editadr(){
        // Same checks as getdata, except the region is checked first. The request also carries
        // addr_id from the ArItem passed in, so it updates that existing record.
        String boss = etconct.getText().toString();
        String phone = etphone.getText().toString();
        String detl = gtenum.getText().toString();
        String rname = chloc.getText().toString();

        if (rid.equals("")){
            BToast.showText(this,"地址未选择",false);
            return;
        }
        if (boss.equals("")){
            BToast.showText(YrActivity.this,"姓名为空",false);
            return;
        }
        if (!RegexUtils.checkMobile(phone)){
            BToast.showText(YrActivity.this,"手机号错误",false);
            return;
        }
        if (detl.equals("")){
            BToast.showText(YrActivity.this,"详细地址为空",false);
            return;
        }
        if (DensityUtil.isfalse(tag)){
            BToast.showText(YrActivity.this,"未选择分类",false);
            return;
        }
        // The button is disabled before the dialog is created here, the reverse of getdata's
        // order. Both callbacks undo both steps either way.
        sure.setEnabled(false);
        LDialog = Loading.createLoadingDialog(YrActivity.this, "上传中...");
        DensityUtil.postpr(mapp,BaseUrl.myedit).params("type","1").params("addr_id",arItem.getAddr_id())
                   .params("consignee",boss).params("phone_mob",phone).params("sex",sale).params("region_id",rid)
                   .params("region_name",rname).params("address",detl).params("tag",tag)
                   .params("zipcode","00000").params("setdefault",isdef).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String gj = response.body();
                System.out.println("---------->地址编辑===" + gj);
                Loading.closeDialog(LDialog);
                sure.setEnabled(true);

                try {
                    JSONObject jsonObject = new JSONObject(gj);
                    String msg = jsonObject.getString("message");
                    String code = jsonObject.getString("code");
                    // Handled the same way as in getdata: outl is called and the success flag is
                    // not read.
                    if (code.equals("1100003")){
                        DensityUtil.outl(mapp,YrActivity.this);
                        return;
                    }
                    if (jsonObject.getBoolean("success")){
                        BToast.showText(YrActivity.this,"编辑成功",true);
                        finish();
                    }else {
                        BToast.showText(YrActivity.this,msg,false);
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
                BToast.showText(YrActivity.this,getResources().getString(R.string.cutnet),false);
            }
        });
    }

    /**
     * Fills the three parallel lists from the bundled province.json. Example: a province with two
     * cities, the first with districts d1, d2 and d3 and the second with none, adds [c1, c2] to
     * options2Items and [[d1, d2, d3], [null]] to options3Items.
     */
    private void initJsonData() {
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        String JsonData = getJsonDataUtil.getJson(this,"province.json");
        ArrayList<JsonBean> jsonBean = parseData(JsonData);

        options1Items = jsonBean;

        for (int i=0;i<jsonBean.size();i++){
            ArrayList<CtItem> Options2Items = new ArrayList<>();

            ArrayList<ArrayList<CtItem>> Options3Items=new ArrayList<>();

            for (int j=0;j<jsonBean.get(i).getCityList().size();j++){
                String CityName = jsonBean.get(i).getCityList().get(j).getName();
                String zipcode = jsonBean.get(i).getCityList().get(j).getZipcode();

                Options2Items.add(new CtItem(CityName,zipcode));

                ArrayList<CtItem> Options3Items_City=new ArrayList<>();
                // A city with a null or empty district list still gets one null entry. This keeps
                // a third column slot for every city, and onOptionsSelect turns that null into an
                // empty name and falls back to the city's zipcode.
                if (jsonBean.get(i).getCityList().get(j).getDistrict()==null||jsonBean.get(i).getCityList().get(j).getDistrict().size()==0){
                    Options3Items_City.add(null);
                }else {
                    Options3Items_City.addAll(jsonBean.get(i).getCityList().get(j).getDistrict());
                }
                Options3Items.add(Options3Items_City);
            }

            options2Items.add(Options2Items);
            options3Items.add(Options3Items);
        }
    }
    public void getcty(){
        // 条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(YrActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                CtItem city = options2Items.get(options1).get(options2);
                // The three picker positions index the parallel lists directly, so this lookup
                // depends on initJsonData having built them with matching sizes.
                CtItem district = options3Items.get(options1).get(options2).get(options3);
                // The label joins the province, city and district names with no separator.
                // Example: province "A", city "B" and a null district give "AB".
                String tx = options1Items.get(options1).getPickerViewText()
                        + city.getPickerViewText()
                        + (district == null ? "" : district.getPickerViewText());

                chloc.setText(tx);
                // The district entry's zipcode is stored as rid and later sent as region_id. For a
                // city whose district slot is the null placeholder, the city's zipcode is used.
                rid = (district == null ? city : district).getZipcode();
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(18)
                .build();
        // The lists are passed in province, city, district order to match the three wheels.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }
    /**
     * Parses each array element with Gson one at a time. Any exception stops the loop and returns
     * what was parsed so far, so a missing or malformed file yields an empty list and an empty
     * picker.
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
}
