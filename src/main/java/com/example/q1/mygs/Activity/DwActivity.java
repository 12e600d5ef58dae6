/*
 * Shows one order's details, loaded by the id in the "od" intent extra. It fills text views, an
 * item list and map markers for the shop, the delivery address and the rider, and picks which
 * action buttons to show from the order status. onCreate binds views and the map, then starts
 * getsta for the status timeline and getlowm for the rider position. getlowm restarts a 30-second
 * Mycount after each success, and its onFinish calls getlowm again. onResume calls getde, so
 * details reload whenever the screen returns. Paying runs topay click → getpy → getodp popup →
 * tbuy click → topay, then pay (Alipay, result via mHandler to rebc) or towx (WeChat); these
 * handlers read the ofItem that getde sets.
 */
package com.example.q1.mygs.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.q1.mygs.Adapter.DsAdapter;
import com.example.q1.mygs.Adapter.DwAdapter;
import com.example.q1.mygs.Adapter.PayAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Hx.HxEaseuiHelper;
import com.example.q1.mygs.Item.DwItem;
import com.example.q1.mygs.Item.OfItem;
import com.example.q1.mygs.Item.OpItem;
import com.example.q1.mygs.Item.PItem;
import com.example.q1.mygs.Item.PyItem;
import com.example.q1.mygs.Item.RwItem;
import com.example.q1.mygs.Item.StaItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.MapContainer;
import com.example.q1.mygs.Util.MyListView;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for its buttons, and onClick calls the BaseActivity
 * handler before dispatching by view id.
 */
public class DwActivity extends BaseActivity {
    ScrollView scr;
    ImageView deback, topay, tvalue, agmg, consp, decle;
    TextView stxt;
    TextView tiptxt, spname, dstxt, dftxt, pgtxt, qtxt, taltxt, stim, sad, stype, odnum, ptype, ctim;
    MyListView mlist;
    // 滑动部分
    MapContainer mpre;
    MapView mapView;
    AMap aMap;
    LinearLayout tplin, topre;
    TextView tltxt, conrid;
    /**
     * Created in onCreate but not started there; getlowm starts it after each successful rider
     * fetch and cancels it when the server reports failure, and onDestroy cancels it.
     */
    Mycount mycount;
    /**
     * Each marker is kept so that a later refresh can remove the previous one before adding its
     * replacement, instead of stacking copies on the map.
     */
    Marker psmarker, spmarker, admarker;
    // 屏幕尺寸
    int mScreenWitdh, mScreenHigh;

    /**
     * Filled by getde from items_list; the adapter holds this same list instance, so it is cleared
     * and refilled in place rather than replaced.
     */
    ArrayList<DwItem> dwItems = new ArrayList<>();
    DwAdapter dwAdapter = null;
    /**
     * od is posted as order_id by getde, getsta and getlowm; type is the pay_type sent when tbuy
     * is clicked, starting as "alipay" and changed by getpy and by taps in the payment popup.
     */
    String od, type = "alipay";
    Button tbuy;
    MyApplication mapp;
    POP pop;
    /**
     * Value of Message.what that pay() posts to mHandler once the Alipay call returns.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Payment methods from getpy, each wrapping a PItem with a selected flag that the payment
     * popup's PayAdapter shows.
     */
    ArrayList<PyItem> pyItems = new ArrayList<>();
    /**
     * Status timeline from getsta; its last entry's info fills tiptxt, and showPopUp lists the
     * whole list.
     */
    ArrayList<StaItem> staItems = new ArrayList<>();
    DsAdapter dsAdapter = null;
    PopupWindow popupWindow;
    /**
     * Null until getde parses order_info; the click handlers for tvalue, agmg, consp, decle and
     * tbuy read it, and those buttons only become visible after getde sets it.
     */
    OfItem ofItem;
    /**
     * Rider details from dwd_info in getde; the conrid click reads the rider's phone number from
     * it.
     */
    OpItem opItemw = null;
    LayoutInflater inflater;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only messages whose obj passes DensityUtil.istrue are handled; the result
                    // Map is wrapped in PayResult, and rebc is called whatever resultStatus holds.
                    if (DensityUtil.istrue(msg.obj)) {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        rebc();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dw);
        inflater = LayoutInflater.from(this);
        // Screen size is read here once and stored in the fields, not re-read on later reloads.
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWitdh = outMetrics.widthPixels;
        mScreenHigh = outMetrics.heightPixels;

        pop = new POP();
        // pop is prepared with this activity here, before getodp later calls pop.show with the
        // payment layout.
        pop.intiwv(this);
        mapp = (MyApplication) getApplication();
        od = getIntent().getStringExtra("od");
        mapView = (MapView) findViewById(R.id.map);
        // AMap's MapView must receive onCreate with the saved state before getMap, and the
        // onResume, onPause and onDestroy overrides below pass on the matching lifecycle calls.
        mapView.onCreate(savedInstanceState);
        mpre = (MapContainer) findViewById(R.id.mpre);
        tplin = ((LinearLayout) findViewById(R.id.tplin));
        topre = (LinearLayout) findViewById(R.id.topre);
        tltxt = (TextView) findViewById(R.id.tltxt);
        conrid = (TextView) findViewById(R.id.conrid);
        scr = (ScrollView) findViewById(R.id.scr);
        mpre.setScrollView(scr);

        tplin.setOnClickListener(this);
        conrid.setOnClickListener(this);
        // aMap is null on first creation, so the map is fetched once and its zoom buttons are
        // hidden and logo margin set before any camera move.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setLogoBottomMargin(-50);
        }
        // Zoom 17 is set up front; getde later uses changeLatLng, which moves only the centre, so
        // this zoom level is kept.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        // 30 * 1000 = 30000 ms total with a 1000 ms tick, so onFinish, and with it the next rider
        // refresh, comes 30 seconds after each start.
        mycount = new Mycount(30 * 1000, 1000);
        // initdw must run before the requests start, because their callbacks write into the views
        // it binds; getde itself waits for onResume, which comes after onCreate.
        initdw();
        getsta();
        getlowm();
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("-------------->执行此数据");
        // Calling getde on every resume reloads the order after returning from the review, shop,
        // chat or payment screens.
        getde();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer first stops the 30-second loop from issuing more getlowm calls once
        // the screen is closing.
        mycount.cancel();
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Binds the detail views and hides all five action buttons, so none shows until getde has
     * loaded the order and chosen them by status.
     */
    public void initdw() {
        deback = (ImageView) findViewById(R.id.deback);
        topay = (ImageView) findViewById(R.id.topay);
        tvalue = (ImageView) findViewById(R.id.tvalue);
        agmg = (ImageView) findViewById(R.id.agmg);
        consp = (ImageView) findViewById(R.id.consp);
        decle = (ImageView) findViewById(R.id.decle);
        topay.setVisibility(View.GONE);
        tvalue.setVisibility(View.GONE);
        agmg.setVisibility(View.GONE);
        consp.setVisibility(View.GONE);
        decle.setVisibility(View.GONE);

        stxt = (TextView) findViewById(R.id.stxt);
        tiptxt = (TextView) findViewById(R.id.tiptxt);
        spname = (TextView) findViewById(R.id.spname);

        dstxt = (TextView) findViewById(R.id.dstxt);
        dftxt = (TextView) findViewById(R.id.dftxt);
        pgtxt = (TextView) findViewById(R.id.pgtxt);
        qtxt = (TextView) findViewById(R.id.qtxt);
        taltxt = (TextView) findViewById(R.id.taltxt);
        stim = (TextView) findViewById(R.id.stim);
        sad = (TextView) findViewById(R.id.sad);
        stype = (TextView) findViewById(R.id.stype);
        odnum = (TextView) findViewById(R.id.odnum);
        ptype = (TextView) findViewById(R.id.ptype);
        ctim = (TextView) findViewById(R.id.ctim);
        mlist = (MyListView) findViewById(R.id.mlist);

        // The adapter keeps a reference to dwItems, which is why getde only clears and refills
        // that list before notifyDataSetChanged.
        dwAdapter = new DwAdapter(DwActivity.this, dwItems);
        mlist.setAdapter(dwAdapter);

        deback.setOnClickListener(this);
        topay.setOnClickListener(this);
        tvalue.setOnClickListener(this);
        agmg.setOnClickListener(this);
        consp.setOnClickListener(this);
        decle.setOnClickListener(this);
        tiptxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.deback:
                finish();
                break;
            case R.id.topay:
                // The button stays disabled until getpy gets a response, success or error, so
                // repeated taps don't send several payment-method requests.
                topay.setEnabled(false);
                getpy();
                break;
            case R.id.tvalue:
                intent = new Intent(this, VActivity.class);
                intent.putExtra("oid", ofItem.getId());
                intent.putExtra("sid", ofItem.getShop_id());
                intent.putExtra("snam", ofItem.getName());
                intent.putExtra("mgth", ofItem.getImage());
                startActivity(intent);
                break;
            case R.id.agmg:
                // The shop id goes into the application object, and WmActivity gets "-1" for both
                // gid and id.
                mapp.setSpid(ofItem.getShop_id());

                intent = new Intent(this, WmActivity.class);
                intent.putExtra("gid", "-1");
                intent.putExtra("id", "-1");
                startActivity(intent);
                break;
            case R.id.consp:
                // Opens a chat with the order's user_id by way of getdname.
                getdname(ofItem.getUser_id());
                break;
            case R.id.decle:
                caleod();
                break;
            case R.id.ndtlin:
                getde();
                getsta();
                getlowm();
                break;
            case R.id.conrid:
                DensityUtil.callPhone(this, opItemw.getRider_mobile());
                break;
            case R.id.tiptxt:
                showPopUp();
                break;
            case R.id.tbuy:
                // Disabled until topay's request answers; topay re-enables the current tbuy in
                // both onSuccess and onError.
                tbuy.setEnabled(false);
                topay(type, ofItem.getOrder_no());
                break;
            default:
                break;
        }
    }

    /**
     * Posts order_id to BaseUrl.mdte. Code 1100003 goes to DensityUtil.outl; a false success flag
     * or a data object that isfalse passes true to vsetwd; otherwise vsetwd gets false and the
     * screen is filled. A malformed reply stops at the JSONException catch with whatever views
     * were already set.
     */
    public void getde() {
        System.out.println("--------------->执行订单==" + od);
        DensityUtil.postpr(mapp, BaseUrl.mdte).params("order_id", od).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> arg0) {
                String data = arg0.body();
                System.out.println("------------>获取数据===" + data);
                try {
                    JSONObject jobt = new JSONObject(data);
                    String message = jobt.getString("message");
                    String stuta = jobt.getString("code");
                    boolean isst = jobt.getBoolean("success");
                    if (stuta.equals("1100003")) {
                        DensityUtil.outl(mapp, DwActivity.this);
                    } else {
                        if (isst) {
                            JSONObject dataobt = jobt.getJSONObject("data");
                            if (DensityUtil.isfalse(dataobt)) {
                                vsetwd(0, findViewById(R.id.dwac), true, 0);
                            } else {
                                vsetwd(0, findViewById(R.id.dwac), false, 0);
                                // order_info becomes ofItem; freight, packing fee and total get a
                                // "¥" prefix, and the distance discount shows as "-¥" plus the
                                // value, for example 2 shows as "-¥2".
                                JSONObject odse = dataobt.getJSONObject("order_info");
                                Gson gson = new Gson();
                                Type type = new TypeToken<OfItem>() {
                                }.getType();
                                ofItem = gson.fromJson(odse.toString(), type);
                                stxt.setText(ofItem.getStatus_text());
                                spname.setText(ofItem.getName());
                                dstxt.setText("¥" + ofItem.getPay_freight());
                                dftxt.setText("-¥" + ofItem.getDist_free());
                                pgtxt.setText("¥" + ofItem.getPack_fee());
                                stim.setText(ofItem.getDelivery_status_text());
                                taltxt.setText("¥" + ofItem.getOrder_amount());

                                odnum.setText(ofItem.getOrder_no());
                                // createtime is formatted by TimUtil.getodtim before display.
                                String ot = TimUtil.getodtim(ofItem.getCreatetime());
                                ctim.setText(ot);

                                JSONArray datas = dataobt.getJSONArray("items_list");
                                // Clearing first makes a reload replace the rows: an order with 3
                                // items loaded twice still shows 3, not 6.
                                dwItems.clear();
                                for (int i = 0; i < datas.length(); i++) {
                                    Gson gson1 = new Gson();
                                    Type type1 = new TypeToken<DwItem>() {
                                    }.getType();
                                    DwItem dwItem = gson1.fromJson(datas.getJSONObject(i).toString(), type1);
                                    dwItems.add(dwItem);
                                }
                                dwAdapter.notifyDataSetChanged();

                                // order_address supplies the building name and the coordinates
                                // used for the address marker and the camera centre.
                                JSONObject userdata = dataobt.getJSONObject("order_address");
                                Gson gson11 = new Gson();
                                Type type11 = new TypeToken<RwItem>() {
                                }.getType();
                                RwItem ry = gson11.fromJson(userdata.toString(), type11);
                                sad.setText(ry.getBuild_name());
                                // Statuses "0", "1" and "2" show the map stretched to the full
                                // screen height; any other status hides the map and gives topre
                                // the odbg colour instead.
                                if (ofItem.getStatus().equals("0") ||
                                        ofItem.getStatus().equals("1") ||
                                        ofItem.getStatus().equals("2")) {
                                    mapView.setVisibility(View.VISIBLE);
                                    ViewGroup.LayoutParams mLayoutParams = mapView.getLayoutParams();
                                    mLayoutParams.height = mScreenHigh;
                                    mapView.setLayoutParams(mLayoutParams);
                                } else {
                                    mapView.setVisibility(View.GONE);
                                    topre.setBackgroundColor(getResources().getColor(R.color.odbg));
                                }
                                // All five action buttons are hidden first, and this switch then
                                // makes buttons visible. Statuses outside "0" to "5" show none.
                                topay.setVisibility(View.GONE);
                                tvalue.setVisibility(View.GONE);
                                agmg.setVisibility(View.GONE);
                                consp.setVisibility(View.GONE);
                                decle.setVisibility(View.GONE);
                                switch (ofItem.getStatus()) {
                                    case "0":
                                        topay.setVisibility(View.VISIBLE);
                                        decle.setVisibility(View.VISIBLE);
                                        break;
                                    case "1":
                                        consp.setVisibility(View.VISIBLE);
                                        decle.setVisibility(View.VISIBLE);
                                        break;
                                    case "2":
                                        consp.setVisibility(View.VISIBLE);
                                        break;
                                    // tltxt is only set for statuses "3", "4" and "5"; other
                                    // statuses leave whatever text it already had.
                                    case "3":
                                        tltxt.setText("待评价");
                                        tvalue.setVisibility(View.VISIBLE);
                                        agmg.setVisibility(View.VISIBLE);
                                        consp.setVisibility(View.VISIBLE);
                                        break;
                                    case "4":
                                        tltxt.setText("已评价");
                                        agmg.setVisibility(View.VISIBLE);
                                        break;
                                    case "5":
                                        tltxt.setText("已取消");
                                        agmg.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        break;
                                }
                                // Glide loads the shop image asynchronously with no disk cache,
                                // and the shop marker is built only in onResourceReady, so it
                                // appears after the address marker and only if a drawable is
                                // delivered.
                                String imgpz = DensityUtil.wmgetimg(ofItem.getImage());
                                System.out.println("------------->获取图片数据==" + imgpz);
                                // Inflated without a parent and kept final so the Glide callback
                                // can put the image into it and rasterize the whole view as the
                                // marker icon.
                                final View markerView = inflater.inflate(R.layout.smg_layout, null, false);
                                final ImageView smg = (ImageView) markerView.findViewById(R.id.smg);
                                RequestOptions options = new RequestOptions().centerCrop()
                                        .placeholder(R.mipmap.zw)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .error(R.mipmap.zw);
                                Glide.with(DwActivity.this).load(imgpz).apply(options).into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        smg.setImageDrawable(resource);
                                        // The view is rendered to a bitmap only after the image is
                                        // set, so the icon includes the loaded picture; the marker
                                        // goes at the order's shop latitude and longitude.
                                        Bitmap bitmapfs = convertViewToBitmap(markerView);
                                        LatLng latLngnf = new LatLng(ofItem.getLatitude(), ofItem.getLongitude());
                                        BitmapDescriptor bitmapDescriptorf = BitmapDescriptorFactory.fromBitmap(bitmapfs);
                                        if (DensityUtil.istrue(spmarker)) {
                                            spmarker.remove();
                                        }
                                        spmarker = aMap.addMarker(new MarkerOptions().position(latLngnf).icon(bitmapDescriptorf));
                                    }
                                });
                                // The address marker uses the static ml_layout icon at the
                                // delivery coordinates, and the camera then animates to centre on
                                // that point.
                                Bitmap bitmapd = convertViewToBitmap(inflater.inflate(R.layout.ml_layout, null, false));
                                LatLng latLngd = new LatLng(ry.getLatitude(), ry.getLongitude());
                                BitmapDescriptor bitmapDescriptord = BitmapDescriptorFactory.fromBitmap(bitmapd);
                                if (DensityUtil.istrue(admarker)) {
                                    admarker.remove();
                                }
                                Marker mks = aMap.addMarker(new MarkerOptions().position(latLngd).icon(bitmapDescriptord));
                                admarker = mks;
                                aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(ry.getLatitude(), ry.getLongitude())));
                                // getString throws JSONException when dwd_info is absent, which
                                // ends in the catch after every earlier view is already filled;
                                // when present, rider data is parsed and the call button is shown.
                                if (DensityUtil.istrue(dataobt.getString("dwd_info"))) {
                                    conrid.setVisibility(View.VISIBLE);
                                    JSONObject dwininfo = dataobt.getJSONObject("dwd_info");
                                    Gson gsonow = new Gson();
                                    Type typeow = new TypeToken<OpItem>() {
                                    }.getType();
                                    opItemw = gsonow.fromJson(dwininfo.toString(), typeow);
                                } else {
                                    conrid.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            vsetwd(0, findViewById(R.id.dwac), true, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a network error vsetwd receives the current item count and 1, whereas the
                // failure paths in onSuccess pass 0 and 0.
                vsetwd(dwItems.size(), findViewById(R.id.dwac), true, 1);
            }
        });
    }

    /**
     * UNSPECIFIED measure specs let the view take its own content size, and layout at 0,0 must
     * happen before buildDrawingCache, or the cache would be empty. The returned bitmap is the
     * view's own drawing cache.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    public void caleod() {
        // Disabled for the length of the request and re-enabled on any response; a successful
        // cancel closes the screen, and a failure shows the server message as a toast.
        decle.setEnabled(false);
        // Sends the order's id with state "1" to BaseUrl.moc.
        DensityUtil.postpr(mapp, BaseUrl.moc).params("order_id", ofItem.getId()).params("state", "1").execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> arg0) {
                String data = arg0.body();
                decle.setEnabled(true);
                System.out.println("--------->取消订单==" + data);
                try {
                    JSONObject jobt = new JSONObject(data);
                    String message = jobt.getString("message");
                    String stuta = jobt.getString("code");
                    boolean isst = jobt.getBoolean("success");
                    if (stuta.equals("1100003")) {
                        DensityUtil.outl(mapp, DwActivity.this);
                    } else {
                        if (isst) {
                            BToast.showText(DwActivity.this, message, true);
                            finish();
                        } else {
                            BToast.showText(DwActivity.this, message, false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                decle.setEnabled(true);
            }
        });
    }

    /**
     * Fetches the payment methods from BaseUrl.moy, wraps each PItem in a PyItem, marks only the
     * first as selected and resets type to "alipay" to match, then opens the popup through getodp.
     */
    public void getpy() {
        DensityUtil.postpr(mapp, BaseUrl.moy).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> arg0) {
                String data = arg0.body();
                topay.setEnabled(true);
                try {
                    JSONObject jobt = new JSONObject(data);
                    String message = jobt.getString("message");
                    String stuta = jobt.getString("code");
                    if (stuta.equals("1100003")) {
                        DensityUtil.outl(mapp, DwActivity.this);
                    } else {
                        boolean isst = jobt.getBoolean("success");
                        if (isst) {
                            JSONObject dataobt = jobt.getJSONObject("data");
                            JSONArray plist = dataobt.getJSONArray("payments");
                            pyItems.clear();
                            for (int i = 0; i < plist.length(); i++) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<PItem>() {
                                }.getType();
                                PItem pyitem = gson.fromJson(plist.getJSONObject(i).toString(), type);
                                PyItem pyp = new PyItem();
                                pyp.setpItem(pyitem);
                                if (i == 0) {
                                    pyp.setIstrue(true);
                                    DwActivity.this.type = "alipay";
                                } else {
                                    pyp.setIstrue(false);
                                }
                                pyItems.add(pyp);
                            }
                            getodp();
                        } else {
                            BToast.showText(DwActivity.this, message, false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                topay.setEnabled(true);
            }
        });
    }

    /**
     * Posts the order number and chosen pay type to BaseUrl.mop. For "alipay" the result string
     * goes to pay; for "wechat" the result object goes to towx only if WeChat is installed, else a
     * toast appears; any other type does nothing.
     */
    public void topay(final String typeinfo, String ono) {
        DensityUtil.postpr(mapp, BaseUrl.mop).params("order_no", ono).params("pay_type", typeinfo).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> arg0) {
                String data = arg0.body();
                tbuy.setEnabled(true);
                try {
                    JSONObject jobt = new JSONObject(data);
                    String message = jobt.getString("message");
                    String stuta = jobt.getString("code");
                    if (stuta.equals("1100003")) {
                        DensityUtil.outl(mapp, DwActivity.this);
                    } else {
                        boolean isst = jobt.getBoolean("success");
                        if (isst) {
                            JSONObject dataobt = jobt.getJSONObject("data");
                            switch (typeinfo) {
                                case "alipay": // 支付宝支付
                                    String tmregp = dataobt.getString("result");
                                    pay(tmregp);
                                    break;
                                case "wechat":
                                    // 微信支付
                                    if (DensityUtil.isWeChatAppInstalled(DwActivity.this)) {
                                        JSONObject jtmregp = dataobt.getJSONObject("result");
                                        towx(jtmregp);
                                    } else {
                                        BToast.showText(DwActivity.this, "未安装微信", false);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            BToast.showText(DwActivity.this, message, false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                tbuy.setEnabled(true);
            }
        });
    }

    /**
     * Inflates a new payment layout each time, so tbuy is reassigned to the newest button, and
     * that is the one topay's callback re-enables.
     */
    public void getodp() {
        DensityUtil.hideSoftKeyboard(DwActivity.this);
        View view = LayoutInflater.from(DwActivity.this).inflate(R.layout.pay_layout, null, false);
        ListView list = (ListView) view.findViewById(R.id.list);
        tbuy = (Button) view.findViewById(R.id.tbuy);
        TextView total = (TextView) view.findViewById(R.id.total);
        PayAdapter payAdapter = new PayAdapter(DwActivity.this, pyItems);
        list.setAdapter(payAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to "alipay" and every other position to "wechat"; for example,
                // tapping position 1 of two methods sets type to "wechat", clears item 0's flag
                // and sets item 1's.
                if (position == 0) {
                    type = "alipay";
                } else {
                    type = "wechat";
                }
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
        double tpri = ofItem.getOrder_amount();
        // The "#0.00" pattern always gives two decimals and at least one integer digit, so 12.5
        // shows as "总计:12.50元" and 0.5 as "总计:0.50元".
        DecimalFormat df = new DecimalFormat("#0.00");
        total.setText("总计:" + df.format(tpri) + "元");
        // tbuy's clicks go to this activity's onClick, whose tbuy case starts the payment with the
        // selected type.
        tbuy.setOnClickListener(this);
        pop.show(view);
    }

    /**
     * 支付宝支付
     */
    public void pay(final String payInfo) {

        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread, and the
        // true argument asks it to show its loading indicator. The result Map is posted back to
        // mHandler under SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(DwActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     */

    public void towx(JSONObject result) {
        // The value 4 and the order number go into the application object before the request is
        // sent, so they are set even if WeChat never returns.
        mapp.setIstde(4);
        mapp.setOdno(ofItem.getOrder_no());
        try {
            // All six fields must be in the result, or getString throws JSONException and no
            // request is sent; packageValue is the fixed "Sign=WXPay" string that the WeChat
            // app-pay request takes.
            String prepayId = result.getString("prepayid");
            String appid = result.getString("appid");
            String partnerId = result.getString("partnerid");
            String timestamp = result.getString("timestamp");
            String noncestr = result.getString("noncestr");
            String signf = result.getString("sign");
            PayReq request = new PayReq();
            request.appId = appid;
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            request.nonceStr = noncestr;
            request.timeStamp = timestamp;
            request.packageValue = "Sign=WXPay";
            request.sign = signf;
            mapp.getApi().sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * After Alipay returns, posts the order number as orderno to BaseUrl.mor and reads pay_type,
     * status and status_text from order_info when that field passes istrue; a false success shows
     * the server message.
     */
    public void rebc() {
        DensityUtil.postpr(mapp, BaseUrl.mor).params("orderno", ofItem.getOrder_no()).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> arg0) {
                String data = arg0.body();
                try {
                    JSONObject jobt = new JSONObject(data);
                    String message = jobt.getString("message");
                    String stuta = jobt.getString("code");
                    if (stuta.equals("1100003")) {
                        DensityUtil.outl(mapp, DwActivity.this);
                    } else {
                        boolean isst = jobt.getBoolean("success");
                        if (isst) {
                            JSONObject dataobt = jobt.getJSONObject("data");
                            if (DensityUtil.istrue(dataobt.getString("order_info"))) {
                                JSONObject jobtf = dataobt.getJSONObject("order_info");
                                String paytype = jobtf.getString("pay_type");
                                String status = jobtf.getString("status");
                                String order_status = jobtf.getString("status_text");
                            }
                        } else {
                            BToast.showText(DwActivity.this, message, false);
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
     * Posts order_id to BaseUrl.mosd and, when order_state_list passes istrue, refills staItems in
     * place so the popup adapter sees the same list. tiptxt then shows the info of the list's last
     * entry.
     */
    public void getsta() {
        DensityUtil.postpr(mapp, BaseUrl.mosd).params("order_id", od).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> arg0) {
                String data = arg0.body();
                try {
                    JSONObject jobt = new JSONObject(data);
                    String message = jobt.getString("message");
                    String stuta = jobt.getString("code");
                    if (stuta.equals("1100003")) {
                        DensityUtil.outl(mapp, DwActivity.this);
                    } else {
                        boolean isst = jobt.getBoolean("success");
                        if (isst) {
                            JSONObject dataobt = jobt.getJSONObject("data");
                            if (DensityUtil.istrue(dataobt.getString("order_state_list"))) {
                                JSONArray datas = dataobt.getJSONArray("order_state_list");
                                staItems.clear();
                                for (int i = 0; i < datas.length(); i++) {
                                    Gson gson1 = new Gson();
                                    Type type1 = new TypeToken<StaItem>() {
                                    }.getType();
                                    StaItem dwItem = gson1.fromJson(datas.getJSONObject(i).toString(), type1);
                                    staItems.add(dwItem);
                                }
                                tiptxt.setText(staItems.get(staItems.size() - 1).getInfo());
                            }
                        } else {
                            BToast.showText(DwActivity.this, message, false);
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
     * Posts order_id to BaseUrl.msop, moves the rider marker to dwdInfo's coordinates and restarts
     * the timer. A false success cancels it, and a network error or bad JSON skips the restart, so
     * the 30-second refresh loop stops until ndtlin calls getlowm again.
     */
    public void getlowm() {
        DensityUtil.postpr(mapp, BaseUrl.msop).params("order_id", od).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> arg0) {
                String data = arg0.body();
                try {
                    JSONObject jobt = new JSONObject(data);
                    String message = jobt.getString("message");
                    String stuta = jobt.getString("code");
                    if (stuta.equals("1100003")) {
                        DensityUtil.outl(mapp, DwActivity.this);
                    } else {
                        boolean isst = jobt.getBoolean("success");
                        if (isst) {
                            JSONObject dataobi = jobt.getJSONObject("data");
                            JSONObject odse = dataobi.getJSONObject("dwdInfo");
                            Gson gson = new Gson();
                            Type type = new TypeToken<OpItem>() {
                            }.getType();
                            OpItem trinf = gson.fromJson(odse.toString(), type);
                            if (DensityUtil.istrue(psmarker)) {
                                psmarker.remove();
                            }
                            LatLng latLngnf = new LatLng(trinf.getRider_lat(), trinf.getRider_lng());
                            // The rider icon comes from qs_layout, rasterized by
                            // convertViewToBitmap, and the old marker has already been removed
                            // above so only the new position is drawn.
                            Bitmap bitmap = convertViewToBitmap(inflater.inflate(R.layout.qs_layout, null, false));
                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                            psmarker = aMap.addMarker(new MarkerOptions().position(latLngnf).icon(bitmapDescriptor));
                            mycount.start();
                        } else {
                            mycount.cancel();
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
     * 弹出PopupWindow
     */
    private void showPopUp() {
        // Builds a full-width popup as tall as the screen, with a transparent background and
        // clipping disabled, and shows it at 0,0 over the dwac root. Tapping either wrde or the
        // mfv area dismisses it.
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        int screemH = outMetrics.heightPixels;
        View view = LayoutInflater.from(this).inflate(R.layout.dwp_layout, null, false);
        View mfv = view.findViewById(R.id.mfv);
        ImageView wrde = (ImageView) view.findViewById(R.id.wrde);
        ListView dlist = (ListView) view.findViewById(R.id.dlist);
        // A new DsAdapter is made on each open over the shared staItems, so the popup lists
        // whatever getsta loaded last.
        dsAdapter = new DsAdapter(this, staItems);
        dlist.setAdapter(dsAdapter);
        wrde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        mfv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // popupWindow is kept in a field so the dismiss listeners and getdname can close it.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, screemH);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation((View) findViewById(R.id.dwac), 0, 0, 0);
    }

    // 自定义内部类，进行30秒的自动加载数据
    public class Mycount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public Mycount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long num = millisUntilFinished / 1000;
        }

        @Override
        public void onFinish() {
            // Calls getlowm, which starts this timer again only when the server reports success,
            // so each cycle depends on the previous fetch.
            getlowm();
        }
    }

    /**
     * GETs BaseUrl.cmu with toid, builds an EaseUser from im_avatar and im_nickname, puts it in
     * HxEaseuiHelper's contact map and saves it through UserDao, then opens TkActivity with the
     * same id and closes the status popup if it exists.
     */
    public void getdname(String tid) {
        System.out.println("------------->店铺数据id===" + tid);
        DensityUtil.getpr(mapp, BaseUrl.cmu).params("toid", tid).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> arg0) {
                String data = arg0.body();
                // 获取用户信息
                try {
                    JSONObject jobt = new JSONObject(data);
                    String msg = jobt.getString("message");
                    String stuts = jobt.getString("code");
                    if (stuts.equals("1100003")) {
                        DensityUtil.outl(mapp, DwActivity.this);
                    } else {
                        boolean issu = jobt.getBoolean("success");
                        if (issu) {
                            JSONObject jobttp = jobt.getJSONObject("data");
                            String avat = jobttp.getString("im_avatar");
                            String nict = jobttp.getString("im_nickname");
                            // tid is captured by the callback, so it must stay effectively final;
                            // the same id keys the contact map, the saved user and the userId
                            // extra.
                            EaseUser easeUser = new EaseUser(tid);
                            easeUser.setAvatar(avat);
                            easeUser.setNickname(nict);

                            HxEaseuiHelper.getInstance().getContactList().put(tid, easeUser);
                            UserDao dao = new UserDao(DwActivity.this);
                            List<EaseUser> userList = new ArrayList<EaseUser>();
                            userList.add(easeUser);
                            dao.saveContactList(userList);
                            Intent intent = new Intent(DwActivity.this, TkActivity.class);
                            intent.putExtra("userId", tid);
                            startActivity(intent);
                            if (DensityUtil.istrue(popupWindow)) {
                                popupWindow.dismiss();
                            }
                        } else {
                            BToast.showText(DwActivity.this, msg, false);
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
