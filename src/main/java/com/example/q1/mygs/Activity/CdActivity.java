/*
 * Shows one car listing, fetched by the id passed in the launching Intent, and runs the requests
 * and payments tied to it. getdtfw loads the detail into item and fills the views, banner and
 * image list; later requests need item for its id. Pressing the main image runs getda, and the
 * submit button runs getconct; either can lead through an order request (gettpay or getcnpay) to
 * the payment chooser in getodp, then to topay, which hands off to Alipay, WeChat or OthActivity.
 * The ptype field records which path started a payment, and the Alipay handler and towx branch on
 * it.
 */
package com.example.q1.mygs.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.q1.mygs.Adapter.MyAdapter;
import com.example.q1.mygs.Adapter.PayAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.CasItem;
import com.example.q1.mygs.Item.PItem;
import com.example.q1.mygs.Item.PyItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.MyListView;
import com.example.q1.mygs.Util.POP;
import com.example.q1.mygs.Util.PayResult;
import com.example.q1.mygs.Util.bGlideImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.ScaleInOutTransformer;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for its own buttons and for buttons inside the popups it
 * inflates, so onClick handles ids from activity_cd, cd_pop, pay_layout and shpop.
 */
@SuppressWarnings("ALL")
public class CdActivity extends BaseActivity {

    /**
     * Used as Message.what so mHandler can tell the Alipay result message apart from other
     * messages.
     */
    private static final int SDK_PAY_FLAG = 1;
    ImageView cdback, img, ts, pbtn;
    /**
     * The share fields (title, desc, link, imgUrl) stay null until getdtfw succeeds. id is the
     * listing id read from the Intent in initcd.
     */
    String imgUrl, title, desc, link, id = "";
    TextView estxt, info, price, romtxt, mjtxt, htype, detxt, cqtxt, sdtxt,
            cytxt, fltxt, tdtxt, cwtxt, pftxt, descp;

    Banner baner;

    /**
     * Starts with one default entry, but getdtfw clears it before adding the listing's images, so
     * that entry never reaches the banner or the list.
     */
    ArrayList<String> aimgs = new ArrayList<>(Arrays.asList("http://img.zcool.cn/community/01b72057a7e0790000018c1bf4fce0.png"));

    MyListView mlist;
    MyAdapter myAdapter = null;

    /**
     * Detail parsed in getdtfw. The submit, order and report paths read its id, so they guard on
     * it or run after it loads.
     */
    CasItem item;
    /**
     * Bottom sheet shared by the payment chooser (getodp) and the share sheet (getshpop).
     * pop.dismis closes whichever is showing.
     */
    POP pop;
    /**
     * Reused by getpop and showPopUp: each call replaces it. Dismiss calls act on whichever window
     * was created last.
     */
    PopupWindow popupWindow;
    /**
     * Filled from a "data" object in getda (both fields) or getconct (amount only), and shown by
     * showPopUp.
     */
    String amount, remark;
    Button submit, tbuy;

    /**
     * order_id and order_sn come from the orderInfo of gettpay or getcnpay. topay sends order_sn;
     * getrest sends order_id.
     */
    String token = "", uid = "", order_id, order_sn;
    /**
     * Payment methods from the last order response, each wrapped with a selected flag. The list is
     * cleared before each refill, and PayAdapter shows it in getodp.
     */
    ArrayList<PyItem> pyItems = new ArrayList<>();
    /**
     * Order total from orderInfo. getodp shows it with two decimals, and the other_pay route
     * forwards it as a string.
     */
    double order_amount;

    /**
     * Payment code sent by topay. The order responses set it to the first method, and taps in the
     * chooser change it. It starts as "alipay_app" before any order loads.
     */
    String type = "alipay_app";

    /**
     * 0 when payment started from the image (getda) path, 1 when it started from the submit
     * button. Set before each path's request, and read by mHandler and towx once the payment
     * returns.
     */
    int ptype = 0;

    MyApplication mapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and application object come first because initcd binds views and getdtfw reads
        // mapp to build its request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cd);
        mapp = (MyApplication) getApplication();
        initcd();
        pop = new POP();
        // pop must exist before any response opens getodp or getshpop, which both call pop.show.
        pop.intiwv(this);
        // The detail request runs last, after the views it fills are bound.
        getdtfw();
    }

        /**
         * Reads the listing id from the Intent extra "id" and binds all views the detail response
         * fills. If the extra is missing, id becomes null and is sent as-is by getdtfw.
         */
        public void initcd() {
            id = getIntent().getStringExtra("id");
            cdback = (ImageView) findViewById(R.id.cdback);
            img = (ImageView) findViewById(R.id.img);
            ts = (ImageView) findViewById(R.id.ts);
            estxt = (TextView) findViewById(R.id.estxt);
            info = (TextView) findViewById(R.id.info);
            price = (TextView) findViewById(R.id.price);
            romtxt = (TextView) findViewById(R.id.romtxt);
            mjtxt = (TextView) findViewById(R.id.mjtxt);
            htype = (TextView) findViewById(R.id.htype);
            detxt = (TextView) findViewById(R.id.detxt);
            cqtxt = (TextView) findViewById(R.id.cqtxt);
            sdtxt = (TextView) findViewById(R.id.sdtxt);
            cytxt = (TextView) findViewById(R.id.cytxt);
            fltxt = (TextView) findViewById(R.id.fltxt);
            tdtxt = (TextView) findViewById(R.id.tdtxt);
            cwtxt = (TextView) findViewById(R.id.cwtxt);
            pftxt = (TextView) findViewById(R.id.pftxt);
            descp = (TextView) findViewById(R.id.descp);
            baner = (Banner) findViewById(R.id.baner);
            mlist = (MyListView) findViewById(R.id.mlist);
            submit = (Button) findViewById(R.id.submit);
            // Only the back, submit and menu buttons are wired here. The main image gets its touch
            // listener in getdtfw, after the detail has loaded.
            cdback.setOnClickListener(this);
            submit.setOnClickListener(this);
            ts.setOnClickListener(this);
        }

    /**
     * Forwards every result to the Umeng share SDK so it receives callbacks from the platform apps
     * it launched for sharing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // The same method also handles wxlin, wxf, wblin and qqlin from the share sheet, pbtn from
        // showPopUp and tbuy from getodp.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.cdback:
                finish();
                break;
            case R.id.ts:
                getpop(view);
                break;
            // Each share row checks that its platform app is installed, shows a toast if not, and
            // closes the share sheet either way.
            case R.id.wxlin:

                if (DensityUtil.isWxInstall(this)) {
                    share(SHARE_MEDIA.WEIXIN);
                } else {
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.wxf:
                if (DensityUtil.isWxInstall(this)) {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.wblin:
                if (DensityUtil.isSinInstall(this)) {

                    share(SHARE_MEDIA.SINA);

                } else {
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.qqlin:
                if (DensityUtil.isQQInstall(this)) {
                    share(SHARE_MEDIA.QQ);
                } else {
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.submit:
                // Needs both a login flag in mapp and a loaded item. Otherwise control goes to
                // DensityUtil.outl, the same call used for the not-logged-in case elsewhere.
                if (mapp.isIsload() && DensityUtil.istrue(item)) {
                    // Marks the submit path so the Alipay handler shows the success alert instead
                    // of calling getrest, and towx records 3.
                    ptype = 1;
                    mapp.setOderid(item.getId());
                    // Stays disabled until getconct's callback runs; both onSuccess and onError
                    // enable it again, so repeated taps can't start parallel requests.
                    submit.setEnabled(false);
                    getconct();
                } else {
                    DensityUtil.outl(mapp,CdActivity.this);
                }
                break;
            case R.id.pbtn:
                // popupWindow here is the one built by showPopUp, because pbtn only exists inside
                // that layout.
                popupWindow.dismiss();
                if (mapp.isIsload()) {
                    // Re-enabled in both callbacks of gettpay.
                    pbtn.setEnabled(false);
                    gettpay();
                } else {
                    DensityUtil.outl(mapp,CdActivity.this);
                }
                break;
            case R.id.tbuy:
                // No login check here: tbuy only appears in the chooser shown after an order
                // request. It is re-enabled by both topay callbacks.
                tbuy.setEnabled(false);
                // Sends the code currently in type: the first method unless the user tapped
                // another row in getodp.
                topay(type);
                break;

        }
    }

    /**
     * Reverse-geocodes pt and writes "province + city" into txt. Used only for the listing
     * location in getdtfw.
     */
    public void recode(LatLonPoint pt, final TextView txt) {
        // Radius 200 with AMap's own coordinate type, so the lat/lon from the detail are taken as
        // AMap coordinates.
        final RegeocodeQuery query = new RegeocodeQuery(pt, 200, GeocodeSearch.AMAP);
        GeocodeSearch g = new GeocodeSearch(this);
        // The search is asynchronous; the result arrives later through the listener set on the
        // next line.
        g.getFromLocationAsyn(query);
        g.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int i) {
                // On a failure code or an empty result the text view keeps its previous content;
                // no error is shown.
                if (i != AMapException.CODE_AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
                    return;
                }
                // Only province and city are combined. For example, a province "A" and city "B"
                // produce "AB" with no separator.
                String name = result.getRegeocodeAddress().getProvince() + result.getRegeocodeAddress().getCity();
                txt.setText(name);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    /**
     * Builds a full-screen popup showing the price text (amount) and remark from getda. Its pbtn
     * starts gettpay through onClick; cancle and poview only dismiss it.
     */
    private void showPopUp() {

        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.cd_pop, null, false);
        ImageView cancle = (ImageView) popupWindow_view.findViewById(R.id.cancle);
        View poview = (View) popupWindow_view.findViewById(R.id.poview);
        TextView mtxt = (TextView) popupWindow_view.findViewById(R.id.mtxt);
        TextView tptxt = (TextView) popupWindow_view.findViewById(R.id.tptxt);
        pbtn = (ImageView) popupWindow_view.findViewById(R.id.pbtn);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Window height equals the screen's pixel height, so with clipping disabled the popup
        // covers the whole display from the top-left.
        int height = outMetrics.heightPixels;

        int topdp = 40;
        int top = DensityUtil.dp2px(this, topdp);
        int h = height;

        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, h, true);
        //点击空白处时，隐藏掉pop窗口
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set, even an empty one, so outside touches and back presses
        // reach the window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setClippingEnabled(false);

        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        // Anchored to the activity's root view at (0,0) with no gravity.
        popupWindow.showAtLocation((View) findViewById(R.id.activity_cd),
                Gravity.NO_GRAVITY, 0, 0);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        poview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // amount and remark must be set before this runs. getda sets both just before calling
        // here.
        mtxt.setText("1:查询一次" + amount + "元,同一辆车仅需付款一次,再次查询不收费");
        tptxt.setText("2:" + remark);
        // The activity handles this tap in onClick, which dismisses this window and starts
        // gettpay.
        pbtn.setOnClickListener(this);
    }

    /**
     * First step of the image path. It asks for the listing's data; a non-empty array goes to
     * ClmActivity, and a response asking for payment opens showPopUp. It needs item loaded, since
     * it reads item.getId().
     */
    public void getda() {
        token = mapp.getSp().getString("token", "");
        uid = mapp.getSp().getString("uid", "");
        System.out.println("------------>参数id===" + (item.getId()) + "====uid==" + uid);
        // GET to BaseUrl.cvc. gettpay later POSTs to the same endpoint to create the order.
        DensityUtil.getpr(mapp, BaseUrl.cvc)
                .params("id", (item.getId()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String da = response.body();
                        System.out.println("---------->获取理赔数据==" + da);
                        try {
                            JSONObject jsonObject = new JSONObject(da);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("message");
                            // On success with a non-empty array, the array is kept in the
                            // application object, so ClmActivity can read it without it being
                            // passed in the Intent.
                            if (jsonObject.getBoolean("success")) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                System.out.println("------------>数据测试111==" + DensityUtil.istrue(data));
                                if(DensityUtil.istrue(data)){
                                    mapp.setClams(data);
                                    Intent intent = new Intent(CdActivity.this, ClmActivity.class);
                                    startActivity(intent);
                                }else{
                                    BToast.showText(CdActivity.this,msg,false);
                                }
                            } else {
                                // Failure codes: 900002 shows the server message, 900003 opens the
                                // payment popup, and any other code does nothing visible.
                                switch (code){
                                    case "900002":
                                        BToast.showText(CdActivity.this,msg,false);
                                        break;
                                    case "900003":
                                        // Any missing key throws JSONException, which is caught
                                        // below, so no popup appears.
                                        JSONObject data2 = jsonObject.getJSONObject("data");
                                        amount = data2.getString("amount");
                                        remark = data2.getString("remark");
                                        showPopUp();
                                        break;

                                }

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


    //支付方式
    public void gettpay() {
        // Creates the order for the image path and loads the payment methods, then opens the
        // chooser. It mirrors getcnpay, except that it also stores order_id in mapp.
        token = mapp.getSp().getString("token", "");
        uid = mapp.getSp().getString("uid", "");
        DensityUtil.postpr(mapp, BaseUrl.cvc)
                .params("id", (item.getId()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String da = response.body();
                        // Enabled before parsing so that a malformed response still frees the
                        // button.
                        pbtn.setEnabled(true);
                        System.out.println("--------->获取支付方式==" + da);
                        try {
                            JSONObject jsonObject = new JSONObject(da);
                            String msg = jsonObject.getString("message");
                            String code = jsonObject.getString("code");
                            // Code 1100003 routes to DensityUtil.outl and stops, before success is
                            // read.
                            if (code.equals("1100003")) {
                                DensityUtil.outl(mapp,CdActivity.this);
                                return;
                            }
                            if (jsonObject.getBoolean("success")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONObject orderInfo = data.getJSONObject("orderInfo");
                                order_id = orderInfo.getString("order_id");
                                order_sn = orderInfo.getString("order_sn");
                                order_amount = orderInfo.getDouble("order_amount");
                                JSONArray payments = data.getJSONArray("payments");
                                pyItems.clear();
                                // Overwrites the value the submit path stored as item.getId().
                                mapp.setOderid(order_id);
                                for (int i = 0; i < payments.length(); i++) {
                                    // The local Type shadows the activity's type field, so the
                                    // selected code is written through CdActivity.this.type.
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<PItem>() {
                                    }.getType();
                                    PItem pItem = gson.fromJson(payments.getJSONObject(i).toString(), type);
                                    PyItem pyItem = new PyItem();
                                    pyItem.setpItem(pItem);
                                    // The first method is preselected, and its code becomes the
                                    // default for topay. With an empty payments array, type keeps
                                    // its earlier value and getodp shows an empty list.
                                    if (i == 0) {
                                        pyItem.setIstrue(true);
                                        CdActivity.this.type = pyItem.getpItem().getPayment_code();
                                    } else {
                                        pyItem.setIstrue(false);
                                    }
                                    pyItems.add(pyItem);

                                }
                                // Called only after pyItems is rebuilt and the order fields are
                                // set, since getodp reads both.
                                getodp();
                            } else {
                                BToast.showText(CdActivity.this, msg, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        pbtn.setEnabled(true);
                    }

                });
    }

    /**
     * First step of the submit path. Code 900003 with an amount leads to getcnpay for payment,
     * code "0" opens CpyActivity with type "1", and any other code shows the server message.
     */
    public void getconct() {
        token = mapp.getSp().getString("token", "");
        uid = mapp.getSp().getString("uid", "");
        DensityUtil.getpr(mapp, BaseUrl.mcs)
                .params("id", (item.getId()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String da = response.body();
                        // Re-enabled first, before any branch, so every success response frees the
                        // button.
                        submit.setEnabled(true);
                        System.out.println("--------->获取理电话信息==" + da);
                        try {
                            JSONObject jsonObject = new JSONObject(da);
                            String code = jsonObject.getString("code");
                            // Code 1100003 is checked before message, success and data are read,
                            // so that response needs only a code field.
                            if (code.equals("1100003")) {
                                DensityUtil.outl(mapp,CdActivity.this);
                                return;
                            }
                            String msg = jsonObject.getString("message");
                            boolean success = jsonObject.getBoolean("success");
                            // data is read as an object before the switch. A response without an
                            // object there leaves it null.
                            JSONObject data = jsonObject.optJSONObject("data");
                            switch (code) {
                                case "900003":
                                    if (data == null) {
                                        BToast.showText(CdActivity.this, msg, false);
                                        break;
                                    }
                                    amount = data.getString("amount");
                                    // Only amount is stored here. remark keeps any earlier value,
                                    // since showPopUp is not used on this path.
                                    getcnpay();
                                    break;
                                case "0":
                                    // The "type" extra tells CpyActivity which path opened it: "1"
                                    // here, "0" from the success alert.
                                    Intent intent = new Intent(CdActivity.this, CpyActivity.class);
                                    intent.putExtra("type", "1");
                                    startActivity(intent);
                                    break;
                                default:
                                    BToast.showText(CdActivity.this, msg, false);
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        submit.setEnabled(true);
                    }

                });
    }

    /**
     * Creates the order for the submit path and loads the payment methods into pyItems, then opens
     * getodp. Order fields are set as in gettpay, but mapp's order id is left unchanged.
     */
    public void getcnpay() {
        token = mapp.getSp().getString("token", "");
        uid = mapp.getSp().getString("uid", "");
        // POST to BaseUrl.mbyc with the listing id. On error nothing is shown or reset, and the
        // submit button was already re-enabled in getconct.
        DensityUtil.postpr(mapp, BaseUrl.mbyc)
                .params("id", (item.getId()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String da = response.body();
                        System.out.println("------->法第三方获取支付方式==" + da);
                        try {
                            JSONObject jsonObject = new JSONObject(da);
                            String msg = jsonObject.getString("message");
                            String code = jsonObject.getString("code");
                            if (code.equals("1100003")) {
                                DensityUtil.outl(mapp,CdActivity.this);
                                return;
                            }
                            if (jsonObject.getBoolean("success")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONObject orderInfo = data.getJSONObject("orderInfo");
                                order_id = orderInfo.getString("order_id");
                                order_sn = orderInfo.getString("order_sn");
                                order_amount = orderInfo.getDouble("order_amount");
                                JSONArray payments = data.getJSONArray("payments");
                                // Cleared so methods from an earlier order don't pile up in the
                                // chooser.
                                pyItems.clear();
                                for (int i = 0; i < payments.length(); i++) {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<PItem>() {
                                    }.getType();
                                    PItem pItem = gson.fromJson(payments.getJSONObject(i).toString(), type);
                                    PyItem pyItem = new PyItem();
                                    pyItem.setpItem(pItem);
                                    if (i == 0) {
                                        // The first entry becomes the default selection, as in
                                        // gettpay.
                                        pyItem.setIstrue(true);
                                        CdActivity.this.type = pyItem.getpItem().getPayment_code();
                                    } else {
                                        pyItem.setIstrue(false);
                                    }
                                    pyItems.add(pyItem);

                                }
                                // Opens the chooser only on success; the other outcomes show a
                                // message or nothing.
                                getodp();
                            } else {
                                BToast.showText(CdActivity.this, msg, false);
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
     * Shows the payment chooser in the shared bottom sheet. It lists pyItems, keeps exactly one
     * row selected, and shows order_amount. tbuy then calls topay with type through onClick.
     */
    public void getodp() {
        DensityUtil.hideSoftKeyboard(this);
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pay_layout, null, false);
        ListView list = (ListView) popupWindow_view.findViewById(R.id.list);
        tbuy = (Button) popupWindow_view.findViewById(R.id.tbuy);
        TextView total = (TextView) popupWindow_view.findViewById(R.id.total);
        // The adapter reads the same pyItems list, so changing the selected flags and calling
        // notifyDataSetChanged redraws the choice.
        final PayAdapter adapter = new PayAdapter(this, pyItems);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping row 2 of 3 sets type to that row's code and leaves only index 2 flagged;
                // rows 0 and 1 are cleared.
                type = pyItems.get(i).getpItem().getPayment_code();
                for (int j = 0; j < pyItems.size(); j++) {
                    if (j == i) {
                        pyItems.get(j).setIstrue(true);
                    } else {
                        pyItems.get(j).setIstrue(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        // "#0.00" always gives two decimals and at least one integer digit: 12.5 shows as "12.50"
        // and 0.5 as "0.50".
        String money = new DecimalFormat("#0.00").format(order_amount);
        total.setText("总计:" + money + "元");
        tbuy.setOnClickListener(this);
        // Showing this replaces whatever the shared bottom sheet held, such as the share sheet.
        pop.show(popupWindow_view);
    }

    /**
     * Asks the server for the payment form of order_sn using paycode, then starts the matching
     * payment. Alipay gets the params string, WeChat gets the form object, and other_pay opens
     * OthActivity.
     */
    public void topay(final String paycode) {
        token = mapp.getSp().getString("token", "");
        uid = mapp.getSp().getString("uid", "");
        System.out.println("--------------->uid===" + uid + "====" + paycode + "===" + order_sn);
        // POST to BaseUrl.mcp. The order number is sent as "orderId" and is order_sn, not
        // order_id.
        DensityUtil.postpr(mapp, BaseUrl.mcp)
                .params("orderId", order_sn)
                .params("payment_code", paycode)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String da = response.body();
                        // The button is freed and the chooser closed before parsing, so both
                        // happen even if the body is malformed.
                        tbuy.setEnabled(true);
                        System.out.println("----------->确定支付===" + da);
                        pop.dismis();
                        try {
                            JSONObject jsonObject = new JSONObject(da);
                            String msg = jsonObject.getString("message");
                            String code = jsonObject.getString("code");
                            if (code.equals("1100003")) {
                                DensityUtil.outl(mapp,CdActivity.this);
                                return;
                            }
                            if (jsonObject.getBoolean("success")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONObject payform = data.getJSONObject("payform");
                                // Switches on the code that was requested, not on anything in the
                                // response. An unknown code leaves the returned form unused.
                                switch (paycode) {
                                    case "alipay_app":
                                        String params = payform.getString("params");
                                        pay(params);
                                        break;
                                    case "wxpay_app":
                                        // For WeChat the form goes to towx only when WeChat is
                                        // installed; otherwise a toast is shown and no payment
                                        // starts.
                                        if (DensityUtil.isWeChatAppInstalled(CdActivity.this)) {
                                            towx(payform);
                                        } else {
                                            BToast.showText(CdActivity.this, "未安装微信", false);
                                        }
                                        break;
                                    case "other_pay":
                                        Intent intent = new Intent(CdActivity.this, OthActivity.class);
                                        intent.putExtra("payform", payform.toString());
                                        // The amount is sent as a string by concatenation: 12.5
                                        // becomes "12.5", unformatted.
                                        intent.putExtra("mon", order_amount + "");
                                        startActivity(intent);
                                        break;
                                }
                            } else {
                                BToast.showText(CdActivity.this, msg, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        pop.dismis();
                        tbuy.setEnabled(true);
                    }

                });
    }

    /**
     * Runs the Alipay SDK call on a new background thread, because payV2 blocks until the user
     * finishes paying. The result map comes back to the UI thread through mHandler.
     */
    public void pay(final String payInfo) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                PayTask alipay = new PayTask(CdActivity.this);
                // Returns the SDK's result map, which handleMessage wraps in PayResult.
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Posting to mHandler keeps the later UI work, such as dialogs, toasts and new
                // activities, on the thread that owns the handler.
                mHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // A missing result object is ignored silently, with no alert.
                    if(DensityUtil.istrue(msg.obj)){
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        @SuppressWarnings("unused")
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            System.out.println("------------>支付宝支付成功=="  + ptype);
                            // Branches on the path that started the payment: the image path
                            // fetches its data through getrest, and the submit path shows the
                            // success alert, which can open CpyActivity.
                            if (ptype==0) {
                                getrest();
                            } else {
                                // The alert is shown only when item is still loaded; otherwise a
                                // toast is shown.
                                if(DensityUtil.istrue(item)){
                                    System.out.println("------------>支付宝支付成功11=="  + ptype);
                                    showAlert(CdActivity.this, getString(R.string.pay_success));
                                }else{
                                    BToast.showText(CdActivity.this,"数据为空",false);
                                }
                            }
                        } else {
                            // Any status other than the success one shown above, such as a cancel,
                            // gets the failure alert, which has no navigation.
                            showAlert(CdActivity.this, getString(R.string.pay_failed));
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
     * Builds a WeChat PayReq from the payform fields and sends it through the API object held by
     * mapp. The result arrives outside this activity, so this one only records which path started
     * it.
     */
    public void towx(JSONObject paty) {
        // Records 2 for the image path and 3 for the submit path in the application object before
        // sending, so the code that handles the WeChat result can tell the two apart.
        if (ptype==0) {
            mapp.setIstde(2);
        } else {
            mapp.setIstde(3);
        }
        try {
            // Any of the six keys missing throws JSONException; the catch only prints it, so no
            // request is sent and no message is shown.
            String prepayId = paty.getString("prepayid");
            String appId = paty.getString("appid");
            String partnerId = paty.getString("partnerid");
            String timeStamp = paty.getString("timestamp");
            String nonceStr = paty.getString("noncestr");
            String sign = paty.getString("sign");
            PayReq request = new PayReq();
            request.appId = appId;
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            request.nonceStr = nonceStr;
            request.timeStamp = timeStamp;
            // Fixed value for WeChat app payments. The other fields all come from the server's
            // payform.
            request.packageValue = "Sign=WXPay";
            request.sign = sign;
            mapp.getApi().sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 提示框
    private void showAlert(Context ctx, String info) {
        // Shows a dialog with no dismiss listener.
        showAlert(ctx, info, null);
    }

    /**
     * Shows a message with a red confirm button. Confirm opens CpyActivity with type "0" only when
     * the text equals a fixed literal. So navigation depends on R.string.pay_success resolving to
     * that exact text in the current locale.
     */
    private void showAlert(final Context ctx, final String info, DialogInterface.OnDismissListener onDismiss) {


        new android.app.AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (info.equals("支付成功")) {
                            Intent intent = new Intent(CdActivity.this, CpyActivity.class);
                            intent.putExtra("type", "0");
                            startActivity(intent);
                        }
                    }
                }).setOnDismissListener(onDismiss).show().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED);
    }

    /**
     * Runs after a successful Alipay payment on the image path. It fetches the data for order_id
     * and opens ClmActivity with it, as getda does once payment is no longer needed.
     */
    public void getrest() {
        token = mapp.getSp().getString("token", "");
        uid = mapp.getSp().getString("uid", "");
        // Sends order_id from the last gettpay or getcnpay response. If none has run, it sends
        // null.
        DensityUtil.getpr(mapp, BaseUrl.cvcr)
                .params("order_id", (order_id))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String da = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(da);
                            String msg = jsonObject.getString("message");
                            String code = jsonObject.getString("code");
                            // The switch doesn't end the handler. The success flag is still read
                            // after it for every code, including 1100003.
                            switch (code) {
                                case "1100003":
                                    DensityUtil.outl(mapp,CdActivity.this);
                                    break;
                                case "9001":
                                    BToast.showText(CdActivity.this, msg, false);
                                    break;
                                case "9002":
                                    BToast.showText(CdActivity.this, msg, false);
                                    break;
                            }
                            // On success with a non-empty array, the data goes to mapp and
                            // ClmActivity opens. An empty array shows the message instead.
                            if (jsonObject.getBoolean("success")) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                if(DensityUtil.istrue(data)){
                                    mapp.setClams(data);
                                    Intent intent = new Intent(CdActivity.this, ClmActivity.class);
                                    startActivity(intent);
                                }else{
                                    BToast.showText(CdActivity.this,msg,false);
                                }
                            } else {
                                BToast.showText(CdActivity.this, msg, false);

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
     * Fetches the listing by id, parses it into item, and fills every view, the banner, the image
     * list and the share fields. It also wires the image touch that starts getda. A false success
     * flag or a JSONException leaves the screen unfilled.
     */
    public void getdtfw() {
        DensityUtil.getpr(mapp, BaseUrl.cev)
                .params("id", (id))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String da = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(da);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                System.out.println("------->data详情数据==" + data.toString());
                                // The share block is read before the listing is parsed, so a
                                // response without "share" throws, and none of the views are
                                // filled.
                                JSONObject share = data.getJSONObject("share");
                                title = share.getString("title");
                                desc = share.getString("desc");
                                link = share.getString("link");
                                imgUrl = share.getString("imgUrl");
                                Gson gson = new Gson();
                                Type type = new TypeToken<CasItem>() {
                                }.getType();
                                // The whole data object is mapped onto CasItem, so its field names
                                // must match the JSON keys.
                                item = gson.fromJson(data.toString(), type);
                                if(DensityUtil.isfalse(item)){
                                    BToast.showText(CdActivity.this,"数据为空",false);
                                    finish();
                                }
                                estxt.setText(item.getBrand_name());
                                info.setText(item.getSale_name());
                                descp.setText(item.getDetail());
                                // Unit suffixes are added by concatenation, so a null value shows
                                // as "null" followed by the suffix.
                                price.setText(item.getPrice() + "万");
                                romtxt.setText(item.getRegister_date());
                                mjtxt.setText(DensityUtil.getstr(item.getMileage()) + "公里");
                                detxt.setText(item.getInsurance_shangye());
                                cqtxt.setText(item.getInsurance_jiaoqiang());
                                sdtxt.setText(item.getEffluent());
                                cytxt.setText(item.getTransfer_times());
                                tdtxt.setText(item.getColor());
                                cwtxt.setText(item.getDriving_method());

                                pftxt.setText(item.getOutput_volume() + "T");
                                String[] images = item.getImages();
                                // Clearing happens even when the listing has no images. The banner
                                // and list are then never set up, and the default entry is already
                                // gone.
                                aimgs.clear();
                                if(DensityUtil.istrue(images)){
                                    for (int i = 0; i < images.length; i++) {
                                        aimgs.add(images[i]);
                                    }
                                    // Banner style 1, 3000 ms between pages, with a scale
                                    // transition. The same aimgs list feeds the banner, the list
                                    // and ImgLook.
                                    baner.setImages(aimgs).setBannerStyle(1).setImageLoader(new bGlideImageLoader())
                                            .setDelayTime(3000).setBannerAnimation(ScaleInOutTransformer.class).start();
                                    baner.setOnBannerListener(new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(int position) {
                                            // ImgLook gets the full list and the tapped index as
                                            // "state", so it can open on the image that was
                                            // pressed.
                                            Intent intent = new Intent(CdActivity.this, ImgLook.class);
                                            intent.putStringArrayListExtra("infolist", aimgs);
                                            intent.putExtra("state", position);
                                            startActivity(intent);
                                        }
                                    });
                                    myAdapter = new MyAdapter(CdActivity.this, aimgs);
                                    mlist.setAdapter(myAdapter);
                                    mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(CdActivity.this, ImgLook.class);
                                            intent.putStringArrayListExtra("infolist", aimgs);
                                            intent.putExtra("state", position);
                                            startActivity(intent);
                                        }
                                    });
                                }
                                // The location is skipped when either coordinate is exactly 0,
                                // taking 0 as "no location". A point with only a latitude of 0 is
                                // skipped too.
                                if (!(item.getLatitude() == 0 || item.getLongitude() == 0)) {
                                    LatLonPoint latLonPoint = new LatLonPoint(item.getLatitude(), item.getLongitude());
                                    recode(latLonPoint, fltxt);
                                }
                                // Set only after a successful load, so getda can't run before item
                                // exists.
                                img.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View view, MotionEvent motionEvent) {
                                        switch (motionEvent.getAction()) {
                                            // The request starts on press, not on release, so a
                                            // press that slides off or is cancelled still triggers
                                            // it.
                                            case MotionEvent.ACTION_DOWN:
                                                Animation animation = AnimationUtils.loadAnimation(CdActivity.this, R.anim.scal);
                                                animation.setFillAfter(true);
                                                img.startAnimation(animation);
                                                // Marks the image path before any request, so a
                                                // payment it leads to ends in getrest rather than
                                                // the success alert.
                                                ptype = 0;
                                                if(mapp.isIsload()){
                                                    getda();
                                                }else{
                                                   // Without login, this path opens Login directly,
                                                   // while the submit and menu paths call
                                                   // DensityUtil.outl.
                                                   Intent intent = new Intent(CdActivity.this,Login.class);
                                                   startActivity(intent);
                                                }

                                                break;
                                            case MotionEvent.ACTION_MOVE:

                                                break;
                                            case MotionEvent.ACTION_UP:
                                                // UP and CANCEL both play the restore animation, and
                                                // fillAfter keeps the scaled state until it does.
                                                Animation rem = AnimationUtils.loadAnimation(CdActivity.this, R.anim.rem);
                                                rem.setFillAfter(true);
                                                img.startAnimation(rem);
                                                break;
                                            case MotionEvent.ACTION_CANCEL:
                                                Animation rem2 = AnimationUtils.loadAnimation(CdActivity.this, R.anim.rem);
                                                rem2.setFillAfter(true);
                                                img.startAnimation(rem2);
                                                break;
                                        }
                                        // Returning true consumes the DOWN event, which is
                                        // required for this view to receive the later MOVE, UP and
                                        // CANCEL events.
                                        return true;
                                    }
                                });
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
     * Shows a small dropdown menu below the tapped view, near the right edge of the screen. One
     * row opens TsActivity for this listing; the other opens the share sheet.
     */
    public void getpop(View view) {

        // 获取手机屏幕宽度信息
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        int zdp = 100;
        // The x position is the screen width minus 100 dp. On a 1080 px screen where 100 dp is 300
        // px, the menu's left edge sits at 780 px.
        int margin = DensityUtil.dp2px(this, zdp);
        // 加载popupWindow 的布局文件
        View contentView = (View) LayoutInflater.from(this).inflate(
                R.layout.gspop, null, false);
        // 设置各个控件的点击响应
        final LinearLayout tslin = (LinearLayout) contentView.findViewById(R.id.tslin);
        final LinearLayout srelin = (LinearLayout) contentView.findViewById(R.id.srelin);
        tslin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // popupWindow still refers to this menu, since showPopUp only replaces it when the
                // payment path runs.
                popupWindow.dismiss();
                if (mapp.isIsload()) {
                    if (DensityUtil.isfalse(item)) {
                        // Shown when logged in but the detail hasn't loaded, so item.getId() isn't
                        // reached with item empty.
                        BToast.showText(CdActivity.this, "数据为空", false);
                        return;
                    }
                    Intent intent = new Intent(CdActivity.this, TsActivity.class);
                    // item is only dereferenced after login is confirmed and it is loaded. It comes from getdtfw.
                    intent.putExtra("id", item.getId());
                    intent.putExtra("model", "Car");
                    startActivity(intent);
                } else {
                    DensityUtil.outl(mapp,CdActivity.this);
                }
            }
        });
        srelin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share sheet opens in the separate POP bottom sheet, so closing this menu
                // afterwards doesn't affect it.
                getshpop();
                popupWindow.dismiss();
            }
        });
        // 设置好参数之后再show
        int popHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        int popWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Replaces the shared popupWindow field, so a later pbtn or dismiss refers to this menu
        // until showPopUp runs again.
        popupWindow = new PopupWindow(contentView, popWidth, popHeight);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A fully transparent background lets outside taps dismiss the menu without drawing a
        // visible box.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.popwin_popa);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // y is the anchor's bottom edge on screen: for a view at y 60 with height 120, the menu's
        // top is at 180 px.
        popupWindow.showAtLocation(view,
                Gravity.NO_GRAVITY, widthPixels - margin, location[1] + view.getHeight());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    // 分享
    private UMShareListener shareListener = new UMShareListener() {
        // All four callbacks are empty, so share success, failure and cancel leave the screen
        // unchanged.
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Builds the four-platform share sheet in the shared bottom sheet. Each row is handled in
     * onClick, which checks that its app is installed before calling share.
     */
    public void getshpop() {
        DensityUtil.hideSoftKeyboard(this);
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.shpop, null, false);
        LinearLayout wxlin = (LinearLayout) popupWindow_view.findViewById(R.id.wxlin);
        LinearLayout wxf = (LinearLayout) popupWindow_view.findViewById(R.id.wxf);
        LinearLayout wblin = (LinearLayout) popupWindow_view.findViewById(R.id.wblin);
        LinearLayout qqlin = (LinearLayout) popupWindow_view.findViewById(R.id.qqlin);

        ImageView wxmg = (ImageView) popupWindow_view.findViewById(R.id.wxmg);
        ImageView wxq = (ImageView) popupWindow_view.findViewById(R.id.wxq);
        ImageView snmg = (ImageView) popupWindow_view.findViewById(R.id.snmg);
        ImageView qqmg = (ImageView) popupWindow_view.findViewById(R.id.qqmg);
        int mx = 150;
        int sc = 4;
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Icon size is the screen width minus 150 dp, split four ways. On 1080 px where 150 dp is
        // 450 px, that gives 630 / 4 = 157 px (integer division drops the .5).
        int ds = (outMetrics.widthPixels - DensityUtil.dp2px(this, mx)) / sc;
        setpa(wxmg, ds);
        setpa(wxq, ds);
        setpa(snmg, ds);
        setpa(qqmg, ds);
        // Row ids wxlin, wxf, wblin and qqlin map to WeChat, WeChat Moments, Sina Weibo and QQ in
        // onClick.
        wxlin.setOnClickListener(this);
        wxf.setOnClickListener(this);
        wblin.setOnClickListener(this);
        qqlin.setOnClickListener(this);
        pop.show(popupWindow_view);
    }

    /**
     * Sets the view's existing layout params to a square of p pixels. The view must already have
     * layout params, which views inflated inside a parent layout do.
     */
    public void setpa(ImageView v, int p) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.width = p;
        layoutParams.height = p;
        v.setLayoutParams(layoutParams);

    }

    /**
     * Shares the listing as a web link through the Umeng SDK, using the title, description, link
     * and thumbnail stored by getdtfw. Before that load they are still null.
     */
    public void share(SHARE_MEDIA share_media) {
        // The thumbnail URL goes through DensityUtil.getimg before being wrapped, so the share
        // uses its result rather than the raw imgUrl.
        String iurl = DensityUtil.getimg(imgUrl);
        UMImage thumb = new UMImage(this, iurl);
        UMWeb web = new UMWeb(link);
        web.setTitle(title);
        web.setThumb(thumb);
        web.setDescription(desc);
        // Results go to shareListener, whose callbacks do nothing. onActivityResult still forwards
        // results to UMShareAPI so the SDK can finish its own flow.
        new ShareAction(this).setPlatform(share_media)
                .withMedia(web).setCallback(shareListener).share();
    }
}
