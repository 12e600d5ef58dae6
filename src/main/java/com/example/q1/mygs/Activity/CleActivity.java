/*
 * Shows the user's stores in a grid, fetched from BaseUrl.mfa with type "store". Each entry of
 * data.storeList is parsed with Gson into an McItem, and the list the adapter was built on is
 * refilled. An empty list, a failed response or a network error switches the clac view state
 * through the vsetwd helper. Code "1100003" goes to DensityUtil.outl instead.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.q1.mygs.Adapter.GridAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.McItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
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

public class CleActivity extends BaseActivity {
    ImageView clback;//返回
    MyApplication mapp;

    /**
     * Owned jointly with gridAdapter; it is cleared and refilled in place so notifyDataSetChanged
     * shows the new contents.
     */
    ArrayList<McItem> arrayList=new ArrayList<>();
    GridAdapter gridAdapter;
    GridView grid;

    String uid="";//用户id
    String token="";//token令牌

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cle);
        mapp= (MyApplication) getApplication();
        intica();
        getce();
    }

    public void intica(){
        clback= (ImageView) findViewById(R.id.clback);
        grid= (GridView) findViewById(R.id.grid);

        clback.setOnClickListener(this);

        gridAdapter=new GridAdapter(this,arrayList);
        grid.setAdapter(gridAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.clback:
                finish();
                break;
            // A click on ndtlin repeats the store query.
            case R.id.ndtlin:
                getce();
                break;
        }
    }

    /**
     * Each call replaces the grid contents rather than appending.
     */
    public void getce(){
        token=mapp.getSp().getString("token","");
        uid=mapp.getSp().getString("uid","");
        DensityUtil.getpr(mapp, BaseUrl.mfa)
                .params("type","store")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result=response.body();
                        try {
                            JSONObject js=new JSONObject(result);
                            String message=js.getString("message");
                            String code=js.getString("code");
                            if(code.equals("1100003")){
                                DensityUtil.outl(mapp,CleActivity.this);
                            }else {
                                boolean success=js.getBoolean("success");
                                if(success){
                                    JSONObject job=js.getJSONObject("data");
                                    JSONArray ja=job.getJSONArray("storeList");
                                    // An empty storeList clears the grid and passes true to vsetwd
                                    // for the clac view.
                                    if(ja.length()==0){
                                        arrayList.clear();
                                        gridAdapter.notifyDataSetChanged();
                                        vsetwd(0,findViewById(R.id.clac),true,0);
                                    }else {
                                        // With results, the clac state is passed false first, then
                                        // the list is rebuilt from every JSON entry in order.
                                        vsetwd(0,findViewById(R.id.clac),false,0);
                                        arrayList.clear();
                                        for (int a=0;a<ja.length();a++){
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<McItem>(){}.getType();
                                            McItem item=gson.fromJson(ja.getJSONObject(a).toString(),type);
                                            arrayList.add(item);
                                        }
                                        gridAdapter.notifyDataSetChanged();
                                    }
                                }else {
                                    // A response with success false sets the clac state without
                                    // clearing the items already shown.
                                    vsetwd(0,findViewById(R.id.clac),true,0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network error passes the current item count and mode 1 to vsetwd, so
                        // the state can depend on whether anything is already listed.
                        vsetwd(arrayList.size(),findViewById(R.id.clac),true,1);
                    }
                });
    }
}
