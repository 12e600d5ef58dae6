/*
 * Runs checkout for one shop. It loads the cart and fees, lets the user pick a delivery address
 * and a coupon or red packet, submits the order, then pays through Alipay or WeChat. onCreate
 * calls srddata, which fills dItems and sets staofee and dist_fee; an address result calls
 * getdistf, which replaces dist_fee; onResume rebuilds the total from the selections held on mapp.
 * Submitting runs gtsub, which stores order_no and order_id, builds pyItems and opens the payment
 * sheet in getodp. Its button calls topay, which needs the order_no gtsub stored, and hands off to
 * pay or towx; an Alipay result leads to rebc to confirm with the server.
 */
package com.example.q1.mygs.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.q1.mygs.Adapter.Dadapter;
import com.example.q1.mygs.Adapter.PayAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.DItem;
import com.example.q1.mygs.Item.LdItem;
import com.example.q1.mygs.Item.PItem;
import com.example.q1.mygs.Item.PyItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Gputil;
import com.example.q1.mygs.Util.MyListView;
import com.example.q1.mygs.Util.POP;
import com.example.q1.mygs.Util.PayResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成订单activity
 *
 *  支付  1.获取订单：moa  2.支付:mop   3.查询是否支付成功：mor
 *
 */
public class SrdActivity extends BaseActivity {
    /**
     * The message "what" value that pay() posts and mHandler matches to recognise an Alipay
     * result.
     */
    private static final int SDK_PAY_FLAG = 1;
    //左上角返回键
    ImageView qeback;
    /**
     * Hint view, hidden once an address comes back from the address picker.
     */
    TextView tip;
    //地址
    TextView adnam;
    //姓名
    TextView name;
    //电话号码
    TextView phnum;
    //地址栏
    LinearLayout adlin;
    //优惠券选择
    LinearLayout qlin;
    //店铺名字
    TextView spname;
    //减免金额
    TextView retxt;
    /**
     * Shows the pack fee (pgtx) read from the cart response.
     */
    TextView pgtxt;
    //配送费
    TextView dstxt;
    /**
     * Discount label: "减" plus the selected amount, or the number of usable coupons and red
     * packets.
     */
    TextView qtxt;
    //合计总价
    TextView taltxt;
    /**
     * Lists the cart items through dadapter.
     */
    MyListView mlist;
    /**
     * Order note; gtsub sends its text as "explain" only when DensityUtil.istrue accepts it.
     */
    EditText infoedit;
    //消费金额
    double staofee;
    //支付按钮
    Button tbuy;
    //订单支付id
    String order_id;
    //订单id
    String order_sn;
    /**
     * Set by gtsub from order_info; topay sends it as "order_no" and rebc as "orderno", so both
     * need a successful submit first.
     */
    String order_no;
    /**
     * Stays null until the address picker returns one; gtsub will not submit while
     * DensityUtil.isfalse holds for it.
     */
    LdItem ldItem=null;
    //店铺id
    String shopid;
    //配送费
    double dist_fee;
    //免配送费
    double  df;
    //包装费
    double pgtx;
     /**
      * Server total from srddata; staofee is derived from it by removing dist_fee.
      */
     double total_price;
    //商品详情适配器
    Dadapter dadapter=null;
    /**
     * Backing list shared with dadapter, so srddata only has to refill it and notify the adapter.
     */
    ArrayList<DItem> dItems=new ArrayList<>();
    //立即支付按钮
    Button submit;
    /**
     * Shared application object: it holds the selected coupon (getCmuItem), the selected red
     * packet (getcRedItem), city coordinates and the created order's ids.
     */
    MyApplication mapp;
    /**
     * Total worked out at submit time and shown on the payment sheet.
     */
    double sutal=0;
    /**
     * Payment methods from the submit response; the list tap keeps exactly one marked with
     * setIstrue(true).
     */
    ArrayList<PyItem> pyItems=new ArrayList<>();
    /**
     * pay_type sent by topay; a tap on list position 0 sets "alipay" and any other position sets
     * "wechat".
     */
    String type="alipay";
    /**
     * Popup that hosts the payment sheet; shown by getodp and dismissed after the pay button is
     * pressed.
     */
    POP pop;
    /**
     * Coupon and red packet counts from srddata, summed for the "N张可用" label.
     */
    int coupon_count;
    int redpack_count;

    /**
     * Created on the main thread, so Alipay results posted from the payment thread are handled
     * here, where rebc can start a request and update the UI.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SDK_PAY_FLAG: {
                if (DensityUtil.istrue(msg.obj)) {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    payResult.getResultStatus();
                    // 支付是否成功由服务端查询确认
                    rebc();
                }
            } break;
            default:
                break;
        }
    }
};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srd);
         // Shop id used by every request on this screen and passed on to the address picker.
         shopid=getIntent().getStringExtra("spid");
        Gputil.setWindowStatusBarColor(SrdActivity.this,R.color.tpbg);
        mapp= (MyApplication) getApplication();
        pop=new POP();
        pop.intiwv(this);
        // initsr must run before srddata, because the response handler writes into these views and
        // into dadapter.
        initsr();
        srddata();

    }

    /*
    * 控件初始化
    * */
    public void initsr(){
        qeback=(ImageView) findViewById(R.id.qeback);
        tip= (TextView) findViewById(R.id.tip);
        adnam= (TextView) findViewById(R.id.adnam);
        name= (TextView) findViewById(R.id.name);
        phnum= (TextView) findViewById(R.id.phnum);
        adlin= (LinearLayout)findViewById(R.id.adlin);
        qlin= (LinearLayout)findViewById(R.id.qlin);
        spname= (TextView)findViewById(R.id.spname);
        retxt= (TextView) findViewById(R.id.retxt);
        pgtxt= (TextView) findViewById(R.id.pgtxt);
        dstxt= (TextView) findViewById(R.id.dstxt);
        qtxt= (TextView) findViewById(R.id.qtxt);
        taltxt= (TextView) findViewById(R.id.taltxt);
        mlist=(MyListView)findViewById(R.id.mlist);
        infoedit= (EditText) findViewById(R.id.infoedit);
        submit=(Button) findViewById(R.id.submit);
        // The adapter is bound to the same dItems list that srddata clears and refills.
        dadapter=new Dadapter(this,dItems);
        mlist.setAdapter(dadapter);
        // The activity is the listener for these views; onClick dispatches on the view id.
        qeback.setOnClickListener(this);
        adlin.setOnClickListener(this);
        qlin.setOnClickListener(this);
        submit.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the discount label and total from the selections stored on mapp each time the
        // screen returns. A red packet is checked after a coupon, so its label wins. It lowers the
        // total only when the goods part (staofee) is strictly above its limit.
        if(DensityUtil.istrue(mapp.getCmuItem())){
            qtxt.setText("减"+ mapp.getCmuItem().getCoupon_amount());
            // Example: staofee 30, dist_fee 5, coupon 10 with limit 20. Since 30 > 20 the total is
            // 30 − 10 + 5 = 25; with limit 30 it stays 35.
            double pc=staofee + dist_fee;
            if(staofee>mapp.getCmuItem().getLimit_amount()){
                pc=staofee-mapp.getCmuItem().getCoupon_amount() + dist_fee;
            }
            String prc= DensityUtil.getstr(pc);
            taltxt.setText("¥"+prc);
        }

        if(DensityUtil.istrue(mapp.getcRedItem())){
            qtxt.setText("减"+ mapp.getcRedItem().getRed_amount());

            // Example: limit 30 and staofee 30 is not strictly above it, so the total keeps
            // whatever the coupon branch or an earlier pass set.
            if(staofee>mapp.getcRedItem().getLimit_amount()){
                double pc=staofee - mapp.getcRedItem().getRed_amount() + dist_fee;
                String prc= DensityUtil.getstr(pc);
                taltxt.setText("¥"+prc);
            }

        }
        // With neither selection, e.g. 2 coupons and 1 red packet, the label reads "(3张可用)" and
        // the total is the undiscounted staofee + dist_fee.
        if(DensityUtil.isfalse(mapp.getCmuItem())&&DensityUtil.isfalse(mapp.getcRedItem())){
            int dtal=coupon_count+redpack_count;
            if (dtal==0){
                qtxt.setText("(暂无可用优惠券)");
            }else {
                qtxt.setText("("+dtal+"张可用)");
            }
            String str= DensityUtil.getstr(staofee+dist_fee);
            taltxt.setText("¥"+str);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

            case R.id.qeback:
                finish();
                break;
            case R.id.adlin:
                // Address picker, request code 0; its result is handled in onActivityResult.
                Intent intent=new Intent(SrdActivity.this, WcActivity.class);
                intent.putExtra("spid",shopid);
                startActivityForResult(intent,0);
                break;
            case R.id.qlin:
                // Discount picker, request code 1, given the coupon ids (qstrs) and red packet ids
                // (repts) from srddata. onActivityResult does not read code 1; onResume rebuilds
                // the totals from mapp's selections instead.
                Intent qintent=new Intent(SrdActivity.this, MuActivity.class);
                qintent.putStringArrayListExtra("qstr",qstrs);
                qintent.putStringArrayListExtra("repts",repts);
                startActivityForResult(qintent,1);
                break;
            case R.id.ndtlin:
               // Reloads the cart and fee data.
               srddata();
                break;
            //立即支付按钮
            case R.id.submit:
                gtsub();
                break;

            case R.id.tbuy:
                // Disabled until topay's request returns; both its success and error callbacks
                // enable it again, so a second tap cannot send a duplicate pay request meanwhile.
                tbuy.setEnabled(false);
              topay(type);
                pop.dismis();
                break;


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){

            case 0:
                // A null result means the picker closed without a choice, so the previous address
                // and fees stay as they are.
                if(data==null){
                    return;
                }
                ldItem= (LdItem) data.getSerializableExtra("ldtm");
                tip.setVisibility(View.GONE);
                adnam.setText(ldItem.getBuild_name()+ldItem.getAddress());
                name.setText(ldItem.getConsignee());
                phnum.setText(ldItem.getPhone_mob());
                // The delivery fee depends on the address, so it is fetched again and the total
                // recomputed.
                getdistf();
                break;
                default:
                    break;

        }
    }

    //加载订单详情
    public void srddata(){
       // Requests the checkout data for the shop, sending the city's longitude and latitude as
       // strings.
       DensityUtil.postpr(mapp,BaseUrl.mos).params("shop_id",shopid)
               .params("longitude",""+mapp.getCityItem().getLon())
               .params("latitude",""+mapp.getCityItem().getLat())
               .execute(new StringCallback() {
                   @Override
                   public void onSuccess(Response<String> response) {
                       String  bd=response.body();
                       try {
                           JSONObject jbd=new JSONObject(bd);
                           String msg=jbd.getString("message");
                          String code= jbd.getString("code");
                          boolean tr=jbd.getBoolean("success");
                          // On code 1100003, DensityUtil.outl is called and nothing else in the
                          // response is used.
                          if(code.equals("1100003")){
                              DensityUtil.outl(mapp,SrdActivity.this);
                              return;
                          }
                          if(tr){
                              JSONObject data=jbd.getJSONObject("data");
                              JSONArray jarry=data.getJSONArray("cart_list");
                              if(DensityUtil.isfalse(jarry)){
                                  // vsetwd gets true for an empty cart or a failed response, and
                                  // false when items exist.
                                  vsetwd(0,findViewById(R.id.srac),true,0);
                              }else {
                                  vsetwd(0,findViewById(R.id.srac),false,0);
                                  // Cleared first so a reload through ndtlin does not duplicate
                                  // items.
                                  dItems.clear();
                                  for(int i=0;i<jarry.length();i++){
                                      Gson gson=new Gson();
                                      Type type = new TypeToken<DItem>(){}.getType();
                                      DItem dItem=gson.fromJson(jarry.getJSONObject(i).toString(),type);
                                      dItems.add(dItem);
                                  }
                                  dadapter.notifyDataSetChanged();
                                  String shopname=data.getString("shop_name");
                                  // Kept for getdistf, which sends it when the fee is recalculated
                                  // for a new address.
                                  shop_price=data.getString("shop_price");
                                  spname.setText(shopname);
                                  dist_fee=data.getDouble("dist_fee");
                                  pgtx=data.getDouble("pack_fee");
                                  df=data.getDouble("dist_free");
                                  total_price=data.getDouble("total_price");
                                  // Example: total_price 35 and dist_fee 5 give staofee 30, the
                                  // base that every discount check compares with limit_amount.
                                  staofee= (total_price-dist_fee);
                                  System.out.println("----------->"+"数据值==="+staofee);
                                  String dfee=DensityUtil.getstr(dist_fee);
                                  String pgf=DensityUtil.getstr(pgtx);
                                  String dff=DensityUtil.getstr(df);
                                  retxt.setText("-¥"+dff);
                                  pgtxt.setText("¥"+pgf);
                                  dstxt.setText("¥"+dfee);
                                  String prc=DensityUtil.getstr(total_price);
                                  taltxt.setText("¥"+prc);
                                  coupon_count=data.getInt("coupon_count");

                                  // This label is overwritten a few lines below by the combined
                                  // coupon and red packet count.
                                  if(coupon_count==0){
                                      qtxt.setText("(暂无可用优惠券)");
                                  }
                                  else {
                                      // Coupon ids are read only when coupon_count is positive.
                                      JSONArray coupon_list=data.getJSONArray("coupon_list");
                                      qstrs.clear();
                                      for (int i=0;i<coupon_list.length();i++){
                                          String coupon_id=coupon_list.getJSONObject(i).getString("coupon_id");
                                          qstrs.add(coupon_id);
                                      }
                                  }
                                 redpack_count=data.getInt("redpack_count");
                                  int dtal=redpack_count+coupon_count;
                                  if (dtal==0){
                                          qtxt.setText("(暂无可用优惠券)");
                                      }else {
                                          qtxt.setText("("+dtal+"张可用)");
                                      }


                                  if(redpack_count>0){
                                      // Red packet ids are read only when redpack_count is
                                      // positive.
                                      JSONArray rearry=data.getJSONArray("redpack_list");
                                      repts.clear();
                                        for(int j=0;j<rearry.length();j++){
                                            String repack=rearry.getJSONObject(j).getString("redpack_id");
                                            repts.add(repack);
                                        }
                                  }

                              }
                          }else {
                              vsetwd(0,findViewById(R.id.srac),true,0);

                          }

                       } catch (JSONException e) {
                           e.printStackTrace();
                       }
                   }

                   @Override
                   public void onError(Response<String> response) {
                       super.onError(response);
                       // On a network error the current item count goes to vsetwd with mode 1.
                       vsetwd(dItems.size(),findViewById(R.id.srac),true,1);
                   }
               });




    }

    /*
     * 立即支付按钮
     * */
    public void gtsub(){
        String info=infoedit.getText().toString();
     // Applies the same discount rule as onResume: the red packet branch runs after the coupon
     // branch, so its amount replaces the coupon's when both pass their limits.
     double totafee=   staofee+dist_fee;

         if(DensityUtil.istrue(mapp.getCmuItem())){
             if(staofee> mapp.getCmuItem().getLimit_amount()){
                 totafee=staofee-mapp.getCmuItem().getCoupon_amount()+dist_fee;
             }

         }

        if(DensityUtil.istrue(mapp.getcRedItem())){
             if(staofee>mapp.getcRedItem().getLimit_amount()){
                 totafee=staofee-mapp.getcRedItem().getRed_amount()+dist_fee;
             }

        }

        // The address check comes before any request and before submit is disabled, so a missing
        // address leaves the button usable.
        if(DensityUtil.isfalse(ldItem)){
            BToast.showText(SrdActivity.this,"请选择地址",false);
            return;
        }
        sutal=totafee;
        // Example: dist_fee 5 and dist_free 2 send a pay_freight of 3.
        double actfee=dist_fee-df;
        // Disabled until the order request returns; both callbacks enable it again.
        submit.setEnabled(false);
       PostRequest postRequest=DensityUtil.postpr(mapp,BaseUrl.moa);
               postRequest.params("shop_id",shopid)
                .params("address_id",ldItem.getAddr_id());
                       // Only the discounts that are actually selected are sent.
                       if(DensityUtil.istrue(mapp.getCmuItem()))
                            postRequest.params("coupon_id", mapp.getCmuItem().getId());

                      if(DensityUtil.istrue(mapp.getcRedItem()))
                           postRequest.params("redpack_id", mapp.getcRedItem().getId());

                        // The doubles are turned into strings by concatenation, so 25 is sent as
                        // "25.0".
                        postRequest.params("order_amount",""+totafee)
                        .params("pay_freight",""+actfee);
                       if(DensityUtil.istrue(info))
                        postRequest.params("explain",info);
                      postRequest.execute(new StringCallback() {
                          @Override
                          public void onSuccess(Response<String> response) {
                              String sbody=response.body();
                              submit.setEnabled(true);
                              System.out.println("---------->"+"提交订单数据==="+sbody);
                              try {
                                  JSONObject jsonObject=new JSONObject(sbody);
                                  String msg=jsonObject.getString("message");
                                  String code=jsonObject.getString("code");
                                  boolean tr=jsonObject.getBoolean("success");
                                  if(code.equals("1100003")){
                                      DensityUtil.outl(mapp,SrdActivity.this);
                                      return;
                                  }
                                  if(tr){
                                      JSONObject data=jsonObject.getJSONObject("data");
                                      JSONObject order_info=data.getJSONObject("order_info");
                                      order_id=order_info.getString("order_id");
                                      order_no=order_info.getString("order_no");
                                      // The order ids go onto mapp, and the discount selections
                                      // are cleared so they do not carry over to the next
                                      // checkout.
                                      mapp.setOdno(order_no);
                                      mapp.setOderid(order_id);
                                      mapp.setCmuItem(null);
                                      mapp.setcRedItem(null);
                                      System.out.println("--------");
                                      JSONArray payments=data.getJSONArray("payments");
                                      pyItems.clear();
                                       for(int i=0;i<payments.length();i++){
                                           Gson gson=new Gson();
                                           Type type = new TypeToken<PItem>(){}.getType();
                                           PItem pItem=gson.fromJson(payments.getJSONObject(i).toString(),type);
                                           PyItem pyItem=new PyItem();
                                           pyItem.setpItem(pItem);
                                           // The first method starts selected and type is reset to
                                           // "alipay", which matches the tap rule where position 0
                                           // means alipay.
                                           if(i==0){
                                               pyItem.setIstrue(true);
                                               SrdActivity.this.type="alipay";
                                           }else {
                                               pyItem.setIstrue(false);
                                           }
                                           pyItems.add(pyItem);
                                       }

                                       // Opens the payment sheet only after pyItems is fully
                                       // built.
                                       getodp();
                                  }else {
                                      // A failed submit shows the server message and opens no
                                      // sheet.
                                      BToast.showText(SrdActivity.this,msg,false);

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

    public void topay(String type){
        DensityUtil.postpr(mapp,BaseUrl.mop).params("order_no",order_no).params("pay_type",type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                          String rbody=response.body();
                          // Enabled again as soon as any response arrives, whatever the outcome.
                          tbuy.setEnabled(true);
                        try {
                            JSONObject jso=new JSONObject(rbody);
                            String msg=jso.getString("message");
                           String code= jso.getString("code");
                           if(code.equals("1100003")){
                               DensityUtil.outl(mapp,SrdActivity.this);
                               return;
                           }
                           if(jso.getBoolean("success")){
                               JSONObject data=jso.getJSONObject("data");

                               // Switches on the pay type passed in: Alipay gets "result" as a
                               // string of order info, and WeChat gets "result" as a JSON object
                               // of request fields.
                               switch (type){
                                   case "alipay":{
                                       String payinfo=data.getString("result");
                                        pay(payinfo);
                                   }
                                   break;

                                   case "wechat":{
                                       // The WeChat request is built only if the app is installed;
                                       // otherwise a toast is shown.
                                       if(DensityUtil.isWeChatAppInstalled(SrdActivity.this)){
                                           JSONObject result=data.getJSONObject("result");
                                            towx(result);
                                       }
                                       else {
                                           BToast.showText(SrdActivity.this,"未安装微信",false);
                                       }

                                   }
                                   break;
                               }

                           }else {
                               BToast.showText(SrdActivity.this,msg,false);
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


    /*
     * 返回支付结果
     * */
    public void rebc(){
        // Confirms payment with the server using order_no; the Alipay result map is not used in
        // this decision.
        DensityUtil.postpr(mapp,BaseUrl.mor).params("orderno",order_no)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String  rbody=response.body();
                        try {
                            JSONObject jso=new JSONObject(rbody);
                            String msg=jso.getString("message");
                            String code=jso.getString("code");
                            if(code.equals("1100003")){
                                DensityUtil.outl(mapp,SrdActivity.this);
                                return;
                            }
                            // On success, opens DwActivity with the order id and closes checkout;
                            // on failure, the activity stays open and shows the message.
                            if(jso.getBoolean("success")){
                                Intent intent=new Intent(SrdActivity.this, DwActivity.class);
                                intent.putExtra("od",order_id);
                                startActivity(intent);
                                finish();
                            }else {
                                BToast.showText(SrdActivity.this,msg,false);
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

    public void getodp(){
        // Hides the keyboard, which may still be up from the note field, before the sheet is
        // shown.
        DensityUtil.hideSoftKeyboard(this);
        View pview= LayoutInflater.from(this).inflate(R.layout.pay_layout,null,false);
        ListView paylist=pview.findViewById(R.id.list);
         // tbuy is assigned from each newly inflated sheet, so onClick and topay's callbacks
         // always use the button on the latest sheet.
         tbuy=pview.findViewById(R.id.tbuy);
        TextView totpay=pview.findViewById(R.id.total);
      final  PayAdapter payAdapter=new PayAdapter(this,pyItems);
        paylist.setAdapter(payAdapter);
        paylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The method is chosen by list position, not by the item's contents.
                if(position==0){
                    type="alipay";
                }else {
                    type="wechat";
                }
                // Single selection: only the tapped row is marked, and the adapter is refreshed to
                // show it.
                for (int i=0;i<pyItems.size();i++){
                    if(i==position){
                        pyItems.get(i).setIstrue(true);
                    }else {
                        pyItems.get(i).setIstrue(false);
                    }
                }
                payAdapter.notifyDataSetChanged();

            }
        });

        // The "#.00" pattern always gives two decimals: 25 becomes "25.00" and 0.5 becomes ".50".
        DecimalFormat     df = new DecimalFormat("#.00");
         String t=df.format(sutal);
        totpay.setText("总计:"+t+"元");
        // The button's click goes to onClick, case tbuy, which calls topay with the current type.
        tbuy.setOnClickListener(SrdActivity.this);
        pop.show(pview);
    }

    /*
     * 支付
     * */
    public void pay(final String payInfo){
        // payV2 blocks until the Alipay flow finishes, so it runs on a new thread and the result
        // comes back through mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(SrdActivity.this);
                Map<String,String> result = alipay.payV2(payInfo,true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();


    }

    /**
     * Coupon and red packet ids filled by srddata and passed to the discount picker.
     */
    ArrayList<String> qstrs=new ArrayList<>();
    ArrayList<String> repts=new ArrayList<>();


    /**
     * Empty until srddata stores the server's shop_price.
     */
    String shop_price="";
    public void getdistf(){
        // Reads ldItem, so it is only called after an address has been returned.
        DensityUtil.postpr(mapp,BaseUrl.mbf).params("shop_id",shopid).params("address_id",ldItem.getAddr_id())
                .params("shop_price",shop_price).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String rbody=response.body();
                try {
                    JSONObject jsonObject=new JSONObject(rbody);
                    String msg=jsonObject.getString("message");
                   String code= jsonObject.getString("code");
                   boolean tr=jsonObject.getBoolean("success");
                   if(code.equals("1100003")){
                       DensityUtil.outl(mapp,SrdActivity.this);
                       return;
                   }

                   if(tr){
                       JSONObject data=jsonObject.getJSONObject("data");
                        // Only dist_fee changes; staofee stays the same, so the total becomes
                        // staofee plus the new fee, with the discounts then applied as in
                        // onResume.
                        dist_fee=data.getDouble("dist_fee");
                       String dfee=DensityUtil.getstr(dist_fee);

                        dstxt.setText("¥"+dfee);
                        String prc=DensityUtil.getstr(staofee+dist_fee);
                        taltxt.setText("¥"+prc);

                       if(DensityUtil.istrue(mapp.getCmuItem())){
                           qtxt.setText("减"+ mapp.getCmuItem().getCoupon_amount());
                           double pc=staofee + dist_fee;
                           if(staofee>mapp.getCmuItem().getLimit_amount()){
                               pc=staofee-mapp.getCmuItem().getCoupon_amount() + dist_fee;
                           }
                           String prr= DensityUtil.getstr(pc);
                           taltxt.setText("¥"+prr);
                       }

                       if(DensityUtil.istrue(mapp.getcRedItem())){
                           qtxt.setText("减"+ mapp.getcRedItem().getRed_amount());

                           if(staofee>mapp.getcRedItem().getLimit_amount()){
                               double pc=staofee - mapp.getcRedItem().getRed_amount() + dist_fee;
                               String prr= DensityUtil.getstr(pc);
                               taltxt.setText("¥"+prr);
                           }

                       }

                   }else {
                       BToast.showText(SrdActivity.this,msg,false);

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
    /*
    * 微信支付
    * */

    public void towx(JSONObject result){
        mapp.setIstde(4);
        try {
            // Every signing field comes from the server's result object; a missing key throws
            // JSONException, which skips the request.
            String prepayid=result.getString("prepayid");
           String appid= result.getString("appid");
            String partnerid=result.getString("partnerid");
           String timestamp= result.getString("timestamp");
           String noncestr= result.getString("noncestr");
                String sign=result.getString("sign");

                PayReq req=new PayReq();
                req.appId =appid;
                req.partnerId = partnerid;
                req.prepayId = prepayid;
                req.nonceStr =noncestr;
                req.timeStamp = timestamp;
                // Fixed package value set here rather than taken from the server.
                req.packageValue ="Sign=WXPay";
                req.sign =sign;
                // The request is sent through the API object held by mapp.
                mapp.getApi().sendReq(req);
            // The activity closes one second after the request is sent; this path never calls
            // rebc.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
