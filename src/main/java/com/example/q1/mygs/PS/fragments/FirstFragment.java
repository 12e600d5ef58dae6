/*
 * Lazily builds a shop menu screen with a horizontal strip of top categories and a ListContainer
 * that holds type and food lists. Tapping a strip entry marks it selected and points the
 * activity's section indexer at the matching TwItem. It then rebuilds the shared BaseUtils type
 * and food lists from that item's children and calls getcar. getcar posts the shop id and copies
 * cart quantities onto food rows whose item id matches. On every reply path except code 1100003 it
 * refreshes both adapters. The same position indexes both getTleItems and getTwItems, so those two
 * activity lists must stay aligned.
 */
package com.example.q1.mygs.PS.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.q1.mygs.Activity.WmActivity;
import com.example.q1.mygs.Adapter.TleAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.DhItem;
import com.example.q1.mygs.Item.GwItem;
import com.example.q1.mygs.Item.SwItem;
import com.example.q1.mygs.Item.TleItem;
import com.example.q1.mygs.Item.TwItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.PS.Views.ListContainer;
import com.example.q1.mygs.PS.adapters.FoodAdapter;
import com.example.q1.mygs.PS.adapters.TypeAdapter;
import com.example.q1.mygs.PS.bean.FoodBean;
import com.example.q1.mygs.PS.bean.TypeBean;
import com.example.q1.mygs.PS.utils.BaseUtils;
import com.example.q1.mygs.PS.utils.RealSectionIndexer;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.shizhefei.fragment.LazyFragment;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstFragment extends LazyFragment {
    WmActivity wmac;

    TleAdapter tleAdapter;
    private ListContainer listContainer;
    RecyclerView topre;
    MyApplication mapp;
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        setContentView(R.layout.gvp);
        // wm is final so the anonymous click listener below can read it; wm and wmac hold the same
        // activity.
        final WmActivity wm= (WmActivity) getActivity();
        mapp= (MyApplication) wm.getApplication();
        wmac= (WmActivity) getActivity();
        listContainer = (ListContainer) findViewById(R.id.listcontainer);
        // The container gets the application and the activity as its add-click handler before any
        // list is filled.
        listContainer.setMapp(mapp);
        listContainer.setAddClick((WmActivity)getActivity());
        topre= (RecyclerView) findViewById(R.id.topre);
        // The adapter is built on the activity's own list, so the setIschse changes made in the
        // listener show after notifyDataSetChanged without a new list.
        tleAdapter=new TleAdapter(wm.getTleItems());
        LinearLayoutManager llm=new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        topre.setLayoutManager(llm);
        topre.setAdapter(tleAdapter);
        tleAdapter.setItemClickListener(new TleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The cast requires the activity's indexer to be a RealSectionIndexer; it is
                // repointed at the tapped TwItem before the lists are rebuilt.
                RealSectionIndexer realSectionIndexer= (RealSectionIndexer) wm.getmSectionIndexer();
                realSectionIndexer.setmObjects(wm.getTwItems().get(position));
                    // Exactly one entry ends selected: with three entries and position 1, the
                    // flags become false, true, false.
                    for (int i=0;i<wm.getTleItems().size();i++){
                        if (i==position){
                            wm.getTleItems().get(i).setIschse(true);
                        }else {
                            wm.getTleItems().get(i).setIschse(false);
                        }
                    }
                    tleAdapter.notifyDataSetChanged();

                //切换分类
                TwItem twItem=wm.getTwItems().get(position);
                // Both shared lists are cleared and the adapters notified before the rebuild, so
                // the old rows disappear even when the tapped item has no children.
                BaseUtils.getTypes().clear();
                BaseUtils.getDatas().clear();
                listContainer.foodAdapter.notifyDataSetChanged();
                listContainer.typeAdapter.notifyDataSetChanged();
                if (DensityUtil.istrue(twItem.getChildlist())){

                    for (int i=0;i<twItem.getChildlist().length;i++){
                        SwItem swItem=twItem.getChildlist()[i];
                        String cid=swItem.getId();
                        String cnae=swItem.getName();
                        String pid=swItem.getPid();


                        // Each child category becomes one TypeBean, added in child order.
                        TypeBean typeBean=new TypeBean();
                        typeBean.setId(cid);
                        typeBean.setName(cnae);
                        typeBean.setPid(pid);
                        BaseUtils.getTypes().add(typeBean);

                        if (DensityUtil.istrue(swItem.getItems_list())){
                            for (int j=0;j<swItem.getItems_list().length;j++){
                                DhItem dhItem=swItem.getItems_list()[j];
                              FoodBean foodBean=new FoodBean();
                                foodBean.setDhItem(dhItem);
                                // The gid ties each food to its type: a child with id 7 and three
                                // items adds one TypeBean with id 7 and three FoodBeans with gid
                                // 7.
                                foodBean.setGid(cid);
                                BaseUtils.getDatas().add(foodBean);
                            }
                        }



                    }
                }
                // The cart is fetched only after the rebuild so its counts land on the new rows;
                // getcar also does the final refresh.
                getcar();
            }
        });

    }

    /**
     * These getters read the adapters straight from the container, so callers share the same
     * instances the container displays.
     */
    public FoodAdapter getFoodAdapter(){
        return  listContainer.foodAdapter;
    }
    public TypeAdapter getTypeAdapter(){
        return  listContainer.typeAdapter;
    }
    public ListContainer getListContainer(){
        return listContainer;
    }

    public TleAdapter getTleAdapter(){
        return tleAdapter;
    }

    //获取购物车数据
    public void  getcar(){
        // Posts shop_id from the activity; all work happens in the callback, so the rows stay
        // without counts until a reply arrives.
        DensityUtil.postpr(mapp, BaseUrl.mcn)
                .params("shop_id",wmac.getSpid())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body=response.body();
                        try {
                            JSONObject jsonObject=new JSONObject(body);
                            // getString and getBoolean throw JSONException when a key is missing,
                            // which sends control to the catch block.
                            String msg=jsonObject.getString("message");
                            String codd=jsonObject.getString("code");
                            boolean isok=jsonObject.getBoolean("success");
                            // The code is checked before success; when it equals 1100003,
                            // DensityUtil.outl is called and neither adapter is refreshed.
                            if (codd.equals("1100003")){
                                DensityUtil.outl(mapp,getActivity());
                            }else {
                                if (isok){
                                    JSONObject jsonObject2=jsonObject.getJSONObject("data");
                                    String carlist=jsonObject2.getString("cart_list");
                                    //数据正确
                                    if (DensityUtil.isfalse(carlist)){
                                        System.out.println("------------>执行刷新===");
                                        listContainer.typeAdapter.notifyDataSetChanged();
                                        listContainer.foodAdapter.notifyDataSetChanged();
                                    }else {
                                        // Each cart entry scans every food row, so three entries
                                        // against twenty rows make sixty id comparisons; every row
                                        // with a matching id gets the entry's number.
                                        JSONArray jsonArray=jsonObject2.getJSONArray("cart_list");
                                        for (int i=0;i<jsonArray.length();i++){
                                            JSONObject jsonObject1=jsonArray.getJSONObject(i);
                                            Gson gson=new Gson();
                                            Type typd=new TypeToken<GwItem>(){}.getType();
                                            GwItem gwItem=gson.fromJson(jsonObject1.toString(),typd);
                                            for (int j=0;j<BaseUtils.getDatas().size();j++){
                                                String destid= BaseUtils.getDatas().get(j).getDhItem().getId();
                                                if (destid.equals(gwItem.getItems_id())){
                                                    BaseUtils.getDatas().get(j).setSelectCount(gwItem.getNumber());
                                                }
                                            }

                                        }

                                        // One refresh after all counts are applied, rather than
                                        // one per match.
                                        listContainer.foodAdapter.notifyDataSetChanged();
                                        listContainer.typeAdapter.notifyDataSetChanged();

                                    }


                                }else {
                                    // success false still redraws the lists, without cart counts.
                                    listContainer.typeAdapter.notifyDataSetChanged();
                                    listContainer.foodAdapter.notifyDataSetChanged();
                                }
                            }




                        } catch (JSONException e) {
                            // A parse error still refreshes the adapters, so the rebuilt lists
                            // appear without cart counts.
                            e.printStackTrace();
                            listContainer.typeAdapter.notifyDataSetChanged();
                            listContainer.foodAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request still refreshes, so the rebuilt lists appear without
                        // cart counts.
                        listContainer.typeAdapter.notifyDataSetChanged();
                        listContainer.foodAdapter.notifyDataSetChanged();
                    }
                });
    }


}
