/*
 * Shows the details of one job, chosen by the "id" intent extra, lets the user share it and lets
 * the user take the order and pay for it. getdt loads the job into the text views, centres the map
 * on its location and keeps the share JSON in cshstr for share. The take-order button calls redt,
 * which stores the order number, amount and payment methods in fields and then opens the payment
 * popup from getodp. The popup's pay button calls topay with the chosen code, and the server reply
 * is handed to Alipay on a worker thread (its result comes back through mHandler) or to WeChat
 * through the application's API object. One POP instance hosts both the share popup and the
 * payment popup.
 */
package com.example.q1.mygs.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.example.q1.mygs.Adapter.PayAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.PItem;
import com.example.q1.mygs.Item.Pdm;
import com.example.q1.mygs.Item.PyItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.POP;
import com.example.q1.mygs.Util.PayResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlActivity extends BaseActivity {
    TextView wname, mtxt, wksa, wdes, jspro;
    ImageView ftback, shrmg;
    View clkv;
    AMap aMap;

    Button rebtn, tbuy;
    /**
     * Replaced in onCreate by the intent extra, which getStringExtra returns as null when absent;
     * sent as "id" to the detail request and as "jobs_id" to the take-order request.
     */
    String id = "";
    /**
     * Stays null until getdt succeeds, so the map-tap handler checks it before reading
     * coordinates.
     */
    Pdm pdm;
    MyApplication mapp;

    POP pop;
    MapView mMapView = null;
    /**
     * Tag for the message that the Alipay worker thread posts back to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2 in pay; the cast relies on that
                    // being the only sender of SDK_PAY_FLAG.
                    if (DensityUtil.istrue(msg.obj)) {
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            BToast.showText(AlActivity.this, "接单成功", true);
                            Intent i = new Intent(AlActivity.this, RrActivity.class);
                            startActivity(i);
                            // Any status other than 9000 leaves the user on this screen with no
                            // message; on success this screen is closed so back from RrActivity
                            // does not return to it.
                            finish();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Payment methods from the last redt reply, shown by PayAdapter; after redt or an item click
     * exactly one entry is flagged true when the list is non-empty.
     */
    ArrayList<PyItem> pyItems = new ArrayList<>();
    /**
     * Currently chosen payment code sent to topay; the "alipay_app" default is overwritten by the
     * first returned method in redt and by list clicks.
     */
    String type = "alipay_app";
    /**
     * Set by redt and read by topay, so paying only works after a successful take-order reply.
     */
    String order_no;
    /**
     * Order amount from redt, formatted to two decimals in getodp.
     */
    double tmon = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_al);
        id = getIntent().getStringExtra("id");
        pop = new POP();
        // Must run before any pop.show, because both popups and every dismis go through this
        // instance.
        pop.intiwv(this);
        mapp = (MyApplication) getApplication();
        mMapView = (MapView) findViewById(R.id.map);
        // The MapView needs its onCreate forwarded before getMap is used; the other lifecycle
        // methods below forward onResume, onPause and onDestroy the same way.
        mMapView.onCreate(savedInstanceState);
        if (this.aMap == null) {
            this.aMap = mMapView.getMap();
            this.aMap.getUiSettings().setLogoBottomMargin(-50);
            this.aMap.getUiSettings().setZoomControlsEnabled(false);
        }
        // Zoom is set once here; getdt later changes only the centre, so level 17 stays.
        this.aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        DensityUtil.setupLocationStyle(this.aMap);//蓝点
        // Views must be bound before getdt, because its callback writes straight into wname, mtxt
        // and wksa.
        inial();
        getdt();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * Binds the always-present views; tbuy is not bound here because it lives in the payment popup
     * layout and is looked up in getodp.
     */
    public void inial() {
        ftback = findViewById(R.id.ftback);
        shrmg = findViewById(R.id.shrmg);
        clkv = findViewById(R.id.clkv);
        wname = findViewById(R.id.wname);
        mtxt = findViewById(R.id.mtxt);
        wksa = findViewById(R.id.wksa);
        wdes = findViewById(R.id.wdes);
        jspro = findViewById(R.id.jspro);
        rebtn = findViewById(R.id.rebtn);
        ftback.setOnClickListener(this);
        shrmg.setOnClickListener(this);
        clkv.setOnClickListener(this);
        rebtn.setOnClickListener(this);
        jspro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens FpActivity with the extra type "1".
                Intent dintent = new Intent(AlActivity.this, FpActivity.class);
                dintent.putExtra("type", "1");
                startActivity(dintent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.clkv://跳转到地图
                // Only opens the map screen once details have loaded and DensityUtil.istrue
                // accepts the latitude; otherwise the tap does nothing.
                if (pdm != null && DensityUtil.istrue(pdm.getLatitude())) {
                    Intent ai = new Intent(this, MapActivity.class);
                    ai.putExtra("lat", pdm.getLatitude());
                    ai.putExtra("lon", pdm.getLongitude());
                    startActivity(ai);
                }
                break;
            case R.id.ftback:
                finish();
                break;
            case R.id.shrmg://分享
                // The button is re-enabled as soon as getshpop returns, since getshpop only builds
                // and shows the popup.
                shrmg.setEnabled(false);
                getshpop();
                shrmg.setEnabled(true);
                break;
            // wxlin, wxf, wblin and qqlin are views inside the share popup that getshpop wires to
            // this listener; each case checks for its app and closes the popup whether or not
            // sharing started.
            case R.id.wxlin://微信聊天
                if (DensityUtil.isWxInstall(this)) {
                    share(SHARE_MEDIA.WEIXIN);
                } else {
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.wxf://微信朋友圈
                if (DensityUtil.isWxInstall(this)) {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.wblin://微博
                if (DensityUtil.isSinInstall(this)) {
                    share(SHARE_MEDIA.SINA);
                } else {
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.qqlin://QQ
                if (DensityUtil.isQQInstall(this)) {
                    share(SHARE_MEDIA.QQ);
                } else {
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            // The payment popup appears only after the take-order reply arrives in redt.
            case R.id.rebtn://接单
                redt();
                break;
            case R.id.tbuy://支付报名订单
                // Disabled until topay's callback (success or error) re-enables it, so repeated
                // taps cannot start a second pay request while one is pending.
                tbuy.setEnabled(false);
                topay(type);
                pop.dismis();
                break;
        }
    }

    //全职分享的弹窗
    public void getshpop() {
        DensityUtil.hideSoftKeyboard(this);
        View cs = LayoutInflater.from(this).inflate(R.layout.shpop, null, false);
        LinearLayout wxlin = (LinearLayout) cs.findViewById(R.id.wxlin);
        LinearLayout wxf = (LinearLayout) cs.findViewById(R.id.wxf);
        LinearLayout wblin = (LinearLayout) cs.findViewById(R.id.wblin);
        LinearLayout qqlin = (LinearLayout) cs.findViewById(R.id.qqlin);
        ImageView wxmg = cs.findViewById(R.id.wxmg);
        ImageView wxq = cs.findViewById(R.id.wxq);
        ImageView snmg = cs.findViewById(R.id.snmg);
        ImageView qqmg = cs.findViewById(R.id.qqmg);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Each icon gets a quarter of the width left after 150dp; for example a 1080 px screen at
        // density 3 gives (1080 - 450) / 4 = 157 px per icon, using integer division.
        int poi = (outMetrics.widthPixels - DensityUtil.dp2px(this, 150f)) / 4;
        setpa(wxmg, poi);
        setpa(wxq, poi);
        setpa(snmg, poi);
        setpa(qqmg, poi);
        wxlin.setOnClickListener(this);
        wxf.setOnClickListener(this);
        wblin.setOnClickListener(this);
        qqlin.setOnClickListener(this);
        pop.show(cs);
    }

    /**
     * Forces a square size on an icon; it relies on the icon having layout params from its parent
     * in the inflated popup.
     */
    public void setpa(ImageView im, int poi) {
        ViewGroup.LayoutParams linearParams = im.getLayoutParams(); //取控件当前的布局参数
        linearParams.width = poi;// 控件的宽强制设成*
        linearParams.height = poi;// 控件的高强制设成*
        im.setLayoutParams(linearParams);
    }

    //友盟分享代码
    String cshstr = "";

    public void share(SHARE_MEDIA platform) {
        if (DensityUtil.isfalse(cshstr)) {
            BToast.showText(this, "数据为空", false);
        } else {
            try {
                // The JSON needs title, desc, link and imgUrl keys; a missing key throws
                // JSONException, which is caught, and nothing is shared.
                JSONObject jb = new JSONObject(cshstr);
                String title = jb.getString("title");
                String desc = jb.getString("desc");
                String link = jb.getString("link");
                String imgUrl = jb.getString("imgUrl");
                imgUrl = DensityUtil.getimg(imgUrl);
                UMImage thumb = null;
                // When the processed image URL is not accepted, the app's launcher icon is used as
                // the thumbnail.
                if (DensityUtil.istrue(imgUrl)) {
                    thumb = new UMImage(this, imgUrl);
                } else {
                    thumb = new UMImage(this, R.mipmap.ic_launcher);//设置本地图片
                }
                System.out.println("----------->分享链接===" + link);
                if (link.startsWith("http")) {
                    UMWeb web = new UMWeb(link);
                    web.setTitle(title);//标题
                    web.setThumb(thumb);  //缩略图
                    web.setDescription(desc);//描述
                    new ShareAction(this).setPlatform(platform).withMedia(web)
                            .setCallback(shareListener).share();
                } else {
                    // A link that does not start with "http" is replaced by the literal "https"
                    // before the same web share is built.
                    link = "https";
                    UMWeb web = new UMWeb(link);
                    web.setTitle(title);//标题
                    web.setThumb(thumb);  //缩略图
                    web.setDescription(desc);//描述
                    new ShareAction(this).setPlatform(platform).withMedia(web)
                            .setCallback(shareListener).share();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only logs each share outcome; the user gets no feedback from these callbacks.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            System.out.println("---------->开始分享===" + platform.getName());
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            System.out.println("---------->回调===" + platform.toString());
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

    //获取全职详情
    public void getdt() {
        // Expects a reply with success, and data holding jobs_info (parsed into Pdm) and
        // share_info; when success is false nothing on screen changes.
        DensityUtil.postpr(mapp, BaseUrl.mbdt).params("id", id).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String jb = response.body();
                System.out.println("----------->全职详情数据==" + jb);
                try {
                    JSONObject jo = new JSONObject(jb);
                    boolean res = jo.getBoolean("success");
                    if (res) {
                        JSONObject rs = jo.getJSONObject("data");
                        Gson gson = new Gson();
                        Type entityType = new TypeToken<Pdm>() {
                        }.getType();
                        // Android's JSONObject.getString coerces a nested object to its JSON text,
                        // so Gson can parse jobs_info whether the server sends it as an object or
                        // a string.
                        pdm = gson.fromJson(rs.getString("jobs_info"), entityType);
                        // For example a post named "Cook" with number 3 shows as "Cook(3)".
                        wname.setText(pdm.getPost_name() + "(" + pdm.getNumber() + ")");
                        mtxt.setText("学历:" + pdm.getEducate() + " | 经验:" + pdm.getSeniority() + " | 已报名人数" + pdm.getReceipt_num());
                        wksa.setText("月薪:" + pdm.getSalary());
                        //显示位置
                        if (DensityUtil.istrue(pdm.getLatitude())) {
                            //打印图标
                            LatLng mainl = new LatLng(pdm.getLatitude(), pdm.getLongitude());
                            aMap.animateCamera(CameraUpdateFactory.changeLatLng(mainl));
                            aMap.animateCamera(CameraUpdateFactory.changeLatLng(mainl));
                            aMap.animateCamera(CameraUpdateFactory.changeLatLng(mainl));
                            BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.dloc));
                            // The marker is added only when the latitude is accepted, so jobs
                            // without a location leave the map at its default position.
                            aMap.addMarker(new MarkerOptions().position(mainl).icon(bd));
                        }
                        //读取分享数据
                        if (DensityUtil.istrue(rs.getString("share_info"))) {
                            cshstr = rs.getString("share_info");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Only delegates to the library; on failure the views stay empty and pdm stays
                // null.
                super.onError(response);
            }
        });
    }

    //接单
    public void redt() {
        // Expects data with receipt_info (order_no, receipt_amount) and a payments array; a false
        // success shows the server message instead.
        DensityUtil.postpr(mapp, BaseUrl.mrad).params("jobs_id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jb = response.body();
                        System.out.println("----------->接单数据==" + jb);
                        try {
                            JSONObject jo = new JSONObject(jb);
                            boolean res = jo.getBoolean("success");
                            String msg = jo.getString("message");
                            if (res) {
                                // data is first read as a string to check it is present before it
                                // is read as an object; if it is not an object getJSONObject
                                // throws and the popup is not shown.
                                if (DensityUtil.istrue(jo.getString("data"))) {
                                    JSONObject rs = jo.getJSONObject("data");
                                    //订单数据
                                    JSONObject doo = rs.getJSONObject("receipt_info");
                                    order_no = doo.getString("order_no");
                                    tmon = doo.getDouble("receipt_amount");
                                    //支付数据
                                    JSONArray paments = rs.getJSONArray("payments");
                                    // Cleared before rebuilding so that tapping the take-order
                                    // button again does not duplicate the payment methods.
                                    pyItems.clear();
                                    for (int i = 0; i < paments.length(); i++) {
                                        Gson gson = new Gson();
                                        Type entityType = new TypeToken<PItem>() {
                                        }.getType();
                                        PItem py = gson.fromJson(paments.getJSONObject(i).toString(), entityType);
                                        PyItem pyItem = new PyItem();
                                        pyItem.setpItem(py);
                                        // The first method is preselected and becomes type; with
                                        // an empty payments array type keeps its old value and the
                                        // popup shows an empty list.
                                        if (i == 0) {
                                            pyItem.setIstrue(true);
                                            type = pyItem.getpItem().getPayment_code();
                                        } else {
                                            pyItem.setIstrue(false);
                                        }
                                        pyItems.add(pyItem);
                                    }
                                    // Opened only after order_no, tmon and pyItems are set,
                                    // because the popup reads all three.
                                    getodp();
                                }
                            } else {
                                BToast.showText(AlActivity.this, msg, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    //支付弹窗
    public void getodp() {
        DensityUtil.hideSoftKeyboard(this);
        // A new popup view is inflated on each call and tbuy is pointed at its button, so onClick
        // and topay always act on the current popup.
        View cs = LayoutInflater.from(this).inflate(R.layout.pay_layout, null, false);
        ListView list = (ListView) cs.findViewById(R.id.list);
        tbuy = (Button) cs.findViewById(R.id.tbuy);
        TextView total = (TextView) cs.findViewById(R.id.total);
        PayAdapter payAdapter = new PayAdapter(this, pyItems);
        list.setAdapter(payAdapter);
        // Works like a radio group: the tapped method becomes type and every other entry is
        // unflagged before the adapter redraws.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                type = pyItems.get(position).getpItem().getPayment_code();
                for (int i = 0; i < pyItems.size(); i++) {
                    if (i == position) {
                        pyItems.get(i).setIstrue(true);
                    } else {
                        pyItems.get(i).setIstrue(false);
                    }
                }
                payAdapter.notifyDataSetChanged();
            }
        });
        // For example 12.5 becomes "12.50", 0 becomes "0.00" and 1234.567 becomes "1234.57".
        DecimalFormat dfs = new DecimalFormat("#0.00");
        String total_amount = dfs.format(tmon);//保留两位小数点
        total.setText("总计:" + total_amount + "元");
        tbuy.setOnClickListener(this);
        pop.show(cs);
    }

    //支付参数
    public void topay(String paycode) {
        System.out.println("-------------->支付参数==" + paycode);
        DensityUtil.postpr(mapp, BaseUrl.mrp).params("order_no", order_no).
                params("pay_type", paycode)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jb = response.body();
                        // The button is re-enabled and the popup closed before parsing, so a
                        // malformed reply still leaves the UI usable.
                        tbuy.setEnabled(true);
                        pop.dismis();
                        try {
                            JSONObject jo = new JSONObject(jb);
                            String msg = jo.getString("message");
                            String code = jo.getString("code");
                            // This code is checked before success and sends the user to
                            // DensityUtil.outl without reading the rest of the reply.
                            if (code.equals("1100003")) {
                                //用户未登录点去登录
                                DensityUtil.outl(mapp, AlActivity.this);
                            } else {
                                boolean res = jo.getBoolean("success");
                                if (res) {
                                    JSONObject rus = jo.getJSONObject("data");
                                    // Only these two codes are handled; any other payment code
                                    // from the server does nothing after a successful reply.
                                    switch (paycode) {
                                        case "wxpay_app"://微信
                                            if (DensityUtil.isWeChatAppInstalled(AlActivity.this)) {
                                                // WeChat expects data.result to be an object with
                                                // the request fields, while Alipay below expects
                                                // data.result to be the order string.
                                                JSONObject ji = rus.getJSONObject("result");
                                                towx(ji);
                                            } else {
                                                BToast.showText(AlActivity.this, "未安装微信", false);
                                            }
                                            break;
                                        case "alipay_app"://支付宝
                                            String payInfo = rus.getString("result");
                                            pay(payInfo);
                                            break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The error path resets the popup and button in the same way as the
                        // success path.
                        super.onError(response);
                        pop.dismis();
                        tbuy.setEnabled(true);
                    }
                });
    }

    //支付宝
    public void pay(final String payInfo) {
        // The result map is posted to mHandler so the outcome is handled on the main thread, not
        // on this worker thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(AlActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //微信支付
    public void towx(JSONObject ji) {
        // Stores 7 in the application object before the WeChat request is sent.
        mapp.setIstde(7);
        try {
            // Each field must be present; a missing one throws before sendReq, so no request is
            // sent and this activity stays open.
            String prepayid = ji.getString("prepayid");
            String appid = ji.getString("appid");
            String partnerid = ji.getString("partnerid");
            String timestamp = ji.getString("timestamp");
            String noncestr = ji.getString("noncestr");
            String sign = ji.getString("sign");
            PayReq req = new PayReq();
            req.appId = appid;//appid
            req.partnerId = partnerid;//商户号
            req.prepayId = prepayid;//服务器返回的预支付订单号
            req.nonceStr = noncestr;//订单的随机数NonceStr
            req.timeStamp = timestamp;//订单的生成时间,时间戳
            // Fixed value that the WeChat app-pay request uses for the package field.
            req.packageValue = "Sign=WXPay";
            req.sign = sign;//订单签名
            mapp.getApi().sendReq(req);//执行支付
            // The activity closes straight after handing off, so unlike the Alipay path the
            // payment outcome is not handled here.
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
