/*
 * Binds a phone number to the identity passed in by the launching intent (extras "sc", "scid",
 * "name", "img") through a two-step SMS flow. Tapping the code button validates the phone, starts
 * a 60-second countdown that keeps the button disabled, and requests a code. Tapping bind
 * validates the phone and a non-empty code, then posts them with the intent extras. On success it
 * stores the returned uid and token headers in the application's SharedPreferences, marks the app
 * as loaded and closes the screen.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.example.q1.mygs.Util.Loading;
import com.example.q1.mygs.Util.RegexUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sh.sdk.shareinstall.ShareInstall;

import org.json.JSONException;
import org.json.JSONObject;

public class BrdActivity extends BaseActivity {
    EditText bdcod;
    ImageView bpback;
    EditText phoneInput;
    TextView getcode;
    Button bindButton;
    Mycount mycount;
    MyApplication mapp;
    /**
     * Loading dialog shown while the bind request is in flight; it is replaced on each bind
     * attempt and closed in both request callbacks.
     */
    private Dialog LDialog;
    /**
     * Intent extras read once in onCreate and forwarded unchanged as source, source_id, nickname
     * and avatar in the bind request; any missing extra stays null.
     */
    String source;
    String scid;
    String name;
    String img;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brd);
        source = getIntent().getStringExtra("sc");
        scid = getIntent().getStringExtra("scid");
        name = getIntent().getStringExtra("name");
        img = getIntent().getStringExtra("img");
        mapp = (MyApplication) getApplication();
        prefs = mapp.getSp();
        initbd();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the timer does not write to the code button after the activity is
        // gone; mycount is always created in onCreate through initbd, so it is non-null here.
        mycount.cancel();
        super.onDestroy();
    }

    public void initbd() {
        bpback = findViewById(R.id.bpback);
        phoneInput = findViewById(R.id.bph);
        bdcod = findViewById(R.id.bdcod);
        getcode = findViewById(R.id.getcode);
        bindButton = findViewById(R.id.bdbtn);
        // Sixty seconds in one-second steps; the same instance is restarted on every code request.
        mycount = new Mycount(60000, 1000);
        bpback.setOnClickListener(this);
        getcode.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    public class Mycount extends CountDownTimer {

        public Mycount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Integer division truncates, so 59400 ms remaining shows "59s".
            long Lsec = l / 1000;
            getcode.setText(String.valueOf(Lsec) + "s");
        }

        @Override
        public void onFinish() {
            // The code button becomes usable again only when the countdown ends, not when the
            // request fails, so a failed send still waits out the full minute.
            getcode.setText("再次获取");
            getcode.setEnabled(true);
        }
    }

    @Override
    public void onClick(final View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.bpback:
                finish();
                break;
            case R.id.getcode:
                String phone = phoneInput.getText().toString().trim();
                // An invalid number returns before the timer starts, so the button stays enabled.
                if (!RegexUtils.checkMobile(phone)) {
                    BToast.showText(this, "手机号错误", false);
                    return;
                } else {
                    mycount.start();
                    getcode.setEnabled(false);
                    getcode(phone);
                }

                break;
            case R.id.bdbtn:
                String phone_bd = phoneInput.getText().toString().trim();
                String code_bd = bdcod.getText().toString().trim();
                if (!RegexUtils.checkMobile(phone_bd)) {
                    BToast.showText(this, "手机号错误", false);
                    return;
                }
                // Only emptiness is checked here; whether the code is correct is left to the
                // server response.
                if (code_bd.equals("")) {
                    BToast.showText(this, "验证码错误", false);
                    return;
                }

                System.out.println("--------------->执行绑定方法");
                bindct(phone_bd, code_bd);

                break;
        }
    }

    /**
     * Requests an SMS code for the "login" event and only reports the server's message as a toast;
     * a body that is not the expected JSON is printed and otherwise ignored.
     */
    public void getcode(String phone) {
        DensityUtil.postpr(mapp, BaseUrl.cssend)
                .params("mobile", phone)
                .params("event", "login")
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 String body = response.body();
                                 try {
                                     JSONObject jsonObject = new JSONObject(body);
                                     boolean success = jsonObject.getBoolean("success");
                                     String message = jsonObject.getString("message");
                                     if (success) {
                                         BToast.showText(BrdActivity.this, message, true);
                                     } else {
                                         BToast.showText(BrdActivity.this, message, false);
                                     }

                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }
                             }

                             @Override
                             public void onError(Response<String> response) {
                                 super.onError(response);
                                 BToast.showText(BrdActivity.this, getResources().getString(R.string.cutnet), false);
                             }
                         }
                );
    }

    /**
     * Posts the phone, code and intent extras as a "login" event, disabling the bind button until
     * a response arrives so repeated taps cannot send duplicate requests.
     */
    public void bindct(String phone, String code) {
        LDialog = Loading.createLoadingDialog(this, "正在提交...");
        bindButton.setEnabled(false);
        // Unlike getcode, this request is built directly with OkGo rather than through
        // DensityUtil.postpr.
        OkGo.<String>post(BaseUrl.lgsms)
                .params("mobile", phone)
                .params("code", code)
                .params("source", source)
                .params("source_id", scid)
                .params("nickname", name)
                .params("avatar", img)
                .params("event", "login")
                .execute(new StringCallback() {

                             @Override
                             public void onSuccess(Response<String> response) {
                                 String body = response.body();
                                 Loading.closeDialog(LDialog);
                                 // The button and dialog are restored before parsing, so a
                                 // malformed body still leaves the screen usable.
                                 bindButton.setEnabled(true);
                                 try {
                                     JSONObject jsonObject = new JSONObject(body);
                                     boolean success = jsonObject.getBoolean("success");
                                     String message = jsonObject.getString("message");
                                     if (success) {
                                         mapp.setIsload(true);
                                         ShareInstall.getInstance().reportRegister();
                                         SharedPreferences.Editor editor = prefs.edit();
                                         // The session identifiers come from the Uuid and
                                         // Access-Token response headers, not from the JSON body.
                                         editor.putString("uid", response.headers().get("Uuid"));
                                         editor.putString("token", response.headers().get("Access-Token"));
                                         editor.putBoolean("isload", true);
                                         // commit writes synchronously, so the stored uid, token
                                         // and isload flag are in place before finish returns
                                         // control to the previous screen.
                                         editor.commit();
                                         finish();

                                     } else {
                                         BToast.showText(BrdActivity.this, message, false);
                                     }
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }
                             }

                             @Override
                             public void onError(Response<String> response) {
                                 super.onError(response);
                                 // On network failure only the generic error string is shown, and
                                 // the dialog and button are restored so the user can retry.
                                 BToast.showText(BrdActivity.this, getResources().getString(R.string.cutnet), false);
                                 Loading.closeDialog(LDialog);
                                 bindButton.setEnabled(true);
                             }
                         }

                );
    }

}
