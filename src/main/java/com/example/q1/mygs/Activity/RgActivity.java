/*
 * Registration screen: a valid phone number is sent to request a verification code, and a
 * 60-second countdown on the code button blocks repeat requests. Name, phone, password and the
 * typed code are then posted to create the account. A progress dialog and a disabled register
 * button cover that request, and both are reset on any response. A "200" code closes the screen;
 * any other answer shows the server's message.
 */
package com.example.q1.mygs.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Gputil;
import com.example.q1.mygs.Util.RegexUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RgActivity extends AppCompatActivity implements View.OnClickListener {
    EditText namtxt,phtxt,cotxt,pstxt,rpstxt;
    TextView getcode;
    Button rgbtn;
    /**
     * Created anew by getpro for each registration attempt.
     */
    ProgressDialog pd = null;
    MyApplication mapp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rg);
        mapp= (MyApplication) getApplication();
        // White status bar with dark icons.
        Gputil.setWindowStatusBarColor(RgActivity.this,R.color.white);
        Gputil.changStatusIconCollor(this,true);
        intrg();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer touch this screen's views.
        mycount.cancel();
    }
    public  void  intrg(){
        getcode=findViewById(R.id.getcode);
        // mbg is the ready look and scbg the waiting look; getcode and onFinish swap between them.
        getcode.setBackgroundResource(R.drawable.mbg);
        namtxt=findViewById(R.id.namtxt);
        phtxt=findViewById(R.id.phtxt);
        cotxt=findViewById(R.id.cotxt);
        pstxt=findViewById(R.id.pstxt);
        rpstxt=findViewById(R.id.rpstxt);
        rgbtn=findViewById(R.id.rgbtn);
        getcode.setOnClickListener(this);
        rgbtn.setOnClickListener(this);
        // 60 seconds in one-second ticks; created once and restarted on each code request.
        mycount=new Mycount(60000,1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case   R.id.getcode:
                /**获取验证码*/
                getcode();
                break;
            case  R.id.rgbtn:  /**注册*/
                regst();
                break;
        }
    }
    /**
     * Back can dismiss the dialog but touching outside cannot; the cancel listener is empty, so
     * dismissing it leaves the request running and the button disabled until a response arrives.
     */
    public  void  getpro(){
        pd=new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        pd.setMessage("审核中...");
        pd.show();
    }

    public void  getcode(){
        String phone=phtxt.getText().toString().trim();
       // An invalid number returns before the timer starts, so the button stays usable.
       if(!RegexUtils.checkMobile(phone)) {
           BToast.showText(RgActivity.this,"手机号错误",false);
          return;
        }
        // The countdown and disabled state begin before the request and are not undone if it
        // fails; the button returns only in onFinish after 60 s.
        mycount.start();
        getcode.setEnabled(false);
        getcode.setBackgroundResource(R.drawable.scbg);
        DensityUtil.postpr(mapp,BaseUrl.cssend).params("mobile",phone).
                params("event","register").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String  getstr=response.body();
                try {
                    JSONObject  js= new JSONObject(getstr);
                    boolean  bls=js.getBoolean("success");
                    String smg=js.getString("message");
                    if(bls){
                        BToast.showText(RgActivity.this,smg,true);
                    }else{
                        BToast.showText(RgActivity.this,smg,false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    BToast.showText(RgActivity.this,getResources().getString(R.string.cutnet),false);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                BToast.showText(RgActivity.this,getResources().getString(R.string.cutnet),false);

            }
        });
    }
    public class  Mycount extends CountDownTimer{

        public Mycount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59,700 ms remaining shows "59s".
            long   smg=millisUntilFinished/1000;
            getcode.setText(smg+"s");
        }
        @Override
        public void onFinish() {
            // Restores the ready state that getcode changed.
            getcode.setText("再次获取");
            getcode.setEnabled(true);
            getcode.setBackgroundResource(R.drawable.mbg);

        }
    };
    Mycount  mycount;
   /**
    * The code is checked for being empty after trimming, and the password against its repeat.
    */
   public  void  regst(){
       String phone=phtxt.getText().toString().trim();
       String name=namtxt.getText().toString().trim();
       String ps=pstxt.getText().toString().trim();
       String co=cotxt.getText().toString().trim();
       // Only emptiness is checked here; the server judges whether the code is right.
       if(co.equals("")){
           BToast.showText(RgActivity.this,"验证码错误",false);
           return;
       }
       if(!ps.equals(rpstxt.getText().toString().trim())){
           BToast.showText(RgActivity.this,"密码不一致",false);
           return;
       }
       // The dialog and disabled button cover the request until either callback resets them.
       getpro();
       rgbtn.setEnabled(false);
       // Posts to BaseUrl.craccount through OkGo directly, while the code request goes through
       // DensityUtil.postpr.
       OkGo.<String>post(BaseUrl.craccount).params("mobile",phone)
               .params("firstname",name).params("password",ps).params("captcha",co).
               execute(new StringCallback() {
                   @Override
                   public void onSuccess(Response<String> response) {
                       pd.cancel();
                       String getstr = response.body();
                       rgbtn.setEnabled(true);
                       System.out.println("--------------->注册数据===" + getstr);
                       try {
                           JSONObject js = new JSONObject(getstr);
                           String code=js.getString("code");
                           String smg=js.getString("message");
                           // Success here is judged by the code "200", while getcode relies on the
                           // success flag.
                           if(code.equals("200")){
                               BToast.showText(RgActivity.this,smg,true);
                               finish();
                           }else{
                               BToast.showText(RgActivity.this,smg,false);
                           }
                       } catch (JSONException e) {
                           e.printStackTrace();
                           BToast.showText(RgActivity.this,getResources().getString(R.string.cutnet),false);
                       }
                   }

                   @Override
                   public void onError(Response<String> response) {
                       super.onError(response);
                       pd.cancel();
                       BToast.showText(RgActivity.this,getResources().getString(R.string.cutnet),false);
                       rgbtn.setEnabled(true);
                   }
               });
    }
}
