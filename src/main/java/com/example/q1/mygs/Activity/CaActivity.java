/*
 * Shows the user's favorites in a ListView by fetching them from the server and rebuilding the
 * adapter's backing list. onCreate wires the views, then fetches once. Clicking the ndtlin view
 * runs the same fetch again. The response code 1100003 is handed to DensityUtil.outl instead of
 * being parsed. Otherwise, on success, a flag derived from favorites_list is passed to vsetwd for
 * the caac view before the items are replaced and the adapter is notified. Errors call vsetwd with
 * the current item count.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.q1.mygs.Adapter.CrAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.CrItem;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaActivity extends BastActivity {

    ImageView caback;

    MyApplication mapp;
    /**
     * The same list instance is handed to CrAdapter in intba, so it is cleared and refilled in
     * place rather than reassigned; a new list would not reach the adapter.
     */
    ArrayList<CrItem> crItems = new ArrayList<>();
    ListView list;
    CrAdapter crAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ca);
        mapp = (MyApplication) getApplication();
        intba();
        intica();
    }

    public void intba() {
        caback = findViewById(R.id.caback);
        caback.setOnClickListener(this);
        list = findViewById(R.id.list);
        crAdapter = new CrAdapter(this, crItems);
        list.setAdapter(crAdapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.caback:
                finish();
                break;
            case R.id.ndtlin:
                intica();
                break;
        }
    }

    public void intica() {
        // Fields are read with getString and getBoolean, so a body missing message, code or
        // success throws JSONException and nothing on screen changes.
        DensityUtil.postpr(mapp, BaseUrl.acdx)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String message = jsonObject.getString("message");
                            String code = jsonObject.getString("code");
                            boolean success = jsonObject.getBoolean("success");
                            // Code 1100003 is checked before success and skips all list handling.
                            if (code.equals("1100003")) {
                                DensityUtil.outl(mapp, CaActivity.this);
                            } else {
                                if (success) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    // DensityUtil.isfalse on the raw favorites_list string decides
                                    // the third vsetwd argument: true when it matches, false
                                    // otherwise.
                                    if (DensityUtil.isfalse(data.getString("favorites_list"))){
                                        vsetwd(0,findViewById(R.id.caac),true,0);
                                    }else {
                                        vsetwd(0,findViewById(R.id.caac),false,0);
                                    }
                                    // A favorites_list that is not an array throws here, after
                                    // vsetwd has already run but before clear, so the previously
                                    // shown items remain.
                                    JSONArray jsonArray = data.getJSONArray("favorites_list");
                                    // Clearing first keeps repeated fetches from appending
                                    // duplicates; an empty array leaves the list empty.
                                    crItems.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<CrItem>() {
                                        }.getType();
                                        // Each element is converted back to a JSON string and
                                        // mapped onto CrItem by Gson field names.
                                        CrItem crItem = gson.fromJson(jsonArray.getJSONObject(i).toString(), type);
                                        crItems.add(crItem);
                                    }

                                    crAdapter.notifyDataSetChanged();

                                } else {
                                    BToast.showText(CaActivity.this, message, false);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure the current item count and 1 are passed to vsetwd, and the
                        // existing list is kept as is.
                        vsetwd(crItems.size(),findViewById(R.id.caac),true,1);
                    }
                });
    }
}
