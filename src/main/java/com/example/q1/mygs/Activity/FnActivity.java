/*
 * Lets the user set a new password after a reset. onCreate reads the reset token and phone number
 * from the intent extras, and the two password fields are compared in getdat. A matching pair is
 * posted along with the token and phone, and a response whose success flag is true opens
 * PfActivity and closes this screen.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Gputil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FnActivity extends AppCompatActivity implements View.OnClickListener{
    ImageView fnback;
    Button psf;
    EditText pstxt,rpstxt;
    /**
     * Reset token handed over by the previous screen; getdat sends it as resetToken, so it must be
     * read before the submit button can be used.
     */
    String retoken="";
    MyApplication mapp;
    String uid="";
    String token="";
    String phnum="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fn);
        mapp=(MyApplication)getApplication();
        Gputil.setWindowStatusBarColor(this, R.color.white);
        Gputil.changStatusIconCollor(this,true);
        // getStringExtra returns null for an absent extra, which replaces these empty-string
        // defaults.
        retoken=getIntent().getStringExtra("retoken");
        token=getIntent().getStringExtra("token");
        uid=getIntent().getStringExtra("uid");
        phnum=getIntent().getStringExtra("phone");
        // Views are looked up only after the extras are read, so a tap on submit always sees
        // retoken and phnum already set.
        initfn();
    }
    public void initfn(){
        fnback=(ImageView)findViewById(R.id.fnback);
        psf=(Button)findViewById(R.id.psf);
        pstxt=(EditText)findViewById(R.id.pstxt);
        rpstxt=(EditText)findViewById(R.id.rpstxt);
        fnback.setOnClickListener(this);
        psf.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fnback:
                finish();
                break;
            case R.id.psf:
                getdat();
                break;
        }
    }


    public void getdat(){
        String npsd=pstxt.getText().toString();
        String renpsd=rpstxt.getText().toString();
        // The comparison is exact, so "abc" and "abc " count as different; two empty fields match
        // and are sent.
        if (!npsd.equals(renpsd)){
            BToast.showText(FnActivity.this,"密码不一致",false);
            return;
        }
        // Both the new and the confirm value go to the server, together with the reset token and
        // the phone number it was issued for.
        DensityUtil.postpr(mapp,BaseUrl.subpsd).params("resetToken",retoken).
                params("newPassword",npsd).params("confirmPassword",renpsd).params("mobile",phnum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String da=response.body();
                        try {
                            JSONObject jo=new JSONObject(da);
                            boolean flag=jo.getBoolean("success");
                            // When success is false nothing is shown and the user stays here; a
                            // body that is not JSON, or lacks success, is only logged.
                            if (flag==true){
                                Intent intent =new Intent(FnActivity.this,PfActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Any transport failure shows the cutnet string resource instead of a
                        // server message.
                        BToast.showText(FnActivity.this,getResources().getString(R.string.cutnet),false);
                    }
                });
    }

}
