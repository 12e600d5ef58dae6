/*
 * Form for creating a coupon, or for editing the CxItem passed as the "item" extra. onCreate sets
 * the date range the picker allows and, in edit mode, fills the fields from the item. Both date
 * views open the same picker through getBir, and mtype decides which view receives the chosen day.
 * The confirm view runs etaddq when an item is present and addq otherwise. Both run the same
 * checks, show a loading dialog, disable the confirm view while the post is pending, and finish
 * the screen on success.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.CxItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Loading;
import com.example.q1.mygs.Util.TimUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AdQuan extends BaseActivity{
    ImageView adback;
    TextView sure,stme,endtm,numtip;
    EditText prtxt,epr,num;
    Calendar calendar=null;
    Calendar startDate,endDate;
    MyApplication mapp;
    String btime;
    private Dialog LDialog;
    /**
     * Set by onClick just before each getBir call and read in the picker callback, so only the
     * most recent tap decides which field is written.
     */
    int mtype=0;//0--开始时间
    CxItem item=null;//编辑的券，为空时新增
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_quan);
        mapp=(MyApplication) getApplication();
        calendar=Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH);
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        startDate=Calendar.getInstance();
        // The picker is limited to ten years before and fifty years after today on the same month
        // and day: with current year Y, the range is Y-10 to Y+50.
        startDate.set(year-10,month,day);
        endDate=Calendar.getInstance();
        endDate.set(year+50,month,day);
        item = (CxItem) getIntent().getSerializableExtra("item");
        inadq();
        // Edit mode changes the count label and shows surplus_num in the count field, which
        // matches etaddq sending that field as surplus_num.
        if (DensityUtil.istrue(item)){
            numtip.setText("剩余数量:");
            // Stored times are converted for display by TimUtil.timtx; these texts are posted back
            // as they are unless the user picks new days.
            String vt=TimUtil.timtx(item.getValid_time());
            String et=TimUtil.timtx(item.getExpire_time());
            stme.setText(vt);
            endtm.setText(et);
            prtxt.setText(item.getCoupon_amount());
            epr.setText(item.getLimit_amount());
            num.setText(""+item.getSurplus_num());
        }
    }
    public void inadq(){
        adback=(ImageView) findViewById(R.id.adback);
        sure=(TextView) findViewById(R.id.sure);
        stme=(TextView) findViewById(R.id.stme);
        endtm=(TextView) findViewById(R.id.endtm);
        numtip=(TextView) findViewById(R.id.numtip);
        prtxt=(EditText) findViewById(R.id.prtxt);
        epr=(EditText) findViewById(R.id.epr);
        num=(EditText) findViewById(R.id.num);
        adback.setOnClickListener(this);
        sure.setOnClickListener(this);
        stme.setOnClickListener(this);
        endtm.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.adback:
                finish();
                break;
            case R.id.stme:
                mtype=0;
                getBir();
                break;
            case R.id.endtm:
                mtype=1;
                getBir();
                break;
            case R.id.sure:
                // The presence of item decides which endpoint and which parameter set are used.
                if (DensityUtil.istrue(item)){
                    etaddq();
                }else{
                    addq();
                }
                break;
        }
    }
    public void getBir(){
        // A new picker is built on every tap; the selected day is formatted by getTime and written
        // to the field that mtype points at.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // btime holds only the most recent selection, whichever field it went to.
                btime=getTime(date);
                if (mtype==0){
                    stme.setText(btime);
                }else{
                    endtm.setText(btime);
                }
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
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setDate(calendar)
                .setRangDate(startDate,endDate)
                .isCenterLabel(false)
                .build();
        // This replaces the setDate(calendar) given to the builder, so the picker opens on the
        // current moment rather than on the calendar captured in onCreate.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }
    public String getTime(Date date){
        // Month and day are zero-padded to two digits, and the same text is posted as valid_time
        // or expire_time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    /**
     * Validates the form in order and stops at the first failing check with a toast, so only one
     * problem is reported per tap.
     */
    public void addq(){
        String pm= prtxt.getText().toString();
        String ep=epr.getText().toString();
        String nm=num.getText().toString();
        String sme=stme.getText().toString();
        String etme=endtm.getText().toString();
        if (DensityUtil.isfalse(pm)){
            BToast.showText(this,"优惠金额为空",false);
            return;
        }
        if (DensityUtil.isfalse(ep)){
            BToast.showText(this,"限制金额为空",false);
            return;
        }
        if (DensityUtil.isfalse(nm)){
            BToast.showText(this,"发放数量为0",false);
            return;
        }
        if (DensityUtil.isfalse(sme)){
            BToast.showText(this,"有效时间为空",false);
            return;
        }
        if (DensityUtil.isfalse(etme)){
            BToast.showText(this,"过期时间为空",false);
            return;
        }
        try {
            // The amounts are compared as numbers, not as text: "9" against "10" gives 9 > 10,
            // which is false, so the form passes even though "9" sorts after "10" as a string.
            // Text such as "abc" throws NumberFormatException, which is caught and reported.
            if (Double.valueOf(pm)>Double.valueOf(ep)){
                BToast.showText(this,"优惠金额大于限制金额",false);
                return;
            }
        } catch (NumberFormatException e) {
            BToast.showText(this,"金额格式错误",false);
            return;
        }
        // LDialog is replaced on each submit; disabling sure right after keeps one request, and
        // one dialog, pending at a time.
        LDialog = Loading.createLoadingDialog(this,"上传中...");
        sure.setEnabled(false);
        DensityUtil.postpr(mapp, BaseUrl.adq)
                .params("coupon_amount",pm)
                .params("limit_amount",ep)
                .params("give_num",nm)
                .params("valid_time",sme)
                .params("expire_time",etme)
                .params("status","1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String resdata=response.body();
                        sure.setEnabled(true);
                        // Closed before parsing so the dialog goes away even if the JSON cannot be
                        // read.
                        Loading.closeDialog(LDialog);
                        try {
                            JSONObject json=new JSONObject(resdata);
                            String message = json.getString("message");
                            String code=json.getString("code");
                            boolean success = json.getBoolean("success");
                            if (code.equals("1100003")){
                                DensityUtil.outl(mapp,AdQuan.this);
                            }else{
                                if (success) {
                                    BToast.showText(AdQuan.this,message,true);
                                    finish();
                                }else{
                                    BToast.showText(AdQuan.this,message,false);
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure is only logged; the screen stays open with sure
                            // enabled again.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        // Network failures only close the dialog and re-enable sure; no message is
                        // shown.
                        super.onError(response);
                        Loading.closeDialog(LDialog);
                        sure.setEnabled(true);
                    }
                });

    }
    /**
     * Same checks as addq; it differs in posting to BaseUrl.pse, adding the item's id, and sending
     * the count as surplus_num instead of give_num.
     */
    public void etaddq(){
        String pm= prtxt.getText().toString();
        String ep=epr.getText().toString();
        String nm=num.getText().toString();
        String sme=stme.getText().toString();
        String etme=endtm.getText().toString();
        if (DensityUtil.isfalse(pm)){
            BToast.showText(this,"优惠金额为空",false);
            return;
        }
        if (DensityUtil.isfalse(ep)){
            BToast.showText(this,"限制金额为空",false);
            return;
        }
        if (DensityUtil.isfalse(nm)){
            BToast.showText(this,"发放数量为0",false);
            return;
        }
        if (DensityUtil.isfalse(sme)){
            BToast.showText(this,"有效时间为空",false);
            return;
        }
        if (DensityUtil.isfalse(etme)){
            BToast.showText(this,"过期时间为空",false);
            return;
        }
        try {
            if (Double.valueOf(pm)>Double.valueOf(ep)){
                BToast.showText(this,"优惠金额大于限制金额",false);
                return;
            }
        } catch (NumberFormatException e) {
            BToast.showText(this,"金额格式错误",false);
            return;
        }
        LDialog = Loading.createLoadingDialog(this,"上传中...");
        sure.setEnabled(false);
        DensityUtil.postpr(mapp, BaseUrl.pse)
                .params("id",item.getId())
                .params("coupon_amount",pm)
                .params("limit_amount",ep)
                .params("surplus_num",nm)
                .params("valid_time",sme)
                .params("expire_time",etme)
                .params("status","1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String resdata=response.body();
                        sure.setEnabled(true);
                        // Same order as in addq: the button and the dialog are restored before the
                        // reply is parsed.
                        Loading.closeDialog(LDialog);
                        try {
                            JSONObject json=new JSONObject(resdata);
                            String message = json.getString("message");
                            String code=json.getString("code");
                            boolean success = json.getBoolean("success");
                            if (code.equals("1100003")){
                                DensityUtil.outl(mapp,AdQuan.this);
                            }else{
                                if (success) {
                                    BToast.showText(AdQuan.this,message,true);
                                    finish();
                                }else{
                                    BToast.showText(AdQuan.this,message,false);
                                }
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
                    }
                });

    }
}
