/*
 * Shows a shop's details and handles three taps. initv binds the views and makes this fragment the
 * click handler for the call row, the license row and the report text. getda posts the shop id,
 * parses data.shop_info into sdeItem and fills the address, phone, delivery time and name views.
 * sdeItem is shared between getda and onClick. Until a reply fills it, the call and license taps
 * show an error toast. The report tap uses the activity's SfItem and does not depend on sdeItem.
 */
package com.example.q1.mygs.PS.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.q1.mygs.Activity.RepActivity;
import com.example.q1.mygs.Activity.TrActivity;
import com.example.q1.mygs.Activity.WmActivity;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.SdeItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.shizhefei.fragment.LazyFragment;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class WhFragment extends LazyFragment implements View.OnClickListener {
    MyApplication mapp;
    WmActivity wmActivity;
    TextView addressText;
    TextView phoneText;
    TextView deliveryTimeText;
    TextView shpam;
    TextView reptxt;
    LinearLayout calin;
    LinearLayout tqlin;
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.gtp);
        mapp= (MyApplication) getActivity().getApplication();
        wmActivity= (WmActivity) getActivity();
        // initv runs before getda so the text views exist when the callback writes to them.
        initv();
        getda();
    }

    public void initv() {
        addressText= (TextView) findViewById(R.id.dre);
        shpam= (TextView) findViewById(R.id.shpam);
        phoneText= (TextView) findViewById(R.id.phtxt);
        deliveryTimeText= (TextView) findViewById(R.id.tmv);
        reptxt= (TextView) findViewById(R.id.reptxt);
        calin= (LinearLayout) findViewById(R.id.calin);
        tqlin= (LinearLayout) findViewById(R.id.tqlin);
        calin.setOnClickListener(this);
        tqlin.setOnClickListener(this);
        reptxt.setOnClickListener(this);
    }

    /**
     * Stays null until getda parses a shop_info object that passes the check; onClick reads it.
     */
    SdeItem sdeItem;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.calin:
                // The call row only dials once sdeItem passes DensityUtil.istrue; otherwise a
                // toast is shown.
                if (DensityUtil.istrue(sdeItem)){
                    callPhone(sdeItem.getMobile());
                }else {
                    BToast.showText(getActivity(),"数据错误",false);
                }
                break;
            case R.id.tqlin:
                // shop details may not have loaded yet
                if (sdeItem==null){
                    BToast.showText(getActivity(),"数据错误",false);
                    break;
                }
                // Both license ids from sdeItem go to TrActivity under the extras lcd and ocd.
                Intent intent=new Intent(getActivity(), TrActivity.class);
                intent.putExtra("lcd",sdeItem.getLicense_id());
                intent.putExtra("ocd",sdeItem.getOlicense_id());
                startActivity(intent);
                break;
            case R.id.reptxt:
                Intent intent1=new Intent(getActivity(), RepActivity.class);
                // The report screen gets the activity's SfItem, so it opens even before the shop
                // details load.
                intent1.putExtra("retm",wmActivity.getSfItem());
                startActivity(intent1);
                break;
        }
    }
    public void callPhone(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call; a
        // number such as 5550100 becomes the URI tel:5550100.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }
    //获取商家信息
    public void getda(){
        DensityUtil.postpr(mapp, BaseUrl.mde)
                .params("shop_id",wmActivity.getSpid())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body=response.body();
                        try {
                            JSONObject jsonObject=new JSONObject(body);
                            String msg=jsonObject.getString("message");
                            String codd=jsonObject.getString("code");
                            // When the code equals 1100003, DensityUtil.outl is called and the
                            // views are left empty.
                            if (codd.equals("1100003")){
                                DensityUtil.outl(mapp,getActivity());
                            }else {
                                boolean isok=jsonObject.getBoolean("success");
                                if (isok){
                                    JSONObject jsonObject2=jsonObject.getJSONObject("data");
                                    // getJSONObject throws if shop_info is missing or not an
                                    // object, which skips to the catch with sdeItem unchanged.
                                    JSONObject jsonObject3=jsonObject2.getJSONObject("shop_info");
                                    if (DensityUtil.istrue(jsonObject3)){
                                        Gson gson=new Gson();
                                        Type type=new TypeToken<SdeItem>(){}.getType();
                                        // sdeItem is assigned before the views are filled, so the
                                        // click handlers work as soon as this line succeeds.
                                        sdeItem=gson.fromJson(jsonObject3.toString(),type);
                                        addressText.setText(sdeItem.getAddress());
                                        phoneText.setText(sdeItem.getMobile());
                                        deliveryTimeText.setText(sdeItem.getDelivery_time());
                                        shpam.setText(sdeItem.getName());

                                    }
                                }else {
                                    // When success is false, the server's message is shown as a
                                    // toast and sdeItem keeps its earlier value.
                                    BToast.showText(getActivity(),msg,false);
                                }
                            }

                        } catch (JSONException e) {
                            // A parse failure leaves the views unset and sdeItem as it was.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A network error only delegates to the superclass, so the detail fields
                        // stay empty.
                        super.onError(response);
                    }
                });
    }
}
