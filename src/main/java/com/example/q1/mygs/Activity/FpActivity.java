/*
 * Shows one of two agreement texts in a WebView. The type extra "0" selects the user service
 * agreement address and title, and any other value selects the recruitment agreement. Either
 * address can be overridden by a system property. getpro fetches JSON from the chosen address and
 * renders its data.article.description as HTML.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FpActivity extends BaseActivity{
    WebView web;
    String type="0";
    ImageView prback;
    TextView prtle;
    String url="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fp);
        type=getIntent().getStringExtra("type");
        // initfp must run before the branch below, because the branch writes the title into prtle.
        initfp();
        if (type.equals("0")){
            // When the system property is set it replaces the built-in address; otherwise the
            // default string is used.
            url=System.getProperty("mygs.agreement","https://appserver.app.example/mall/article/view?id=1");
            prtle.setText("用户服务协议");
        }else {
            url=System.getProperty("mygs.jobagree","https://o2o.app.example/index/index/jobagree");
            prtle.setText("示例招聘协议");
        }
        getpro();
    }
    public void initfp(){
        prback=(ImageView)findViewById(R.id.prback);
        prtle=(TextView)findViewById(R.id.prtle);
        // The activity is the listener because it overrides onClick below, which still passes each
        // tap to BaseActivity first.
        prback.setOnClickListener(this);
        web=(WebView)findViewById(R.id.web);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.prback:
                finish();
                break;
        }
    }
    /**
     * Called once from onCreate after url is chosen; the response is handled on the callback and
     * written straight into the WebView.
     */
    public void getpro(){
        OkGo.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String da=response.body();
                try {
                    JSONObject jo=new JSONObject(da);
                    boolean fla=jo.getBoolean("success");
                    // message is read before the flag is checked, so a response without message
                    // goes to the catch block even when success is true.
                    String msg=jo.getString("message");
                    if (fla==true){
                        JSONObject data=jo.getJSONObject("data");
                        JSONObject aritc=data.getJSONObject("article");
                        String dda=aritc.getString("description");
                        // The description is treated as an HTML fragment and wrapped in html tags;
                        // with a null base URL, relative links in it have no site to resolve
                        // against.
                        String p="<html>"+dda+"</html>";
                        web.setWebViewClient(new WebViewClient());
                        web.setWebChromeClient(new WebChromeClient());
                        web.loadDataWithBaseURL(null,p,"text/html","UTF-8",null);
                        web.canGoForward();
                    }else {
                        // On a false flag the server's own message is shown as the toast text.
                        BToast.showText(FpActivity.this,msg,false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Network errors only reach the default handler, so the WebView simply stays
                // empty.
                super.onError(response);
            }
        });
    }

}
