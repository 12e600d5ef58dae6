/*
 * Shows a list of orders fetched by POST from BaseUrl.mco, supports pull-to-refresh and load-more,
 * and opens a detail screen when an order is tapped. onCreate binds the views and adapter, then
 * getda loads the first batch and replaces the contents of mItems. getdald sends page and pageSize
 * and appends to mItems. mItems is read by the item click handler at the tapped position. Each
 * order is parsed with org.json and Gson, and its origin is kept as text so that the click handler
 * can parse it again into a type chosen by the order's model string.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.q1.mygs.Adapter.MAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.CasItem;
import com.example.q1.mygs.Item.MItem;
import com.example.q1.mygs.Item.ReItem;
import com.example.q1.mygs.Item.Rmcz;
import com.example.q1.mygs.Item.SeItem;
import com.example.q1.mygs.Item.WrItem;
import com.example.q1.mygs.Item.fItem;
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
 * Handles load-more through onLoad, and handles clicks through the onClick override that it chains
 * to BaseActivity.
 */
public class MsActivity extends BaseActivity implements
        PullableListView.OnLoadListener {
    ImageView mdback;

    PullToRefreshLayout gresh_view;
    PullableListView plist;
    /**
     * Each request callback changes this list and then calls mAdapter.notifyDataSetChanged. The
     * click handler reads it by list position.
     */
    ArrayList<MItem> mItems = new ArrayList<>();
    MAdapter mAdapter = null;
    /**
     * page1 is the page last requested and is reset to 1 on refresh. pagesize is sent as pageSize
     * by getdald. tat1 is the upper bound checked in onLoad: with page1 = 1 and tat1 = 1, onLoad
     * sends no request.
     */
    int page1 = 1, pagesize = 10, tat1 = 1;
    MyApplication mapp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ms);
        // The cast throws ClassCastException unless the application object is a MyApplication.
        mapp = (MyApplication) getApplication();
        // intms must run before getda, because the request callback writes into mItems and calls
        // mAdapter.
        intms();
        getda();


    }

    public void intms() {
        mdback = (ImageView) findViewById(R.id.mdback);
        gresh_view = (PullToRefreshLayout) findViewById(R.id.gresh_view);
        plist = (PullableListView) findViewById(R.id.plist);
        mAdapter = new MAdapter(this, mItems);
        plist.setAdapter(mAdapter);
        mdback.setOnClickListener(this);


        gresh_view.setOnRefreshListener(new MyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                // A refresh restarts at the first page, and getda replaces the list instead of
                // appending to it.
                page1 = 1;
                getda();

            }
        });
        plist.setOnLoadListener(this);
        plist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into mItems. The model string chooses
                // the type that origin is parsed into and the activity that is started.
                String model = mItems.get(position).getModel();
                System.out.println("------------>数据返回===" + model);
                // A switch on a String throws NullPointerException if model is null.
                switch (model) {
                    case "SecondHouse"://二手房
                        // For each known model, origin holds the JSON text saved by getda or
                        // getdald. Only its id is read and passed on as the "id" extra.
                        Gson gson = new Gson();
                        Type type1 = new TypeToken<ReItem>() {
                        }.getType();
                        ReItem re = gson.fromJson(mItems.get(position).getOrigin().toString(), type1);
                        Intent it_re = new Intent(MsActivity.this, FwActivity.class);
                        it_re.putExtra("id", re.getId());
                        startActivity(it_re);
                        break;
                    case "Rental"://租房
                        Gson gson1 = new Gson();
                        Type type2 = new TypeToken<Rmcz>() {
                        }.getType();
                        Rmcz r = gson1.fromJson(mItems.get(position).getOrigin().toString(), type2);
                        Intent it_r = new Intent(MsActivity.this, Cztail.class);
                        it_r.putExtra("id", r.getId());
                        startActivity(it_r);
                        break;
                    case "Job"://求职
                        Gson gson2 = new Gson();
                        Type type3 = new TypeToken<WrItem>() {
                        }.getType();
                        WrItem w = gson2.fromJson(mItems.get(position).getOrigin().toString(), type3);
                        Intent it_w = new Intent(MsActivity.this, WdActivity.class);
                        it_w.putExtra("id", w.getId());
                        startActivity(it_w);
                        break;
                    case "Service"://服务
                        Gson gson3 = new Gson();
                        Type type4 = new TypeToken<fItem>() {
                        }.getType();
                        fItem f = gson3.fromJson(mItems.get(position).getOrigin().toString(), type4);
                        Intent it_f = new Intent(MsActivity.this, SdActivity.class);
                        it_f.putExtra("id", f.getId());
                        startActivity(it_f);
                        break;
                    case "Car"://汽车
                        Gson gson4 = new Gson();
                        Type type5 = new TypeToken<CasItem>() {
                        }.getType();
                        CasItem c = gson4.fromJson(mItems.get(position).getOrigin().toString(), type5);
                        Intent it_c = new Intent(MsActivity.this, CdActivity.class);
                        it_c.putExtra("id", c.getId());
                        startActivity(it_c);
                        break;
                    default:
                        // For any other model, if mapp.isIsload() is true, origin is parsed as an
                        // SeItem and its shop id is stored with mapp.setSpid. WmActivity then
                        // opens with "-1" for both gid and id. Otherwise DensityUtil.outl is
                        // called.
                        if (mapp.isIsload()) {
                            Gson gson6 = new Gson();
                            Type type7 = new TypeToken<SeItem>() {
                            }.getType();
                            SeItem se = gson6.fromJson(mItems.get(position).getOrigin().toString(), type7);
                            mapp.setSpid(se.getShop_id());
                            Intent it_s = new Intent(MsActivity.this, WmActivity.class);
                            it_s.putExtra("gid", "-1");
                            //商铺信息id
                            it_s.putExtra("id", "-1");
                            startActivity(it_s);
                        } else {
                            DensityUtil.outl(mapp, MsActivity.this);

                        }
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // mdback closes the screen, and a click on the ndtlin view reloads the first batch.
        switch (v.getId()) {
            case R.id.mdback:
                finish();
                break;
            case R.id.ndtlin:
                getda();
                break;
        }
    }

    @Override
    public void onLoad(PullableListView pullableListView) {
        // page1 is incremented before getdald runs, so the request carries the next page number.
        // For example, page1 = 1 and tat1 = 3 requests page 2. Otherwise finishLoading(2) ends the
        // load-more state without a request.
        if (page1 < tat1) {
            page1++;
            getdald();
        } else {
            plist.finishLoading(2);
        }
    }

    /**
     * The request sends no page parameters. On success it replaces mItems with the returned
     * orders.
     */
    public void getda() {
        DensityUtil.postpr(mapp, BaseUrl.mco).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String ds = response.body();
                System.out.println("-------------->获取信息订单===" + ds);
                try {
                    JSONObject json = new JSONObject(ds);
                    json.getString("message");
                    String code = json.getString("code");
                    // Code "1100003" is checked before success is read. In that case only
                    // DensityUtil.outl runs and the list is left unchanged. A missing code or
                    // message key throws JSONException, which is caught below.
                    if (code.equals("1100003")) {
                        DensityUtil.outl(mapp, MsActivity.this);
                    } else {

                        boolean success = json.getBoolean("success");
                        if (success) {
                            JSONObject data = json.getJSONObject("data");
                            // If DensityUtil.isfalse is true for the orders text, vsetwd is called
                            // with true and the old items stay in place. Otherwise it is called
                            // with false and the orders are parsed.
                            if (DensityUtil.isfalse(data.getString("orders"))) {
                                vsetwd(0, findViewById(R.id.msac), true, 0);
                            } else {
                                vsetwd(0, findViewById(R.id.msac), false, 0);
                                JSONArray arr = data.getJSONArray("orders");
                                // The list is cleared only after orders are found, so the old rows
                                // are replaced in a single pass.
                                mItems.clear();
                                for (int i = 0; i < arr.length(); i++) {
                                    Gson gson = new Gson();
                                    Type type1 = new TypeToken<MItem>() {
                                    }.getType();
                                    MItem m = gson.fromJson(arr.getJSONObject(i).toString(), type1);
                                    // The Gson result's origin is overwritten with the origin
                                    // value read as text. The click handler parses that text again
                                    // into a model-specific type.
                                    m.setOrigin(arr.getJSONObject(i).getString("origin"));
                                    mItems.add(m);

                                }

                                // The adapter is notified once, after all orders have been added.
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // When success is false, the empty state is shown, but mItems is not
                            // cleared.
                            vsetwd(0, findViewById(R.id.msac), true, 0);
                        }

                    }


                } catch (JSONException e) {
                    // Malformed JSON, a missing key or a wrong type is only printed. In that case
                    // neither the list nor vsetwd is touched.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a request error, vsetwd gets the current item count and 1 as its last
                // argument. The empty-response paths pass 0 for both.
                vsetwd(mItems.size(), findViewById(R.id.msac), true, 1);
            }
        });
    }

    /**
     * Load-more request: page and pageSize are sent as strings, and the returned orders are
     * appended after the existing items.
     */
    public void getdald() {
        DensityUtil.postpr(mapp, BaseUrl.mco)
                .params("page", page1 + "")
                .params("pageSize", pagesize + "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String ds = response.body();
                        try {
                            JSONObject json = new JSONObject(ds);
                            json.getString("message");
                            String code = json.getString("code");
                            // This is the same code check as in getda, and it also leaves the list
                            // unchanged.
                            if (code.equals("1100003")) {
                                DensityUtil.outl(mapp, MsActivity.this);
                            } else {

                                boolean success = json.getBoolean("success");
                                if (success) {

                                    JSONObject data = json.getJSONObject("data");
                                    // There is no isfalse check here. getJSONArray throws
                                    // JSONException if orders is not an array, and the catch below
                                    // only prints it.
                                    JSONArray arr = data.getJSONArray("orders");

                                    for (int i = 0; i < arr.length(); i++) {
                                        Gson gson = new Gson();
                                        Type type1 = new TypeToken<MItem>() {
                                        }.getType();
                                        MItem m = gson.fromJson(arr.getJSONObject(i).toString(), type1);
                                        m.setOrigin(arr.getJSONObject(i).getString("origin"));
                                        // Rows are appended without clearing the list, so rows
                                        // already shown keep their positions.
                                        mItems.add(m);

                                    }

                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // When success is false, vsetwd is given 0 even though mItems
                                    // may already hold rows from earlier pages.
                                    vsetwd(0, findViewById(R.id.msac), true, 0);
                                }

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // This matches getda's error handling, passing the item count so far.
                        vsetwd(mItems.size(), findViewById(R.id.msac), true, 1);
                    }
                });
    }
}
