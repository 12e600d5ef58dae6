/*
 * Shows shipment tracking for the order id held by MyApplication. onCreate reads token and uid
 * from the app's shared preferences and takes the order id. gettr wires the ListView to a
 * TrAdapter over wuItems and adds a header view holding the image, status, number and company
 * fields. gede then fetches the tracking data, writes the header text, refills wuItems and
 * notifies the adapter, so the header and the list rows come from the same reply.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.q1.mygs.Adapter.TrAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.WuItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranActivity extends BaseActivity {
    ImageView trback,stmg;
    TextView wts,wod,wcom;
    ListView list;
    MyApplication mapp;
    String uid = "";
    String token = "";
    String orid = "";
    TrAdapter trAdapter = null;
    /**
     * This list is shared with trAdapter and is changed in place, never replaced, so the adapter
     * always sees the same instance.
     */
    ArrayList<WuItem> wuItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tran);
        mapp = (MyApplication) getApplication();
        token = mapp.getSp().getString("token", "");
        uid = mapp.getSp().getString("uid", "");
        orid = mapp.getOderid();
        gettr();
        gede();
    }

    public void gettr() {
        trback = (ImageView) findViewById(R.id.trback);
        list = (ListView) findViewById(R.id.list);
        trback.setOnClickListener(TranActivity.this);
        trAdapter = new TrAdapter(TranActivity.this, wuItems);
        list.setAdapter(trAdapter);
        // The header layout is inflated without a parent. Its child views are kept in fields so
        // gede can write into them after the request returns.
        View v = LayoutInflater.from(TranActivity.this).inflate(R.layout.lsh_layout, null, false);
        stmg = (ImageView) v.findViewById(R.id.stmg);
        wts = (TextView) v.findViewById(R.id.wts);
        wod = (TextView) v.findViewById(R.id.wod);
        wcom = (TextView) v.findViewById(R.id.wcom);
        // The header takes ListView position 0, so list positions sit one ahead of wuItems
        // indices.
        list.addHeaderView(v);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.trback) {
            finish();
        }
    }

    /**
     * GETs BaseUrl.me with order_id. Code "1100003" is handled before "success" by handing off to
     * DensityUtil.outl and returning.
     */
    public void gede() {
        DensityUtil.getpr(mapp, BaseUrl.me)
                .params("order_id",orid).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String bb = response.body();
                try {
                    JSONObject obj = new JSONObject(bb);
                    String meg = obj.getString("message");
                    if (obj.getString("code").equals("1100003")) {
                        DensityUtil.outl(mapp, TranActivity.this);
                        return;
                    }
                    if (obj.getBoolean("success")) {
                        JSONObject jsonObject=obj.getJSONObject("data");
                        JSONObject js1=jsonObject.getJSONObject("kuaidi_info");
                        // "number" and "company" are required. If either is missing, the
                        // JSONException skips every later step, including the list refresh.
                        String nb=js1.getString("number");
                        String cp=js1.getString("company");
                        wod.setText(nb);
                        wcom.setText(cp);
                        JSONArray array=js1.getJSONArray("data");
                        // The list is cleared before refilling so a repeated call does not
                        // duplicate rows. If istrue rejects the array, the list ends up empty but
                        // the adapter is still notified.
                        wuItems.clear();
                        if (DensityUtil.istrue(array))
                        {
                            for (int i=0;i<array.length();i++)
                            {
                                Gson gson=new Gson();
                                Type type=new TypeToken<WuItem>(){}.getType();
                                // Each object in the array becomes one WuItem, using a fresh Gson
                                // and TypeToken per element.
                                WuItem wuItem=gson.fromJson(array.getJSONObject(i).toString(),type);
                                wuItems.add(wuItem);
                            }
                        }
                        trAdapter.notifyDataSetChanged();
                        // The status comes only from the first entry. If its context contains
                        // "签收", wts gets the first label; otherwise it gets the second. With no
                        // entries, wts keeps its layout text.
                        if (wuItems.size()>0)
                        {
                            if (wuItems.get(0).getContext().contains("签收"))
                            {
                                wts.setText("已签收");
                            }
                            else {
                                wts.setText("运输中");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A network error uses only the default handling; the header and list stay as they
                // were.
                super.onError(response);
            }
        });
    }
}
