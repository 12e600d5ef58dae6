/*
 * Shows one job's details, loaded by the "id" intent extra, and puts a marker for it on an AMap
 * view. It lets the user share the job through Umeng and accept it, then pay for that acceptance
 * with Alipay or WeChat. Control runs from onCreate through initrd and getdt, which fill the
 * views, pdm and cshstr. The accept button calls redt, which stores order_no, tmon, type and
 * pyItems and then opens getodp's payment panel. Its confirm button calls topay, which hands off
 * to pay or towx. One POP instance hosts both the share panel and the payment panel, and all taps
 * reach the single onClick switch.
 */
package com.example.q1.mygs.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

/**
 * Acts as the click listener for its own views and for views inflated into popups, so every
 * clickable id, including the popup ids, is dispatched in onClick.
 */
public class RdActivity extends BaseActivity {

    ImageView ftback, shrmg;
    View clkv;
    TextView wname, mtxt, wksa, wtim, swtm, wconten, wretxt, wfre, dttxt, jspro;
    Button rebtn;
    /**
     * Job details parsed in getdt; stays null until that response succeeds, which is why redt and
     * the map tap check it first.
     */
    Pdm pdm;
    /**
     * Tag of the message carrying the Alipay result map from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    MyApplication mapp;
    /**
     * Single popup host shared by the share panel and the payment panel; pop.dismis closes
     * whichever one was last shown.
     */
    POP pop;
    /**
     * Assigned only when getodp inflates the payment panel, so topay's callbacks rely on that
     * panel having been shown first.
     */
    Button tbuy;
    //地图控件
    AMap aMap;
    MapView mMapView = null;
    /**
     * Job id from the launching intent, sent as the "id" parameter of the detail request.
     */
    String id = "";
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both the flag and a result object passing DensityUtil.istrue are required before the
            // object is cast to the map that payV2 returned.
            if (msg.what == SDK_PAY_FLAG && DensityUtil.istrue(msg.obj)) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                //支付宝返回值
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    //支付成功
                    showAlert(RdActivity.this, "接单成功");
                } else {
                    // Every status other than the success code ends here, so cancellations also
                    // show this toast.
                    BToast.showText(RdActivity.this, "支付失败", false);
                }
            }
        }
    };
    /**
     * Order number issued by the accept request in redt and sent back unchanged by topay.
     */
    String order_no;
    /**
     * Payment options rebuilt on each successful redt response; the same list object is read by
     * PayAdapter, so flag changes show after notifyDataSetChanged.
     */
    ArrayList<PyItem> pyItems = new ArrayList<>();//支付信息
    /**
     * Currently selected payment code: it starts as "alipay_app", redt overwrites it with the
     * first option's code, and list taps change it.
     */
    String type = "alipay_app";
    /**
     * Amount read from receipt_amount in redt and shown as the total in getodp.
     */
    double tmon = 0;
    /**
     * Raw share_info JSON from the detail response; while it is still empty, share refuses to run.
     */
    String cshstr = "";//分享数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rd);
        id = getIntent().getStringExtra("id");
        mapp = (MyApplication) getApplication();
        pop = new POP();
        pop.intiwv(this);
        mMapView = (MapView) findViewById(R.id.map);
        // AMap's MapView must receive onCreate with the saved state before getMap is used.
        mMapView.onCreate(savedInstanceState);
        // aMap is a fresh field on every creation, so this block always runs here.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.getUiSettings().setLogoBottomMargin(-50);//隐藏logo
            aMap.getUiSettings().setZoomControlsEnabled(false);
        }
        // Sets zoom 17 up front; getdt later only changes the centre, so this zoom level remains.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        DensityUtil.setupLocationStyle(aMap);
        // Views must be bound before getdt, because its callback writes straight into them.
        initrd();
        getdt();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each activity lifecycle call forwarded to it; onPause and onDestroy below
        // do the same.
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
     * 提示
     */
    private void showAlert(Context context, String message) {
        // Passes no dismiss listener, so only the confirm button's action follows the message.
        showAlert(context, message, null);
    }

    private void showAlert(Context context, String message, DialogInterface.OnDismissListener onDismissListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming the success dialog moves to RrActivity and closes this
                        // screen, so the accepted job is not shown again.
                        Intent intent = new Intent(RdActivity.this, RrActivity.class);
                        startActivity(intent);
                        RdActivity.this.finish();
                    }
                })
                .setOnDismissListener(onDismissListener)
                .show();
    }

    /**
     * 数据接单详情
     */
    public void initrd() {
        ftback = (ImageView) findViewById(R.id.ftback);
        shrmg = (ImageView) findViewById(R.id.shrmg);
        clkv = findViewById(R.id.clkv);
        wname = (TextView) findViewById(R.id.wname);
        mtxt = (TextView) findViewById(R.id.mtxt);
        wksa = (TextView) findViewById(R.id.wksa);
        wtim = (TextView) findViewById(R.id.wtim);
        swtm = (TextView) findViewById(R.id.swtm);
        wconten = (TextView) findViewById(R.id.wconten);
        wretxt = (TextView) findViewById(R.id.wretxt);
        wfre = (TextView) findViewById(R.id.wfre);
        dttxt = (TextView) findViewById(R.id.dttxt);
        jspro = (TextView) findViewById(R.id.jspro);
        rebtn = (Button) findViewById(R.id.rebtn);
        // These four use the activity's onClick switch; jspro below has its own listener instead.
        ftback.setOnClickListener(this);
        shrmg.setOnClickListener(this);
        clkv.setOnClickListener(this);
        rebtn.setOnClickListener(this);
        jspro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RdActivity.this, FpActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first for every click, and then the ids below are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ftback:
                finish();
                break;
            case R.id.shrmg:
                shrmg.setEnabled(false);
                getshpop();
                shrmg.setEnabled(true);
                break;
            case R.id.clkv:
                // The map opens full-size only after details have loaded and the latitude passes
                // DensityUtil.istrue; otherwise the tap does nothing.
                if (pdm != null && DensityUtil.istrue(pdm.getLatitude())) {
                    Intent intent = new Intent(this, MapActivity.class);
                    intent.putExtra("lat", pdm.getLatitude());
                    intent.putExtra("lon", pdm.getLongitude());
                    startActivity(intent);
                }
                break;
            // These ids belong to the share panel, which getshpop wires to this activity; each
            // branch closes the popup whether or not sharing started.
            case R.id.wxlin://微信好友
                if (DensityUtil.isWxInstall(this))
                    share(SHARE_MEDIA.WEIXIN);
                else
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                pop.dismis();
                break;
            case R.id.wxf://微信朋友圈
                if (DensityUtil.isWxInstall(this))
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                else
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                pop.dismis();
                break;
            case R.id.qqlin://QQ好友
                if (DensityUtil.isQQInstall(this)) {
                    System.out.println("-------------->分享QQQ");
                    share(SHARE_MEDIA.QQ);
                } else {
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.wblin://微博好友
                if (DensityUtil.isSinInstall(this))
                    share(SHARE_MEDIA.SINA);
                else
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                pop.dismis();
                break;
            // The confirm button stays disabled until topay's success or error callback enables it
            // again, which blocks a second confirm while the request is pending.
            case R.id.tbuy://确认支付
                tbuy.setEnabled(false);
                topay(type);
                pop.dismis();
                break;
            case R.id.rebtn://接单
                redt();
                break;
            default:
                break;
        }
    }

    /**
     * 分享弹窗
     */
    public void getshpop() {
        DensityUtil.hideSoftKeyboard(this);
        View shview = LayoutInflater.from(this).inflate(R.layout.shpop, null, false);
        LinearLayout wxlin = (LinearLayout) shview.findViewById(R.id.wxlin);
        LinearLayout wxf = (LinearLayout) shview.findViewById(R.id.wxf);
        LinearLayout wblin = (LinearLayout) shview.findViewById(R.id.wblin);
        LinearLayout qqlin = (LinearLayout) shview.findViewById(R.id.qqlin);
        ImageView wxmg = (ImageView) shview.findViewById(R.id.wxmg);
        ImageView wxq = (ImageView) shview.findViewById(R.id.wxq);
        ImageView snmg = (ImageView) shview.findViewById(R.id.snmg);
        ImageView qqmg = (ImageView) shview.findViewById(R.id.qqmg);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Splits the screen width, less 150dp, across four icons; for example, on a 1080px-wide
        // screen where dp2px returns 450, each icon becomes (1080 − 450) / 4 = 157px square.
        int tw = (outMetrics.widthPixels - DensityUtil.dp2px(this, 150.0F)) / 4;
        setpa(wxmg, tw);
        setpa(wxq, tw);
        setpa(snmg, tw);
        setpa(qqmg, tw);
        wxlin.setOnClickListener(this);
        wxf.setOnClickListener(this);
        wblin.setOnClickListener(this);
        qqlin.setOnClickListener(this);
        pop.show(shview);
    }

    /**
     * Sets width and height to the same value, making the icon square; it relies on the view
     * already having layout params from its parent in the inflated layout.
     */
    public void setpa(ImageView imageView, int s) {
        ViewGroup.LayoutParams linearParams = imageView.getLayoutParams();
        linearParams.width = s;
        linearParams.height = s;
        imageView.setLayoutParams(linearParams);
    }

    /**
     * 分享
     */
    public void share(SHARE_MEDIA shareMedia) {
        System.out.println("--------------->分享数据===" + cshstr);
        // Stops with a toast when the detail response brought no share_info.
        if (DensityUtil.isfalse(cshstr)) {
            BToast.showText(this, "数据为空", false);
            return;
        }
        try {
            // title, desc, link and imgUrl are all required; if any is missing, getString throws,
            // the catch logs it and nothing is shared.
            JSONObject jsonObject = new JSONObject(cshstr);
            String title = jsonObject.getString("title");
            String desc = jsonObject.getString("desc");
            String link = jsonObject.getString("link");
            String img = jsonObject.getString("imgUrl");
            System.out.println("----------->分享图片===" + img);
            // When DensityUtil.getimg yields a value passing istrue, it becomes the thumbnail;
            // otherwise the launcher icon is used.
            String tem = DensityUtil.getimg(img);
            UMImage image;
            if (DensityUtil.istrue(tem)) {
                image = new UMImage(this, tem);
            } else {
                image = new UMImage(this, R.mipmap.ic_launcher);
            }
            System.out.println("----------->分享链接===" + link);
            // Any link starting with "http", including "https" ones, is shared as is; otherwise
            // the same card is built on the fixed string "https".
            if (link.startsWith("http")) {
                UMWeb web = new UMWeb(link);
                web.setTitle(title);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(desc);//描述
                new ShareAction(this).setPlatform(shareMedia)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
            } else {
                UMWeb web = new UMWeb("https");
                web.setTitle(title);
                web.setThumb(image);
                web.setDescription(desc);
                new ShareAction(this).setPlatform(shareMedia)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //    获取详情
    public void getdt() {
        // The response is expected to hold success and a data object with jobs_info, a JSON object
        // that Gson maps onto Pdm, plus an optional share_info string.
        DensityUtil.postpr(mapp, BaseUrl.mbdt)
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        System.out.println("----------->详情数据==" + data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                JSONObject da = jsonObject.getJSONObject("data");
                                Gson gson = new Gson();
                                Type objectType = new TypeToken<Pdm>() {
                                }.getType();
                                // getString returns the nested jobs_info object as JSON text,
                                // which Gson then parses into a Pdm.
                                pdm = gson.fromJson(da.getString("jobs_info"), objectType);
                                wname.setText(pdm.getPost_name() + "(" + pdm.getNumber() + ")");
                                mtxt.setText("每日工时:" + pdm.getManhour() + " | 工作天数:" + pdm.getDays() + " | 已报名人数" + pdm.getReceipt_num());
                                wksa.setText("小时薪酬:" + pdm.getSalary() + "元");
                                wtim.setText(pdm.getStart_work() + "-" + pdm.getEnd_work());
                                swtm.setText(pdm.getStart_time());
                                wconten.setText(pdm.getContent());
                                wretxt.setText(pdm.getDemand());
                                wfre.setText(pdm.getWelfare());
                                dttxt.setText(pdm.getAddress());
                                //初始化地图
                                if (DensityUtil.istrue(pdm.getLatitude())) {
                                    LatLng ll = new LatLng(pdm.getLatitude(), pdm.getLongitude());
                                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(ll));
                                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(ll));
                                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(ll));
                                    BitmapDescriptor abdc = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.dloc));
                                    aMap.addMarker(new MarkerOptions().position(ll).icon(abdc));
                                }

                                // Overwrites cshstr only when share_info passes istrue; otherwise
                                // it keeps its empty start value.
                                if (DensityUtil.istrue(da.getString("share_info"))) {
                                    cshstr = da.getString("share_info");
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Only delegates, so on a failed request the views keep their layout
                        // defaults and pdm stays null.
                        super.onError(response);
                    }
                });
    }

    /**
     * 接单
     */
    public void redt() {
        // 详情尚未加载时无法接单
        if (pdm == null) {
            return;
        }
        // A successful reply carries data.receipt_info, with order_no and receipt_amount, and a
        // data.payments array of options.
        DensityUtil.postpr(mapp, BaseUrl.mrad)
                .params("jobs_id", pdm.getId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        System.out.println("----------->接单数据==" + data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            boolean success = jsonObject.getBoolean("success");
                            String message = jsonObject.getString("message");
                            if (success) {
                                // The data field is tested in string form before being read as an
                                // object; when it fails the test, no payment panel opens.
                                if (DensityUtil.istrue(jsonObject.getString("data"))) {
                                    JSONObject da = jsonObject.getJSONObject("data");
                                    JSONObject rif = da.getJSONObject("receipt_info");
                                    order_no = rif.getString("order_no");
                                    tmon = rif.getDouble("receipt_amount");
                                    JSONArray pyts = da.getJSONArray("payments");
                                    // Cleared first so that tapping accept again does not pile up
                                    // duplicate options.
                                    pyItems.clear();
                                    for (int i = 0; i < pyts.length(); i++) {
                                        Gson gson = new Gson();
                                        Type objectType = new TypeToken<PItem>() {
                                        }.getType();
                                        PItem nfg = gson.fromJson(pyts.getJSONObject(i).toString(), objectType);
                                        PyItem pyItem = new PyItem();
                                        pyItem.setpItem(nfg);
                                        // The first option starts selected and its code goes into
                                        // type, so topay uses it unless the user picks another;
                                        // with an empty array, type keeps its earlier value.
                                        if (i == 0) {
                                            pyItem.setIstrue(true);
                                            type = pyItem.getpItem().getPayment_code();
                                        } else
                                            pyItem.setIstrue(false);
                                        pyItems.add(pyItem);
                                    }
                                    getodp();
                                }
                            } else {
                                // On failure the server's own message is shown as it came.
                                BToast.showText(RdActivity.this, message, false);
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

    /**
     * 接单支付弹窗
     */
    public void getodp() {
        DensityUtil.hideSoftKeyboard(this);
        View oview = LayoutInflater.from(this).inflate(R.layout.pay_layout, null, false);
        final ListView payls = (ListView) oview.findViewById(R.id.list);
        tbuy = (Button) oview.findViewById(R.id.tbuy);
        TextView total = (TextView) oview.findViewById(R.id.total);
        final PayAdapter payAdapter = new PayAdapter(this, pyItems);
        payls.setAdapter(payAdapter);
        // The tapped row's code becomes type and exactly that row is flagged, so only one option
        // is ever marked selected.
        payls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long ids) {
                type = pyItems.get(position).getpItem().getPayment_code();
                for (int i = 0; i < pyItems.size(); i++) {
                    if (i == position)
                        pyItems.get(i).setIstrue(true);
                    else
                        pyItems.get(i).setIstrue(false);
                }
                payAdapter.notifyDataSetChanged();
            }
        });
        // Always two decimals: tmon 0.5 shows as "0.50" and 12 as "12.00".
        DecimalFormat df = new DecimalFormat("#0.00");
        total.setText("总计:" + df.format(tmon) + "元");
        // The confirm tap goes to onClick's tbuy case, which passes the current type to topay.
        tbuy.setOnClickListener(this);
        pop.show(oview);
    }

    /**
     * 确认支付
     */
    public void topay(String paycode) {
        System.out.println("-------------->支付参数==" + paycode);
        // Both callbacks re-enable the confirm button and close the popup before any parsing, so a
        // malformed reply still leaves the button usable.
        DensityUtil.postpr(mapp, BaseUrl.mrp)
                .params("order_no", order_no)
                .params("pay_type", paycode)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        System.out.println("------------>确认支付===" + data);
                        tbuy.setEnabled(true);
                        pop.dismis();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String message = jsonObject.getString("message");
                            String code = jsonObject.getString("code");
                            // This code is checked before success is read; it hands the
                            // application and activity to DensityUtil.outl and stops here.
                            if (code.equals("1100003")) {
                                DensityUtil.outl(mapp, RdActivity.this);
                                return;
                            }
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                JSONObject da = jsonObject.getJSONObject("data");
                                // Switches on the paycode argument, not on the type field; codes
                                // other than the two handled cases do nothing.
                                switch (paycode) {
                                    case "wxpay_app":
                                        // The WeChat request is built only when WeChat is
                                        // installed; otherwise a toast is shown and the order
                                        // stays unpaid.
                                        if (DensityUtil.isWeChatAppInstalled(RdActivity.this)) {
                                            JSONObject object = da.getJSONObject("result");
                                            towx(object);
                                        } else {
                                            BToast.showText(RdActivity.this, "未安装微信", false);
                                        }
                                        break;
                                    case "alipay_app":
                                        String result = da.getString("result");
                                        pay(result);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On a failed request the button is re-enabled as well, so the user can
                        // try again.
                        super.onError(response);
                        pop.dismis();
                        tbuy.setEnabled(true);
                    }
                });
    }

    /**
     * 支付宝
     */
    public void pay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs on a new thread
                // and only posts the result map back.
                PayTask alipay = new PayTask(RdActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message message = new Message();
                message.what = SDK_PAY_FLAG;
                message.obj = result;
                mHandler.sendMessage(message);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信
     */
    public void towx(JSONObject object) {
        mapp.setIstde(7);
        try {
            String prepayid = object.getString("prepayid");
            String appId = object.getString("appid");
            String partnerId = object.getString("partnerid");
            String timestamp = object.getString("timestamp");
            String nonce = object.getString("noncestr");
            String sign = object.getString("sign");
            // Copies the server-signed fields into a PayReq; packageValue is the fixed
            // "Sign=WXPay" that the WeChat SDK uses for app payments.
            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = partnerId;
            req.prepayId = prepayid;
            req.nonceStr = nonce;
            req.timeStamp = timestamp;
            req.packageValue = "Sign=WXPay";
            req.sign = sign;
            // The request goes through the API object held by the application, and this activity
            // then finishes, so the WeChat result is not handled here and mHandler is not
            // involved.
            mapp.getApi().sendReq(req);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each callback only logs to standard output, so the user gets no on-screen feedback about the
     * share outcome.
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
}
