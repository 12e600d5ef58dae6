/*
 * Lists money log entries. intpd first fills the adapter with ten empty PdItem placeholders. getod
 * then POSTs to BaseUrl.amg and, on success, replaces the list contents with entries parsed from
 * data.money_log_list. Server code "1100003" hands off to DensityUtil.outl. vsetwd on R.id.pdac is
 * called with true when there is nothing to show and with false when entries arrive.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.q1.mygs.Adapter.PdAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.PdItem;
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
import com.lzy.okgo.request.PostRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PdActivity extends BastActivity implements PullableListView.OnLoadListener {

    ImageView dpback;
    PullableListView plist;
    PullToRefreshLayout gresh_view;
    PdAdapter pdAdapter = null;
    MyApplication mapp;
    /**
     * PdAdapter holds this list by reference, so new data reaches the screen by clearing and
     * refilling it and then calling notifyDataSetChanged; assigning a new list object would leave
     * the adapter on the old one.
     */
    ArrayList<PdItem> pdItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pd);
        mapp = (com.example.q1.mygs.MyApplication) getApplication();
        intpd();
getod();
    }

    public void intpd() {


        dpback = (ImageView) findViewById(R.id.dpback);
        plist = (PullableListView) findViewById(R.id.plist);
        gresh_view = (com.example.q1.mygs.Util.PullToRefreshLayout) findViewById(R.id.gresh_view);

        dpback.setOnClickListener(this);

        // Ten blank items are shown until the first successful response replaces them; if the
        // request fails they stay.
        for (int i = 0; i < 10; i++) {
            PdItem item = new PdItem();

            pdItems.add(item);

        }

        pdAdapter = new PdAdapter(PdActivity.this, pdItems);
        plist.setAdapter(pdAdapter);

        plist.setOnLoadListener(this);

        // The refresh listener only defers to MyListener's own handling and does not call getod.
        gresh_view.setOnRefreshListener(new MyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
            }
        });


    }

    @Override
    public void onLoad(PullableListView pullableListView) {

        // 千万别忘了告诉控件加载完毕了哦！
        plist.finishLoading(2);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dpback:
                finish();
                break;
            case R.id.ndtlin:
                getod();
                break;


        }

    }

    public void getod() {

        // The request adds no parameters of its own beyond what DensityUtil.postpr builds.
        PostRequest  pos= DensityUtil.postpr(mapp, BaseUrl.amg);

        pos.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {


                String body = response.body();

                JSONObject json = null;
                try {
                    json = new JSONObject(body);
                    String message = json.getString("message");
                    String code = json.getString("code");

                    // The code is checked before success is read, so code "1100003" goes to
                    // DensityUtil.outl whatever success says.
                    if (code.equals("1100003")) {
                        DensityUtil.outl(mapp, PdActivity.this);
                    } else {
                        boolean success = json.getBoolean("success");
                        if (success) {
                            JSONObject data = json.getJSONObject("data");
                            String money_log_list = data.getString("money_log_list");
                            // The raw value is tested as a string first; when DensityUtil.isfalse
                            // accepts it, the empty-state call runs and getJSONArray is never
                            // tried.
                            if (DensityUtil.isfalse(money_log_list))
                            {
                                vsetwd(0, findViewById(R.id.pdac), true, 0);
                            }else
                            {
                                vsetwd(0, findViewById(R.id.pdac), false, 0);
                                JSONArray jorr = data.getJSONArray("money_log_list");
                                pdItems.clear();
                                // Each element is turned back into a JSON string and parsed by
                                // Gson into a PdItem, which relies on the JSON keys matching
                                // PdItem's field names.
                                for (int x = 0; x < jorr.length(); x++) {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<PdItem>() {
                                    }.getType();
                                    PdItem item = gson.fromJson(jorr.getJSONObject(x).toString(), type);
                                    pdItems.add(item);
                                }
                                pdAdapter.notifyDataSetChanged();
                            }

                        } else {
                            vsetwd(0, findViewById(R.id.pdac), true, 0);
                        }
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On network failure the current item count and a last argument of 1 are passed,
                // unlike the 0 and 0 used on the success path, and the existing items are kept.
                vsetwd(pdItems.size(), findViewById(R.id.pdac), true,1);
            }
        });


    }








}
