package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.q1.mygs.Adapter.BkAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.BkItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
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
 * Lists the user's bank cards and lets entries be added or deleted. ckdata runs on every resume
 * and on a tap of the no-data panel. It posts to BaseUrl.psb and refills bkItems, the list
 * instance shared with BkAdapter, then toggles the empty panel inside the bkac view through
 * vsetwd. When the reply's code equals the string "1100003", DensityUtil.outl runs instead of
 * parsing. getDialog(pos) asks for confirmation and calls debk(pos), which posts the entry's id
 * and removes that row locally on success.
 */
public class BkActivity extends BastActivity  implements PullableListView.OnLoadListener{
    ImageView bkback;
    PullToRefreshLayout refresh_view;
    PullableListView pulist;
    TextView adbk;
    BkAdapter bkAdapter;
    MyApplication mapp;
    /**
     * BkAdapter holds this same instance, so it is cleared and refilled in place and never
     * reassigned; each change is followed by notifyDataSetChanged.
     */
    ArrayList<BkItem> bkItems= new ArrayList<>();
    Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bk);
        mapp=(MyApplication) getApplication();
        inbk();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows cards added in AkActivity once the user returns here.
        ckdata();
    }
    public void inbk(){
        bkback=(ImageView) findViewById(R.id.bkback);
        adbk=(TextView) findViewById(R.id.adbk);
        bkback.setOnClickListener(this);
        adbk.setOnClickListener(this);
        refresh_view=(PullToRefreshLayout) findViewById(R.id.refresh_view);
        pulist=(PullableListView) findViewById(R.id.pulist);
        bkAdapter=new BkAdapter(this,bkItems);
        pulist.setAdapter(bkAdapter);
        pulist.setOnLoadListener(this);
        // The pull-to-refresh callback only runs MyListener's own onRefresh; it does not call
        // ckdata.
        refresh_view.setOnRefreshListener(new MyListener(){
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);

            }

        });
    }
    @Override
    public void onLoad(PullableListView pullableListView) {
        // Load-more requests no further data and only calls finishLoading(2).
        pulist.finishLoading(2);
    }

    @Override
    public void onClick(View v) {
        // A tap on ndtlin has already posted "trefresh" in BastActivity.onClick by the time the
        // switch below also reloads directly.
        super.onClick(v);
        switch (v.getId()){
            case R.id.bkback:
                finish();
                break;
            case R.id.adbk:
                startActivity(new Intent(this,AkActivity.class));
                break;
            case R.id.ndtlin:
                ckdata();
                break;
        }
    }
    public void ckdata() {
        DensityUtil.postpr(mapp, BaseUrl.psb).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String str = response.body();
                try {
                    JSONObject jsob = new JSONObject(str);
                    // The message is read even when unused, so a reply without "message" throws
                    // here and skips all handling.
                    String mega = jsob.getString("message");
                    String code = jsob.getString("code");
                    // The code is compared as a string, and getString also turns a numeric JSON
                    // code into its string form.
                    if (code.equals("1100003")) {
                        DensityUtil.outl(mapp, BkActivity.this);
                    } else {
                        if (jsob.getBoolean("success")) {
                            JSONObject data = jsob.getJSONObject("data");
                            // Emptiness is judged on the raw string value of bankcard_list. This
                            // branch clears bkItems, so rows from an earlier load leave the
                            // adapter.
                            if (DensityUtil.isfalse(data.getString("bankcard_list"))) {
                                bkItems.clear();
                                bkAdapter.notifyDataSetChanged();
                                vsetwd(0, findViewById(R.id.bkac), true, 0);
                            } else {
                                // The panel is hidden before the rows are rebuilt, so cards show
                                // even if a later element fails to parse.
                                vsetwd(0, findViewById(R.id.bkac), false, 0);
                                JSONArray array = data.getJSONArray("bankcard_list");
                                bkItems.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject rt = array.getJSONObject(i);
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<BkItem>() {
                                    }.getType();
                                    // Each array element is parsed on its own; a parse error
                                    // partway leaves the earlier rows in bkItems without a
                                    // notifyDataSetChanged call.
                                    BkItem item = gson.fromJson(rt.toString(), type);
                                    bkItems.add(item);
                                }
                                bkAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A reply with success false shows the no-data panel (state 0) but
                            // keeps any rows from an earlier load.
                            vsetwd(0, findViewById(R.id.bkac), true, 0);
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
        /**
         * A new Dialog is created on each call and overwrites the dialog field. Cancel and outside
         * taps only dismiss it, while the confirm button runs debk(pos) and then dismisses.
         */
        public void getDialog(final int pos){
        final View myview= LayoutInflater.from(this).inflate(R.layout.upv_layout,null,false);
        dialog=new Dialog(this,R.style.MyDialogStyle);
        dialog.show();
        // The content view is set after show(), filling the dialog window in both directions.
        dialog.setContentView(myview,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        myview.findViewById(R.id.ocancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView title=(TextView) myview.findViewById(R.id.title);
        TextView dgtxt=(TextView) myview.findViewById(R.id.dgtxt);
        title.setText("提示");
        dgtxt.setText("确定要删除此帐户吗?");
        myview.findViewById(R.id.osure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                debk(pos);
                dialog.dismiss();
            }
        });
    }
    /**
     * The id is read from bkItems at call time, so pos must still be a valid index then; the same
     * pos is removed again when the reply succeeds.
     */
    public void debk(final int pos){
        String id=bkItems.get(pos).getId();
        DensityUtil.postpr(mapp,BaseUrl.debank)
                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();

                        try {
                            JSONObject jsb = new JSONObject(str);
                            String mega=jsb.getString("message");
                            String code=jsb.getString("code");
                            // Same code check as ckdata; on that path nothing is removed locally.
                            if (code.equals("1100003")){
                                DensityUtil.outl(mapp,BkActivity.this);
                            }else {
                                if (jsb.getBoolean("success")) {
                                    // Removing the row locally avoids a reload. When the last row
                                    // goes, the no-data panel appears just as it does after an
                                    // empty load.
                                    bkItems.remove(pos);
                                    bkAdapter.notifyDataSetChanged();
                                    if (bkItems.size()==0){
                                        vsetwd(0, findViewById(R.id.bkac), true, 0);
                                    }
                                } else {
                                    // On failure the server's message is shown and the list stays
                                    // unchanged.
                                    BToast.showText(BkActivity.this, mega, false);
                                }
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                });
    }
}
