/*
 * Lets the user set a shop's opening and closing times and posts them to the server. Both times
 * are picked in one shared popup with an hour wheel (00 to 23) and a quarter-hour minute wheel.
 * The type field records which text view the popup is editing, and onClick must set it before
 * chosetm opens the popup. On confirm, the chosen hour is checked against the other field's hour,
 * and settm later posts whatever the two text views show, closing the screen on success.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.q1.mygs.Adapter.TmAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Loading;
import com.example.q1.mygs.Util.POP;
import com.example.q1.mygs.Weel.OnItemSelectedListener;
import com.example.q1.mygs.Weel.WheelView;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SwActivity extends BastActivity {
    ImageView stback;
    TextView starm;
    TextView endtm;
    POP pop;
    View view;
    /**
     * Zero-padded hour labels, filled in onCreate before intpop hands them to the wheel adapter.
     */
    ArrayList<String> hous=new ArrayList<String>();
    ArrayList<String> secs=new ArrayList<String>();
    TextView sure;
    WheelView optionst1,optionst2;
    String tm;
    /**
     * 0 while the start time is being edited, 1 for the end time. onClick sets it before the popup
     * opens, and the confirm handler reads it.
     */
    int type=0;
    MyApplication mapp;
    private Dialog LDialog;
    /**
     * Hour wheel indices, refreshed from the wheel and the field texts before each check. endpos 0
     * is read as "no end chosen yet"; minutes play no part in the order check.
     */
    int stpos=0,endpos=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sw);
        mapp=(MyApplication)getApplication();
        pop=new POP();
        pop.intiwv(this);
        // Current hours from StActivity, in the form start-end.
        tm=getIntent().getStringExtra("tm");
        inisw();
        hous.clear();
        // Values below 10 get a leading zero, so 5 becomes "05" and 12 stays "12", matching the
        // "HH" text the fields hold.
        for(int i=0;i<24;i++){
            if(i<10){
                hous.add("0"+i);
            }else{
                hous.add(i+"");
            }
        }
        secs.clear();
        secs.add("00");
        secs.add("15");
        secs.add("30");
        secs.add("45");
        // Splits at the first dash, so "09:00-18:30" gives ex=5, a start of "09:00" and an end of
        // "18:30".
        if(DensityUtil.istrue(tm)){
            int ex=tm.indexOf("-");
            String st=tm.substring(0,ex);
            String et=tm.substring(ex+1,tm.length());
            starm.setText(st);
            endtm.setText(et);
        }
        // Must come after the lists are filled above, because intpop binds the wheels to hous and
        // secs.
        intpop();
    }

    public void inisw(){
        stback=(ImageView)findViewById(R.id.stback);
        sure=(TextView)findViewById(R.id.sure);
        starm=(TextView)findViewById(R.id.starm);
        endtm=(TextView)findViewById(R.id.endtm);
        stback.setOnClickListener(this);
        sure.setOnClickListener(this);
        starm.setOnClickListener(this);
        endtm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.stback:
                finish();
                break;
            case R.id.starm:
                type=0;
                chosetm(0);
                break;
            case R.id.endtm:
                // The end-time popup cannot open while the start field still shows "请选择开始时间".
                String or=starm.getText().toString();
                if(or.equals("请选择开始时间")){
                    Toast.makeText(this,"请选择开始时间",Toast.LENGTH_SHORT).show();
                    return;
                }
                type=1;
                chosetm(1);
                break;
            // cletxt is the popup's cancel view, routed here because intpop sets this activity as
            // its listener.
            case R.id.cletxt:
                pop.dismis();
                break;
            case R.id.sure:
                settm();
                break;
        }
    }

    public void intpop(){
        view= LayoutInflater.from(this).inflate(R.layout.tm_layout,null,false);
        TextView cancel=(TextView)view.findViewById(R.id.cletxt);
        TextView opsur=(TextView)view.findViewById(R.id.opsur);
        RelativeLayout cv=(RelativeLayout)view.findViewById(R.id.cv);
        cancel.setOnClickListener(this);
        opsur.setOnClickListener(this);
        cv.setOnClickListener(this);
        optionst1=(WheelView)view.findViewById(R.id.optionst1);
        optionst2=(WheelView)view.findViewById(R.id.optionst2);
        optionst1.setAdapter(new TmAdapter(hous));
        optionst2.setAdapter(new TmAdapter(secs));
        optionst1.setCurrentItem(0);
        optionst2.setCurrentItem(0);
        // This replaces the listener set on opsur just above, since a view keeps only one click
        // listener.
        opsur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismis();
                int opst1=optionst1.getCurrentItem();
                int opst2=optionst2.getCurrentItem();
                // Builds "HH:MM"; for example, hour index 9 and minute index 2 give "09:30".
                String st1=hous.get(opst1)+":"+secs.get(opst2);
                // The field being edited takes its hour from the wheel, and the other field takes
                // its hour from its current text.
                stpos=type==0?opst1:hpos(starm);
                endpos=type==1?opst1:hpos(endtm);
                if(type==0){
                    // For example, an end of "18:30" gives endpos 18, so a start hour of 9 is
                    // accepted and 20 is refused.
                    if(endpos==0||stpos<endpos){
                        starm.setText(st1);
                    }else{
                        Toast.makeText(SwActivity.this,"开始时间不能小于结束时间",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    System.out.println("------------>enpos=="+stpos+"==="+endpos);
                    // The test is strictly greater, so with a start of 09:00 an end of 09:45 is
                    // refused, because only hours are compared.
                    if(endpos>stpos){
                        endtm.setText(st1);
                    }else{
                        Toast.makeText(SwActivity.this,"结束时间不能小于开始时间",Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        // Tracks the hour as the wheel scrolls. The confirm handler recomputes both indices
        // anyway.
        optionst1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if(type==0){
                    stpos=optionst1.getCurrentItem();
                }else{
                    endpos=optionst1.getCurrentItem();
                }

            }
        });
    }

    /**
     * Hour index of the time shown in tv, or 0 while it still shows placeholder text.
     */
    private int hpos(TextView tv){
        String s=tv.getText().toString();
        int i=s.indexOf(":");
        // For example, "18:30" gives i=2 and the index 18 of "18"; a text with no colon gives 0.
        return i<0?0:hous.indexOf(s.substring(0,i));
    }

    String hour,sec;
    /**
     * Opens the shared popup after moving both wheels to the time the chosen field shows, so
     * editing starts from it. A field showing exactly "开始时间" or "结束时间" leaves the wheels where
     * they were last left, which is index 0 at first.
     */
    public void chosetm(int ty){
        DensityUtil.hideSoftKeyboard(this);
        String hors=starm.getText().toString();
        String ends=endtm.getText().toString();
        if(ty==0){
            if(hors.equals("开始时间")){
                pop.show(view);
            }else{
                int indx=hors.indexOf(":");
                hour=hors.substring(0,indx);
                sec=hors.substring(indx+1,hors.length());
                // Searches the labels in order and stops at the first match. If no label matches,
                // that wheel keeps its position.
                for(int i=0;i<hous.size();i++){
                    if(hous.get(i).equals(hour)){
                        optionst1.setCurrentItem(i);
                        break;
                    }
                }
                for(int j=0;j<secs.size();j++){
                    if(secs.get(j).equals(sec)){
                        optionst2.setCurrentItem(j);
                        break;
                    }
                }
                pop.show(view);
            }

        }else{
            if(ends.equals("结束时间")){
                pop.show(view);
            }else{
                int indx=ends.indexOf(":");
                hour=ends.substring(0,indx);
                sec=ends.substring(indx+1,ends.length());
                for(int i=0;i<hous.size();i++){
                    if(hous.get(i).equals(hour)){
                        optionst1.setCurrentItem(i);
                        break;
                    }
                }
                for(int j=0;j<secs.size();j++){
                    if(secs.get(j).equals(sec)){
                        optionst2.setCurrentItem(j);
                        break;
                    }
                }
                pop.show(view);
            }
        }
    }

    /**
     * Posts whatever the two fields show, without checking their order again.
     */
    public void settm(){
        String sts=starm.getText().toString();
        String ens=endtm.getText().toString();
        if(DensityUtil.isfalse(sts)){
            BToast.showText(SwActivity.this,"开始时间为空",false);
            return;
        }
        if(DensityUtil.isfalse(ens)){
            BToast.showText(SwActivity.this,"结束时间为空",false);
            return;
        }
        // The button stays disabled, and the loading dialog stays up, until either callback
        // re-enables it, which blocks a second submit while the request is open.
        sure.setEnabled(false);
        LDialog=Loading.createLoadingDialog(SwActivity.this,"上传中...");
        DensityUtil.postpr(mapp,BaseUrl.asb)
                .params("start_hours",sts)
                .params("end_hours",ens)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str=response.body();
                        sure.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        System.out.println("----------->添加时间==="+str);
                        try{
                            JSONObject obj=new JSONObject(str);
                            String msg=obj.getString("message");
                            String cd=obj.getString("code");
                            if(cd.equals("1100003")){
                                //重新登录
                                DensityUtil.outl(mapp,SwActivity.this);
                                return;
                            }
                            boolean su=obj.getBoolean("success");
                            if(su){
                                BToast.showText(SwActivity.this,msg,true);
                                // Closing returns to StActivity, whose onResume fetches the saved
                                // hours again.
                                finish();
                            }else{
                                BToast.showText(SwActivity.this,msg,false);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            BToast.showText(SwActivity.this,"数据解析失败",false);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        sure.setEnabled(true);
                        Loading.closeDialog(LDialog);
                    }
                });
    }
}
