/*
 * Lets the user pick one reason from a list the server supplies, then sends that reason with the
 * order id taken from the "orid" intent extra. onCreate calls getce to bind the views before
 * getred starts the reason request. The response callback fills the same items list the adapter
 * shows and then notifies that adapter. The chosen text is kept in reson: getred sets it to the
 * first reason, a row tap replaces it, and sumit posts it as "cancel_reason". In both requests, a
 * reply whose code is "1100003" goes to DensityUtil.outl and nothing else is done with it.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.q1.mygs.Adapter.CdAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.CdItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CedActivity extends BaseActivity {
    ListView list;
    CdAdapter gsadapter;
    Button sumit;
    ImageView moback;
    /**
     * This is the one list instance handed to CdAdapter, so the code always changes it in place
     * and calls notifyDataSetChanged instead of assigning a new list.
     */
    ArrayList<CdItem> items=new ArrayList<>();
    MyApplication mapp;
    /**
     * reson starts empty, so a submit made before the reasons arrive, or after an empty reason
     * array, sends an empty cancel_reason.
     */
    String uid="",token="",orid="",reson="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ced);
        mapp = (MyApplication) getApplication();
        orid = getIntent().getStringExtra("orid");
        getce();
        getred();
    }

    public void getce() {
        list = (ListView) findViewById(R.id.list);
        sumit=(Button) findViewById(R.id.sumit);
        moback=(ImageView) findViewById(R.id.moback);

        gsadapter = new CdAdapter(this, items);
        list.setAdapter(gsadapter);
        // Keeps exactly one row checked. With three rows, tapping position 2 copies that row's
        // text into reson, leaves only items[2] flagged true, and redraws the list.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                reson =items.get(position).getStr();
                for (int i=0;i<items.size();i++){
                    if (i==position){
                        items.get(i).setIsch(true);
                    }else {
                        items.get(i).setIsch(false);
                    }
                }
                gsadapter.notifyDataSetChanged();
            }
        });
        // The activity itself is the listener for both views, and onClick tells them apart by view
        // id.
        moback.setOnClickListener(this);
        sumit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.moback:
                finish();
                break;
                case  R.id.sumit:
                    sumit();
                    break;

        }
    }

    public void getred(){
        token = mapp.getSp().getString("token", "");
        uid = mapp.getSp().getString("uid", "");

        // The request sends order_id and an empty remark. On success, data.reason is read as a
        // JSON array of strings and each entry becomes one row.
        DensityUtil.getpr(mapp, BaseUrl.mbcn)
                .params("order_id",orid)
                .params("remark","")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();

                        try {
                            JSONObject object=new JSONObject(body);
                            String message = object.getString("message");
                            String code = object.getString("code");

                            if(code.equals("1100003")){
                                DensityUtil.outl(mapp,CedActivity.this);
                                return;
                            }

                            boolean success = object.getBoolean("success");
                            // When success is false the list keeps its current rows and no message
                            // is shown.
                            if(success){
                                JSONObject json_data = object.getJSONObject("data");
                                JSONArray reasons = json_data.getJSONArray("reason");
                                // Clearing first stops a repeated response from duplicating rows.
                                // The first entry is preselected and copied into reson, so a
                                // submit with no tap still sends a reason. For ["A","B"], row A is
                                // checked and reson becomes "A".
                                items.clear();
                                for (int i=0;i<reasons.length();i++){
                                    String re=reasons.getString(i);
                                    CdItem cdItem=new CdItem();
                                    if (i==0){
                                        cdItem.setIsch(true);
                                        reson=re;
                                    }else {
                                        cdItem.setIsch(false);
                                    }
                                    cdItem.setStr(re);
                                    items.add(cdItem);
                                }
                                gsadapter.notifyDataSetChanged();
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



    public void sumit(){
        // The button stays disabled until onSuccess or onError turns it back on, so repeated taps
        // cannot start several requests while one is pending.
        sumit.setEnabled(false);
        token = mapp.getSp().getString("token", "");
        uid = mapp.getSp().getString("uid", "");

        DensityUtil.postpr(mapp, BaseUrl.mbc)
                .params("order_id",orid)
                .params("cancel_reason",reson)
                .params("remark","")
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                // The button is re-enabled before parsing, so a malformed body still leaves it
                // usable and the catch block shows the failure toast.
                sumit.setEnabled(true);
                System.out.println("--------------->取消订单==="+body);
                try {
                    JSONObject object=new JSONObject(body);
                    String message = object.getString("message");
                    String code = object.getString("code");

                    if(code.equals("1100003")){
                        DensityUtil.outl(mapp,CedActivity.this);
                        return;
                    }
                    boolean success = object.getBoolean("success");
                    // Only a successful reply closes the screen. Otherwise the server's message is
                    // shown and the user can submit again.
                    if(success){
                        BToast.showText(CedActivity.this, "取消成功", true);
                        finish();
                    }else {
                        BToast.showText(CedActivity.this, message, false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    BToast.showText(CedActivity.this, "取消失败", false);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                sumit.setEnabled(true);
            }
        });
    }
}
