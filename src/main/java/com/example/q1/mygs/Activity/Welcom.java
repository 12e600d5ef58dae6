/*
 * Splash screen that waits for the index request and then always moves on to MainActivity. On
 * success it stores the response body in the application with setFs and passes the launch intent's
 * data string as "dastr". On error it stores "" and passes "" instead. In parallel it asks the
 * ShareInstall SDK for install info, again when a new intent arrives, and reads its "channel"
 * value. The request is tagged with the activity so onDestroy can cancel it.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sh.sdk.shareinstall.ShareInstall;
import com.sh.sdk.shareinstall.listener.AppGetInfoListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Welcom extends AppCompatActivity {
    MyApplication mapp;
    String file_name,compel;
    Dialog dialog;
    String dataString = "";
    int vcode = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcom);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mapp=(MyApplication)getApplication();
        // dataString keeps its "" starting value unless this check passes. In that case it takes
        // the launch intent's data URI string.
        if(DensityUtil.istrue(getIntent())){
            String action=getIntent().getAction();
            dataString=getIntent().getDataString();
        }
        DensityUtil.getpr(mapp, BaseUrl.index)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s=response.body();
                        mapp.setFs(s);
                        Intent intent=new Intent(Welcom.this,MainActivity.class);
                        intent.putExtra("dastr",dataString);
                        startActivity(intent);
                        // Finishing removes the splash from the back stack once MainActivity is
                        // started.
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mapp.setFs("");
                        Intent intent=new Intent(Welcom.this,MainActivity.class);
                        intent.putExtra("dastr","");
                        startActivity(intent);
                        finish();
                    }
                });
        // Two queries run on the same intent. The first uses the shared field listener, which is
        // also used by onNewIntent. The second logs the raw info and its channel.
        ShareInstall.getInstance().getInfo(this.getIntent(), listener);
        ShareInstall.getInstance().getInfo(this.getIntent(), new AppGetInfoListener() {
            @Override
            public void onGetInfoFinish(String it) {
                Log.d("ShareInstall", "info = " + it);
                System.out.println("------------->Share参数11==="+it);

                try {
                    // A non-JSON reply throws here and is only printed.
                    JSONObject jo=new JSONObject(it);
                    String cl = jo.optString("channel");
                    System.out.println("------------->Share参数==="+cl);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private AppGetInfoListener listener = new AppGetInfoListener(){
        @Override
        public void onGetInfoFinish(String it) {
            try {
                JSONObject jo=new JSONObject(it);
                jo.optString("channel");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats the install-info query for an intent delivered to the already running activity.
        ShareInstall.getInstance().getInfo(intent, listener);

    }
    private Handler handler=new Handler();
    @Override
    protected void onDestroy() {
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        // Cancels the index request if it is still pending when the activity is destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // Consuming the back key keeps the splash from being left by hand; it ends only
            // through the request callbacks.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
