/*
 * Loads an article's HTML from the server into a WebView and moves on to SpActivity when agre is
 * tapped. onCreate reads token and uid from the app's shared preferences, binds the views and
 * listeners in intpro, then calls agrepr. The success callback of agrepr renders
 * data.article.description.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProActivity extends BaseActivity {
    ImageView prback;
    WebView web;
    Button agre;
    MyApplication mapp;
    /**
     * Both values are read once in onCreate and default to empty strings when the preference is
     * absent.
     */
    String token="";
    String uid="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro);
        mapp= (MyApplication) getApplication();
        token=mapp.getSp().getString("token","");
        uid=mapp.getSp().getString("uid","");
        intpro();
        agrepr();
    }

    public void intpro(){
        prback=(ImageView)findViewById(R.id.prback);
        web=(WebView)findViewById(R.id.web);
        agre=(Button)findViewById(R.id.agre);
        prback.setOnClickListener(this);
        agre.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.prback:
                finish();
                break;
            // Finishing after starting SpActivity keeps this screen out of the back stack, so back
            // from SpActivity does not return here.
            case R.id.agre:
                startActivity(new Intent(this,SpActivity.class));
                finish();
                break;
        }
    }
    public void agrepr(){
        DensityUtil.getpr(mapp, BaseUrl.maa).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String res=response.body();
                try {
                    JSONObject jo=new JSONObject(res);
                    String message=jo.getString("message");
                    String code=jo.getString("code");
                    // Code "1100003" is handled through DensityUtil.outl before success is
                    // checked, and nothing is rendered.
                    if (code.equals("1100003")){
                        DensityUtil.outl(mapp,ProActivity.this);
                       return;
                    }
                    if (jo.getBoolean("success")){
                        JSONObject data=jo.getJSONObject("data");
                        JSONObject json=data.getJSONObject("article");
                        String tnh=json.getString("description");
                        // A plain WebViewClient keeps link navigation inside this WebView instead
                        // of handing it to an outside browser.
                        web.setWebViewClient(new WebViewClient());
                        web.setWebChromeClient(new WebChromeClient());
                        // The description is wrapped in html tags and loaded with a null base URL,
                        // so relative links in it have no page origin to resolve against.
                        String str="<html>"+tnh+"</html>";
                        web.loadDataWithBaseURL(null, str, "text/html","UTF-8", null);
                        web.canGoForward();
                    }else {
                        BToast.showText(ProActivity.this,message,false);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed request only reaches the library's default handling; the WebView stays
                // blank.
                super.onError(response);            }
        });
    }
}
