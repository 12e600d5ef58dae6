/*
 * Shows the details of one entry passed in as a Serializable Ptem under the "item" extra: start
 * time, post name and number, pay and status. It also shows a text note and a list of receipts
 * that come from the server. gepdat loads the note and receipts from BaseUrl.jfd by the entry id.
 * compt POSTs the same id to BaseUrl.mcple and closes the screen when the server accepts it. The
 * submit button that triggers compt is visible only for status "1".
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.q1.mygs.Adapter.PlAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.Pltem;
import com.example.q1.mygs.Item.Ptem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.MyListView;
import com.example.q1.mygs.Util.TimUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PleActivity extends BaseActivity {
    MyApplication mapp;
    Ptem ptem;
    TextView stmx, wkme, mony, chgsta, chatm;
    String id;
    Button smit;
    MyListView list;
    View lv;
    ArrayList<Pltem> pltems = new ArrayList<>();
    PlAdapter plAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ple);

        settle("人员信息");
        mapp = (MyApplication) getApplication();
        // The extra must be present, because id is read from it right away and initpl reads its
        // other fields.
        ptem = (Ptem) getIntent().getSerializableExtra("item");
        id = ptem.getId();
        initpl();
        gepdat();
    }

    public void initpl() {
        lv = findViewById(R.id.lv);
        smit = (Button) findViewById(R.id.smit);
        list = (MyListView) findViewById(R.id.list);

        plAdapter = new PlAdapter(this, pltems);
        list.setAdapter(plAdapter);

        chgsta = (TextView) findViewById(R.id.chgsta);
        chatm = (TextView) findViewById(R.id.chatm);
        stmx = (TextView) findViewById(R.id.stmx);
        wkme = (TextView) findViewById(R.id.wkme);
        mony = (TextView) findViewById(R.id.mony);

        smit.setOnClickListener(this);

        // The header fields come straight from the passed Ptem, so they show even if the detail
        // request fails.
        String cpltm = TimUtil.getcpltm(ptem.getStart_time());
        stmx.setText(cpltm);
        wkme.setText(ptem.getPost_name() + "(" + ptem.getNumber() + ")");
        String job_type = ptem.getJob_type();
        // job_type "0" means hourly and "1" means monthly; a salary of "20" shows "20元/小时" or
        // "月薪:20", and any other job_type leaves the layout text.
        switch (job_type) {
            case "0":
                mony.setText(ptem.getSalary() + "元/小时");
                break;
            case "1":
                mony.setText("月薪:" + ptem.getSalary());
                break;
        }

        // The button is hidden first and shown again only in the status "1" (in progress) case
        // below.
        smit.setVisibility(View.GONE);

        String status = ptem.getStatus();
        // Statuses "0" to "3" map to pending payment, in progress, completed and cancelled; any
        // other value leaves the layout text.
        switch (status) {
            case "0":
                chgsta.setText("待付款");
                break;
            case "1":
                smit.setVisibility(View.VISIBLE);
                chgsta.setText("进行中");
                break;
            case "2":
                chgsta.setText("已完成");
                break;
            case "3":
                chgsta.setText("已取消");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.smit:
                compt();

                break;
        }
    }

    public void gepdat() {
        DensityUtil.postpr(mapp, BaseUrl.jfd).params("id", id).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                String body = response.body();

                System.out.println("------------->人员详情==" + body);
                JSONObject json = null;
                try {
                    json = new JSONObject(body);
                    String message = json.getString("message");
                    String code = json.getString("code");
                    // success is read before the code check, so a body without it lands in the
                    // catch even when code is 1100003.
                    boolean success = json.getBoolean("success");
                    if (code.equals("1100003")) {
                        DensityUtil.outl(mapp, PleActivity.this);
                    } else if (success) {
                        JSONObject data = json.getJSONObject("data");
                        String text = data.getString("text");
                        chatm.setText(text);

                        // The receipt list is first read as a string; when DensityUtil.istrue
                        // rejects it, the list area is hidden and vsetwd gets 0, true, 0 on
                        // R.id.plac instead of the list being parsed.
                        if (DensityUtil.istrue(data.getString("receipt_list"))) {

                            lv.setVisibility(View.VISIBLE);
                            JSONArray jorr = data.getJSONArray("receipt_list");
                            // The list is cleared and refilled in place because PlAdapter holds
                            // this same ArrayList; Gson reparses each element into a Pltem.
                            pltems.clear();
                            for (int x = 0; x < jorr.length(); x++) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<Pltem>() {
                                }.getType();
                                Pltem pltem = gson.fromJson(jorr.getJSONObject(x).toString(), type);
                                pltems.add(pltem);
                            }
                            plAdapter.notifyDataSetChanged();

                        } else {
                            lv.setVisibility(View.GONE);
                            vsetwd(0, findViewById(R.id.plac), true, 0);
                        }


                    } else {
                        BToast.showText(PleActivity.this, message, false);
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                lv.setVisibility(View.GONE);
                // A network failure hides the list area and passes the current receipt count with
                // a last argument of 1.
                vsetwd(pltems.size(), findViewById(R.id.plac), true, 1);

            }
        });
    }

    /**
     * Uses ptem.getId(), the same value stored in id, so both requests target the same entry.
     */
    public void compt() {
        DensityUtil.postpr(mapp, BaseUrl.mcple).params("id", ptem.getId()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                String body = response.body();
                System.out.println("------------->已完成接口==" + body);
                JSONObject json = null;
                try {
                    json = new JSONObject(body);
                    String message = json.getString("message");
                    String code = json.getString("code");
                    boolean success = json.getBoolean("success");

                    if (code.equals("1100003")) {
                        DensityUtil.outl(mapp, PleActivity.this);
                    } else if (success) {

                        BToast.showText(PleActivity.this, message, true);
                        // The screen closes only after a successful response; a failure message
                        // leaves it open for another try.
                        finish();

                    } else {
                        BToast.showText(PleActivity.this, message, false);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A network failure goes only to the base callback; nothing is shown and the screen
            // stays open.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);


            }
        });
    }

}
