/*
 * Lists the delivery addresses for one shop (spid) in the current city region and lets the user
 * pick one. getdat runs on every onResume, so returning from Adactivity reloads the list. Rows are
 * split by is_valid into a selectable list and a second list shown under tiplin. Tapping a
 * selectable row returns that LdItem to the caller and closes the screen.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.q1.mygs.Adapter.LdAdapter;
import com.example.q1.mygs.Adapter.NdAdpter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.LdItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WcActivity extends BaseActivity {
    ImageView acback;
    String spid;
    MyListView adlist, ndlist;
    LdAdapter ldAdapter = null;
    NdAdpter ndAdpter = null;
    /**
     * Backing lists shared with the adapters; getdat clears and refills them in place, then
     * notifies both adapters.
     */
    ArrayList<LdItem> ldItems = new ArrayList<>();
    ArrayList<LdItem> ndItems = new ArrayList<>();
    TextView adtxt;
    MyApplication mapp;
    LinearLayout tiplin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wc);
        spid = getIntent().getStringExtra("spid");
        mapp = (MyApplication) getApplication();
        intiwc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getdat();
    }

    public void intiwc() {
        acback = (ImageView) findViewById(R.id.acback);
        tiplin = (LinearLayout) findViewById(R.id.tiplin);
        adtxt = (TextView) findViewById(R.id.adtxt);
        acback.setOnClickListener(this);
        adtxt.setOnClickListener(this);
        adlist = (MyListView) findViewById(R.id.adlist);
        ndlist = (MyListView) findViewById(R.id.ndlist);
        ldAdapter = new LdAdapter(this, ldItems);
        adlist.setAdapter(ldAdapter);
        ndAdpter = new NdAdpter(this, ndItems);
        ndlist.setAdapter(ndAdpter);
        adlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WcActivity.this, SrdActivity.class);
                // The LdItem is sent back as an extra named "ldtm". The result code is 0, which
                // equals Activity.RESULT_CANCELED, so the caller must read the data rather than
                // test for RESULT_OK.
                intent.putExtra("ldtm", ldItems.get(position));
                setResult(0, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.acback:
                finish();
                break;
            case R.id.adtxt:
                Intent intent1 = new Intent(WcActivity.this, Adactivity.class);
                // Opens the add-address screen with type "0"; the new address appears when
                // onResume calls getdat again.
                intent1.putExtra("type", "0");
                startActivity(intent1);
                break;
            case R.id.ndtlin:
                getdat();
                break;
        }
    }

    public void getdat() {
        System.out.println("--------->shopid==" + spid);
        DensityUtil.postpr(mapp, BaseUrl.mcdr)
                .params("shop_id", spid)
                .params("region_id", mapp.getCityItem().getAdcode())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        System.out.println("--------------->地址猎豹===" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String message = jsonObject.getString("message");
                            String code = jsonObject.getString("code");
                            boolean success = jsonObject.getBoolean("success");
                            // Code "1100003" is handled by DensityUtil.outl before success is
                            // looked at.
                            if (code.equals("1100003")) {
                                DensityUtil.outl(mapp, WcActivity.this);
                            } else {
                                if (success) {
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                    JSONArray jsonArray = jsonObject1.getJSONArray("address_list");
                                    // vsetwd is called with true when isfalse accepts the array or
                                    // the request fails, and with false before rows are filled.
                                    if (DensityUtil.isfalse(jsonArray)) {
                                        vsetwd(0,findViewById(R.id.wcac),true,0);
                                    } else {
                                        vsetwd(0,findViewById(R.id.wcac),false,0);
                                        // Both lists are cleared before parsing so that repeated
                                        // onResume reloads do not duplicate rows.
                                        ldItems.clear();
                                        ndItems.clear();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<LdItem>() {
                                            }.getType();
                                            LdItem ldItem = gson.fromJson(jsonArray.getJSONObject(i).toString(), type);
                                            // Only is_valid exactly "1" makes a row selectable;
                                            // any other value, e.g. "0", goes to ndItems, which
                                            // has no click listener.
                                            if (ldItem.getIs_valid().equals("1")) {
                                                ldItems.add(ldItem);
                                            } else {
                                                ndItems.add(ldItem);
                                            }
                                        }
                                        // tiplin is shown only when at least one row went to
                                        // ndItems.
                                        if (ndItems.size() == 0) {
                                            tiplin.setVisibility(View.GONE);
                                        } else {
                                            tiplin.setVisibility(View.VISIBLE);
                                        }
                                        ldAdapter.notifyDataSetChanged();
                                        ndAdpter.notifyDataSetChanged();
                                    }
                                } else {
                                    vsetwd(0,findViewById(R.id.wcac),true,0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On network failure vsetwd gets the size of ndItems and mode 1, unlike
                        // the 0 used on the other paths.
                        vsetwd(ndItems.size(),findViewById(R.id.wcac),true,1);
                    }
                });
    }
}
