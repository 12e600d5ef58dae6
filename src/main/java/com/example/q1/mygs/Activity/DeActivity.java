/*
 * Lists two options, 方案一 and 方案二, and marks one as chosen, starting from the intent's "model"
 * extra, which defaults to 0. On each onResume, shomn posts to BaseUrl.asde. Code "1100003" leads
 * to DensityUtil.outl. A successful response marks the row whose index equals the shop's dist
 * model, and a failed one shows the server message. Tapping row 0 opens DvActivity and any other
 * row opens DtActivity; because the refresh runs in onResume, the marked row is reloaded when the
 * user comes back from either screen.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.q1.mygs.Adapter.FuAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.FuItem;
import com.example.q1.mygs.Item.PmItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DeActivity extends BastActivity {
    PmItem pmItem;
    ImageView dvback;
    ArrayList<FuItem> fuItems = new ArrayList<>();
    FuAdapter fuAdapter;
    ListView list;
    MyApplication mapp;
    /**
     * Index of the row marked at start; a value other than 0 or 1 leaves both rows unmarked.
     */
    int model = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_de);
        mapp = (MyApplication) getApplication();
        model = getIntent().getIntExtra("model", 0);
        initdv();
    }

    public void initdv() {
        dvback = (ImageView) findViewById(R.id.dvback);
        list = (ListView) findViewById(R.id.list);
        dvback.setOnClickListener(this);
        // Exactly two rows are built. The row whose index equals model is marked chosen, and its
        // position also decides which activity a tap opens.
        for (int i = 0; i < 2; i++) {
            FuItem fuItem = new FuItem();
            if (i == model) {
                fuItem.setIschose(true);
            } else {
                fuItem.setIschose(false);
            }
            if (i == 0) {
                fuItem.setName("方案一");
            } else {
                fuItem.setName("方案二");
            }
            fuItems.add(fuItem);
        }
        fuAdapter = new FuAdapter(this, fuItems);
        list.setAdapter(fuAdapter);
        // Only position 0 is checked, so every other row opens DtActivity.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    Intent inl = new Intent(DeActivity.this, DvActivity.class);
                    startActivity(inl);
                } else {
                    Intent inl = new Intent(DeActivity.this, DtActivity.class);
                    startActivity(inl);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first display and again on every return, so the marked row follows the
        // server value.
        shomn();
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled, and super.onClick is not called.
        if (view.getId() == R.id.dvback) {
            finish();
        }
    }

    //返回商户信息
    public void shomn() {
        DensityUtil.postpr(mapp, BaseUrl.asde).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String fish = response.body();
                try {
                    JSONObject jtl = new JSONObject(fish);
                    String message = jtl.getString("message");
                    String code = jtl.getString("code");
                    // The code and message keys are read before success. A body missing either key
                    // throws and is only logged, and the marked row stays as it was.
                    if (code.equals("1100003")) {//未登录
                        DensityUtil.outl(mapp, DeActivity.this);
                    } else {
                        boolean flag = jtl.getBoolean("success");
                        if (flag) {
                            JSONObject daobj = jtl.getJSONObject("data");
                            JSONObject sddobj = daobj.getJSONObject("shop_info");
                            Gson gs = new Gson();
                            Type tpc = new TypeToken<PmItem>() {
                            }.getType();
                            pmItem = gs.fromJson(sddobj.toString(), tpc);
                            // The row whose index equals getDist_model is marked and all others
                            // are cleared. For example, a dist model of 1 marks 方案二, while a value
                            // outside 0–1 clears both rows.
                            for (int j = 0; j < fuItems.size(); j++) {
                                if (j == pmItem.getDist_model()) {
                                    fuItems.get(j).setIschose(true);
                                } else {
                                    fuItems.get(j).setIschose(false);
                                }
                            }
                            // The adapter reads from fuItems, so it needs this refresh after the
                            // flags are changed in place.
                            fuAdapter.notifyDataSetChanged();
                        } else {
                            BToast.showText(DeActivity.this, message, false);
                        }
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

}
