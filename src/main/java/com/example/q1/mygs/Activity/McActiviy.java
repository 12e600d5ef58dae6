/*
 * Shows a pull-to-refresh list of coupons loaded from the server; tapping a row opens WmActivity
 * for that coupon's store. onCreate wires the views and then calls getdata, which a pull to
 * refresh and the ndtlin click also call. getdata parses the response's data.coupons array into
 * cmItems, the list shared with McAdapter, and then notifies the adapter. When DensityUtil.isfalse
 * accepts the coupons value, when success is false, or when parsing or the request fails, the mcac
 * view is passed to vsetwd instead.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.q1.mygs.Adapter.McAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.CmItem;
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

public class McActiviy extends BaseActivity{

    ImageView mcback ;

    McAdapter mcAdapter = null;
    MyApplication mapp ;

    /**
     * McAdapter was built on this exact list instance, so getdata must clear and refill it in
     * place; assigning a new list would leave the adapter showing the old rows.
     */
    ArrayList<CmItem> cmItems = new ArrayList<>();

    PullToRefreshLayout refresh_view;
    PullableListView pulist;

    String uid = "";
    String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mc_activiy);
        // mapp has to be set before initmc and getdata, because item clicks write into it and
        // getdata passes it to DensityUtil.getpr.
        mapp = (MyApplication) getApplication();
        initmc() ;
        getdata();
    }

    public void initmc(){
        mcback = findViewById(R.id.mcback);
        mcback.setOnClickListener(this);
        refresh_view = findViewById(R.id.refresh_view);
        pulist = findViewById(R.id.pulist);
        mcAdapter = new McAdapter(this,cmItems);
        pulist.setAdapter(mcAdapter);

        // getdata sends no paging parameter and replaces the whole list each time, so only the
        // pull-down gesture is left active.
        pulist.setLoadmoreVisible(false);
        refresh_view.setOnRefreshListener(new MyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                // A refresh repeats the same request; the old rows stay until a response that has
                // a coupons array arrives.
                getdata();
            }
        });

        pulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes cmItems directly, which matches because the adapter shows
                // this same list. The store id travels through MyApplication, while WmActivity
                // receives "-1" for both gid and id.
                mapp.setSpid(cmItems.get(position).getStore_id());
                Intent intent = new Intent(McActiviy.this,WmActivity.class) ;
                intent.putExtra("gid","-1") ;
                intent.putExtra("id","-1") ;
                startActivity(intent);
            }
        });
    }

    public void onClick(View v){
        super.onClick(v);
        switch (v.getId()){
            case R.id.mcback:
                finish();
                break;
            // A click on ndtlin repeats the request, the same as a pull to refresh.
            case R.id.ndtlin:
                getdata();
                break;
            default:
                break;
        }
    }

    public void getdata() {
        DensityUtil.getpr(mapp, BaseUrl.mut).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String bodys = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(bodys);
                    String message = jsonObject.getString("message");
                    String code = jsonObject.getString("code");
                    // This code is checked before success is read, so on a match the list and the
                    // mcac view are left untouched after the DensityUtil.outl call.
                    if (code.equals("1100003")){
                        DensityUtil.outl(mapp,McActiviy.this);
                        return;
                    }
                    boolean success = jsonObject.getBoolean("success");
                    if (success){
                        JSONObject dataob = jsonObject.getJSONObject("data");
                        // When the coupons value counts as false, vsetwd gets a count of 0, and
                        // the method returns without clearing cmItems.
                        boolean noCoupons = DensityUtil.isfalse(dataob.getString("coupons"));
                        if (noCoupons){
                            vsetwd(0,findViewById(R.id.mcac),true,0);
                            return;
                        }else{
                            vsetwd(0,findViewById(R.id.mcac),false,0);
                        }
                        // 商家优惠券信息
                        JSONArray coupons = dataob.getJSONArray("coupons");
                        // Clearing happens only after getJSONArray succeeds, so a malformed
                        // coupons value throws first and the catch reports the rows still shown.
                        cmItems.clear();
                        for (int i = 0 ; i < coupons.length() ; i++){
                            Gson gson = new Gson() ;
                            Type type = new TypeToken<CmItem>(){}.getType() ;
                            // Each array element is turned back into a JSON string and mapped onto
                            // a CmItem by Gson.
                            CmItem dl = gson.fromJson(coupons.getJSONObject(i).toString(),type) ;
                            cmItems.add(dl) ;
                        }
                        mcAdapter.notifyDataSetChanged();
                    }else {
                        vsetwd(0,findViewById(R.id.mcac),true,0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse and network failures pass the current row count and 1 as the last
                    // argument, whereas the empty and unsuccessful cases pass 0 for both.
                    vsetwd(cmItems.size(),findViewById(R.id.mcac),true,1);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                vsetwd(cmItems.size(),findViewById(R.id.mcac),true,1);
            }
        });
    }
}
