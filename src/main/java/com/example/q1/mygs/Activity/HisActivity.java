/*
 * Lists items from a GET to BaseUrl.mfk in a pull-to-refresh list and opens GdActivity for a
 * tapped row, passing its goods id as "gid". gethis shows a loading dialog, closes it when the
 * response or error arrives, refills hisItems and passes vsetwd a flag for whether the list came
 * back empty. Load-more is hidden and its callback ends at once, so the whole list comes from one
 * request.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.q1.mygs.Adapter.HisAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.HisItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Loading;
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

public class HisActivity extends BaseActivity implements PullableListView.OnLoadListener{
    private Dialog LDialog;
    PullToRefreshLayout refresh_view;
    PullableListView pulist;
    HisAdapter hisAdapter=null;
    /**
     * Shared with hisAdapter in iniths; gethis clears and refills this same list, so
     * notifyDataSetChanged shows the new rows and item clicks index into it by position.
     */
    ArrayList<HisItem> hisItems=new ArrayList<>();
    ImageView hisback;
    MyApplication mapp;
    String uid="",
            token="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_his);
        mapp=(MyApplication)getApplication();
        // Token and uid fall back to empty strings when the preferences hold none.
        token=mapp.getSp().getString("token","");//toke默认空
        uid=mapp.getSp().getString("uid","");
        iniths();
        gethis();
    }
    public void iniths(){
        refresh_view=(PullToRefreshLayout)findViewById(R.id.refresh_view);
        pulist=(PullableListView)findViewById(R.id.pulist);
        hisback=(ImageView)findViewById(R.id.hisback);
        hisAdapter=new HisAdapter(this,hisItems);
        pulist.setAdapter(hisAdapter);
        pulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent =new Intent(HisActivity.this,GdActivity.class);
                intent.putExtra("gid",hisItems.get(i).getGoods_id());
                startActivity(intent);
            }
        });
        // Load-more is wired up but hidden a few lines below, and onLoad answers with
        // finishLoading(2) without fetching anything.
        pulist.setOnLoadListener(this);
        // The refresh listener only defers to MyListener's own onRefresh; no request is made from
        // here.
        refresh_view.setOnRefreshListener(new MyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
            }
        });
        pulist.setLoadmoreVisible(false);
        hisback.setOnClickListener(this);//返回键
    }
    @Override
    public void onLoad(PullableListView pullableListView) {
        pulist.finishLoading(2);
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id=view.getId();
        switch (id){
            case R.id.hisback:
                HisActivity.this.finish();
                break;
            case R.id.ndtlin://没数据按钮
                // Each retry calls gethis, which creates a new loading dialog and stores it in
                // LDialog.
                gethis();
                break;

        }
    }
    /**
     * The dialog is closed on both success and error before any parsing, so a parse failure cannot
     * leave it open.
     */
    public void gethis(){
        LDialog = Loading.createLoadingDialog(this, "加载中...");//创建对话框
        DensityUtil.getpr(mapp,BaseUrl.mfk)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        String responseString=response.body();
                        Loading.closeDialog(LDialog);
                        try {
                            JSONObject json=new JSONObject(responseString);
                            String message=json.getString("message");
                            String code=json.getString("code");
                            if (code.equals("1100003")){
                                DensityUtil.outl(mapp,HisActivity.this);
                            }else{
                                boolean ctrue=json.getBoolean("success");
                                if(ctrue){
                                    JSONArray data=json.getJSONArray("data");
                                    // When data is empty the earlier rows are kept; hisItems is
                                    // only cleared when there are new rows to add.
                                    if (DensityUtil.isfalse(data)){
                                        // vsetwd gets true here and when success is false, and
                                        // false when rows arrived.
                                        vsetwd(0,findViewById(R.id.hsac),true,0);
                                    }else{
                                        vsetwd(0,findViewById(R.id.hsac),false,0);
                                        hisItems.clear();
                                        for (int i=0;i<data.length();i++){
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<HisItem>(){}.getType();
                                            HisItem hitem = gson.fromJson(data.getJSONObject(i).toString(), type);
                                            hisItems.add(hitem);
                                        }
                                        hisAdapter.notifyDataSetChanged();
                                    }
                                }else{
                                    vsetwd(0,findViewById(R.id.hsac),true,0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Loading.closeDialog(LDialog);
                        // On error vsetwd receives the current row count and 1 instead of the 0
                        // and 0 used on success.
                        vsetwd(hisItems.size(),findViewById(R.id.hsac),true,1);
                    }
                });

    }

}
