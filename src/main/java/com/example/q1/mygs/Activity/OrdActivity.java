/*
 * Drives the checkout for one cart entry, chosen by the std intent extra. It loads the default
 * address, items, coupons and delivery fee, lets the user pick an address, coupon and invoice
 * title, submits the order, and then starts a payment. onCreate fires two independent requests:
 * getda loads saved invoice titles and getod loads the order data. Later steps read the state they
 * fill, such as arItem, adid, express, shItems and arrayList. Submitting through gouwu or gouwup
 * stores order_sn and the payment list, then getodp shows a pay dialog whose button calls topay,
 * which hands off to Alipay, WeChat or another activity.
 */
package com.example.q1.mygs.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.q1.mygs.Adapter.CpAdapter;
import com.example.q1.mygs.Adapter.OdAdapter;
import com.example.q1.mygs.Adapter.PayAdapter;
import com.example.q1.mygs.Adapter.QuAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.ArItem;
import com.example.q1.mygs.Item.CpItem;
import com.example.q1.mygs.Item.OdItem;
import com.example.q1.mygs.Item.PItem;
import com.example.q1.mygs.Item.PyItem;
import com.example.q1.mygs.Item.ShItem;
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

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdActivity extends BaseActivity {
    LinearLayout chlin,rglin,quanlin,adlin;
    ListView list;
    /**
     * token and uid are reread from shared preferences before each request. std selects this
     * order's entries in orderList and shippings and is embedded in parameter names: std "5" reads
     * orderList["5"] and posts "coupon_sn[5]".
     */
    String token = "",uid = "",std = "";
    MyApplication mapp;
    Button odbuy,tbuy;
    EditText etds;  //买家留言
    ImageView orback,chmg;
    TextView adtxt,psfee,fptxt,pptxt,chtxt,name,phnum;   //name、phnum地址收件人、手机号
    POP pop;
    LayoutInflater inflater;
    EditText cpname,psnum;
    /**
     * The address the order ships to. Both submit methods stop with a toast while this is null,
     * and onActivityResult may reset it to null.
     */
    ArItem arItem = null;
    ArrayList<OdItem> odItems = new ArrayList<>();
    OdAdapter odAdapter = null;
    ArrayList<ShItem> shItems = new ArrayList<>();  //优惠券
    /**
     * Stays null until a row is picked in getquan. When set, getodp adds its getCoupon_value() to
     * the total and the submit methods send its getCoupon_sn().
     */
    ShItem shItem = null;         //当前选择的优惠券
    ArrayList<PyItem> pyItems = new ArrayList<>();
    /**
     * order_sn is set from the submit response and sent by topay. type starts as "alipay_app", is
     * replaced by the first payment code in the submit response, and then by whichever row is
     * tapped in the pay dialog.
     */
    String order_sn,type = "alipay_app";     //订单号,支付类型
    ArrayList<CpItem> arrayList = new ArrayList<>();      //已有发票抬头
    PopupWindow popupWindow;     //发票选择popupwindow
    /**
     * Set only by picking a row in getpop and cleared by the no-invoice option; while set, the
     * invoice confirm button shows its title instead of the typed name.
     */
    CpItem cpItem = null;      //当前选择的发票

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is cast to the map that pay puts there from payV2, so SDK_PAY_FLAG
                    // messages must carry that map.
                    if(DensityUtil.istrue(msg.obj)){
                        PayResult payResult = new PayResult((Map<String, String>)msg.obj);

                        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿下列出的信息进行签名验签，确定交易的真实性。
                        String resultInfo = payResult.getResult();

                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Either status opens DteActivity with type "1", so the resultStatus
                            // check does not change what the user sees next.
                            Intent intent = new Intent(OrdActivity.this,DteActivity.class);
                            intent.putExtra("type","1");
                            startActivity(intent);
                        } else {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            Intent intent = new Intent(OrdActivity.this,DteActivity.class);
                            intent.putExtra("type","1");
                            startActivity(intent);
                        }
                    }
                    break;
                }
            }
        };
    };
    /**
     * Declared after the handler, but as a compile-time constant it can be used as the case label
     * above; pay tags its message with it.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Id of the chosen address, used as the key in the shippings lookup of getod and tranfee, so
     * the fee follows whichever of those two last set express.
     */
    String adid = "";
    /**
     * Recomputed from zero each time the pay dialog opens and passed as text to OthActivity for
     * the other_pay method.
     */
    double tmon = 0;
    /**
     * Delivery entry for the current address; getodp reads logist_fees from it, so the pay dialog
     * needs getod or tranfee to have set it first.
     */
    JSONObject express;
    /**
     * Together with ispra this chooses the submit path in onClick: no invoice calls gouwu, invoice
     * and personal calls gouwup("0"), invoice and unit calls gouwup("1").
     */
    boolean isch = false;      //需要发票
    boolean ispra = true ;     //个人
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ord);
        inflater = LayoutInflater.from(this);
        mapp = (MyApplication)getApplication();
        // Read before getod runs, because its callback uses std as a JSON key.
        std = getIntent().getStringExtra("std");
        // Initialised before any dialog opens; getquan, recpt and getodp all show their views
        // through this one instance, and the cpt and dis clicks dismiss it.
        pop = new POP();
        pop.intiwv(this);

        initor();
        // The two requests run independently and their callbacks may arrive in either order; getda
        // only fills arrayList, which matters once the invoice dialog is opened.
        getda();      //获取发票抬头列表
        getod();      //获取商品信息和默认地址
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    public void initor(){
        orback = (ImageView)findViewById(R.id.orback);
        odbuy = (Button)findViewById(R.id.odbuy);
        etds = (EditText)findViewById(R.id.etds);
        name = (TextView)findViewById(R.id.name);
        list = (ListView)findViewById(R.id.list);
        phnum = (TextView)findViewById(R.id.phnum);
        adtxt = (TextView)findViewById(R.id.adtxt);
        psfee = (TextView)findViewById(R.id.psfee);
        fptxt = (TextView)findViewById(R.id.fptxt);
        pptxt = (TextView)findViewById(R.id.pptxt);
        adlin = (LinearLayout)findViewById(R.id.adlin);
        rglin = (LinearLayout)findViewById(R.id.rglin);
        quanlin = (LinearLayout)findViewById(R.id.quanlin);
        chtxt = (TextView)findViewById(R.id.chtxt);
        chlin = (LinearLayout)findViewById(R.id.chlin);

        // The activity itself is the listener, and onClick dispatches by view id.
        orback.setOnClickListener(this);
        odbuy.setOnClickListener(this);
        adlin.setOnClickListener(this);
        rglin.setOnClickListener(this);
        quanlin.setOnClickListener(this);
        // getod clears and refills this same odItems list and then calls notifyDataSetChanged on
        // the adapter rather than building a new one.
        odAdapter = new OdAdapter(this,odItems);
        list.setAdapter(odAdapter);

    }
    @Override
    public void onClick(View v){
        super.onClick(v);
        switch (v.getId()){
            case R.id.orback:
                finish();
                break;
            case R.id.adlin:
                // Clears the application's stored address id before opening the picker, so in
                // onActivityResult a match with arItem's id can only come from a value stored
                // during this visit.
                mapp.setArid("");
                Intent intent = new Intent(this,MaRctivity.class);
                intent.putExtra("type","1");
                intent.putExtra("isclick","1");
                // Request code 0 is the only one onActivityResult acts on.
                startActivityForResult(intent,0);
                break;
            case R.id.odbuy:                        //购买
                if(isch){
                    if(ispra){   //个人
                        gouwup("0");
                    }else {      //单位
                        gouwup("1");
                    }
                }else {          //不开发票
                    gouwu();
                }

                break;
            case R.id.ndtlin:
                getod();
                break;
            case R.id.tbuy:
                // Disabled until topay's request returns, on success or error, so a second tap
                // can't post again meanwhile.
                tbuy.setEnabled(false);
                topay(type);
                break;
            case R.id.quanlin:
                // With an empty coupon list, whether getod hasn't loaded or the order has none, a
                // toast appears instead of an empty dialog.
                if(shItems.size() == 0){
                    BToast.showText(OrdActivity.this,"暂无优惠券",false);
                }else {
                    getquan();    //优惠券
                }

                break;
            case R.id.rglin:
                recpt();       //开发票
                break;
            case R.id.cpt:                        //开票确认
                //选择对单位还是个人
                if(isch){    //开发票
                    if(ispra){       //个人
                        pptxt.setText("个人");
                    }else {           //单位
                        // For a unit, a title picked from the saved list takes priority over typed
                        // text.
                        if(cpItem != null){
                            pptxt.setText(cpItem.getTitle());
                        }else if(DensityUtil.istrue(cpname)){
                            pptxt.setText(cpname.getText().toString());
                        }
                        // addqy reads cpname and psnum, which recpt assigned when it inflated this
                        // dialog, and saves the typed title when it is new.
                        addqy();
                    }
                }else {
                    pptxt.setText("");
                }

                pop.dismis();
                break;
            case R.id.dis:
                pop.dismis();
                break;

            case R.id.chmg:         //选择已有抬头
                getpop(cpname);
                break;
            default:break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the null-data check, so it applies even when the picker returns no result.
        if(DensityUtil.istrue(arItem)){
            // When the application's stored id equals the shown address's id, the address line is
            // hidden, the placeholder is shown and arItem is dropped, so submitting requires
            // choosing an address again.
            if(mapp.getArid().equals(arItem.getAddr_id())){
                chlin.setVisibility(View.INVISIBLE);
                chtxt.setVisibility(View.VISIBLE);
                arItem = null;
            }
        }
        // A null Intent, as when the picker finishes without setting a result, leaves the current
        // address as it is.
        if(data == null){
            return;
        }
      // Any non-null result for request 0 is taken as a chosen address, and the "adr" extra must
      // hold an ArItem.
      if(requestCode == 0) {
          System.out.println("----------->执行地址设置==");
           chlin.setVisibility(View.VISIBLE);
           chtxt.setVisibility(View.GONE);

           arItem = (ArItem)data.getSerializableExtra("adr");  //获取选中的数据
           // adid is updated before tranfee runs, so the fee lookup uses the new address.
           adid = arItem.getAddr_id();
           tranfee();          //重新获取运费
           adtxt.setText(arItem.getRegion_name()+arItem.getAddress());
           name.setText(arItem.getConsignee());
           phnum.setText(arItem.getPhone_mob());
       }

    }
    //选择优惠券
    public void getquan(){
        // Inflated fresh each time. Tapping a row writes shItem and closes the dialog, and getodp
        // reads shItem later when computing the total.
        View v = inflater.inflate(R.layout.quan_layout,null,false);
        ListView qlist = (ListView)v.findViewById(R.id.qlist);
        QuAdapter quAdapter = new QuAdapter(this,shItems);
        qlist.setAdapter(quAdapter);
        qlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row index maps straight into shItems because QuAdapter is built on that
                // list.
                shItem = shItems.get(i);
                pop.dismis();
            }
        });
        pop.show(v);
    }
    //发票
    public void recpt(){
        // Opening the dialog resets the choice to no invoice. The unit button's first tap turns
        // invoice on, and pptxt keeps its old text until confirm is tapped.
        isch = false;
        View v = inflater.inflate(R.layout.rcpt,null,false);
        ImageView bak = (ImageView)v.findViewById(R.id.dis);
        TextView cptxt = (TextView)v.findViewById(R.id.cptxt);         //发票抬头
        TextView iscp = (TextView)v.findViewById(R.id.iscp);           //个人
        TextView gdte = (TextView)v.findViewById(R.id.gdte);           //单位
        TextView noCp = (TextView)v.findViewById(R.id.nocp);           //不开发票
        //个人人信息（抬头）
         chmg = (ImageView)v.findViewById(R.id.chmg);     //切换
        // The switch icon appears only when getda has loaded at least one saved title.
        if(arrayList.size() == 0){
            chmg.setVisibility(View.GONE);
        }else {
            chmg.setVisibility(View.VISIBLE);
        }
         // Kept in fields because onClick, gouwup, addqy and getpop read them after this method
         // returns.
         cpname = (EditText)v.findViewById(R.id.cpname);   //名称
         psnum = (EditText)v.findViewById(R.id.psnum);     //纳税人识别号
        //单位信息
        LinearLayout cplin = (LinearLayout)v.findViewById(R.id.cplin);
        LinearLayout btcp = (LinearLayout)v.findViewById(R.id.btcp);
        // Both sections start hidden and the unit handler reveals them in stages.
        cplin.setVisibility(View.GONE);
        btcp.setVisibility(View.GONE);
        Button cpt = (Button)v.findViewById(R.id.cpt);     //确认

        bak.setOnClickListener(this);
        cpt.setOnClickListener(this);
        chmg.setOnClickListener(this);

        gdte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {                //单位点击
                // With invoice off, the first tap only turns invoice on, relabels the options and
                // shows the confirm row; a later tap selects unit and opens the title and
                // tax-number fields. ispra keeps its earlier value until one of the two buttons is
                // tapped while invoice is on.
                if(isch){
                    ispra = false;
                    iscp.setBackgroundResource(R.drawable.sdbg);
                    gdte.setBackgroundResource(R.drawable.ctbg);
                    cplin.setVisibility(View.VISIBLE);
                }else {
                    isch = true;
                    cptxt.setText("发票抬头");
                    iscp.setText("个人");
                    gdte.setText("单位");
                    btcp.setVisibility(View.VISIBLE);   //确认按钮
                }
            }
        });
        iscp.setOnClickListener(new View.OnClickListener() {           //个人点击
            @Override
            public void onClick(View view) {
                // Personal can only be selected once invoice is on; before that the tap has no
                // effect.
                if(isch){
                    ispra = true;
                    iscp.setBackgroundResource(R.drawable.ctbg);
                    gdte.setBackgroundResource(R.drawable.sdbg);
                    cplin.setVisibility(View.GONE);
                }

            }
        });
        //不开发票
        noCp.setOnClickListener(new View.OnClickListener() {        //不开发票点击
            @Override
            public void onClick(View view) {
                // Restores the no-invoice wording and clears cpItem, so a previously picked saved
                // title isn't shown on confirm.
                isch = false;
                cptxt.setText("发票内容");
                iscp.setText("不开发票");
                gdte.setText("商品明细");
                iscp.setBackgroundResource(R.drawable.ctbg);
                gdte.setBackgroundResource(R.drawable.sdbg);
                cplin.setVisibility(View.GONE);
                btcp.setVisibility(View.GONE);
                cpItem = null;
            }
        });
        pop.show(v);
    }
    public void getpop(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.wrpop, null,false);
        ListView list = (ListView)contentView.findViewById(R.id.list);
        CpAdapter cpAdapter = new CpAdapter(this,arrayList);
        list.setAdapter(cpAdapter);
        // Picking a saved title closes the popup, fills both fields and records cpItem.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popupWindow.dismiss();
                cpname.setText(arrayList.get(i).getTitle());
                psnum.setText(arrayList.get(i).getDuty_number());
                cpItem = arrayList.get(i);
            }
        });
        // Each call builds a new PopupWindow and stores it in the field, so the item click always
        // dismisses the most recent one.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background drawable, together with outside-touchable and focusable, lets a
        // tap outside close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.popwin_popa);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Places the popup just below the anchor: location (40, 300) with a view height of 60
        // shows it at (40, 360).
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.getHeight());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    //弹出支付
    public void getodp(){
        // Hides the soft keyboard before the pay dialog covers the screen.
        DensityUtil.hideSoftKeyboard(OrdActivity.this);
        View v = inflater.inflate(R.layout.pay_layout,null,false);
        ListView list = (ListView)v.findViewById(R.id.list);
        // Reassigned every time the dialog opens; the tbuy case in onClick and topay's callbacks
        // use the current button.
        tbuy = (Button)v.findViewById(R.id.tbuy);         //确认支付按钮
        TextView total = (TextView)v.findViewById(R.id.total);     //总价
        PayAdapter payAdapter = new PayAdapter(this,pyItems);
        list.setAdapter(payAdapter);

        // Tapping a row makes it the only checked entry and sets type to its payment code, which
        // the pay button then passes to topay.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //选择指定支付方式
                type = pyItems.get(i).getpItem().getPayment_code();
                for(int k = 0;k < pyItems.size();k ++){
                    if(k == i){
                        pyItems.get(k).setIstrue(true);
                    }else {
                        pyItems.get(k).setIstrue(false);
                    }
                }
                payAdapter.notifyDataSetChanged();
            }
        });
        try {
            // Reset so that reopening the dialog doesn't accumulate. Example: items at 10 x 2 and
            // 5.5 x 1 give 25.5, a coupon value of 0 leaves 25.5, a fee of 8 gives 33.5, and the
            // label reads "总计:33.50元".
            tmon = 0;
            for(int i = 0;i < odItems.size();i ++){
                tmon = tmon + odItems.get(i).getPrice() * odItems.get(i).getQuantity();        //计算商品总价
            }
            //计算优惠券折扣
            if(DensityUtil.istrue(shItem)){
                tmon = tmon + shItem.getCoupon_value();        //获取优惠金额
            }
            // Requires express to be set; a missing "logist_fees" key throws JSONException, which
            // skips the total label but still wires the button and shows the dialog.
            double mon = express.getDouble("logist_fees");
            tmon = tmon + mon;      //加运费
            // "#.00" always prints two decimals and drops a leading zero, so 0.5 prints as ".50".
            DecimalFormat df = new DecimalFormat("#.00");
            total.setText("总计:"+df.format(tmon) +"元");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        tbuy.setOnClickListener(this);
        pop.show(v);
    }

    public void getod(){
        token = mapp.getSp().getString("token","");
        uid = mapp.getSp().getString("uid","");
        // Code "1100003" goes to DensityUtil.outl. Otherwise, success true fills the page, and
        // success false shows the message and closes the activity.
        DensityUtil.getpr(mapp,BaseUrl.mon).
                execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                System.out.println("---------->c查看购物车=="+json);
                try {
                    JSONObject b = new JSONObject(json);
                    String msg = b.getString("message");
                    String code = b.getString("code");
                    if(code.equals("1100003")){
                        DensityUtil.outl(mapp,OrdActivity.this);
                    }else {
                        if(b.getBoolean("success")){
                            JSONObject data = b.getJSONObject("data");
                            // A data object that isfalse accepts passes true to vsetwd for the
                            // odac view and returns before any field is read.
                            if(DensityUtil.isfalse(data)){
                                vsetwd(0,findViewById(R.id.odac),true,0);
                                return;
                            }else {
                                vsetwd(0,findViewById(R.id.odac),false,0);
                            }
                            //获取地址
                            JSONArray ars = data.getJSONArray("my_address");
                            // iss stays true when no address has setdefault "1", and then the
                            // placeholder is shown; if several are marked, the last one wins.
                            boolean iss = true;
                            for(int i = 0;i < ars.length();i ++){
                                Gson gson = new Gson();
                                Type type = new TypeToken<ArItem>() {
                                }.getType();
                                ArItem ar = gson.fromJson(ars.getJSONObject(i).toString(), type);
                                if(ar.getSetdefault().equals("1")){  //默认地址
                                    iss = false;
                                    arItem = ar;
                                    adtxt.setText(ar.getRegion_name()+ar.getAddress());
                                    adid = ar.getAddr_id();
                                    name.setText(ar.getConsignee());
                                    phnum.setText(ar.getPhone_mob());
                                }
                            }

                            if(iss){
                                chlin.setVisibility(View.INVISIBLE);
                                chtxt.setVisibility(View.VISIBLE);
                            }else {
                                chlin.setVisibility(View.VISIBLE);
                                chtxt.setVisibility(View.GONE);
                            }
                            //获取商品信息
                            JSONObject goods_info = data.getJSONObject("goods_info");
                            JSONObject orderList = goods_info.getJSONObject("orderList");
                            // std picks this order's entry; a missing key throws JSONException,
                            // which the catch below absorbs, leaving the item list unfilled.
                            JSONObject b1 = orderList.getJSONObject(std);
                            //优惠券
                            JSONArray  coupon_list = b1.getJSONArray("coupon_list");
                                // shItems is replaced only when coupon_list passes istrue;
                                // otherwise the earlier entries are kept.
                                if(DensityUtil.istrue(coupon_list)){
                                    shItems.clear();
                                    for(int i = 0;i < coupon_list.length();i ++){
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<ShItem>() {
                                        }.getType();
                                        ShItem shItem = gson.fromJson( coupon_list.getJSONObject(i).toString(), type);
                                        shItems.add(shItem);
                                    }
                                }
                            //商品信息
                            JSONArray a = b1.getJSONArray("items");
                            // Cleared before refilling so a repeated call doesn't duplicate rows.
                            odItems.clear();
                            for(int i = 0;i < a.length();i ++){
                                Gson gson = new Gson();
                                Type type = new TypeToken<OdItem>() {
                                }.getType();
                                OdItem odItem = gson.fromJson(a.getJSONObject(i).toString(), type);
                                odItems.add(odItem);
                            }
                            odAdapter.notifyDataSetChanged();
                            //配送方式  物流/快递
                            JSONObject shippings = data.getJSONObject("shippings");
                            JSONObject shippi = shippings.getJSONObject(std);
                            // Depends on adid from the address loop. With no default address, adid
                            // keeps its previous value; a missing key throws JSONException, caught
                            // below, leaving express and psfee unchanged.
                            JSONObject expr = shippi.getJSONObject(adid);
                            express = expr.getJSONObject("express");
                            psfee.setText(express.getString("name")+"("+express.getDouble("logist_fees")+"元)");
                        }else{
                            BToast.showText(OrdActivity.this,msg,false);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a network error vsetwd receives the current item count and mode 1.
                vsetwd(odItems.size(),findViewById(R.id.odac),true,1);
            }
        });
    }
    //获取地址运费
    public void tranfee(){
        token = mapp.getSp().getString("token","");
        uid = mapp.getSp().getString("uid","");
        // Refetches the same BaseUrl.mon data as getod but reads only shippings[std][adid], so
        // after the picker changes adid this replaces express and the fee label.
        DensityUtil.getpr(mapp,BaseUrl.mon).
                execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                System.out.println("------------>获取邮费==="+json);
                try {
                    JSONObject b = new JSONObject(json);
                    String msg = b.getString("message");
                    String code = b.getString("code");
                    if(code.equals("1100003")){
                        DensityUtil.outl(mapp,OrdActivity.this);
                    }else {
                        if(b.getBoolean("success")){
                            JSONObject data = b.getJSONObject("data");
                            JSONObject shippings = data.getJSONObject("shippings");
                            JSONObject shippi = shippings.getJSONObject(std);
                            JSONObject expr = shippi.getJSONObject(adid);
                            express = expr.getJSONObject("express");
                            psfee.setText(express.getString("name")+"("+express.getDouble("logist_fees")+"元)");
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
    //提交订单
    public void gouwu(){
        // Parameter names embed std: std "5" gives "coupon_sn[5]", "delivery_type[5]" and
        // "postscript[5]".
        String s1 = "coupon_sn["+std+"]";
        String s2 = "delivery_type["+std+"]";
        String s3 = "postscript["+std+"]";
        String s4 = etds.getText().toString();     //留言
        // Sent as an empty value when no coupon was picked.
        String coupon_sn = "";      //优惠券
        if(DensityUtil.istrue(shItem)){
            coupon_sn = shItem.getCoupon_sn();       //所选优惠
        }
        // The address check comes before the button is disabled, so this early return leaves the
        // button enabled.
        if(DensityUtil.isfalse(arItem)){        //地址
            BToast.showText(OrdActivity.this,"请选择地址",false);
            return;
        }
        odbuy.setEnabled(false);
        token = mapp.getSp().getString("token","");
        uid = mapp.getSp().getString("uid","");
        DensityUtil.postpr(mapp,BaseUrl.mon).
                params("addr_id",arItem.getAddr_id()).      //收件人地址
                params(s1,coupon_sn).                      //优惠券
                params(s2,"express").                      //配送方式
                params(s3,s4).                             //买家留言
                params("make_invoice","0").                //是否开发票
                execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                // Re-enabled before parsing, so a parse error can't leave the buy button disabled.
                odbuy.setEnabled(true);
                System.out.println("-------------->获取支付方式11===="+json);
                try {
                    JSONObject b = new JSONObject(json);
                    String msg = b.getString("message");
                    String code = b.getString("code");
                    if(code.equals("1100003")){
                        DensityUtil.outl(mapp,OrdActivity.this);
                    }else {
                        // Unlike gouwup, a response with success false shows no message here.
                        if(b.getBoolean("success")){
                            JSONObject data = b.getJSONObject("data");
                            JSONObject orderInfo = data.getJSONObject("orderInfo");
                            String orid = orderInfo.getString("order_id");
                            // The order id is stored on the application object, and order_sn is
                            // kept for topay.
                            mapp.setOderid(orid);
                            order_sn = orderInfo.getString("order_sn");   //订单号
                            String amon = orderInfo.getString("order_amount");
                            //获取支付方式
                            JSONArray payments = data.getJSONArray("payments");
                            pyItems.clear();
                            for(int i = 0;i < payments.length();i ++){
                                Gson gson = new Gson();
                                Type type = new TypeToken<PItem>() {
                                }.getType();
                                PItem pItem = gson.fromJson(payments.getJSONObject(i).toString(), type);
                                PyItem pyItem = new PyItem();
                                pyItem.setpItem(pItem);
                                // The first payment is preselected and its code copied to the type
                                // field, so the pay button works without a tap. The field is
                                // qualified because the local Type named type shadows it inside
                                // this loop.
                                if(i == 0){
                                    pyItem.setIstrue(true);
                                    OrdActivity.this.type = pyItem.getpItem().getPayment_code();
                                }else {
                                    pyItem.setIstrue(false);
                                }
                                pyItems.add(pyItem);
                            }
                            // Opens the pay dialog only after pyItems is filled, since its adapter
                            // is built on that list.
                            getodp();   //直接跳转支付
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                odbuy.setEnabled(true);
            }
        });
    }
    //提交订单 （有发票）
    public void gouwup(String type1){
        String s1 = "coupon_sn["+std+"]";
        String s2 = "delivery_type["+std+"]";
        String s3 = "postscript["+std+"]";
        String s4 = etds.getText().toString();     //留言
        String s5 = "";        //发票抬头
        String s6 = "";        //纳税人识别号
        System.out.println("----------->数据测试==="+type1);
        // "0" uses the logged-in username as the title with an empty duty number. Any other value
        // reads cpname and psnum, which exist only once recpt has been opened.
        if(type1.equals("0")){             //个人
            s5 = mapp.getUserInfo().getUsername();
        }else {
            s5 = cpname.getText().toString();
            s6 = psnum.getText().toString();
        }
        System.out.println("------------->标题tle==="+s5);
        String coupon_sn = "";      //优惠券
        if(DensityUtil.istrue(shItem)){
            coupon_sn = shItem.getCoupon_sn();       //所选优惠
        }
        if(DensityUtil.isfalse(arItem)){        //地址
            BToast.showText(OrdActivity.this,"请选择地址",false);
            return;
        }
        odbuy.setEnabled(false);
        token = mapp.getSp().getString("token","");
        uid = mapp.getSp().getString("uid","");
        DensityUtil.postpr(mapp,BaseUrl.mon).
                params("addr_id",arItem.getAddr_id()).           //收件人地址
                params(s1,coupon_sn).                      //优惠券
                params(s2,"express").                      //配送方式
                params(s3,s4).                             //买家留言
                params("make_invoice","1").                //是否开发票
                params("invoice[title_type]",type1).                //单位：1 个人：0
                params("invoice[title]",s5).                //抬头 公司名称/个人姓名
                params("invoice[duty_number]",s6).                //纳税人识别号(公司发票)
                execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                odbuy.setEnabled(true);
                System.out.println("-------------->获取支付方式===="+json);
                try {
                    JSONObject b = new JSONObject(json);
                    String msg = b.getString("message");
                    String code = b.getString("code");
                    if(code.equals("1100003")){
                        DensityUtil.outl(mapp,OrdActivity.this);
                    }else {
                        if(b.getBoolean("success")){
                            JSONObject data = b.getJSONObject("data");
                            JSONObject orderInfo = data.getJSONObject("orderInfo");
                            String orid = orderInfo.getString("order_id");
                            mapp.setOderid(orid);
                            order_sn = orderInfo.getString("order_sn");   //订单号
                            String amon = orderInfo.getString("order_amount");
                            //获取支付方式
                            JSONArray payments = data.getJSONArray("payments");
                            pyItems.clear();
                            for(int i = 0;i < payments.length();i ++){
                                Gson gson = new Gson();
                                Type type = new TypeToken<PItem>() {
                                }.getType();
                                PItem pItem = gson.fromJson(payments.getJSONObject(i).toString(), type);
                                PyItem pyItem = new PyItem();
                                pyItem.setpItem(pItem);
                                if(i == 0){
                                    pyItem.setIstrue(true);
                                    OrdActivity.this.type = pyItem.getpItem().getPayment_code();
                                }else {
                                    pyItem.setIstrue(false);
                                }
                                pyItems.add(pyItem);
                            }
                            getodp();   //直接跳转支付
                        }else{
                            BToast.showText(OrdActivity.this,msg,false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                odbuy.setEnabled(true);
            }
        });
    }
    //确认支付
    public void topay(String type){
        token = mapp.getSp().getString("token","");
        uid = mapp.getSp().getString("uid","");
        DensityUtil.postpr(mapp,BaseUrl.mcp).
                params("orderId",order_sn).     //订单号
                params("payment_code",type).    //支付类型
                execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                // Re-enables the button and closes the pay dialog on any response, before parsing.
                tbuy.setEnabled(true);
                pop.dismis();
                try {
                    JSONObject b = new JSONObject(json);
                    String msg = b.getString("message");
                    String code = b.getString("code");
                    if(code.equals("1100003")){
                        DensityUtil.outl(mapp,OrdActivity.this);
                    }else {
                        if(b.getBoolean("success")){
                            JSONObject data = b.getJSONObject("data");
                            JSONObject payform = data.getJSONObject("payform");
                            // Each code reads a different payform shape. alipay_app passes
                            // "params" to pay, wxpay_app passes the whole payform to towx, qyf_h5
                            // opens "gateway" in PsActivity, and other_pay passes the payform text
                            // and tmon to OthActivity; any other code does nothing.
                            switch (type){
                                case "alipay_app":
                                    String prams = payform.getString("params");
                                    pay(prams);
                                    break;
                                case "wxpay_app":         //微信
                                    // Checked first, so a missing app produces a toast instead of
                                    // a request.
                                    boolean iswx = DensityUtil.isWeChatAppInstalled(OrdActivity.this);
                                    if(iswx){
                                        towx(payform);
                                    }else {
                                        BToast.showText(OrdActivity.this,"未安装微信",false);
                                    }
                                    break;
                                case "qyf_h5":          //其他支付方式
                                    Intent intent = new Intent(OrdActivity.this,PsActivity.class);
                                    intent.putExtra("url",payform.getString("gateway"));
                                    startActivity(intent);
                                    break;
                                case "other_pay":          //其他支付方式
                                    Intent intent1 = new Intent(OrdActivity.this,OthActivity.class);
                                    intent1.putExtra("payform",payform.toString());
                                    intent1.putExtra("mon",tmon+"");
                                    startActivity(intent1);
                                    break;
                                    default: break;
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
                tbuy.setEnabled(true);
            }
        });
    }

    //实现支付宝支付
    public void pay(final String orderInfo){
        // payV2 blocks until the user finishes paying, so it runs on its own thread, and the
        // result map is posted to mHandler to be handled on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrdActivity.this);
                Map<String,String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    //实现微信支付
    public void towx(JSONObject cg){
        // Set before any field is read, so it is set even when parsing fails below.
        mapp.setIstde(1);
        try {
            String prapayid = cg.getString("prepayid");
            String appid = cg.getString("appid");
            String partnerid = cg.getString("partnerid");
            String timestamp = cg.getString("timestamp");
            String noncestr = cg.getString("noncestr");
            String sign = cg.getString("sign");      //此字段用不用再签名了，传的就是正确签名

            PayReq request = new PayReq();
            request.appId = appid;
            request.partnerId = partnerid;
            request.prepayId=prapayid;
            request.nonceStr= noncestr;
            request.timeStamp = timestamp;
            // "Sign=WXPay" is the fixed package value that WeChat app payment expects.
            request.packageValue = "Sign=WXPay";
            request.sign = sign;
            // Any missing field throws before this line, so the request is sent only when all six
            // values are present.
            mapp.getApi().sendReq(request);        //调起微信支付
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showAlert(Context ctx, String info) {
        // Delegates with no dismiss listener.
        showAlert(ctx, info, null);
    }

    private void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        // The positive button's handler is empty; AlertDialog closes itself on a button press,
        // which then runs onDismiss when one is given.
        new AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setOnDismissListener(onDismiss)
                .show();
    }
    /**
     * Loads saved invoice titles into arrayList. recpt uses its size to show the switch icon,
     * getpop lists it, and addqy compares typed titles against it.
     */
    public void getda(){
        token = mapp.getSp().getString("token","");
        uid = mapp.getSp().getString("uid","");
        DensityUtil.getpr(mapp,BaseUrl.myc).
                execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                try {
                    JSONObject b = new JSONObject(json);
                    String msg = b.getString("message");
                    String code = b.getString("code");
                    if(code.equals("1100003")){
                        DensityUtil.outl(mapp,OrdActivity.this);
                    }else {
                        if(b.getBoolean("success")){
                            JSONObject data = b.getJSONObject("data");
                            JSONArray  favorites = data.getJSONArray("invoiceList");
                            // Cleared only on a successful response, so a failed request keeps the
                            // previous list.
                            arrayList.clear();
                            for(int i = 0;i < favorites.length();i ++){
                                Gson gson = new Gson();
                                Type type = new TypeToken<CpItem>() {
                                }.getType();
                                CpItem favItem = gson.fromJson(favorites.getJSONObject(i).toString(), type);
                                arrayList.add(favItem);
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
     * A non-empty title is new unless one of the stored titles equals it, so the first title is
     * saved too.
     */
    public void addqy(){
        String title = cpname.getText().toString();
        String duetnum = psnum.getText().toString();
        boolean issnew = DensityUtil.istrue(title);
        // The equals comparison is exact and case-sensitive, and the loop runs to the end, so
        // "ABC" and "abc" count as different titles.
        for (int i = 0;i < arrayList.size();i ++){
            if(arrayList.get(i).getTitle().equals(title)){      //已有抬头
                issnew = false;
            }
        }
        // This check comes after the loop, so an empty duty number stops with a toast even when
        // the title is already known.
        if(DensityUtil.isfalse(duetnum)){
            BToast.showText(OrdActivity.this,"纳税人识别号为空");
            return;
        }
        if(issnew){
            token = mapp.getSp().getString("token","");
            uid = mapp.getSp().getString("uid","");
            // Always saved as a unit title and marked default. The callback ignores the response,
            // so arrayList isn't refreshed until getda runs again.
            DensityUtil.postpr(mapp,BaseUrl.myd).
                    params("title_type","1").      //新增 （单位：1 个人：0）
                    params("title",title).     //名称
                    params("duty_number",duetnum).    //纳税人识别号
                    params("setdefault","1").    //0是非默认 1是默认
                    execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                        }
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        }
    }
}
