/*
 * Shows a shop's reviews in a RecyclerView. A header built from the activity's SfItem (star mark,
 * score, delivery score) is added first. getdat then posts the shop id, parses each comment_list
 * entry into a PrItem with Gson and appends it to the list the PrAdapter was built on. The request
 * is made once per lazy view creation.
 */
package com.example.q1.mygs.PS.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.q1.mygs.Activity.WmActivity;
import com.example.q1.mygs.Adapter.PrAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.PrItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.StarBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.shizhefei.fragment.LazyFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondFragment extends LazyFragment {

    PrAdapter prAdapter;
    /**
     * Shared with prAdapter by reference; getdat only appends and never clears, so each extra call
     * adds the comments again.
     */
    ArrayList<PrItem> prItems;
    WmActivity wmActivity;
    MyApplication mapp;
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.prv);
        wmActivity= (WmActivity) getActivity();
        mapp= (MyApplication) getActivity().getApplication();

        RecyclerView listView= (RecyclerView) findViewById(R.id.prlist);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        prItems=new ArrayList<>();
        prAdapter=new PrAdapter(prItems);
        listView.setAdapter(prAdapter);
        // The header is inflated with no parent, so it is attached only through addHeaderView
        // below.
        View prh_layout = LayoutInflater.from(getActivity()).inflate(R.layout.prh_layout, null, false);
        TextView trscr;
        TextView pstxt;
        StarBar star;
        trscr= (TextView) prh_layout.findViewById(R.id.trscr);
        pstxt= (TextView) prh_layout.findViewById(R.id.pstxt);
        star= (StarBar) prh_layout.findViewById(R.id.star);
        // The star bar is set from the same SfItem score that is shown as text below.
        star.setIsclick(false);
        star.setStarMark(wmActivity.getSfItem().getScore());
        // Concatenating with "" makes a String, so the CharSequence overload of setText is used
        // instead of one taking a resource id.
        trscr.setText(""+wmActivity.getSfItem().getScore());
        pstxt.setText(wmActivity.getSfItem().getDelivery_score());
        // The header is added before getdat, so it is the first row whether or not the comments
        // load.
        prAdapter.addHeaderView(prh_layout);
        getdat();
    }

    //获取评论数据
    public void getdat(){
        DensityUtil.postpr(mapp, BaseUrl.msd)
                .params("shop_id",wmActivity.getSpid())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body=response.body();
                        try {
                            JSONObject jsonObject=new JSONObject(body);
                            String msg=jsonObject.getString("message");
                            String codd=jsonObject.getString("code");
                            // When the code equals 1100003, DensityUtil.outl is called and success
                            // is never read.
                            if (codd.equals("1100003")){
                                DensityUtil.outl(mapp,getActivity());
                            }else {
                                boolean isok=jsonObject.getBoolean("success");
                                if (isok){
                                    JSONObject jsonObject2=jsonObject.getJSONObject("data");
                                    String lits=jsonObject2.getString("comment_list");
                                    // The raw string is checked before getJSONArray; if
                                    // comment_list is not an array, getJSONArray throws and the
                                    // catch leaves the list unchanged.
                                    if (DensityUtil.istrue(lits)){
                                        JSONArray jsonArray=jsonObject2.getJSONArray("comment_list");
                                        for (int i=0;i<jsonArray.length();i++){
                                            JSONObject jsonObject1=jsonArray.getJSONObject(i);
                                            Gson gson=new Gson();
                                            Type type=new TypeToken<PrItem>(){}.getType();
                                            PrItem prItem=gson.fromJson(jsonObject1.toString(),type);
                                            prItems.add(prItem);
                                        }
                                        // One notify after the loop redraws all appended comments
                                        // at once.
                                        prAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            // On a parse failure the list keeps whatever it held, so only the
                            // header may show.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A network error only delegates to the superclass; the list keeps only
                        // the header.
                        super.onError(response);

                    }
                });

    }
}
