/*
 * Collects a vehicle's details in a form, either typed in or filled from a photo of the vehicle
 * document. A picked or captured image comes back through onActivityResult. It is posted to the
 * OCR endpoint, and the parsed CarItem's VIN goes to a second lookup, whose CaItem and the CarItem
 * are written into the form by setview. One loading dialog stays open across both requests, and
 * whichever callback ends the chain closes it. Date rows open a wheel picker. Next copies the form
 * into the shared CaItem, CarItem and, when type is "1", CasItem on MyApplication, then opens
 * NextCar with the same type.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.CaItem;
import com.example.q1.mygs.Item.CarItem;
import com.example.q1.mygs.Item.CasItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Gputil;
import com.example.q1.mygs.Util.Loading;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarActivity extends BaseActivity {

    ImageView crback;
    Button pic;
    EditText etmj;     //车架号
    EditText cnum;   //车牌号
    EditText carname;//车名
    EditText cartype;//厂牌型号
    TextView cardtim; //登证日期
    EditText gear;//档数
    EditText drivtype;//驱动
    EditText size;//排量
    EditText start;//排放
    EditText renum;//输出功率
    EditText carcolor;//车辆颜色
    TextView insure;//上次承保险种
    TextView strod;//强险有效起止时间
    TextView yeartxt;//年检有效期
    Button next;
    LinearLayout qclin;
    LinearLayout yclin;
    LinearLayout tralin;
    LinearLayout splin;
    String btime;
    /**
     * Model data returned by the VIN lookup; it stays null until that lookup succeeds or Next
     * builds a fresh one.
     */
    CaItem caItem;
    private Dialog LDialog;
    /**
     * Earliest and latest dates the wheel picker may show; both are set once in onCreate.
     */
    Calendar startDate;
    Calendar endDate;
    MyApplication mapp;
    POP pop;
    /**
     * Compressed path of the image chosen in the selector; it becomes the file posted for
     * recognition.
     */
    String headurl="";
    /**
     * Handed back to the selector through selectionMedia so the previous pick shows as selected,
     * and replaced with each new result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int maxSelectNum = 1;
    String token="";
    String uid="";
    CarItem carItem=null;
    /**
     * Snapshot of the moment onCreate ran; getBir uses its year as the top of the picker's year
     * range.
     */
    Calendar calendar=null;
    /**
     * "1" means an existing record is being edited: its fields are loaded from the application and
     * written back on Next. The value is passed on unchanged to NextCar.
     */
    String type="0";
    CasItem casItem=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car);
        // The caller must supply this extra, since it is compared against "1" both here and in the
        // Next handler.
        type=getIntent().getStringExtra("type");
        calendar = Calendar.getInstance();
        // Top of the selectable range, twenty years past the current year.
        int year = calendar.get(Calendar.YEAR) + 20;  // 获得当前年份加二十
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        startDate = Calendar.getInstance();
        // Calendar months are zero-based, so this sets 1 January 1970 as the earliest date the
        // pickers allow.
        startDate.set(1970, 0, 1);
        endDate = Calendar.getInstance();
        // MONTH is zero-based and is passed back here unchanged, so the end lands on the current
        // month and day, twenty years ahead.
        endDate.set(year, month, day);
        mapp= (MyApplication) getApplication();
        // Session values are read from the shared preferences kept by MyApplication, defaulting to
        // empty strings.
        token=mapp.getSp().getString("token","");
        uid=mapp.getSp().getString("uid","");
        // The popup is created and initialised before any click can reach getPOp, which shows its
        // layout through it.
        pop=new POP();
        pop.intiwv(this);
        initcar();
        // Prefill runs only after initcar has bound the views, because setdata writes straight
        // into them.
        if(type.equals("1")){
            casItem=mapp.getCasItem();
            setdata();
        }
    }
    /**
     * Binds every form view and makes this activity the single click listener. onClick then tells
     * the controls apart by view id.
     */
    public void initcar(){
        crback= (ImageView) findViewById(R.id.crback);
        pic= (Button) findViewById(R.id.pic);
        etmj= (EditText) findViewById(R.id.etmj);
        cnum= (EditText) findViewById(R.id.cnum);
        carname= (EditText) findViewById(R.id.carname);
        cartype= (EditText) findViewById(R.id.cartype);
        cardtim= (TextView) findViewById(R.id.cardtim);
        gear= (EditText) findViewById(R.id.gear);
        drivtype= (EditText) findViewById(R.id.drivtype);
        size= (EditText) findViewById(R.id.size);
        start= (EditText) findViewById(R.id.start);
        renum= (EditText) findViewById(R.id.renum);
        carcolor= (EditText) findViewById(R.id.carcolor);
        insure= (TextView) findViewById(R.id.insure);
        yeartxt= (TextView) findViewById(R.id.yeartxt);
        strod= (TextView) findViewById(R.id.strod);
        next= (Button) findViewById(R.id.next);
        splin= (LinearLayout) findViewById(R.id.splin);
        tralin= (LinearLayout) findViewById(R.id.tralin);
        yclin= (LinearLayout) findViewById(R.id.yclin);
        qclin= (LinearLayout) findViewById(R.id.qclin);
        pic.setOnClickListener(this);
        crback.setOnClickListener(this);
        next.setOnClickListener(this);
        splin.setOnClickListener(this);
        tralin.setOnClickListener(this);
        yclin.setOnClickListener(this);
        qclin.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.crback:
                finish();
                break;
            case R.id.pic: //图片取车
                getPOp();
                break;
            case R.id.photo:
                // Camera and album both use selection mode 1. The popup is dismissed after the
                // selector is launched, and the result arrives in onActivityResult.
                openphcra(PictureMimeType.ofImage(),1);
                pop.dismis();
                break;
            case R.id.album:
                openphto(PictureMimeType.ofImage(),1);
                pop.dismis();
                break;
            case R.id.cancle:
                pop.dismis();
                break;
            // Each date row opens the same picker aimed at its own text view: registration date,
            // last insurance type, annual inspection and compulsory insurance period.
            case R.id.splin:
                getBir(cardtim);
                break;
            case R.id.tralin:
                getBir(insure);
                break;
            case R.id.yclin:
                getBir(yeartxt);
                break;
            case R.id.qclin:
                getBir(strod);
                break;
            case R.id.next:
                // These four values are stored on the application before the plate check. They are
                // therefore kept even when Next is refused for an empty plate.
                String car_model=size.getText().toString();//排量
                String color=carcolor.getText().toString();//颜色
                String burden=insure.getText().toString();//上次投保
                String insurance=strod.getText().toString();//强检
                mapp.setSize(car_model);
                mapp.setColor(color);
                mapp.setTrasu(burden);
                mapp.setInsujq(insurance);
                String carnum = cnum.getText().toString();
                // The plate is the only required field, and nothing else is validated.
                if (carnum.equals("")) {
                    BToast.showText(this, "车牌号错误", false);
                    return;
                }
                if(type.equals("1")){
                    // Every editable field is copied back into the record being edited, so NextCar
                    // sees the user's changes.
                    casItem.setVin(""+etmj.getText().toString());
                    casItem.setLicense_no(cnum.getText().toString());
                    casItem.setSale_name(carname.getText().toString());
                    casItem.setCar_type(cartype.getText().toString());
                    casItem.setRegister_date(cardtim.getText().toString());
                    casItem.setGear(gear.getText().toString());
                    casItem.setDriving_method(drivtype.getText().toString());
                    casItem.setSize(size.getText().toString());
                    casItem.setEffluent(start.getText().toString());
                    casItem.setColor(carcolor.getText().toString());
                    casItem.setInsurance_shangye(insure.getText().toString());
                    casItem.setInsurance_jiaoqiang(strod.getText().toString());
                    casItem.setOutput_volume(renum.getText().toString());
                    mapp.setCasItem(casItem);
                }
                // When DensityUtil.istrue accepts the lookup result, only the form-backed fields
                // are overwritten and lookup-only values such as the transmission type survive.
                // Otherwise a new item is built with manufacturer, brand and year blank. The car
                // name field is saved as the model name, so after recognition with model "X" and
                // sale name "Y" the stored model name becomes "XY".
                if(DensityUtil.istrue(caItem)){
                    caItem.setVin(etmj.getText().toString());
                    caItem.setModel_name(carname.getText().toString());
                    caItem.setCar_type(cartype.getText().toString());
                    caItem.setGears_num(gear.getText().toString());
                    caItem.setDrive_style(drivtype.getText().toString());
                    caItem.setEffluent_standard(start.getText().toString());
                    caItem.setOutput_volume(renum.getText().toString());
                }else {
                    caItem=new CaItem();
                    caItem.setVin(etmj.getText().toString());
                    caItem.setModel_name(carname.getText().toString());
                    caItem.setManufacturer("");
                    caItem.setBrand_name("");
                    caItem.setCar_type(cartype.getText().toString());
                    caItem.setMade_year("");
                    caItem.setGears_num(gear.getText().toString());
                    caItem.setDrive_style(drivtype.getText().toString());
                    caItem.setEffluent_standard(start.getText().toString());
                    caItem.setOutput_volume(renum.getText().toString());
                }
                mapp.setCaItem(caItem);
                // An existing carItem from OCR keeps its other fields. Only the plate and the
                // registration date from the form are overwritten.
                if(DensityUtil.istrue(carItem)){
                    carItem.setLicense_no(cnum.getText().toString());
                    carItem.setRegister_date(cardtim.getText().toString());
                }else {
                    carItem=new CarItem();
                    carItem.setLicense_no(cnum.getText().toString());
                    carItem.setRegister_date(cardtim.getText().toString());
                }
                mapp.setCarItem(carItem);
                Intent intent=new Intent(this,NextCar.class);
                intent.putExtra("type",type);
                startActivity(intent);
                break;

        }
    }
    /**
     * Fills the form from the record being edited and stores its region, place and coordinates on
     * the application. Latitude and longitude are turned into strings by concatenating them with
     * "".
     */
    public  void setdata(){
        etmj.setText(casItem.getVin());
        cnum.setText(casItem.getLicense_no());
        carname.setText(casItem.getSale_name());
        cartype.setText(casItem.getCar_type());
        cardtim.setText(casItem.getRegister_date());
        gear.setText(casItem.getGear());
        drivtype.setText(casItem.getDriving_method());
        size.setText(casItem.getSize());
        start.setText(casItem.getEffluent());
        carcolor.setText(casItem.getColor());
        insure.setText(casItem.getInsurance_shangye());
        strod.setText(casItem.getInsurance_jiaoqiang());
        renum.setText(casItem.getOutput_volume());
        mapp.setRegion(casItem.getRegion_id());
        mapp.setCuar(casItem.getPlace());
        mapp.setLat(""+casItem.getLatitude());
        mapp.setLon(""+casItem.getLongitude());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, for example when the selector is closed without a pick, ends here with no
        // dialog opened.
        if(data==null){
            return;
        }
        if(requestCode==188){
            selectList= PictureSelector.obtainMultipleResult(data);
            if(selectList!=null){
                // Only the first item is used, because selection is capped at one. The compressed
                // path is taken since both launchers enable compression.
                headurl=selectList.get(0).getCompressPath();
                File f=new File(headurl);
                // The dialog opened here is closed by the OCR or VIN callbacks, not by this
                // method.
                LDialog= Loading.createLoadingDialog(this,"识别中...");
                getdata(f);
            }
        }
    }
    public void getPOp(){
        // The keyboard is hidden first so it does not cover the popup. The inflated layout's three
        // rows are then wired to onClick.
        DensityUtil.hideSoftKeyboard(this);
        View v= LayoutInflater.from(this).inflate(R.layout.ph_layout,null,false);
        LinearLayout photo= (LinearLayout) v.findViewById(R.id.photo);
        LinearLayout alum= (LinearLayout) v.findViewById(R.id.album);
        LinearLayout cancle= (LinearLayout) v.findViewById(R.id.cancle);
        photo.setOnClickListener(this);
        alum.setOnClickListener(this);
        cancle.setOnClickListener(this);
        pop.show(v);
    }
    /**
     * Opens the gallery for a single image with a free-style crop starting at 1:1, then compresses
     * the result. Images under the minimum compress size of 100 are left uncompressed. Selection
     * mode comes from num, and the result returns under request code 188.
     */
    public void openphto(int ofTun,int num){
        PictureSelector.create(this)
                .openGallery(ofTun)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(num)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
                .isZoomAnim(true)
                .imageFormat(".png")
                .enableCrop(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160,160)
                .withAspectRatio(1,1)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(188);
    }
    /**
     * Same settings as openphto, except that it opens the camera instead of the gallery. The
     * result comes back under the same request code 188.
     */
    public void openphcra(int ofTun,int num){
        PictureSelector.create(this)
                .openCamera(ofTun)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(num)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
                .isZoomAnim(true)
                .imageFormat(".png")
                .enableCrop(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160,160)
                .withAspectRatio(1,1)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(188);
    }
    /**
     * Posts the image as "img" to the OCR endpoint. On success the parsed CarItem's VIN is passed
     * to the lookup overload, which closes the still-open dialog. Any other outcome closes the
     * dialog here.
     */
    public void getdata(final File f) {
        DensityUtil.postpr(mapp,BaseUrl.ocr)
                .params("img",f)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String hj = response.body();
                        try {
                            JSONObject mjobj=new JSONObject(hj);
                            String merr=mjobj.getString("message");
                            String code=mjobj.getString("code");
                            // This code is checked before "success" and handed to
                            // DensityUtil.outl, ending the chain.
                            if(code.equals("1100003")){
                                Loading.closeDialog(LDialog);
                                DensityUtil.outl(mapp,CarActivity.this);
                                return;
                            }
                            boolean t=mjobj.getBoolean("success");
                            if(t) {
                                String cd = mjobj.getString("data");
                                Gson gg = new Gson();
                                // The local Type named type shadows the String field of the same
                                // name only within this block.
                                Type type = new TypeToken<CarItem>() {
                                }.getType();
                                // carItem must be assigned before the VIN lookup, because that
                                // lookup's callback passes this field to setview.
                                carItem = gg.fromJson(cd, type);
                                getdata(carItem.getVin());
                            } else{
                                Loading.closeDialog(LDialog);
                                BToast.showText(CarActivity.this,merr,false);
                            }
                        } catch (JSONException e) {
                            Loading.closeDialog(LDialog);
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Loading.closeDialog(LDialog);
                        BToast.showText(CarActivity.this,response.message(),false);
                    }
                });
    }
    /**
     * Writes lookup and OCR results into the form. The VIN comes from caItem rather than the OCR
     * item. Gear is built from two fields, so 5 gears and type "手动" show as "5档 手动". Both
     * insurance fields are cleared, and displacement and colour are left as they were.
     */
    public  void setview(CarItem carItem,CaItem caItem){
        etmj.setText(caItem.getVin());
        cnum.setText(carItem.getLicense_no());
        carname.setText(caItem.getModel_name()+caItem.getSale_name());
        cartype.setText(caItem.getCar_type());
        cardtim.setText(carItem.getRegister_date());
        gear.setText(caItem.getGears_num()+"档 "+caItem.getTransmission_type());
        drivtype.setText(caItem.getDrive_style());
        start.setText(caItem.getEffluent_standard());
        renum.setText(caItem.getOutput_volume());
        insure.setText("");
        strod.setText("");
    }
    /**
     * Looks up model data by VIN with a GET request. The dialog is closed first on every response,
     * so it also closes when the JSON cannot be parsed.
     */
    public void getdata(String vin){
        DensityUtil.getpr(mapp,BaseUrl.vin)
                .params("vin",vin)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String hj = response.body();
                        Loading.closeDialog(LDialog);
                        try {
                            JSONObject mjobj=new JSONObject(hj);
                            boolean t=mjobj.getBoolean("success");
                            if(t){
                                String cd=mjobj.getString("data");
                                Gson gg=new Gson();
                                Type type=new TypeToken<CaItem>(){}.getType();
                                // The result is stored in the field, so a later Next updates this
                                // item rather than creating a new one.
                                caItem=gg.fromJson(cd,type);
                            setview(carItem,caItem);
                            }else{
                                String  cg=mjobj.getString("message");
                                BToast.showText(CarActivity.this,cg,false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request only closes the dialog and shows no message.
                        Loading.closeDialog(LDialog);
                    }
                });
    }

    /**
     * Shows a year-month-day wheel picker. The chosen date is formatted by Gputil.getTime, kept in
     * btime and written into the given text view.
     */
    public void getBir(final TextView  textv){
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // The last picked date is shared across all four date rows through btime.
                btime = Gputil.getTime(date);
                textv.setText(btime);
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确定按钮文字
                .setContentSize(20)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(Color.BLACK)
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setRange(calendar.get(Calendar.YEAR)-48,calendar.get(Calendar.YEAR))//时间范围
                .setDate(calendar)//系统时间
                .setRangDate(startDate, endDate)
                .isCenterLabel(false)
                .build();
       // Called after build, so the wheel opens at the current moment even if the calendar field
       // has aged since onCreate. The year range runs from the current year minus 48 up to that
       // year, and setRangDate further bounds it to 1970 through twenty years ahead.
       pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }
}
