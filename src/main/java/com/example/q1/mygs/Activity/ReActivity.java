/*
 * Lists the user's refunds from mrdx and reloads them each time the screen resumes, including the
 * first start, since onResume follows onCreate. Fetched rows replace the contents of raItems,
 * which RAdapter and the click listener both read, so a position maps to the same refund in both.
 * The 1100003 code goes to DensityUtil.outl, and other failures toast the server message. A parse
 * or network error calls vsetwd with the current row count.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.q1.mygs.Adapter.RAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.RaItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refunds and after-sales of mall orders, loaded from mrdx on every resume (a refund cancelled in
 * RdActivty comes back changed); a row opens RdActivty with its refund_id.
 */
public class ReActivity extends BaseActivity {

    ImageView reback;
    MyApplication mapp;
    /**
     * Shared by reference with RAdapter; only getre changes its contents.
     */
    ArrayList<RaItem> raItems = new ArrayList<>();
    ListView list;
    RAdapter rAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re);
        mapp = (MyApplication) getApplication();
        reback = findViewById(R.id.reback);
        reback.setOnClickListener(this);
        list = findViewById(R.id.list);
        rAdapter = new RAdapter(this, raItems);
        rAdapter.setMapp(mapp);
        list.setAdapter(rAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the refund's refund_id under the "orid" key.
                startActivity(new Intent(ReActivity.this, RdActivty.class)
                        .putExtra("orid", raItems.get(position).getRefund_id()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list whenever the user comes back
        // from RdActivty.
        getre();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.reback:
                finish();
                break;
            // Runs the same reload that onResume does.
            case R.id.ndtlin:
                getre();
                break;
        }
    }

    public void getre() {
        DensityUtil.getpr(mapp, BaseUrl.mrdx)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getString("code").equals("1100003")) {
                                DensityUtil.outl(mapp, ReActivity.this);
                            } else if (jsonObject.getBoolean("success")) {
                                JSONArray refunds = jsonObject.getJSONObject("data").getJSONArray("refunds");
                                // isfalse on the fresh refunds array is passed before the rows are
                                // rebuilt, so vsetwd sees whether this reply is empty rather than
                                // the old count.
                                vsetwd(0, findViewById(R.id.reac), DensityUtil.isfalse(refunds), 0);
                                // Cleared before refilling, so each resume replaces the rows
                                // instead of appending duplicates.
                                raItems.clear();
                                for (int i = 0; i < refunds.length(); i++) {
                                    raItems.add(new Gson().fromJson(refunds.getJSONObject(i).toString(), RaItem.class));
                                }
                                rAdapter.notifyDataSetChanged();
                            } else {
                                BToast.showText(ReActivity.this, jsonObject.getString("message"), false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // When the body fails to parse, rows already shown stay, and vsetwd
                            // gets their count with a last argument of 1, the same call as on a
                            // network error.
                            vsetwd(raItems.size(), findViewById(R.id.reac), true, 1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        vsetwd(raItems.size(), findViewById(R.id.reac), true, 1);
                    }
                });
    }
}
