/*
 * Runs a keyword search handed over by the previous screen and shows the hits in a pull-to-refresh
 * list that loads more rows when scrolled to the end. getdata sends the text, the city code and
 * the coordinates to BaseUrl.sindex and replaces arrayList with the first batch. getmore sends the
 * same query with page and pageSize and appends to that list. arrayList is shared by both
 * requests, the ScAdapter and the tap handler, and page and isload tie pull-down, onLoad and
 * getmore together. A tap reads the row's model string to choose a type for its data JSON and the
 * detail screen to open.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.q1.mygs.Adapter.ScAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.CasItem;
import com.example.q1.mygs.Item.CityItem;
import com.example.q1.mygs.Item.EpItem;
import com.example.q1.mygs.Item.Ptem;
import com.example.q1.mygs.Item.ReItem;
import com.example.q1.mygs.Item.Rmcz;
import com.example.q1.mygs.Item.ScITem;
import com.example.q1.mygs.Item.SeItem;
import com.example.q1.mygs.Item.WrItem;
import com.example.q1.mygs.Item.fItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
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

public class SeActivity extends BaseActivity implements PullableListView.OnLoadListener{

    /**
     * Status codes passed to plist.finishLoading: INIT after a full page is appended, STOP when
     * paging ends or a request fails.
     */
    public static final int INIT = 0;
    public static final int STOP = 2;
    /**
     * Created in getdata just before the first request and closed in both of its callbacks;
     * getmore shows no dialog.
     */
    private Dialog LDialog;
    //前页传回
    String stxt;
    ImageView sback;
    MyApplication mapp;
    //列表变量
    PullToRefreshLayout presh_view;
    ScAdapter scAdapter=null;
    PullableListView plist;
    /**
     * One list object is handed to ScAdapter in initv, so getdata and getmore change it in place
     * and then call notifyDataSetChanged instead of building a new adapter.
     */
    ArrayList<ScITem> arrayList=new ArrayList<ScITem>();
    //分页加载
    int page=1;
    int pagesize=10;
    /**
     * Stays true until getmore receives fewer rows than a full page; after that onLoad only stops
     * the footer. A pull-down sets it back to true.
     */
    boolean isload=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_se);

        // Read before initv and getdata, because both requests send it as the search query.
        stxt=getIntent().getStringExtra("stxt");

        mapp=(MyApplication)getApplication();

        initv();
        // Runs after initv so that scAdapter and plist exist when the response callback fills the
        // list.
        getdata();

    }

    public void initv(){

        sback=(ImageView)findViewById(R.id.sback);
        // Compiles only because BaseActivity is a View.OnClickListener; clicks arrive in onClick
        // below.
        sback.setOnClickListener(this);

        presh_view=(PullToRefreshLayout)findViewById(R.id.presh_view);
        plist=(PullableListView) findViewById(R.id.plist);
        plist.setOnLoadListener(this);


        //这里下拉刷新
        presh_view.setOnRefreshListener(new MyListener(){
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                // Reset before reloading so that paging starts again at page 1 and works even
                // after an earlier short page set isload to false.
                isload=true;
                page=1;
                // getdata sends no page parameter, so the refresh reloads the first batch.
                getdata();
            }
        });


        scAdapter=new ScAdapter(SeActivity.this,arrayList);
        plist.setAdapter(scAdapter);
        scAdapter.setMapp(mapp);
        plist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The model string decides both the class used to parse this row's data JSON and
                // the screen that opens; any model not listed below is ignored.
                String model =arrayList.get(position).getModel();
                System.out.println("---------->执行点击=="+model);
                switch (model){
                    case "Waimai":
                        // Only the "Waimai" and "Shop" cases check mapp.isIsload(); when it is
                        // false they call DensityUtil.outl instead of opening a screen.
                        if(mapp.isIsload()){
                            Gson gson=new Gson();
                            Type type=new TypeToken<SeItem>(){}.getType();
                            SeItem item=gson.fromJson(arrayList.get(position).getData(),type);
                            // The shop id is stored on the application object, not in the intent,
                            // so WmActivity gets it from there; only the category and item ids go
                            // in as extras.
                            mapp.setSpid(item.getShop_id());
                            Intent it=new Intent(SeActivity.this,WmActivity.class);
                            it.putExtra("gid",item.getCate_id());
                            it.putExtra("id",item.getId());
                            startActivity(it);
                        }else{
                            DensityUtil.outl(mapp,SeActivity.this);
                        }
                        break;
                    case "Rental":
                        Gson gson=new Gson();
                        Type type=new TypeToken<Rmcz>(){}.getType();
                        Rmcz item=gson.fromJson(arrayList.get(position).getData(),type);

                        //跳转租赁详情页
                        Intent it=new Intent(SeActivity.this,Cztail.class);
                        it.putExtra("id",item.getId());
                        startActivity(it);
                        break;
                    case "Shop":
                        if(mapp.isIsload()){
                            Gson gson_shop=new Gson();
                            Type type_shop=new TypeToken<EpItem>(){}.getType();
                            EpItem item_shop=gson_shop.fromJson(arrayList.get(position).getData(),type_shop);
                            // Here the shop id comes from the nested info object, and "-1" is sent
                            // for both gid and id because this row is a shop and not a single
                            // item.
                            mapp.setSpid(item_shop.getInfo().getShop_id());
                            Intent it_shop=new Intent(SeActivity.this,WmActivity.class);
                            it_shop.putExtra("gid","-1");
                            it_shop.putExtra("id","-1");
                            startActivity(it_shop);
                        }else{
                            DensityUtil.outl(mapp,SeActivity.this);
                        }
                        break;
                    case "SecondHouse":
                        Gson gson_house=new Gson();
                        Type type_house=new TypeToken<ReItem>(){}.getType();
                        ReItem item_house=gson_house.fromJson(arrayList.get(position).getData(),type_house);

                        //跳转二手房交易详情页
                        Intent it_house=new Intent(SeActivity.this,FwActivity.class);
                        it_house.putExtra("id",item_house.getId());
                        startActivity(it_house);
                        break;
                    case "Job":
                        Gson gson_job=new Gson();
                        Type type_job=new TypeToken<WrItem>(){}.getType();
                        WrItem item_job=gson_job.fromJson(arrayList.get(position).getData(),type_job);

                        Intent it_job=new Intent(SeActivity.this,WdActivity.class);
                        it_job.putExtra("id",item_job.getId());
                        startActivity(it_job);
                        break;
                    case "Recruit":
                        Gson gson_cruit=new Gson();
                        Type type_cruit=new TypeToken<Ptem>(){}.getType();
                        Ptem item_cruit=gson_cruit.fromJson(arrayList.get(position).getData(),type_cruit);

                        //跳转招聘详情
                        godac(item_cruit);
                        break;
                    case "CmsStore":
                        Gson gson_cms=new Gson();
                        Type type_cms=new TypeToken<fItem>(){}.getType();
                        fItem item_cms=gson_cms.fromJson(arrayList.get(position).getData(),type_cms);

                        Intent it_cms=new Intent(SeActivity.this,SActivity.class);
                        it_cms.putExtra("id",item_cms.getId());
                        startActivity(it_cms);
                        break;
                    case "Service":
                        Gson gson_servive=new Gson();
                        Type type_servive=new TypeToken<fItem>(){}.getType();
                        fItem item_servive=gson_servive.fromJson(arrayList.get(position).getData(),type_servive);

                        Intent it_servive=new Intent(SeActivity.this,SdActivity.class);
                        it_servive.putExtra("id",item_servive.getId());
                        startActivity(it_servive);
                        break;
                    case "Car":
                        Gson gson_car=new Gson();
                        Type type_car=new TypeToken<CasItem>(){}.getType();
                        CasItem item_car=gson_car.fromJson(arrayList.get(position).getData(),type_car);

                        Intent it_car=new Intent(SeActivity.this,CdActivity.class);
                        it_car.putExtra("id",item_car.getId());
                        startActivity(it_car);
                        break;


                    default:
                        break;
                }
            }
        });


    }

    /**
     * Picks the screen from two string flags. Team type "0" with job type "0" opens RdActivity,
     * and team type "0" with any other job type opens AlActivity. Any other team type opens
     * DzActivity whatever the job type is. Both getters must return non-null, because equals is
     * called on the result.
     */
    public void godac(Ptem item){
        if(item.getTeam_type().equals("0")){
            if(item.getJob_type().equals("0")){
                Intent inr=new Intent(SeActivity.this,RdActivity.class);
                inr.putExtra("id",item.getId());
                startActivity(inr);
            }else{
                Intent ica=new Intent(SeActivity.this,AlActivity.class);
                ica.putExtra("id",item.getId());
                startActivity(ica);
            }
        }else{
            Intent ima=new Intent(SeActivity.this,DzActivity.class);
            ima.putExtra("id",item.getId());
            startActivity(ima);
        }
    }

    @Override
    public void onClick(View v) {
        // Called first so that any click handling in BaseActivity still runs before the back
        // button is checked.
        super.onClick(v);
        if (v.getId() == R.id.sback) {
            //关掉页面
            finish();
        }
    }

    @Override
    public void onLoad(PullableListView pullableListView) {
        // The page goes up before isload is checked, so it keeps growing after the last page; only
        // the pull-down refresh resets it to 1.
        page=page+1;
        if(isload){
            getmore();
        }else{
            // With nothing left to load, the footer is stopped at once and no request is sent.
            plist.finishLoading(SeActivity.STOP);
        }
    }




    public void getdata(){
        CityItem cit=mapp.getCityItem();
        // Both requests run only when DensityUtil.istrue accepts the city item; otherwise nothing
        // is sent and the list stays as it is.
        if(DensityUtil.istrue(cit)){
            System.out.println("------------>数据code=="+cit.getLat()+"====="+cit.getLon());
            String ad_code=cit.getAdcode();
            // Parses the last two characters of the adcode as a number, so the adcode must end in
            // two digits. If they are below 10 they are replaced by "00". For example "110105"
            // ends in 5 and becomes "110100", while "110115" ends in 15 and is sent unchanged.
            int lchar=Integer.parseInt(cit.getAdcode().substring(cit.getAdcode().length()-2));
            if(lchar<10){
                ad_code=cit.getAdcode().substring(0,cit.getAdcode().length()-2)+"00";
            }

            LDialog = Loading.createLoadingDialog(SeActivity.this, "加载中...");
            DensityUtil.getpr(mapp,BaseUrl.sindex)
                    .params("q",stxt)
                    .params("city_id",ad_code)
                    .params("lat",""+cit.getLat())
                    .params("lng",""+cit.getLon())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                            Loading.closeDialog(LDialog);
                            String ret=response.body();
                            System.out.println("---------->搜索数据==="+ret);
                            try {
                                JSONObject object=new JSONObject(ret);
                                String msg=object.getString("message");
                                String code=object.getString("code");

                                // This code is checked before success is read. It hands off to
                                // DensityUtil.outl and returns without touching the list.
                                if(code.equals("1100003")){
                                    DensityUtil.outl(mapp,SeActivity.this);
                                    return;
                                }

                                boolean success=object.getBoolean("success");
                                if(success){

                                    JSONObject jObject=object.getJSONObject("data");
                                    JSONArray array=jObject.getJSONArray("result");
                                    // Before the loop, vsetwd on the seac view gets true for an
                                    // empty result and false otherwise. arrayList is cleared only
                                    // in the branch that has rows to add.
                                    if(DensityUtil.isfalse(array)){
                                        vsetwd(0,findViewById(R.id.seac),true,0);
                                    }else{
                                        vsetwd(0,findViewById(R.id.seac),false,0);
                                        // Cleared here because getdata also serves the pull-down
                                        // refresh, which must replace the rows and not add to
                                        // them.
                                        arrayList.clear();
                                        for(int i=0;i<array.length();i++){
                                            JSONObject item=array.getJSONObject(i);
                                            String target_id=item.getString("target_id");
                                            String description=item.getString("description");
                                            String model=item.getString("model");
                                            String data =item.getString("data");
                                            String published=item.getString("published");
                                            // The row id is read from "_id". A missing key in any
                                            // row throws JSONException, which skips every row
                                            // after it and the notifyDataSetChanged call.
                                            String id=item.getString("_id");
                                            ScITem sitem=new ScITem(target_id,description,model,data,published,id);
                                            arrayList.add(sitem);
                                        }
                                        scAdapter.notifyDataSetChanged();
                                    }

                                }else{
                                    // The server message is shown as a toast, and the seac view
                                    // gets the same empty-state call as an empty result.
                                    BToast.showText(SeActivity.this,msg,false);
                                    vsetwd(0,findViewById(R.id.seac),true,0);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Loading.closeDialog(LDialog);
                            // Unlike the success path, this passes the current row count and a 1
                            // to vsetwd, so it can tell a failed load apart from an empty result.
                            vsetwd(arrayList.size(),findViewById(R.id.seac),true,1);
                        }
                    });

        }
    }

    public void getmore(){
        CityItem cit=mapp.getCityItem();
        if(DensityUtil.istrue(cit)){
            String ad_code=cit.getAdcode();
            int lchar=Integer.parseInt(cit.getAdcode().substring(cit.getAdcode().length()-2));
            if(lchar<10){
                ad_code=cit.getAdcode().substring(0,cit.getAdcode().length()-2)+"00";
            }
            // Same adcode rule and query as getdata, plus paging parameters; the response rows are
            // appended, not replacing what is shown.
            DensityUtil.getpr(mapp,BaseUrl.sindex)
                    .params("q",stxt)
                    .params("city_id",ad_code)
                    .params("city_id",ad_code)
                    .params("lat",""+cit.getLat())
                    .params("lng",""+cit.getLon())
                    .params("page",""+this.page)
                    .params("pageSize",""+this.pagesize)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String ret=response.body();
                            try {
                                JSONObject object=new JSONObject(ret);
                                String msg=object.getString("message");
                                String code=object.getString("code");

                                // Here the same code shows the server message and starts
                                // MainActivity, instead of calling DensityUtil.outl as getdata
                                // does.
                                if(code.equals("1100003")){
                                    BToast.showText(SeActivity.this,msg,false);
                                    Intent it=new Intent(SeActivity.this,MainActivity.class);
                                    startActivity(it);
                                    return;
                                }

                                boolean success=object.getBoolean("success");
                                if(success){
                                    JSONObject jObject=object.getJSONObject("data");
                                    JSONArray array=jObject.getJSONArray("result");
                                    for(int i=0;i<array.length();i++){
                                        JSONObject item=array.getJSONObject(i);
                                        String target_id=item.getString("target_id");
                                        String description=item.getString("description");
                                        String model=item.getString("model");
                                        String data =item.getString("data");
                                        String published=item.getString("published");
                                        String id=item.getString("_id");
                                        ScITem sitem=new ScITem(target_id,description,model,data,published,id);
                                        arrayList.add(sitem);
                                    }
                                    scAdapter.notifyDataSetChanged();

                                    // 10 matches pagesize. A full page means more may follow, so
                                    // loading stays enabled. A shorter page, including an empty
                                    // one, marks the end.
                                    if(array.length()==10){
                                        plist.finishLoading(SeActivity.INIT);
                                    }else{
                                        isload=false;
                                        plist.finishLoading(SeActivity.STOP);
                                    }
                                }else{
                                    // The page is stepped back and isload is left unchanged, so
                                    // the next pull up asks for the same page again.
                                    page=page-1;
                                    plist.finishLoading(SeActivity.STOP);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // isload stays true on failure and page is stepped back, so the next
                            // pull up requests the same page again.
                            page=page-1;
                            plist.finishLoading(SeActivity.STOP);
                        }
                    });

        }
    }

}
