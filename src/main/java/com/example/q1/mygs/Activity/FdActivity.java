/*
 * Handles the first step of password recovery by SMS: the user enters a phone number, requests a
 * verification code, then submits the code to get a reset token. getcode checks the number, starts
 * the 60-second Mycount countdown that locks the send button, and asks the server to send a code
 * for the resetpwd event. logre posts the phone and code for the same event. On code "200" it
 * opens FnActivity with the reset token, the phone and two response headers, then finishes. The
 * timer is created in onCreate before any click can reach getcode, and it is cancelled in
 * onDestroy.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class FdActivity extends AppCompatActivity implements View.OnClickListener{
    ImageView sback;
    EditText phtxt,cotxt;
    Button fpnext;
    TextView getcode;
    MyApplication mapp;
    Mycount mycount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fd);
        mapp=(MyApplication)getApplication();
        Gputil.setWindowStatusBarColor(this, R.color.white);
        Gputil.changStatusIconCollor(this, true);
        // A total of 60000 ms with a 1000 ms interval gives one onTick per second for one minute.
        mycount = new Mycount(60000, 1000);
        initfd();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so a running countdown stops updating getcode once the activity
        // is gone.
        mycount.cancel();
        super.onDestroy();
    }


    public void initfd(){
        sback=(ImageView)this.findViewById(R.id.sback);
        fpnext=(Button) this.findViewById(R.id.fpnext);
        fpnext.setOnClickListener(this);
        getcode=(TextView)this.findViewById(R.id.getcode);
        phtxt=(EditText)this.findViewById(R.id.phtxt);
        cotxt=(EditText)this.findViewById(R.id.cotxt);
        // mbg is the unlocked look. getcode switches to scbg while locked, and onFinish restores
        // mbg.
        getcode.setBackgroundResource(R.drawable.mbg);
        getcode.setOnClickListener(this);
        sback.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sback:
                this.finish();
                break;
            case R.id.getcode:
                getcode();
                break;
            case R.id.fpnext://找回密码下一步操作
                logre();
                break;
        }
    }

    public void getcode(){//获取验证码
        final String ph=phtxt.getText().toString().trim();
        // RegexUtils.checkMobile decides whether the number is valid. A failing number shows a
        // toast, and neither the timer nor the request starts.
        if(!RegexUtils.checkMobile(ph)){
            BToast.showText(this,"手机号错误",false);
            return;
        }
        // The countdown starts before the request is sent, so the button stays locked for the full
        // minute even if sending fails.
        mycount.start();
        getcode.setEnabled(false);
        getcode.setBackgroundResource(R.drawable.scbg);
        DensityUtil.postpr(mapp,BaseUrl.cssend)
                .params("mobile",ph)
                .params("event","resetpwd")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String bo=response.body();
                        try {
                            JSONObject jsonObject=new JSONObject(bo);
                            boolean flag=jsonObject.getBoolean("success");
                            String msg=jsonObject.getString("message");
                            if(flag){
                                BToast.showText(FdActivity.this,msg,true);
                            }else{
                                // A server failure shows the server's message; the countdown keeps
                                // running either way.
                                BToast.showText(FdActivity.this,msg,false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        BToast.showText(FdActivity.this,getResources().getString(R.string.cutnet),false);
                    }
                });
    }


    public void logre(){//验证码校验
            final String code=cotxt.getText().toString();
        final String phs=phtxt.getText().toString();
            // Only the phone number is checked here; the code text is sent exactly as typed.
            if(!RegexUtils.checkMobile(phs)){
                BToast.showText(this,"手机号错误",false);
                return;
            }
            fpnext.setEnabled(false);
            // Unlike getcode, this request is built with OkGo directly rather than through
            // DensityUtil.postpr.
            OkGo.<String>post(BaseUrl.lgsms)
                    .params("mobile",phs)
                    .params("code",code)

                    .params("event","resetpwd")

                    .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String bo=response.body();
                        fpnext.setEnabled(true);
                        try {
                            JSONObject jsonObject=new JSONObject(bo);
                            String msg=jsonObject.getString("message");
                            String code=jsonObject.getString("code");
                            // Success here is judged by the string code "200", not by the success
                            // flag that getcode reads.
                            if(code.equals("200")){
                                JSONObject json=jsonObject.getJSONObject("data");
                                String retoken=json.getString("passwordResetToken");
                                Intent intent=new Intent(FdActivity.this,FnActivity.class);
                                intent.putExtra("retoken",retoken);
                                intent.putExtra("phone",phs);
                                // The token and uid come from the Access-Token and Uuid response
                                // headers, not from the JSON body, and are passed on as extras.
                                intent.putExtra("token",response.headers().get("Access-Token"));
                                intent.putExtra("uid",response.headers().get("Uuid"));
                                startActivity(intent);
                                // Finishing removes this step from the back stack, so pressing
                                // Back in FnActivity does not return here.
                                FdActivity.this.finish();
                            }else{
                                BToast.showText(FdActivity.this,msg,false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // A failed request only re-enables the next button, with no message.
                            fpnext.setEnabled(true);
                        }
                    });
    }

    public class Mycount extends CountDownTimer {//重写获取验证码业务
        public Mycount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the remaining time; for example, 59870 ms left shows as
            // "59s".
            long t=millisUntilFinished / 1000;
            getcode.setText(t+"s");
        }

        @Override
        public void onFinish() {
            // When the minute ends, the button becomes tappable again with the "再次获取" label and
            // its original background.
            getcode.setText("再次获取");
            getcode.setEnabled(true);
            getcode.setBackgroundResource(R.drawable.mbg);
        }
    }
}
