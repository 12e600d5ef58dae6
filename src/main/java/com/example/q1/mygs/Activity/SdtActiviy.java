/*
 * Shows one order's details and lets the user act on that order through a row of image buttons.
 * onCreate reads the order id from the launching Intent, binds every view with all action buttons
 * hidden, then getdet posts that id to the detail endpoint. Its callback fills the texts, the item
 * list, the address and optional rider info, and reveals buttons according to the order status.
 * Each action method (reod, rfoget, calod, readg, sod) posts the same order_id to its own endpoint
 * and disables its button while the request runs. On success it updates the status text and button
 * visibility on screen without reloading the order. Every response shares one JSON envelope: code
 * 1100003 goes to DensityUtil.outl, otherwise the success flag chooses between updating the UI and
 * toasting the message.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.q1.mygs.Adapter.DwAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.DwItem;
import com.example.q1.mygs.Item.OfItem;
import com.example.q1.mygs.Item.OpItem;
import com.example.q1.mygs.Item.RwItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.MyListView;
import com.example.q1.mygs.Util.TimUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the detail state between the load and later taps: getdet's callback writes the fields
 * below and the click handlers read them.
 */
public class SdtActiviy extends BastActivity {

    /**
     * The six action buttons each start GONE in inisdt and become visible only through the status
     * switch in getdet or an action's success branch.
     */
    ImageView readyButton, cancelButton, acceptButton, refundButton, completeButton, contactButton;
    ImageView backButton;
    TextView statusText, deliveryFeeText, distFreeText, packFeeText, quantityText, totalAmountText, remarkText;
    TextView riderContactText, deliveryStatusText, addressText, statusTypeText;
    TextView orderNumText, payTypeText, createTimeText;
    MyListView itemListView;
    MyApplication app;

    /**
     * Taken from the "id" Intent extra; every request in this class sends it as the order_id
     * parameter.
     */
    String orderId = "";
    /**
     * The backing list for itemAdapter; getdet refills this same instance in place before calling
     * notifyDataSetChanged.
     */
    ArrayList<DwItem> items = new ArrayList<>();
    DwAdapter itemAdapter = null;
    /**
     * Parsed order_info; its status, delivery_status, delivery_way and ready_status fields decide
     * which buttons appear.
     */
    OfItem orderInfo;
    /**
     * Parsed order_address; the contact button dials its mobile number, so that number only exists
     * once getdet has succeeded.
     */
    RwItem addressInfo;
    /**
     * Stays null unless getdet finds dwd_info; only that same branch makes the rider contact text
     * visible, and that text is the only click path that reads this field.
     */
    OpItem riderInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdt_activiy);

        // Null when the launching Intent carries no "id" extra; the value is posted unchanged
        // either way.
        orderId = getIntent().getStringExtra("id");
        System.out.println("---------->订单id===" + orderId);
        // Passed to every DensityUtil.postpr request and to DensityUtil.outl; its isIsload flag
        // gates both phone calls.
        app = (MyApplication) getApplication();

        // Views and the adapter must exist before getdet starts, because its callback writes
        // straight into them.
        inisdt();
        // The detail request is sent once per onCreate; nothing else in this class reloads it.
        getdet();
    }

    /**
     * Binds views, hides every action button so nothing can be acted on before the status is
     * known, attaches the item adapter and routes the clickable views to onClick.
     */
    public void inisdt() {
        backButton = (ImageView) findViewById(R.id.stback);

        acceptButton = (ImageView) findViewById(R.id.rdmg);
        refundButton = (ImageView) findViewById(R.id.rfmg);
        cancelButton = (ImageView) findViewById(R.id.clmg);
        readyButton = (ImageView) findViewById(R.id.bh);
        completeButton = (ImageView) findViewById(R.id.sdmg);
        contactButton = (ImageView) findViewById(R.id.ctmg);

        // All six start hidden; the status switch in getdet decides which of them reappear.
        acceptButton.setVisibility(View.GONE);
        refundButton.setVisibility(View.GONE);
        completeButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        readyButton.setVisibility(View.GONE);
        contactButton.setVisibility(View.GONE);

        statusText = (TextView) findViewById(R.id.stxt);
        deliveryFeeText = (TextView) findViewById(R.id.dstxt);
        distFreeText = (TextView) findViewById(R.id.dftxt);
        packFeeText = (TextView) findViewById(R.id.pgtxt);
        quantityText = (TextView) findViewById(R.id.qtxt);
        totalAmountText = (TextView) findViewById(R.id.taltxt);
        riderContactText = (TextView) findViewById(R.id.conrid);
        deliveryStatusText = (TextView) findViewById(R.id.stim);
        addressText = (TextView) findViewById(R.id.sad);
        statusTypeText = (TextView) findViewById(R.id.stype);
        orderNumText = (TextView) findViewById(R.id.odnum);
        payTypeText = (TextView) findViewById(R.id.ptype);
        createTimeText = (TextView) findViewById(R.id.ctim);
        remarkText = (TextView) findViewById(R.id.spetxt);

        itemListView = (MyListView) findViewById(R.id.mlist);
        // The adapter wraps the items field itself, so refilling that list and notifying is enough
        // to redraw the rows.
        itemAdapter = new DwAdapter(this, items);
        itemListView.setAdapter(itemAdapter);

        // Back, the six action buttons and the rider contact text are the only views registered
        // here; every other view ignores taps in this class.
        backButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        refundButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        readyButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        riderContactText.setOnClickListener(this);
    }

    /**
     * Dispatches by view id: back finishes the activity, five buttons each start one order
     * request, and the two contact views place a phone call.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.stback:
                finish();
                break;
            case R.id.rdmg:
                reod();
                break;
            case R.id.rfmg:
                rfoget();
                break;
            case R.id.sdmg:
                sod();
                break;
            case R.id.clmg:
                calod();
                break;
            case R.id.ctmg:
                // A call is placed only when app.isIsload() is true; otherwise DensityUtil.outl
                // runs instead. The number comes from addressInfo, which getdet fills.
                if (app.isIsload()) {
                    DensityUtil.callPhone(SdtActiviy.this, addressInfo.getMobile());
                } else {
                    DensityUtil.outl(app, SdtActiviy.this);
                }

                break;
            case R.id.conrid:
                // Same gate as the contact button, but it dials the rider's number held in
                // riderInfo.
                if (app.isIsload()) {
                    DensityUtil.callPhone(SdtActiviy.this, riderInfo.getRider_mobile());
                } else {
                    DensityUtil.outl(app, SdtActiviy.this);
                }
                break;
            // The ready button is only shown for status "2" orders whose delivery_way is not "1"
            // and whose ready_status is "0".
            case R.id.bh:
                readg();
                break;
            default:
                break;
        }
    }


    // 加载详情
    public void getdet() {
        // Posts order_id to BaseUrl.odte through DensityUtil.postpr; the StringCallback runs only
        // when the response arrives, so until then the fields keep their initial values and the
        // buttons stay hidden.
        DensityUtil
                .postpr(app, BaseUrl.odte)
                .params("order_id", orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // message, code and success are read with getString and getBoolean, which
                        // throw JSONException when a key is missing; the catch below only prints
                        // the trace, so views already set keep their values.
                        String sb = response.body();
                        try {
                            JSONObject object = new JSONObject(sb);
                            String msg = object.getString("message");
                            String code = object.getString("code");
                            boolean isScuss = object.getBoolean("success");
                            // Code 1100003 is checked before the success flag and overrides it.
                            if (code.equals("1100003")) {
                                DensityUtil.outl(app, SdtActiviy.this);
                            } else {
                                if (isScuss) {
                                    JSONObject objData = object.getJSONObject("data");
                                    // When DensityUtil.isfalse judges the data object, vsetwd is
                                    // called with true and nothing is filled in; otherwise vsetwd
                                    // gets false and parsing goes on.
                                    if (DensityUtil.isfalse(objData)) {
                                        vsetwd(0, findViewById(R.id.sdt), true, 0);
                                    } else {
                                        vsetwd(0, findViewById(R.id.sdt), false, 0);
                                        // ======================订单信息==========================================
                                        JSONObject objInfo = objData.getJSONObject("order_info");
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<OfItem>() {
                                        }.getType();
                                        // Gson maps the fields of order_info onto OfItem; every
                                        // text below reads from this object.
                                        orderInfo = gson.fromJson(objInfo.toString(), type);

                                        statusText.setText(orderInfo.getStatus_text());
                                        // Fees and the total get a yuan sign prefix; dist_free
                                        // gets "-¥" so it reads as a deduction, e.g. a dist_free
                                        // of 3 shows "-¥3".
                                        deliveryFeeText.setText("¥" + orderInfo.getPay_freight());
                                        distFreeText.setText("-¥" + orderInfo.getDist_free());
                                        packFeeText.setText("¥" + orderInfo.getPack_fee());
                                        deliveryStatusText.setText(orderInfo.getDelivery_status_text());
                                        totalAmountText.setText("¥" + orderInfo.getOrder_amount());
                                        orderNumText.setText(orderInfo.getOrder_no());
                                        remarkText.setText(orderInfo.getExplain());

                                        // createtime is formatted by TimUtil.getodtim before
                                        // display.
                                        String ctTime = TimUtil.getodtim(orderInfo.getCreatetime());
                                        createTimeText.setText(ctTime);

                                        // ====================== 商品信息==========================================
                                        JSONArray arrItems = objData.getJSONArray("items_list");
                                        // Clearing first stops a repeated load from appending
                                        // duplicate rows.
                                        items.clear();
                                        // Each element of items_list is parsed on its own into a
                                        // DwItem and added in server order.
                                        for (int i = 0; i < arrItems.length(); i++) {
                                            JSONObject objItem = arrItems.getJSONObject(i);
                                            Gson g = new Gson();
                                            Type t = new TypeToken<DwItem>() {
                                            }.getType();
                                            DwItem item = g.fromJson(objItem.toString(), t);
                                            items.add(item);
                                        }
                                        // A single notify after the loop redraws all rows at once.
                                        itemAdapter.notifyDataSetChanged();

                                        // ====================== 地址信息==========================================
                                        JSONObject objAddr = objData.getJSONObject("order_address");
                                        Gson addrG = new Gson();
                                        Type addrT = new TypeToken<RwItem>() {
                                        }.getType();
                                        addressInfo = addrG.fromJson(objAddr.toString(), addrT);
                                        // Only build_name is shown; addressInfo is kept whole so
                                        // the contact button can read its mobile number.
                                        addressText.setText(addressInfo.getBuild_name());

                                        // Buttons shown by status string: "1" shows accept, reject
                                        // and contact; "2" shows contact, cancel while
                                        // delivery_status is below 2, then complete when
                                        // delivery_way is "1", otherwise ready when ready_status
                                        // is "0"; any other status shows only contact. Example:
                                        // status "2", delivery_status 1, delivery_way "2",
                                        // ready_status "0" shows cancel, contact and ready, and
                                        // complete stays hidden.
                                        switch (orderInfo.getStatus()) {
                                            case "1":
                                                acceptButton.setVisibility(View.VISIBLE);
                                                refundButton.setVisibility(View.VISIBLE);
                                                contactButton.setVisibility(View.VISIBLE);
                                                break;
                                            case "2":
                                                // delivery_status is compared as a number, while
                                                // status, delivery_way and ready_status are compared
                                                // as strings.
                                                if (orderInfo.getDelivery_status() < 2) {
                                                    cancelButton.setVisibility(View.VISIBLE);
                                                }
                                                contactButton.setVisibility(View.VISIBLE);
                                                if (orderInfo.getDelivery_way().equals("1")) {
                                                    completeButton.setVisibility(View.VISIBLE);
                                                }else {
                                                    if (orderInfo.getReady_status().equals("0")) {
                                                        readyButton.setVisibility(View.VISIBLE);
                                                    } else {
                                                        // Hiding explicitly here matches the GONE state
                                                        // inisdt already set.
                                                        readyButton.setVisibility(View.GONE);
                                                    }
                                                }
                                                break;
                                            default:
                                                contactButton.setVisibility(View.VISIBLE);
                                                break;
                                        }

                                        //======================= 配送信息============================
                                        if (DensityUtil.istrue(objData.getString("dwd_info"))) {
                                            riderContactText.setVisibility(View.VISIBLE);
                                            JSONObject obj2 = objData.getJSONObject("dwd_info");
                                            Gson gson2 = new Gson();
                                            Type type2 = new TypeToken<OpItem>() {
                                            }.getType();
                                            riderInfo = gson2.fromJson(obj2.toString(), type2);
                                        } else {
                                            // A hidden rider text cannot be tapped, so onClick
                                            // never reaches riderInfo while it is still null.
                                            riderContactText.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    BToast.showText(SdtActiviy.this, msg, false);
                                }
                            }
                        } catch (JSONException e) {
                            // A JSON error is only printed; no toast is shown, and the button set
                            // may stay partly filled.
                            e.printStackTrace();
                        }

                    }

                    // Network errors only defer to the superclass, so the screen keeps its hidden
                    // buttons and unset texts.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    // 接单
    public void reod() {
        System.out.println("----------->订单id===" + orderId);
        // Disabled before the post so repeated taps cannot send a second request while this one is
        // pending; onSuccess and onError both enable it again.
        acceptButton.setEnabled(false);
        DensityUtil
                .postpr(app, BaseUrl.aore)
                .params("order_id", orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String sb = response.body();
                        // Re-enabled before parsing, so it is enabled again even when the success
                        // branch then hides it.
                        acceptButton.setEnabled(true);
                        System.out.println("--------->取消订单==" + sb);
                        try {
                            JSONObject object = new JSONObject(sb);
                            String msg = object.getString("message");
                            String code = object.getString("code");
                            boolean isScuss = object.getBoolean("success");
                            // Same envelope handling as getdet: code 1100003 first, then either
                            // the success branch or a toast of the message.
                            if (code.equals("1100003")) {
                                DensityUtil.outl(app, SdtActiviy.this);
                            } else {
                                if (isScuss) {
                                    // On success the screen changes in place instead of reloading:
                                    // the status reads "进行中", accept and reject disappear and
                                    // cancel appears; contact, complete and ready keep their
                                    // current visibility.
                                    statusText.setText("进行中");
                                    acceptButton.setVisibility(View.GONE);
                                    refundButton.setVisibility(View.GONE);
                                    cancelButton.setVisibility(View.VISIBLE);
                                } else {
                                    BToast.showText(SdtActiviy.this, msg, false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        acceptButton.setEnabled(true);
                    }
                });
    }

    // 拒单
    public void rfoget() {
        // Same disable and re-enable pattern as reod, around a request to BaseUrl.pore.
        refundButton.setEnabled(false);
        DensityUtil
                .postpr(app, BaseUrl.pore)
                .params("order_id", orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String sb = response.body();
                        refundButton.setEnabled(true);
                        System.out.println("--------->取消订单==" + sb);
                        try {
                            JSONObject object = new JSONObject(sb);
                            String msg = object.getString("message");
                            String code = object.getString("code");
                            boolean isScuss = object.getBoolean("success");
                            // Code 1100003 takes precedence over the success flag here as well.
                            if (code.equals("1100003")) {
                                DensityUtil.outl(app, SdtActiviy.this);
                            } else {
                                if (isScuss) {
                                    // Success shows "已取消" and hides accept and reject; contact
                                    // keeps its current visibility.
                                    statusText.setText("已取消");
                                    acceptButton.setVisibility(View.GONE);
                                    refundButton.setVisibility(View.GONE);
                                } else {
                                    BToast.showText(SdtActiviy.this, msg, false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        refundButton.setEnabled(true);
                    }
                });
    }

    // 取消
    public void calod() {
        // Same pattern as the other actions, posting to BaseUrl.aoc; only buttons visible for
        // status "2" reach this method.
        cancelButton.setEnabled(false);
        DensityUtil
                .postpr(app, BaseUrl.aoc)
                .params("order_id", orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String sb = response.body();
                        cancelButton.setEnabled(true);
                        System.out.println("--------->取消订单==" + sb);
                        try {
                            JSONObject object = new JSONObject(sb);
                            String msg = object.getString("message");
                            String code = object.getString("code");
                            boolean isScuss = object.getBoolean("success");
                            if (code.equals("1100003")) {
                                DensityUtil.outl(app, SdtActiviy.this);
                            } else {
                                if (isScuss) {
                                    // Cancel, complete and ready are hidden. Contact keeps its
                                    // current visibility.
                                    statusText.setText("已取消");
                                    cancelButton.setVisibility(View.GONE);
                                    completeButton.setVisibility(View.GONE);
                                    readyButton.setVisibility(View.GONE);
                                } else {
                                    BToast.showText(SdtActiviy.this, msg, false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        cancelButton.setEnabled(true);
                    }
                });
    }

    // 备货
    public void readg() {
        // Posts to BaseUrl.aor using the same disable and re-enable pattern as the other actions.
        readyButton.setEnabled(false);
        DensityUtil
                .postpr(app, BaseUrl.aor)
                .params("order_id", orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String sb = response.body();
                        readyButton.setEnabled(true);
                        System.out.println("--------->取消订单==" + sb);
                        try {
                            JSONObject object = new JSONObject(sb);
                            String msg = object.getString("message");
                            String code = object.getString("code");
                            boolean isScuss = object.getBoolean("success");
                            if (code.equals("1100003")) {
                                DensityUtil.outl(app, SdtActiviy.this);
                            } else {
                                if (isScuss) {
                                    // Success shows "已备货" and hides only the ready button, so this
                                    // request cannot be repeated from this screen; the other
                                    // buttons keep their visibility.
                                    statusText.setText("已备货");
                                    readyButton.setVisibility(View.GONE);
                                } else {
                                    BToast.showText(SdtActiviy.this, msg, false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        readyButton.setEnabled(true);
                    }
                });
    }

    // 完成
    public void sod() {
        // Posts to BaseUrl.com; complete is only visible for status "2" orders whose delivery_way
        // is "1".
        completeButton.setEnabled(false);
        DensityUtil
                .postpr(app, BaseUrl.com)
                .params("order_id", orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Unlike the other actions, the button is re-enabled before the body is
                        // read; neither step depends on the other.
                        completeButton.setEnabled(true);
                        String sb = response.body();
                        try {
                            JSONObject object = new JSONObject(sb);
                            String msg = object.getString("message");
                            String code = object.getString("code");
                            boolean isScuss = object.getBoolean("success");
                            if (code.equals("1100003")) {
                                DensityUtil.outl(app, SdtActiviy.this);
                            } else {
                                if (isScuss) {
                                    // Success shows "已完成" and hides only the complete button;
                                    // other buttons keep the visibility they had.
                                    statusText.setText("已完成");
                                    completeButton.setVisibility(View.GONE);
                                } else {
                                    BToast.showText(SdtActiviy.this, msg, false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // After a network error the button is enabled again, so the user can retry
                        // with another tap.
                        super.onError(response);
                        completeButton.setEnabled(true);
                    }
                });
    }
}
