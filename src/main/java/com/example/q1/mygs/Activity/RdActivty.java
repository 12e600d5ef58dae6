/*
 * Shows one refund request for an order and lets the user act on it. onCreate reads the order id
 * from the launching Intent, binds views and click handlers in getrd, then getde fetches the
 * refund and fills the screen. The parsed ExOrder is kept in a field so that a tap on the goods
 * row can open the first item's page. Two buttons post the same id to other endpoints: exmon ends
 * the refund and closes the screen on success, and conctser requests customer-service intervention
 * and swaps the visible views. All three requests send code 1100003 to DensityUtil.outl instead of
 * reading the payload.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.ExOrder;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.TimUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

//订单退款

public class RdActivty extends BaseActivity {

    ImageView dtback,gimg,sertxt,clem;
    //退款状态
    TextView sutxt,tmtxt,money,seson,ischs,sname,stxt,gdtxt,gsize,gnum,taltxt,otim;
    String type="0";
    /**
     * Order id taken from the Intent extra "orid" and sent as the "id" parameter by all three
     * requests.
     */
    String orid="";
    /**
     * token and uid are reread from the application's shared preferences, with "" as the default,
     * before each request.
     */
    String uid="";
    String token="";
    MyApplication mapp;
    View kflne;//横线
    LinearLayout glin;//商品布局

    /**
     * Stays null until getde's success callback parses the refund, so every use must check it
     * first.
     */
    ExOrder exOrder=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getrd must run before getde, because getde's callback writes into the views that getrd
        // binds.
        setContentView(R.layout.activity_rd_activty);
        mapp= (MyApplication) getApplication();
        // getStringExtra gives null when the extra is absent, and that null is then sent as the
        // id.
        orid=getIntent().getStringExtra("orid");
        getrd();
        getde();
    }

    /**
     * Binds every view field and registers the activity itself as the click listener for the four
     * tappable views. Any view used by a callback must be bound here, or its field stays null.
     */
    public void getrd(){
        dtback=findViewById(R.id.dtback);
        gimg=findViewById(R.id.gimg);
        sutxt=findViewById(R.id.sutxt);
        tmtxt=findViewById(R.id.tmtxt);
        money=findViewById(R.id.money);
        seson=findViewById(R.id.seson);
        ischs=findViewById(R.id.ischs);
        sname=findViewById(R.id.sname);
        stxt=findViewById(R.id.stxt);
        gdtxt=findViewById(R.id.gdtxt);
        gsize=findViewById(R.id.gsize);
        gnum=findViewById(R.id.gnum);
        taltxt=findViewById(R.id.taltxt);
        otim=findViewById(R.id.otim);
        sertxt=findViewById(R.id.sertxt);
        clem=findViewById(R.id.clem);
        glin=findViewById(R.id.glin);
        kflne=findViewById(R.id.kflne);

        dtback.setOnClickListener(this);
        clem.setOnClickListener(this);
        sertxt.setOnClickListener(this);
        glin.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first, and then this activity dispatches on the view id.
        super.onClick(v);
        switch (v.getId()){
            case R.id.dtback:
                finish();
                break;
            case R.id.clem:
                exmon();
                break;
            case R.id.sertxt:
                conctser();
                break;
            case R.id.glin:
                //点击商品布局调转至商品信息页面
                if (DensityUtil.istrue(exOrder)&&DensityUtil.istrue(exOrder.getOrder())&&DensityUtil.istrue(exOrder.getOrder().getOrderGoods())&&exOrder.getOrder().getOrderGoods().length>0){
                    Intent get=new Intent(this,GdActivity.class);
                    get.putExtra("gid",exOrder.getOrder().getOrderGoods()[0].getGoods_id());
                    startActivity(get);
                }
                break;
        }
    }
    /**
     * Fetches the refund details for orid and copies them into the views. Nothing is shown if
     * success is false.
     */
    public void getde(){
        token=mapp.getSp().getString("token","");
        uid=mapp.getSp().getString("uid","");
        DensityUtil.getpr(mapp, BaseUrl.mrv)
                .params("id",orid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data=response.body();
                        try {
                            JSONObject jsonObject=new JSONObject(data);
                            String msg=jsonObject.getString("message");
                            // The code is compared as a string. On 1100003 control goes to
                            // DensityUtil.outl and the payload is not read.
                            if (jsonObject.getString("code").equals("1100003")){
                                DensityUtil.outl(mapp,RdActivty.this);
                            }else {
                                if (jsonObject.getBoolean("success")){
                                    // The refund object sits under data.refund in the response and
                                    // is mapped to ExOrder by Gson.
                                    JSONObject sb=jsonObject.getJSONObject("data").getJSONObject("refund");
                                    Gson gson=new Gson();
                                    Type type=new TypeToken<ExOrder>(){}.getType();
                                    exOrder=gson.fromJson(sb.toString(),type);
                                    //信息装载
                                    sutxt.setText(exOrder.getStatus_label());
                                    money.setText("¥"+exOrder.getTotal_fee());
                                    seson.setText(exOrder.getShipped_label());
                                    sname.setText(exOrder.getOrder().getSeller_name());
                                    //设置客服//客服状态
                                    if (exOrder.getIntervene().equals("0")){
                                        ischs.setVisibility(View.GONE);
                                        sertxt.setVisibility(View.VISIBLE);
                                        kflne.setVisibility(View.GONE);
                                    }else {
                                        ischs.setVisibility(View.VISIBLE);
                                        sertxt.setVisibility(View.GONE);
                                        kflne.setVisibility(View.VISIBLE);
                                    }
                                    // The clem button stays visible unless the status is SUCCESS
                                    // or CLOSE, so an ended refund can't be ended again.
                                    if (exOrder.getStatus().equals("SUCCESS")||exOrder.getStatus().equals("CLOSE")){
                                        //已关闭||已完成
                                        clem.setVisibility(View.GONE);
                                    }else {
                                        clem.setVisibility(View.VISIBLE);
                                    }
                                    // The goods texts and image are filled only when at least one
                                    // goods line exists. Otherwise those views keep their layout
                                    // defaults.
                                    if (DensityUtil.istrue(exOrder.getOrder().getOrderGoods())&&exOrder.getOrder().getOrderGoods().length>0){
                                        gdtxt.setText(exOrder.getOrder().getOrderGoods()[0].getGoods_name());
                                        gsize.setText(exOrder.getOrder().getOrderGoods()[0].getSpecification());
                                        // For example, price 12.5 and quantity 2 give "¥12.5  x2".
                                        gnum.setText("¥"+exOrder.getOrder().getOrderGoods()[0].getPrice()+"  x"+exOrder.getOrder().getOrderGoods()[0].getQuantity());
                                        // The count sums every goods line's quantity, matching
                                        // the whole order's order_amount.
                                        int gcount=0;
                                        // For example, quantities "2" and "3" give gcount 5 and
                                        // the text "共计5件商品,合计¥" followed by order_amount.
                                        for (int i=0;i<exOrder.getOrder().getOrderGoods().length;i++){
                                            gcount+=Integer.parseInt(exOrder.getOrder().getOrderGoods()[i].getQuantity());
                                        }
                                        taltxt.setText("共计"+gcount+"件商品,合计¥"+exOrder.getOrder().getOrder_amount());
                                        //图片装载
                                        if (DensityUtil.istrue(exOrder.getOrder().getOrderGoods()[0].getGoods_image())){
                                            // The stored image path goes through
                                            // DensityUtil.getimg before Glide loads it.
                                            String imstr=DensityUtil.getimg(exOrder.getOrder().getOrderGoods()[0].getGoods_image());
                                            // The same mipmap serves as placeholder and error
                                            // image, and both source and transformed images are
                                            // cached on disk.
                                            RequestOptions options=new RequestOptions().centerCrop().placeholder(R.mipmap.zw).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
                                            Glide.with(RdActivty.this).load(imstr).apply(options).into(gimg);
                                        }
                                    }
                                    //退款时间
                                    String stim=exOrder.getCreated();
                                    String str= TimUtil.getodtim(stim);
                                    // otim keeps its layout text unless TimUtil returns a string
                                    // that passes istrue.
                                    if (DensityUtil.istrue(str)){
                                        otim.setText(str);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed or incomplete response only prints the stack trace, and
                            // the views keep whatever was set before the failure.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network errors fall to the OkGo default, with no message shown here.
                        super.onError(response);

                    }
                });
    }
    /**
     * Posts orid to the mfc endpoint to stop the refund, bound to the clem button.
     */
    public void exmon(){
        token=mapp.getSp().getString("token","");
        uid=mapp.getSp().getString("uid","");
        DensityUtil.getpr(mapp, BaseUrl.mfc)
                .params("id",orid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data=response.body();
                        try {
                            JSONObject jsonObject=new JSONObject(data);
                            String msg=jsonObject.getString("message");
                            if (jsonObject.getString("code").equals("1100003")){
                                DensityUtil.outl(mapp,RdActivty.this);
                            }else {
                                if (jsonObject.getBoolean("success")){
                                    //退款中断
                                    BToast.showText(RdActivty.this,msg,true);
                                    // On success the toast shows the server message and the screen
                                    // closes, so the user returns to the previous page.
                                    finish();
                                }else {
                                    // On failure the server's message is shown and the screen
                                    // stays open.
                                    BToast.showText(RdActivty.this,msg,false);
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
    public void conctser(){
        // Disabled so that repeated taps can't send several requests while one is in flight. Both
        // onSuccess and onError turn it back on.
        sertxt.setEnabled(false);
        mapp.getSp().getString("token","");
        mapp.getSp().getString("uid","");
        DensityUtil.getpr(mapp, BaseUrl.mrt)
                .params("id",orid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data=response.body();
                        // Re-enabled before parsing, so a JSON failure below does not leave the
                        // button stuck disabled.
                        sertxt.setEnabled(true);
                        try {
                            JSONObject jsonObject=new JSONObject(data);
                            String msg=jsonObject.getString("message");
                            if (jsonObject.getString("code").equals("1100003")){
                                DensityUtil.outl(mapp,RdActivty.this);
                            }else {
                                if (jsonObject.getBoolean("success")){
                                    //客服介入成功
                                    BToast.showText(RdActivty.this,msg,true);
                                    //界面更新
                                    ischs.setVisibility(View.VISIBLE);
                                    // Hides the button and shows the intervention label and line,
                                    // the same state getde sets when intervene is not "0".
                                    sertxt.setVisibility(View.GONE);
                                    kflne.setVisibility(View.VISIBLE);
                                }else {
                                    // The server message explains the failure, and the button
                                    // stays visible for another try.
                                    BToast.showText(RdActivty.this,msg,false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Without this, a network failure would leave sertxt disabled for the rest
                        // of the screen's life.
                        sertxt.setEnabled(true);
                    }
                });
    }


}
