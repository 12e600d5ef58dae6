/*
 * Shows a pay-on-behalf order whose title, description, link, image and order id come from a JSON
 * "payform" intent extra, and whose amount comes from the "mon" extra. The copy button and the
 * WeChat button each POST the order id to BaseUrl.mpy. When the server reports success, copy puts
 * the title and link on the clipboard, and the WeChat button shares them as a web card through the
 * UMeng share SDK. Each button stays disabled while its request is in flight.
 */
package com.example.q1.mygs.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONException;
import org.json.JSONObject;

public class OthActivity extends BaseActivity {


    ImageView otback;
    TextView mon, descr;
    Button copy, swx;
    /**
     * initv fills these fields from payform, and share and getcopy read them later; token and uid
     * are reloaded from shared preferences before each request.
     */
    String payform = "", title, description, url, image, order_id, token = "", uid = "";
    MyApplication mapp;
    String montx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oth);

        payform = getIntent().getStringExtra("payform");
        montx = getIntent().getStringExtra("mon");
        mapp = (MyApplication) getApplication();
        initv();

    }

    public void initv() {

        otback = (ImageView) findViewById(R.id.otback);
        mon = (TextView) findViewById(R.id.mon);
        descr = (TextView) findViewById(R.id.descr);
        swx = (Button) findViewById(R.id.swx);
        copy = (Button) findViewById(R.id.copy);

        otback.setOnClickListener(this);
        copy.setOnClickListener(this);
        swx.setOnClickListener(this);


        // Parsing runs only when DensityUtil.istrue accepts the extra; otherwise the text views
        // keep their layout values and title, url, image and order_id stay null.
        if (DensityUtil.istrue(payform)) {
            JSONObject json;
            try {
                // getString throws JSONException for an absent key, so a missing key stops parsing
                // at that point, leaves that field and the ones after it unset, and skips the text
                // updates.
                json = new JSONObject(payform);
                title = json.getString("title");
                description = json.getString("description");
                url = json.getString("url");
                System.out.println("---------->代付url===" + url);
                image = json.getString("image");
                String payTradeNo = json.getString("payTradeNo");
                order_id = json.getString("order_id");

                descr.setText(description);
                if (DensityUtil.istrue(montx)) {
                    // For example, a mon extra of "12.50" is shown as "12.50元".
                    mon.setText(montx + "元");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.otback:
                this.finish();
                break;
            case R.id.copy:
                getcopy();
                break;

            case R.id.swx:
                getpy();
                break;
        }

    }

    /**
     * Builds a web link card from url, title, description and a thumbnail made from image via
     * DensityUtil.getimg, then shares it to WeChat; shareListener reports the outcome.
     */
    public void share() {
        String img=DensityUtil.getimg(image);
        UMImage thumb = new UMImage(this, img);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(description);//描述
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(shareListener).share();

    }

    /**
     * Toasts success, the error message or cancellation; the start event needs no action.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {


        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(OthActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(OthActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(OthActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * The button is disabled before the POST so repeated taps cannot send overlapping requests;
     * both callbacks enable it again.
     */
    public void getcopy() {
        copy.setEnabled(false);
        token = mapp.getSp().getString("token", "");
        uid = mapp.getSp().getString("uid", "");
        PostRequest po = DensityUtil.postpr(mapp, BaseUrl.mpy);
        po.params("order_id", order_id);
        po.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {

                String body = response.body();
                // The button is enabled again before parsing, so a malformed body that lands in
                // the catch still leaves it usable.
                copy.setEnabled(true);
                System.out.println("---------------->数据请求===" + body);
                JSONObject json = null;

                try {
                    json = new JSONObject(body);
                    boolean success = json.getBoolean("success");
                    String message = json.getString("message");
                    if (success) {
                        // Title and link are joined with no separator; for example, title "Pay"
                        // and url "u" give "Payu".
                        String str=title+url;
                        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        cm.setPrimaryClip(ClipData.newPlainText("Label", str));
                        BToast.showText(OthActivity.this, "内容已复制", true);
                    } else {
                        // On failure the server's message field is shown instead.
                        BToast.showText(OthActivity.this, message, false);
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                copy.setEnabled(true);

            }
        });
    }

    /**
     * Sends the same request as getcopy to the same endpoint with the same order id; only the
     * success action differs, sharing to WeChat instead of copying.
     */
    public void getpy() {
        swx.setEnabled(false);
        token = mapp.getSp().getString("token", "");
        uid = mapp.getSp().getString("uid", "");
        PostRequest po = DensityUtil.postpr(mapp, BaseUrl.mpy);
        po.params("order_id", order_id);
        po.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {

                String body = response.body();
                swx.setEnabled(true);

                System.out.println("---------------->数据请求===" + body);
                JSONObject json = null;

                try {
                    json = new JSONObject(body);
                    boolean success = json.getBoolean("success");
                    String message = json.getString("message");
                    if (success) {
                       share();

                    } else {
                        BToast.showText(OthActivity.this, message, false);
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A network failure only enables the button again; no message is shown here.
                swx.setEnabled(true);


            }
        });
    }

}
