/*
 * Lists red packets. onCreate wires the back button, the pull-to-refresh layout and the pullable
 * list, then getdat posts to BaseUrl.mrpk and turns each entry of data.redpack_list into an RdItem
 * with Gson. rdItems is the same list MrAdapter was built with, so getdat refills it in place and
 * notifies the adapter. Outcomes are reported through vsetwd on the rdac view, with one flag
 * combination for empty data and another for parse or network failure.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.q1.mygs.Adapter.MrAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.RdItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.MyListener;
import com.example.q1.mygs.Util.PullToRefreshLayout;
import com.example.q1.mygs.Util.PullableListView;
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
 * Load-more is answered at once without fetching, so the list holds only what getdat returned.
 */
public class RedActivity extends BaseActivity implements PullableListView.OnLoadListener {
    PullableListView pulist;
    PullToRefreshLayout refresh_view;
    ArrayList<RdItem> rdItems = new ArrayList<>();
    MrAdapter mrAdapter;
    ImageView rdback;

    MyApplication mapp;
    public static final int INIT = 0;
    /**
     * Passed to finishLoading to end the load indicator.
     */
    public static final int STOP = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red);
        mapp = (MyApplication) getApplication();
       initre();
        getdat();
    }

    public void initre() {
        rdback = (ImageView) findViewById(R.id.rdback);
        rdback.setOnClickListener(this);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.gresh_view);
        pulist = (PullableListView) findViewById(R.id.glist);
        mrAdapter = new MrAdapter(this, rdItems);
        pulist.setAdapter(mrAdapter);
        pulist.setOnLoadListener(this);

        // Adds nothing beyond MyListener's own handling; getdat is not called from here.
        refresh_view.setOnRefreshListener(new MyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rdback:
                RedActivity.this.finish();
                break;
            // A click from the ndtlin view triggers a full reload.
            case R.id.ndtlin://重新获取数据
                getdat();
                break;
        }
    }


    @Override
    public void onLoad(final PullableListView listView) {
        // 加载操作
        pulist.finishLoading(STOP);// 结束加载
    }

//从服务器获取数据
    public void getdat() {
        DensityUtil.postpr(mapp, BaseUrl.mrpk).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String resi = response.body();
                try {
                    JSONObject jobj = new JSONObject(resi);
                    String messa = jobj.getString("message");
                    // This code is checked before success; it hands off to DensityUtil.outl and
                    // skips parsing.
                    if (jobj.getString("code").equals("1100003")) {
                        DensityUtil.outl(mapp, RedActivity.this);
                        return;
                    }
                    if (jobj.getBoolean("success")) {
                        JSONObject dat = jobj.getJSONObject("data");
                        // Empty data shows the rdac state with flag true and mode 0. Otherwise the
                        // same call with false clears it before the list is filled.
                        if (DensityUtil.isfalse(dat)) {
                            RedActivity.this.vsetwd(0, findViewById(R.id.rdac), true, 0);
                        } else {
                            RedActivity.this.vsetwd(0, findViewById(R.id.rdac), false, 0);
                            // Checks the string form first; only when DensityUtil.istrue accepts
                            // it is the array parsed.
                            boolean it = DensityUtil.istrue(dat.getString("redpack_list"));
                            if (it) {
                                JSONArray jsara = dat.getJSONArray("redpack_list");
                                // Cleared only when a list came back, so a response without
                                // entries keeps the old items.
                                rdItems.clear();
                                for (int i = 0; i < jsara.length(); i++) {
                                    Gson gson = new Gson();
                                    Type entityType = new TypeToken<RdItem>() {
                                    }.getType();
                                    RdItem ri = gson.fromJson(jsara.getJSONObject(i).toString(), entityType);
                                    rdItems.add(ri);
                                }
                                mrAdapter.notifyDataSetChanged();
                            }

                        }
                    } else {
                        // An unsuccessful response hides the whole refresh layout.
                        refresh_view.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors and network errors both report through vsetwd with the current
                    // item count and mode 1.
                    RedActivity.this.vsetwd(rdItems.size(), findViewById(R.id.rdac), true, 1);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                RedActivity.this.vsetwd(rdItems.size(), findViewById(R.id.rdac), true, 1);
            }
        });
    }
}
