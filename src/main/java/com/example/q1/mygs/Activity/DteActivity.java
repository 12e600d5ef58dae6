/*
 * Shows one order's details and lets the buyer act on it, based on its status. The order id comes
 * from MyApplication, and getde reloads the order on every onResume. getde fills the views and
 * shows only the buttons that fit the status; for shipped or completed orders it also calls gede
 * to show the latest tracking entry. Button taps open other screens or call regod, regood or the
 * payment chain getodp → topay → towx, pay or OthActivity. Alipay results come back to the main
 * thread through mHandler. odtItem, set by getde, is shared by the click handlers and topay, and
 * the field type first holds the intent flag and later the selected payment code.
 */
package com.example.q1.mygs.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.Adapter.PayAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Hx.HxEaseuiHelper;
import com.example.q1.mygs.Item.OdtItem;
import com.example.q1.mygs.Item.PItem;
import com.example.q1.mygs.Item.PyItem;
import com.example.q1.mygs.Item.RfItem;
import com.example.q1.mygs.Item.WuItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.POP;
import com.example.q1.mygs.Util.PayResult;
import com.example.q1.mygs.Util.TimUtil;
import com.example.q1.mygs.db.UserDao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.domain.EaseUser;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DteActivity extends BaseActivity {
    MyApplication mapp;
    /**
     * type starts as the intent's "type" extra, where "1" sends back navigation to MainActivity;
     * getodp later stores the chosen payment code in it. orid is the order id used by every
     * request on this screen.
     */
    String type = "0", orid = "", uid = "", token = "";
    ImageView clback, argu, cancle, notic, sugd, btng, exg, topay;
    LinearLayout wlin, glin;
    TextView wtxt, wltxt, timtxt, stutxt, name, phone, adtxt, sname, gdtxt, gsize, gnum, taltxt, otim, stxt;
    ImageView gimg;
    /**
     * Stays null until getde gets a successful response. The glin, btng and exg handlers check it
     * before use.
     */
    OdtItem odtItem = null;
    /**
     * Payment rows for the sheet built in getodp, cleared and rebuilt on each call; a list
     * position indexes straight into this list.
     */
    ArrayList<PyItem> pyItems = new ArrayList<>();
    POP pop;
    /**
     * Marks the Message that pay's background thread sends to mHandler with the Alipay result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2 in pay; it is only cast and
                    // wrapped after this check.
                    if (DensityUtil.istrue(msg.obj)) {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Both outcomes go through showAlert, whose confirm button finishes
                            // this activity, so the screen closes after the user acknowledges
                            // either result.
                            showAlert(DteActivity.this, getString(R.string.pay_success));
                        } else {
                            showAlert(DteActivity.this, getString(R.string.pay_failed));
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dte);
        mapp = (MyApplication) getApplication();
        // getStringExtra returns null when the extra is absent; the check below replaces that with
        // "0" so type.equals in onClick and onKeyDown has a value to call on.
        type = getIntent().getStringExtra("type");
        // The order id is read from the application object, not the intent, so whoever opens this
        // screen must store it in MyApplication first.
        orid = mapp.getOderid();
        System.out.println("----------->获取orderid==" + orid);
        token = mapp.getSp().getString("token", "");
        uid = mapp.getSp().getString("uid", "");
        if (type == null) {
            type = "0";
        }
        pop = new POP();
        // pop is prepared here because getodp later shows the payment sheet through it.
        pop.intiwv(this);
        // Only binds views and listeners; order data is loaded in onResume, which runs after
        // onCreate.
        initdt();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the status and buttons after returning from
        // CedActivity, ReFActivity, EvaActivity or a payment screen.
        getde();
    }

    public void initdt() {
        clback = findViewById(R.id.clback);
        wlin = findViewById(R.id.wlin);
        glin = findViewById(R.id.glin);
        wtxt = findViewById(R.id.wtxt);
        wltxt = findViewById(R.id.wltxt);
        timtxt = findViewById(R.id.timtxt);
        stutxt = findViewById(R.id.stutxt);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        adtxt = findViewById(R.id.adtxt);
        sname = findViewById(R.id.sname);
        stxt = findViewById(R.id.stxt);
        gdtxt = findViewById(R.id.gdtxt);
        gsize = findViewById(R.id.gsize);
        gnum = findViewById(R.id.gnum);
        taltxt = findViewById(R.id.taltxt);
        otim = findViewById(R.id.otim);
        gimg = findViewById(R.id.gimg);
        btng = findViewById(R.id.btng);
        exg = findViewById(R.id.exg);
        topay = findViewById(R.id.topay);
        cancle = findViewById(R.id.cancle);
        notic = findViewById(R.id.notic);
        sugd = findViewById(R.id.sugd);
        argu = findViewById(R.id.argu);
        // The activity is the listener for every clickable view, and onClick dispatches on the
        // view id.
        clback.setOnClickListener(this);
        wlin.setOnClickListener(this);
        glin.setOnClickListener(this);
        // Name and phone come from the logged-in user's info, not from the order response.
        name.setText(mapp.getUserInfo().getUsername());
        phone.setText(mapp.getUserInfo().getMobile());
        // All action buttons start hidden; getde reveals the ones that match the order status once
        // data arrives.
        exg.setVisibility(View.GONE);
        topay.setVisibility(View.GONE);
        cancle.setVisibility(View.GONE);
        notic.setVisibility(View.GONE);
        sugd.setVisibility(View.GONE);
        argu.setVisibility(View.GONE);
        exg.setOnClickListener(this);
        topay.setOnClickListener(this);
        cancle.setOnClickListener(this);
        notic.setOnClickListener(this);
        sugd.setOnClickListener(this);
        argu.setOnClickListener(this);
        btng.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.clback:
                // Same rule as the hardware back key in onKeyDown: with type "1" MainActivity is
                // started before this screen closes.
                if (type.equals("1")) {
                    startActivity(new Intent(DteActivity.this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.wlin:
                startActivity(new Intent(DteActivity.this, TranActivity.class));
                break;
            case R.id.glin:
                // Opens GdActivity for the first goods item only, and only when the order and a
                // non-empty goods array are present.
                if(DensityUtil.istrue(odtItem)&&DensityUtil.istrue(odtItem.getOrderGoods())&&odtItem.getOrderGoods().length>0){
                    Intent i2 = new Intent(this, GdActivity.class);
                    i2.putExtra("gid", odtItem.getOrderGoods()[0].getGoods_id());
                    startActivity(i2);
                }
                break;
            case R.id.btng:
                if(DensityUtil.istrue(odtItem)){
                    // The seller id is used as the chat target; getdname registers it as a contact
                    // before opening the chat screen.
                    getdname(odtItem.getSeller_id());
                }
                break;
            case R.id.exg:
                if(DensityUtil.istrue(odtItem)){
                    RfItem rfItem=new RfItem();
                    // The refund request always uses the first goods item together with the
                    // order's current status.
                    rfItem.setOdG(odtItem.getOrderGoods()[0]);
                    rfItem.setStatus(odtItem.getStatus());
                    Intent i1 = new Intent(this, ReFActivity.class);
                    i1.putExtra("rf", rfItem);
                    startActivity(i1);
                }else {
                    BToast.showText(this,"数据为空",false);
                }
                break;
            case R.id.topay://去支付
                // Builds and shows the payment-method sheet; the request itself is only sent from
                // the sheet's buy button.
                getodp();
                break;

            case R.id.cancle://取消订单
                // Cancellation is handled in CedActivity; when the user comes back, onResume calls
                // getde and the new status's buttons appear.
                Intent i25 = new Intent(this, CedActivity.class);
                i25.putExtra("orid", orid);
                startActivity(i25);

                break;
            case R.id.notic:
                // The notic button is passed in so regod can disable it while its request is
                // running.
                regod(orid, notic);

                break;
            case R.id.sugd://确认收货
                regood(orid);
                break;

            case R.id.argu://发表评价
                Intent iv = new Intent(this, EvaActivity.class);
                iv.putExtra("orid", orid);
                startActivity(iv);
                break;
        }
    }

    public void getde() {
        // Requests the order by order_id from BaseUrl.mbv and, on success, deserializes data.order
        // into odtItem and fills every order view.
        DensityUtil.getpr(mapp, BaseUrl.mbv).params("order_id", orid).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String res = response.body();
                try {
                    JSONObject js = new JSONObject(res);
                    String mse = js.getString("message");
                    String codee = js.getString("code");
                    // When code is 1100003 the response goes to DensityUtil.outl and no order data
                    // is shown.
                    if (codee.equals("1100003")) {
                        DensityUtil.outl(mapp, DteActivity.this);
                    } else {
                        if (js.getBoolean("success")) {
                            JSONObject v = js.getJSONObject("data").getJSONObject("order");
                            Gson gson = new Gson();
                            // This local Type hides the field type, so the stored payment and
                            // navigation value is not touched here.
                            Type type = new TypeToken<OdtItem>() {
                            }.getType();
                            odtItem = gson.fromJson(v.toString(), type);
                            if (DensityUtil.istrue(odtItem)) {
                                // Region name and street address are joined with no separator.
                                adtxt.setText(odtItem.getOrderExtm().getRegion_name() + odtItem.getOrderExtm().getAddress());
                                sname.setText(odtItem.getStore_name());
                                // Tracking is fetched only for statuses 30 and 40; for any other
                                // status the tracking text and row are hidden.
                                if(odtItem.getStatus().equals("30")||odtItem.getStatus().equals("40")){
                                    gede();
                                }else {
                                    wtxt.setVisibility(View.GONE);
                                    wlin.setVisibility(View.GONE);
                                }
                                // Status codes are 0 cancelled, 11 awaiting payment, 20 awaiting
                                // shipment, 30 shipped and 40 completed. Every action button is
                                // hidden first, so a reload after a status change shows only the
                                // new status's buttons. An unknown status leaves the status texts
                                // unchanged.
                                exg.setVisibility(View.GONE);
                                topay.setVisibility(View.GONE);
                                cancle.setVisibility(View.GONE);
                                notic.setVisibility(View.GONE);
                                sugd.setVisibility(View.GONE);
                                argu.setVisibility(View.GONE);
                                switch (odtItem.getStatus()) {
                                    case "0":
                                        stutxt.setText("已取消");
                                        stxt.setText("已取消");
                                        break;
                                    case "11":
                                        stutxt.setText("等待买家付款");
                                        stxt.setText("等待买家付款");
                                        cancle.setVisibility(View.VISIBLE);
                                        topay.setVisibility(View.VISIBLE);
                                        break;
                                    case "20":
                                        notic.setVisibility(View.VISIBLE);
                                        exg.setVisibility(View.VISIBLE);
                                        stutxt.setText("等待卖家发货");
                                        stxt.setText("等待卖家发货");
                                        break;
                                    case "30":
                                        sugd.setVisibility(View.VISIBLE);
                                        exg.setVisibility(View.VISIBLE);
                                        stutxt.setText("卖家已发货");
                                        stxt.setText("卖家已发货");
                                        break;
                                    case "40":
                                        stutxt.setText("已完成");
                                        stxt.setText("已完成");
                                        // Reads only the first goods item: an evaluation of "0"
                                        // shows the review button, any other value hides it.
                                        if (odtItem.getOrderGoods()[0].getEvaluation().equals("0")) {
                                            argu.setVisibility(View.VISIBLE);
                                        } else {
                                            argu.setVisibility(View.GONE);
                                        }
                                        break;
                                }
                                if (DensityUtil.istrue(odtItem.getOrderGoods())) {
                                    if (odtItem.getOrderGoods().length > 0) {
                                        gdtxt.setText(odtItem.getOrderGoods()[0].getGoods_name());
                                        gsize.setText(odtItem.getOrderGoods()[0].getSpecification());
                                        // Only the first goods item is displayed, while the count
                                        // sums every line. For example, price 12.5, quantity 2 and
                                        // order_amount 25 give "¥12.5 x2" and "共计2件商品,合计¥25".
                                        // The total is the server's order_amount, not price times
                                        // quantity.
                                        gnum.setText("¥" + odtItem.getOrderGoods()[0].getPrice() + "  x" + odtItem.getOrderGoods()[0].getQuantity());
                                        // Each quantity goes through Integer.parseInt; a
                                        // non-numeric quantity throws NumberFormatException, which
                                        // the JSONException handler below does not catch.
                                        int gcount = 0;
                                        for (int i = 0; i < odtItem.getOrderGoods().length; i++) {
                                            gcount += Integer.parseInt(odtItem.getOrderGoods()[i].getQuantity());
                                        }
                                        taltxt.setText("共计" + gcount + "件商品,合计¥" + odtItem.getOrder_amount());
                                        // The image path goes through DensityUtil.getimg before
                                        // Glide loads it centre-cropped, with R.mipmap.zw as
                                        // placeholder and error image, and with disk caching on.
                                        if(DensityUtil.istrue(odtItem.getOrderGoods()[0].getGoods_image())){
                                            String goods_image = DensityUtil.getimg(odtItem.getOrderGoods()[0].getGoods_image());
                                            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.zw).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
                                            Glide.with(DteActivity.this).load(goods_image).apply(options).into(gimg);
                                        }
                                    }
                                }
                                // The order time is shown only if TimUtil returns a value that
                                // passes the check; otherwise otim keeps its text.
                                String t = TimUtil.getodtim(odtItem.getOrder_add_time());
                                if (DensityUtil.istrue(t)) {
                                    otim.setText(t);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A missing key or non-JSON body ends parsing here, and views already set
                    // earlier in this callback keep their new values.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A network error only runs the base handler, so the screen keeps whatever it
                // showed before.
                super.onError(response);
            }
        });
    }

    public void gede() {
        // Fetches tracking for the order from BaseUrl.me and shows only element 0 of
        // data.kuaidi_info.data.
        DensityUtil.getpr(mapp, BaseUrl.me).params("order_id", orid).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String res = response.body();
                try {
                    JSONObject js = new JSONObject(res);
                    String mse = js.getString("message");
                    String codee = js.getString("code");
                    if (codee.equals("1100003")) {
                        DensityUtil.outl(mapp, DteActivity.this);
                    } else {
                        if (js.getBoolean("success")) {
                            JSONObject v = js.getJSONObject("data").getJSONObject("kuaidi_info");
                            JSONArray jsonArray = v.getJSONArray("data");
                            // An empty tracking array leaves wltxt and timtxt unchanged.
                            if (DensityUtil.istrue(jsonArray) && jsonArray.length() > 0) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<WuItem>() {
                                }.getType();
                                WuItem wuItem = gson.fromJson(jsonArray.getJSONObject(0).toString(), type);
                                wltxt.setText(wuItem.getContext());
                                timtxt.setText(wuItem.getTime());
                            }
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

    /**
     * Sends the order id to BaseUrl.mbr and shows the server's message as a success or failure
     * toast. The passed button stays disabled only while the request runs, which blocks repeated
     * taps.
     */
    public void regod(String orid, ImageView mg1) {
        String tk = mapp.getSp().getString("token", "");
        String uid = mapp.getSp().getString("uid", "");
        mg1.setEnabled(false);
        final ImageView imgt = mg1;
        DensityUtil.getpr(mapp, BaseUrl.mbr).params("order_id", orid).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String res = response.body();
                // Re-enabled before parsing, so a malformed body cannot leave the button disabled;
                // onError re-enables it as well.
                imgt.setEnabled(true);
                try {
                    JSONObject js = new JSONObject(res);
                    String mse = js.getString("message");
                    String codee = js.getString("code");
                    if (codee.equals("1100003")) {
                        DensityUtil.outl(mapp, DteActivity.this);
                    } else {
                        if (js.getBoolean("success")) {
                            // Only a toast is shown; the order status and buttons are not reloaded
                            // here.
                            BToast.showText(DteActivity.this, mse, true);
                        } else {
                            BToast.showText(DteActivity.this, mse, false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                imgt.setEnabled(true);
            }
        });
    }

    /**
     * Posts the order id to BaseUrl.boc. On success sugd is hidden, but the status text keeps its
     * old value until getde runs again on the next resume.
     */
    public void regood(String orid) {
        String tk = mapp.getSp().getString("token", "");
        String uid = mapp.getSp().getString("uid", "");
        sugd.setEnabled(false);
        DensityUtil.postpr(mapp, BaseUrl.boc).params("order_id", orid).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String res = response.body();
                // Re-enabled before parsing and again in onError, so every path gives the button
                // back.
                sugd.setEnabled(true);
                try {
                    JSONObject js = new JSONObject(res);
                    String mse = js.getString("message");
                    String codee = js.getString("code");
                    if (codee.equals("1100003")) {
                        DensityUtil.outl(mapp, DteActivity.this);
                    } else {
                        if (js.getBoolean("success")) {
                            BToast.showText(DteActivity.this, mse, true);
                            sugd.setVisibility(View.GONE);
                        } else {
                            BToast.showText(DteActivity.this, mse, false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                sugd.setEnabled(true);
            }
        });
    }

    /**
     * Turns mapp.getPyment() into PyItems, selects the first one and stores its code in type, then
     * shows a list where a tap moves the selection. The buy button calls topay with whatever type
     * holds at that moment.
     */
    public void getodp() {
        DensityUtil.hideSoftKeyboard(this);
        try {
            JSONArray jsonArray = mapp.getPyment();
            if (DensityUtil.istrue(jsonArray)) {
                // Cleared first so opening the sheet again does not add duplicate rows.
                pyItems.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<PItem>() {
                    }.getType();
                    PItem pItem = gson.fromJson(jsonArray.getJSONObject(i).toString(), type);
                    PyItem pyItem = new PyItem();
                    pyItem.setpItem(pItem);
                    // Row 0 is selected by default, so buying without tapping a row uses the first
                    // payment code.
                    if (i == 0) {
                        pyItem.setIstrue(true);
                        this.type = pyItem.getpItem().getPayment_code();
                    } else {
                        pyItem.setIstrue(false);
                    }
                    pyItems.add(pyItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new sheet view and adapter are made on every call; selection state lives in the shared
        // pyItems.
        View v = LayoutInflater.from(this).inflate(R.layout.pay_layout, null, false);
        ListView listView = v.findViewById(R.id.list);
        Button bt = v.findViewById(R.id.tbuy);
        TextView total = v.findViewById(R.id.total);
        PayAdapter payAdapter = new PayAdapter(this, pyItems);
        listView.setAdapter(payAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Example with three rows: tapping row 1 stores row 1's payment code in type,
                // marks row 1 selected and rows 0 and 2 not, and notifyDataSetChanged redraws the
                // marks.
                type = pyItems.get(i).getpItem().getPayment_code();
                for (int j = 0; j < pyItems.size(); j++) {
                    if (j == i) {
                        pyItems.get(j).setIstrue(true);
                    } else {
                        pyItems.get(j).setIstrue(false);
                    }
                }
                payAdapter.notifyDataSetChanged();
            }
        });
        // The sheet shows the server's order_amount, the same value as the order total text.
        total.setText("总计:" + odtItem.getOrder_amount() + "元");
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled to stop a second submission; topay re-enables it in both its success
                // and error callbacks.
                bt.setEnabled(false);
                topay(type, bt);
            }
        });
        pop.show(v);
    }

    /**
     * Posts the order's first trade number and the chosen payment code to BaseUrl.mcp, then passes
     * data.payform to the matching payment path.
     */
    public void topay(String paycode, Button bt) {
        String tk = mapp.getSp().getString("token", "");
        String uid = mapp.getSp().getString("uid", "");
        // The id sent here is the first entry of odtItem.getTrade(), not the screen's orid, and
        // this local hides the field.
        String orid = odtItem.getTrade()[0];
        System.out.println("------------>确认付款订单===" + orid + "===uuid==" + uid + "===payco==" + paycode);

        DensityUtil.postpr(mapp, BaseUrl.mcp).params("orderId", orid).params("payment_code", paycode).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String res = response.body();
                // The sheet is closed and the button re-enabled before the body is parsed, so the
                // sheet is gone even if parsing fails.
                bt.setEnabled(true);
                pop.dismis();
                try {
                    JSONObject js = new JSONObject(res);
                    String mse = js.getString("message");
                    String codee = js.getString("code");
                    if (codee.equals("1100003")) {
                        DensityUtil.outl(mapp, DteActivity.this);
                    } else {
                        if (js.getBoolean("success")) {
                            JSONObject v = js.getJSONObject("data").getJSONObject("payform");
                            // A payment code other than the three listed does nothing after the
                            // sheet closes.
                            switch (paycode) {
                                case "wxpay_app":
                                    // towx runs only when WeChat is installed; otherwise a toast
                                    // is shown and no payment request is sent.
                                    if (DensityUtil.isWeChatAppInstalled(DteActivity.this)) {
                                        towx(v);
                                    } else {
                                        BToast.showText(DteActivity.this, "未安装微信", false);
                                    }
                                    break;
                                case "alipay_app":
                                    // The params string from payform is the order info passed
                                    // unchanged to pay.
                                    String params = v.getString("params");
                                    pay(params);
                                    break;
                                case "other_pay":
                                    System.out.println("------------->找人代付===" + v);
                                    // Pay-by-another-person opens OthActivity with the whole
                                    // payform as a JSON string and the order amount.
                                    Intent i2 = new Intent(DteActivity.this, OthActivity.class);
                                    i2.putExtra("payform", v.toString());
                                    i2.putExtra("mon", odtItem.getOrder_amount());
                                    startActivity(i2);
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
                super.onError(response);
                pop.dismis();
                bt.setEnabled(true);
            }
        });
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread; the result
     * goes to the main thread through mHandler.
     */
    public void pay(String params) {
        final String orderInfo = params;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(DteActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                //发送消息，result会携带结果，message对象发送信息
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Sending through mHandler moves the result from the worker thread to the UI
                // thread, where handleMessage shows the dialog.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Copies six payform fields into a WeChat PayReq and sends it through the application's API
     * object; the payment result does not come back to this method.
     */
    public void towx(JSONObject v) {
        mapp.setIstde(0);
        try {
            String prepayid = v.getString("prepayid");
            String appid = v.getString("appid");
            String partnerid = v.getString("partnerid");
            String timstamp = v.getString("timestamp");
            String noncestr = v.getString("noncestr");
            String sign = v.getString("sign");
            PayReq payReq = new PayReq();
            payReq.appId = appid;
            payReq.partnerId = partnerid;
            payReq.prepayId = prepayid;
            payReq.nonceStr = noncestr;
            payReq.timeStamp = timstamp;
            // The package value is a fixed literal and is not taken from payform.
            payReq.packageValue = "Sign=WXPay";
            payReq.sign = sign;
            // If any of the six keys is missing, getString throws before this line, and no request
            // is sent.
            mapp.getApi().sendReq(payReq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showAlert(Context ctx, String msg) {
        showAlert(ctx, msg, null);
    }

    /**
     * The confirm button always finishes the activity; onDismiss is optional, and the one-argument
     * overload passes null.
     */
    private void showAlert(Context ctx, String msg, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).setOnDismissListener(onDismiss).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With type "1" the back key starts MainActivity before closing; any other value just
        // closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (type.equals("1")) {
                startActivity(new Intent(DteActivity.this, MainActivity.class));
                finish();
            } else {
                finish();
            }
        }
        // The base handler still runs after finish().
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches chat profile data for the given id from BaseUrl.cmu and builds an EaseUser from
     * im_avatar and im_nickname. The user is put into the helper's in-memory contact list and
     * saved through UserDao before TkActivity opens, so the chat screen can find the contact.
     */
    public void getdname(String tid) {
        System.out.println("------------->店铺数据id==="+ tid);
        DensityUtil.getpr(mapp,BaseUrl.cmu).params("toid",tid).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String res=response.body();
                try {
                    JSONObject js=new JSONObject(res);
                    String msg=js.getString("message");
                    String codee=js.getString("code");
                    if (codee.equals("1100003")){
                        DensityUtil.outl(mapp,DteActivity.this);
                    }else {
                        if(js.getBoolean("success")){
                            JSONObject v=js.getJSONObject("data");
                            String im_avatar=v.getString("im_avatar");
                            String im_nickname=v.getString("im_nickname");
                            EaseUser u=new EaseUser(tid);
                            u.setAvatar(im_avatar);
                            u.setNickname(im_nickname);
                            // put replaces any existing entry for the same id, so the newest
                            // nickname and avatar win.
                            HxEaseuiHelper.getInstance().getContactList().put(tid,u);
                            UserDao userDao=new UserDao(DteActivity.this);
                            List<EaseUser> easeUsers =new ArrayList<>();
                            easeUsers.add(u);
                            // UserDao receives a one-element list holding only this contact.
                            userDao.saveContactList(easeUsers);
                            Intent intent = new Intent(DteActivity.this, TkActivity.class);
                            intent.putExtra("userId", tid);
                            startActivity(intent);
                        }else {
                            // On failure the server's message is shown and no chat screen opens.
                            BToast.showText(DteActivity.this,msg,false);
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
}
