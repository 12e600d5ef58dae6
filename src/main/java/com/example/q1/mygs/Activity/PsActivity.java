/*
 * Hosts the web page named by the intent's "url" extra in a DWebView and links it to native
 * sharing, address management and full-screen video. The page calls JsApi. config shows or hides
 * the share button through the handler's message 12. share stores default share data. shareClick
 * stores click share data and opens the share sheet. addressManage opens MaRctivity or Login.
 * stype selects which stored JSON share() reads. The sheet's platform rows call back into onClick,
 * which checks the target app, shares through Umeng and dismisses the popup. Pull-to-refresh
 * reloads without cache, and isstar keeps the share button visible through that reload.
 */
package com.example.q1.mygs.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Gputil;
import com.example.q1.mygs.Util.POP;
import com.example.q1.mygs.view.SuperEasyRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class PsActivity extends BaseActivity {
    DWebView web;
    ImageView psback, dete, shareButton;
    FrameLayout fram;
    String url = "";
    MyApplication mapp;
    SuperEasyRefreshLayout suplay;
    POP pop;
    ProgressBar progressBar;
    /**
     * Both stay empty until the page calls share or shareClick; share() on an empty string throws
     * JSONException, which it catches, so nothing is shared.
     */
    String shareJson = "";
    String clickShareJson = "";
    /**
     * 0 makes share() read shareJson (header share button), 1 makes it read clickShareJson
     * (page-triggered share).
     */
    int stype = 0;
    View tview;
    /**
     * Created while the activity is constructed on the main thread, so messages sent from the
     * JsApi callbacks are handled on the UI thread, where view changes are allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 12 carries the share button state in arg1: 1 shows it, any other value makes
            // it INVISIBLE, keeping its space in the layout.
            if (msg.what == 12) {
                if (msg.arg1 == 1) {
                    shareButton.setVisibility(View.VISIBLE);
                } else {
                    shareButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    };
    /**
     * True means the next page start hides the share button; a pull-to-refresh sets it false so
     * the reload keeps the button, and onPageStarted then sets it back to true.
     */
    boolean isstar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps);
        mapp = (MyApplication) getApplication();
        Gputil.setWindowStatusBarColor(this, R.color.white);
        DensityUtil.changStatusIconCollor(this, true);
        url = getIntent().getStringExtra("url");
        web = (DWebView) findViewById(R.id.web);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        suplay = (SuperEasyRefreshLayout) findViewById(R.id.suplay);
        // Registered with a null namespace, so the page calls config, share, shareClick and
        // addressManage by their bare names.
        web.addJavascriptObject(new JsApi(), null);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (isstar) {
                    shareButton.setVisibility(View.INVISIBLE);
                } else {
                    isstar = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String uri = null;
                // The method is already limited to LOLLIPOP by its annotation, so in practice only
                // the first branch runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    uri = request.getUrl().toString();
                } else {
                    uri = request.toString();
                }
                try {
                    // These two schemes are sent to the system as ACTION_VIEW intents; returning
                    // true stops the WebView from trying to load them itself.
                    if (uri.startsWith("weixin://") || uri.startsWith("alipays://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(uri));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return false;
                }

                //如果是http或者https则继续加载
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // The popup must exist before any share click, because getshpop and the platform rows in
        // onClick both use it.
        pop = new POP();
        pop.intiwv(this);
        // Settings and the chrome client are applied in initps before the first loadUrl, so the
        // initial page already gets them.
        initps();
        web.loadUrl(url);
        // After a one-second delay, the refresh switches the cache mode to LOAD_NO_CACHE, which
        // stays in effect for later loads. It then stops the spinner, clears isstar and reloads.
        suplay.setOnRefreshListener(new SuperEasyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        suplay.setRefreshing(false);
                        isstar = false;
                        web.reload();
                    }
                }, 1000);
            }
        });
        // Load-more is finished immediately, so the gesture does nothing beyond its animation.
        suplay.setOnLoadMoreListener(new SuperEasyRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoad() {
                suplay.finishLoadMore();
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    @TargetApi(Build.VERSION_CODES.M)
    public void initps() {
        psback = (ImageView) findViewById(R.id.psback);
        dete = (ImageView) findViewById(R.id.dete);
        shareButton = (ImageView) findViewById(R.id.shrmg);
        tview = findViewById(R.id.tview);
        fram = (FrameLayout) findViewById(R.id.fram);
        // The tview overlay starts fully transparent and becomes more opaque as the page scrolls
        // down.
        tview.setAlpha(0f);
        psback.setOnClickListener(this);
        dete.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.supportMultipleWindows();
        settings.setAllowContentAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        // The first load prefers cached content; a pull-to-refresh later replaces this with
        // LOAD_NO_CACHE.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        // A fixed tag is prepended to the default user agent with no separator, so the page can
        // tell it is inside this app.
        settings.setUserAgentString("Jisogo" + settings.getUserAgentString());
        // myclt is a field initialized when the activity is constructed, so it already exists when
        // onCreate reaches this call.
        web.setWebChromeClient(myclt);
        web.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Opacity steps up with scroll depth, e.g. scrollY 5 gives 0, 15 gives 0.2, 120
                // gives 0.5 and 200 gives 1.
                if (scrollY < 10) {
                    tview.setAlpha(0f);
                } else if (scrollY < 20) {
                    tview.setAlpha(0.2f);
                } else if (scrollY < 100) {
                    tview.setAlpha(0.3f);
                } else if (scrollY < 150) {
                    tview.setAlpha(0.5f);
                } else {
                    tview.setAlpha(1f);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.psback:
                // The header back button walks the page history first and closes the screen only
                // when there is no history left.
                if (web.canGoBack()) {
                    web.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.dete:
                finish();
                break;
            // These row ids belong to the share popup; getshpop makes this activity their
            // listener. Each row shares only when its app is installed, and the popup is dismissed
            // either way.
            case R.id.wxlin:
                if (DensityUtil.isWxInstall(this)) {
                    share(SHARE_MEDIA.WEIXIN);
                } else {
                    Toast.makeText(PsActivity.this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.wxf:
                if (DensityUtil.isWxInstall(this)) {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    Toast.makeText(PsActivity.this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.wblin:
                if (DensityUtil.isSinInstall(this)) {
                    share(SHARE_MEDIA.SINA);
                } else {
                    Toast.makeText(PsActivity.this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.qqlin:
                if (DensityUtil.isQQInstall(this)) {
                    share(SHARE_MEDIA.QQ);
                } else {
                    Toast.makeText(PsActivity.this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.shrmg:
                // stype is reset to 0 so the header button always shares the page's default data,
                // not the last click data.
                shareButton.setEnabled(false);
                stype = 0;
                getshpop();
                shareButton.setEnabled(true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the super call so it is released while the activity is
        // still being torn down.
        if (web != null) {
            web.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape forces full screen and portrait forces it off; these orientations are the ones
        // requested by the custom-view code below.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                break;
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    /**
     * Methods marked JavascriptInterface run on a WebView background thread, so config and
     * shareClick send their UI work through handler instead of touching views directly.
     */
    public class JsApi {
        @JavascriptInterface
        public void config(Object value) {
            System.out.println("----------->config=====" + value);
            try {
                // The value must be a JSON object with a jsApiList string. Any occurrence of
                // "share" in it shows the button; for example, a list containing "share" gives
                // arg1 1. Input that is not JSON is only printed.
                JSONObject jsonObject = new JSONObject(value.toString());
                String jsApiList = jsonObject.getString("jsApiList");
                Message message = new Message();
                message.what = 12;
                if (jsApiList.contains("share")) {
                    message.arg1 = 1;
                } else {
                    message.arg1 = 0;
                }
                handler.sendMessage(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void share(Object value) {
            // Only stores the latest default share data; nothing is shown until the share button
            // is tapped.
            shareJson = value.toString();
        }

        @JavascriptInterface
        public void shareClick(Object value) {
            stype = 1;
            clickShareJson = value.toString();
            // The popup is built on the UI thread after a 200 ms delay, with stype already 1 so
            // share() reads clickShareJson.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getshpop();
                }
            }, 200);

        }

        @JavascriptInterface
        public void addressManage(Object value) {
            // Logged-in users go to MaRctivity with type, isclick and ised all set to "1"; others
            // are sent to Login.
            if (mapp.isIsload()) {
                Intent intent = new Intent(PsActivity.this, MaRctivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("isclick", "1");
                intent.putExtra("ised", "1");
                startActivity(intent);
            } else {
                Intent intent = new Intent(PsActivity.this, Login.class);
                startActivity(intent);
            }
        }
    }

    /**
     * The share popup view is inflated afresh on each call, and its four platform rows are wired
     * to this activity's onClick.
     */
    public void getshpop() {
        DensityUtil.hideSoftKeyboard(this);
        View view = LayoutInflater.from(this).inflate(R.layout.shpop, null, false);
        LinearLayout wx = (LinearLayout) view.findViewById(R.id.wxlin);
        LinearLayout wxf = (LinearLayout) view.findViewById(R.id.wxf);
        LinearLayout wb = (LinearLayout) view.findViewById(R.id.wblin);
        LinearLayout qq = (LinearLayout) view.findViewById(R.id.qqlin);
        ImageView wxmg = (ImageView) view.findViewById(R.id.wxmg);
        ImageView wxq = (ImageView) view.findViewById(R.id.wxq);
        ImageView snmg = (ImageView) view.findViewById(R.id.snmg);
        ImageView qqmg = (ImageView) view.findViewById(R.id.qqmg);
        WindowManager wm = (WindowManager) getSystemService(this.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The icon size is the screen width minus 150 dp, split into four squares; e.g. a
        // 1080-pixel screen where dp2px returns 450 gives (1080-450)/4 = 157 pixels per icon,
        // using integer division.
        int wid = dm.widthPixels - DensityUtil.dp2px(this, 150);
        wid = wid / 4;
        setpa(wxmg, wid);
        setpa(wxq, wid);
        setpa(snmg, wid);
        setpa(qqmg, wid);
        wx.setOnClickListener(this);
        wxf.setOnClickListener(this);
        wb.setOnClickListener(this);
        qq.setOnClickListener(this);
        pop.show(view);
    }

    /**
     * Sets the image's existing layout params to a ww-by-ww square and reapplies them so the size
     * change takes effect.
     */
    public void setpa(ImageView img, int ww) {
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        lp.width = ww;
        lp.height = ww;
        img.setLayoutParams(lp);
    }

    public void share(SHARE_MEDIA type) {
        try {
            JSONObject jo = null;
            // The JSON must contain title, desc, link and imgUrl; a missing key throws and the
            // catch below ends the share without any UI.
            if (stype == 0) {
                jo = new JSONObject(shareJson);
            } else {
                jo = new JSONObject(clickShareJson);
            }
            String title = jo.getString("title");
            String desc = jo.getString("desc");
            String url = jo.getString("link");
            String ig = jo.getString("imgUrl");
            ig = DensityUtil.getimg(ig);
            UMImage image = new UMImage(this, ig);
            System.out.println("----------->分享链接===" + url);
            // A link starting with "http" also covers "https" and is used as the shared URL; any
            // other link is replaced by the literal "https" as the URL, with the same title,
            // thumbnail and description.
            if (jo.getString("link").startsWith("http")) {
                UMWeb web = new UMWeb(url);
                web.setTitle(title);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(desc);//描述
                new ShareAction(this).setPlatform(type)
                        .withMedia(web).setCallback(shareListener).share();
            } else {
                UMWeb web = new UMWeb("https");
                web.setTitle(title);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(desc);//描述
                new ShareAction(this).setPlatform(type)
                        .withMedia(web).setCallback(shareListener).share();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Every share outcome is only printed; no toast or state change follows success, error or
     * cancel.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            System.out.println("---------->开始分享===" + platform.getName());
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            System.out.println("---------->回调===" + share_media.toString());
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            System.out.println("---------->回调error===" + platform.toString() + "====" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            System.out.println("---------->回调cancle===" + platform.toString());
        }
    };
    /**
     * True while a full-screen custom view is shown; onKeyDown checks it to let back close the
     * video first.
     */
    boolean issv = false;
    MyWebChromeClient myclt = new MyWebChromeClient();

    /**
     * Shows the page's full-screen video inside fram in landscape, restores portrait when it
     * closes, and drives the progress bar.
     */
    private class MyWebChromeClient extends WebChromeClient {
        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // If a custom view is already shown, the new one is released at once through its
            // callback instead of stacking a second view.
            if (this.mCustomView != null) {
                callback.onCustomViewHidden();
            } else {
                issv = true;
                this.mCustomView = view;
                this.mCustomView.setVisibility(View.VISIBLE);
                this.mCustomViewCallback = callback;
                fram.addView(this.mCustomView);
                fram.setVisibility(View.VISIBLE);
                fram.bringToFront();
                //横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // The null check lets onKeyDown call this directly even when no custom view is
            // present.
            if (mCustomView == null)
                return;
            issv = false;
            // Hide the custom view.
            mCustomView.setVisibility(View.GONE);
            // Remove the custom view from its container.
            fram.removeView(mCustomView);
            mCustomView = null;
            fram.setVisibility(View.GONE);
            // Errors from the callback are swallowed so the orientation is still reset to portrait
            // afterwards.
            try {
                mCustomViewCallback.onCustomViewHidden();
            } catch (Exception e) {
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar is hidden once loading reaches 100; any lower value shows it with the
            // current progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in order: close a full-screen video, then go back in page history, then
        // finish. After finish() the code falls through to the double-press check: the first press
        // sets the flag, starts a 2000 ms timer and returns true; a second press within that
        // window calls finish again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (issv) {
                myclt.onHideCustomView();
                return true;
            } else if (web.canGoBack()) {
                web.goBack();
                return true;
            } else {
                finish();
            }
            if (!mBackKeyPressed) {
                mBackKeyPressed = true;
                final Timer tExit = new Timer();
                tExit.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                mBackKeyPressed = false;
                                tExit.cancel();
                            }
                        }, 2000);
                return true;
            } else {
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set on a first back press; the timer thread clears it 2000 ms later.
     */
    boolean mBackKeyPressed = false;
}
