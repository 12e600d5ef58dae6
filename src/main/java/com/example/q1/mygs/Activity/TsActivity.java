/*
 * Lets the user pick one reason from a server-supplied list and submit it against a target.
 * onCreate reads the token and the "id" and "model" extras. initv binds the back and submit
 * buttons and a single-choice list, and getdata loads the reason strings into tsItems with the
 * first one preselected. The chosen string lives in reson, which both getdata and the list click
 * handler set, and which sumit sends together with model and target_id. The submit button is
 * disabled on tap and re-enabled when either callback of the post fires.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.q1.mygs.Adapter.TsAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.TsItem;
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

public class TsActivity extends BaseActivity {
    ImageView tsback;
    Button submit;
    MyApplication mapp;
    ListView list;
    String tgd;
    String model;
    String token = "";
    String uid="";
    /**
     * Shared with tsAdapter. Each TsItem carries a selected flag and its reason string, and the
     * adapter draws from those flags.
     */
    ArrayList<TsItem> tsItems = new ArrayList<>();
    TsAdapter tsAdapter = null;
    /**
     * This is the currently chosen reason. It starts empty and becomes the first entry once
     * getdata succeeds, so a submit before the data arrives sends an empty reason.
     */
    String reson = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ts);
        mapp = (MyApplication) getApplication();
        mapp = (MyApplication) getApplication();
        token = mapp.getSp().getString("token", "");
        tgd = getIntent().getStringExtra("id");
        model = getIntent().getStringExtra("model");
        initv();
        getdata();
    }

    public void initv() {
        tsback = (ImageView) findViewById(R.id.tsback);
        submit = (Button) findViewById(R.id.submit);
        tsback.setOnClickListener(TsActivity.this);
        submit.setOnClickListener(TsActivity.this);
        list = (ListView) findViewById(R.id.list);
        tsAdapter = new TsAdapter(TsActivity.this, tsItems);
        list.setAdapter(tsAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Exactly one item stays flagged: the tapped position is set true and every other
                // item false, then the adapter redraws. For example, tapping position 2 of 4
                // leaves flags false, false, true, false.
                for (int i = 0; i < tsItems.size(); i++) {
                    if (i == position) {
                        tsItems.get(i).setIstrue(true);
                    } else {
                        tsItems.get(i).setIstrue(false);
                    }
                }
                tsAdapter.notifyDataSetChanged();
                // The tapped value is also recorded, so sumit sends what the user sees selected.
                reson=tsItems.get(position).getValue();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tsback:
                finish();
                break;
            case R.id.submit:
                // The button is disabled before the request so repeated taps cannot start parallel
                // posts while one is in flight. Both sumit callbacks turn it back on.
                submit.setEnabled(false);
                sumit();
                break;
        }
    }

    /**
     * GETs BaseUrl.mare with no parameters. "data" is a JSON array of plain strings, and each
     * becomes one TsItem, with index 0 flagged as selected. For example, ["a","b"] gives items
     * (true,"a") and (false,"b"), and reson becomes "a".
     */
    public void getdata() {
        DensityUtil.getpr(mapp, BaseUrl.mare)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String bb = response.body();
                        try {
                            JSONObject obj = new JSONObject(bb);
                            String meg = obj.getString("message");
                            // Code "1100003" is checked before "success"; it hands off to
                            // DensityUtil.outl and skips filling the list.
                            if (obj.getString("code").equals("1100003"))
                            {
                                DensityUtil.outl(mapp,TsActivity.this);
                                return;
                            }
                            // When "success" is false the list stays empty and no message is
                            // shown, unlike sumit.
                            if (obj.getBoolean("success")) {
                                JSONArray array = obj.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    TsItem item = null;
                                    String data = array.getString(i);
                                    if (i == 0) {
                                        item = new TsItem(true, data);
                                        reson=data;
                                    } else {
                                        item = new TsItem(false, data);
                                    }
                                    tsItems.add(item);
                                }
                                tsAdapter.notifyDataSetChanged();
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

    /**
     * Posts the chosen reason with an empty reason_desc. On success the server message is toasted
     * and the activity closes. On failure the message is toasted, the screen stays open, and the
     * user can pick again and resubmit.
     */
    public void sumit() {
        DensityUtil.postpr(mapp, BaseUrl.cms)

                .params("model", model).params("target_id", tgd)
                .params("reason", reson).params("reason_desc", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String bb = response.body();
                        // The button is re-enabled before parsing, so a malformed body or the
                        // "1100003" early return does not leave it disabled.
                        submit.setEnabled(true);
                        try {
                            JSONObject obj = new JSONObject(bb);
                            String meg=obj.getString("message");
                            if (obj.getString("code").equals("1100003"))
                            {
                                DensityUtil.outl(mapp,TsActivity.this);
                                return;
                            }
                            if (obj.getBoolean("success")) {
                                BToast.showText(TsActivity.this,meg,true);
                                finish();
                            }
                            else {
                                BToast.showText(TsActivity.this,meg,false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network failure also restores the button so the user can retry. No
                        // message is shown here beyond the default handling.
                        submit.setEnabled(true);
                    }
                });
    }
}
