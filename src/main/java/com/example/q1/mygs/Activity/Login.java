/*
 * Three sign-in routes all end in sign. It posts the request and shows a loading dialog until the
 * reply. On success it stores the user id and token from the response headers in the shared
 * preferences and closes the screen. The SMS route first needs a code fetched through getcode,
 * which starts a 60-second countdown on that button. WeChat sign-in first asks the share SDK for
 * the user's profile and passes it to sign, so a need-phone reply can forward it to the binding
 * screen. The phone field feeds the code request and both phone-based sign-ins.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.content.Intent;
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
import com.lzy.okgo.request.PostRequest;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Sign-in: by SMS code or by password, or through WeChat, which goes on to BrdActivity when the
 * server wants a phone bound to the account. Opens RgActivity (register) and FdActivity (reset).
 */
public class Login extends BaseActivity {
    EditText lgph, lgcod, lgps;
    TextView getcode, rgtxt, fdtxt;
    Button lgbtn, pslgbtn;
    ImageView lgback, wxlg;
    /**
     * Counts down the minute during which the get-code button stays disabled; onDestroy cancels
     * it.
     */
    Mycount mycount;
    MyApplication mapp;
    SharedPreferences prefs;
    /**
     * The dialog of the sign call in progress; each sign call replaces it.
     */
    private Dialog LDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mapp = (MyApplication) getApplication();
        prefs = mapp.getSp();
        lgback = findViewById(R.id.lgback);
        lgph = findViewById(R.id.lgph);
        lgcod = findViewById(R.id.lgcod);
        lgps = findViewById(R.id.lgps);
        getcode = findViewById(R.id.getcode);
        lgbtn = findViewById(R.id.lgbtn);
        pslgbtn = findViewById(R.id.pslgbtn);
        rgtxt = findViewById(R.id.rgtxt);
        fdtxt = findViewById(R.id.fdtxt);
        wxlg = findViewById(R.id.wxlg);
        // 60000 ms in steps of 1000 ms, so the button label counts down about once a second for a
        // minute.
        mycount = new Mycount(60000, 1000);
        for (View v : new View[]{lgback, getcode, lgbtn, pslgbtn, rgtxt, fdtxt, wxlg}) {
            v.setOnClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks, so onTick and onFinish never touch this screen's views after it is
        // destroyed.
        mycount.cancel();
        super.onDestroy();
    }

    public class Mycount extends CountDownTimer {

        public Mycount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Integer division drops the remainder: with 59400 ms left the label shows "59s".
            getcode.setText(l / 1000 + "s");
        }

        @Override
        public void onFinish() {
            getcode.setText("再次获取");
            // Only the timer re-enables the button, so after a failed send the user still waits
            // out the minute.
            getcode.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Read once for every click; only the getcode, lgbtn and pslgbtn cases check it with
        // RegexUtils.checkMobile.
        String phone = lgph.getText().toString().trim();
        switch (view.getId()) {
            case R.id.lgback:
                finish();
                break;
            case R.id.rgtxt:
                startActivity(new Intent(this, RgActivity.class));
                break;
            case R.id.fdtxt:
                startActivity(new Intent(this, FdActivity.class));
                break;
            case R.id.wxlg:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.getcode:
                if (!RegexUtils.checkMobile(phone)) {
                    BToast.showText(this, "手机号错误", false);
                    return;
                }
                // The countdown starts and the button is disabled before the request, whether or
                // not the send then succeeds.
                mycount.start();
                getcode.setEnabled(false);
                DensityUtil.postpr(mapp, BaseUrl.cssend).params("mobile", phone).params("event", "login")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    JSONObject js = new JSONObject(response.body());
                                    // The server's message is shown either way, and its success
                                    // flag picks the kind of toast.
                                    BToast.showText(Login.this, js.getString("message"), js.getBoolean("success"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                BToast.showText(Login.this, getResources().getString(R.string.cutnet), false);
                            }
                        });
                break;
            case R.id.lgbtn:
                String code = lgcod.getText().toString().trim();
                if (!RegexUtils.checkMobile(phone) || code.equals("")) {
                    BToast.showText(this, "手机号或验证码错误", false);
                    return;
                }
                // SMS sign-in goes to sign without oauth data, so a need-phone reply here only
                // shows the message.
                sign(OkGo.<String>post(BaseUrl.lgsms).params("mobile", phone).params("code", code).params("event", "login"));
                break;
            case R.id.pslgbtn:
                String ps = lgps.getText().toString().trim();
                if (!RegexUtils.checkMobile(phone) || ps.equals("")) {
                    BToast.showText(this, "手机号或密码错误", false);
                    return;
                }
                sign(OkGo.<String>post(BaseUrl.claccount).params("mobile", phone).params("password", ps));
                break;
        }
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> data) {
            // data supplies the WeChat uid, name and iconurl. The same map is passed on so that
            // sign can hand these to BrdActivity if the server asks for a phone.
            sign(OkGo.<String>post(BaseUrl.oauth).params("source", "wechat").params("source_id", data.get("uid"))
                    .params("nickname", data.get("name")).params("avatar", data.get("iconurl")), data);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Only the throwable's message is shown, and the screen stays open for another try.
            BToast.showText(Login.this, t.getMessage(), false);
        }
    };

    void sign(PostRequest<String> request) {
        // Without oauth data, the need-phone branch in sign can never be taken.
        sign(request, null);
    }

    /**
     * Sends a sign-in request. On success the token and user id come from the response headers,
     * as BrdActivity stores them; a WeChat sign-in whose account has no phone goes on to BrdActivity.
     */
    void sign(PostRequest<String> request, final Map<String, String> oauth) {
        // Created before execute and closed first in both callbacks, so a body that fails to parse
        // still clears the dialog.
        LDialog = Loading.createLoadingDialog(this, "正在登录...");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Loading.closeDialog(LDialog);
                try {
                    JSONObject js = new JSONObject(response.body());
                    if (js.getBoolean("success")) {
                        mapp.setIsload(true);
                        // commit writes synchronously, so the id, token and flag are stored before
                        // finish runs.
                        prefs.edit().putString("uid", response.headers().get("Uuid"))
                                .putString("token", response.headers().get("Access-Token"))
                                .putBoolean("isload", true).commit();
                        finish();
                    } else if (oauth != null && js.getString("code").equals(NEED_PHONE)) {
                        // Reached only for a WeChat sign-in whose reply is unsuccessful with
                        // NEED_PHONE. The login screen closes, and BrdActivity receives the
                        // source, its id, the name and the avatar.
                        startActivity(new Intent(Login.this, BrdActivity.class).putExtra("sc", "wechat")
                                .putExtra("scid", oauth.get("uid")).putExtra("name", oauth.get("name"))
                                .putExtra("img", oauth.get("iconurl")));
                        finish();
                    } else {
                        BToast.showText(Login.this, js.getString("message"), false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Loading.closeDialog(LDialog);
                BToast.showText(Login.this, getResources().getString(R.string.cutnet), false);
            }
        });
    }

    /** The code the server answers a third-party sign-in with when the account needs a phone. */
    static final String NEED_PHONE = "1100010";

}
