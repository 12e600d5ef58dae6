/*
 * Offers a single-choice list of five types fetched from BaseUrl.mst. The response's
 * data.type_list keys "1" to "5" become TsItems with matching ids, and the first starts marked. A
 * tap marks only the tapped row and stores that item on the application with setTsItem. The
 * preselected first item is not stored until it is tapped.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.q1.mygs.Adapter.TsAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.TsItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CmActivity extends BaseActivity {
    ImageView cmback;
    ListView list;
    TsAdapter tsAdapter=null;

    MyApplication mapp;
    /**
     * Filled only once, from getpe in onCreate, and shared with tsAdapter.
     */
    ArrayList<TsItem> tsItems=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cm);
        mapp= (MyApplication) getApplication();
        initcm();
        getpe();
    }

    public void initcm(){
        cmback= (ImageView) findViewById(R.id.cmback);
        list= (ListView) findViewById(R.id.list);

        cmback.setOnClickListener(this);

        tsAdapter=new TsAdapter(this,tsItems);
        list.setAdapter(tsAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps exactly one item flagged: the tapped position becomes true and every other
                // becomes false.
                for (int a=0;a<tsItems.size();a++){
                    if(a==position){
                        tsItems.get(a).setIstrue(true);
                    }else {
                        tsItems.get(a).setIstrue(false);
                    }
                }
                tsAdapter.notifyDataSetChanged();
                // Stores the tapped item, not a copy, on the application.
                mapp.setTsItem(tsItems.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.cmback:
                finish();
                break;
        }
    }

    /**
     * Expects string values under keys "1" to "5" in data.type_list. All five are read before
     * anything is added, so a missing key throws JSONException and leaves the list empty rather
     * than partial. A response with success false also adds nothing.
     */
    public void getpe(){
        PostRequest pr=DensityUtil.postpr(mapp, BaseUrl.mst);
        pr.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result=response.body();
                try {
                    JSONObject js=new JSONObject(result);
                    String code=js.getString("code");
                    String message=js.getString("message");
                    boolean success=js.getBoolean("success");
                    if(success){
                        JSONObject job=js.getJSONObject("data").getJSONObject("type_list");

                        String one=job.getString("1");
                        String tw=job.getString("2");
                        String th=job.getString("3");
                        String fu=job.getString("4");
                        String fi=job.getString("5");

                        // Only the first type starts marked, matching the single-choice rule the
                        // tap handler keeps.
                        TsItem item_one=new TsItem(true,one);
                        //增加状态值和id号
                        item_one.setId("1");
                        tsItems.add(item_one);

                        TsItem item_tw=new TsItem(false,tw);
                        item_tw.setId("2");
                        tsItems.add(item_tw);

                        TsItem item_th=new TsItem(false,th);
                        item_th.setId("3");
                        tsItems.add(item_th);

                        TsItem item_fu=new TsItem(false,fu);
                        item_fu.setId("4");
                        tsItems.add(item_fu);

                        TsItem item_fi=new TsItem(false,fi);
                        item_fi.setId("5");
                        tsItems.add(item_fi);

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
}
