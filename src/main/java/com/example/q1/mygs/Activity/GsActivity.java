/*
 * Shows a shop's product search and a bottom-sheet shopping cart for the shop id held by
 * MyApplication. Pressing the keyboard's search action posts the keyword to the server and fills
 * the product list. Plus and minus taps from that list come back through onAddClick and
 * onSubClick, which run dealCar to update the cart adapter and recompute the count, pack fee and
 * total kept in tmo. getcar loads the server cart at start into gfoodBeans, and later searches
 * read it to show existing counts. Checkout opens only once tmo exceeds the start price, and
 * clearing asks the server before resetting locally.
 */
package com.example.q1.mygs.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.DhItem;
import com.example.q1.mygs.Item.GwItem;
import com.example.q1.mygs.Item.SfItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.PS.Views.AddWidget;
import com.example.q1.mygs.PS.Views.ShopCarView;
import com.example.q1.mygs.PS.adapters.CagAdapter;
import com.example.q1.mygs.PS.adapters.FoodAdapter;
import com.example.q1.mygs.PS.bean.FoodBean;
import com.example.q1.mygs.PS.utils.BaseUtils;
import com.example.q1.mygs.PS.utils.ViewUtils;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GsActivity extends BaseActivity implements AddWidget.OnAddClick{
    ImageView gsmback;
    EditText sedit;
    MyApplication mapp;
    /**
     * Shop id taken from MyApplication in onCreate and sent as shop_id with every search, cart
     * load and cart clear, and as the extra of the checkout intent.
     */
    String spid;
    /**
     * Read from the "oftem" intent extra; initShopCar uses its delivery fee and start price for
     * the labels, so it must be set before that call.
     */
    SfItem sfItem;
    private RecyclerView recyclerView2;
    private LinearLayoutManager linearLayoutManager;
    public FoodAdapter foodAdapter;
    /**
     * Backing list handed to foodAdapter; getdat clears and refills this same instance in place,
     * which is why a plain notifyDataSetChanged is enough to show new results.
     */
    private List<FoodBean> foodBeanList = new ArrayList<>();

    //购物车相关的
    public static CagAdapter carAdapter;
    private ShopCarView shopCarView;
    private CoordinatorLayout rootview;//动画效果所需要的根布局
    public BottomSheetBehavior behavior;//控制购物车展示和影藏的行为分类
    TextView pgtxt,distfee,car_limit;
    /**
     * Cart rows as last loaded by getcar; getdat copies select counts from here into search
     * results by item id, and clearCar zeroes them.
     */
    ArrayList<FoodBean> gfoodBeans=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gs);
        // sfItem and mapp are read before initgs and initShopCar because both set-up methods use
        // them.
        sfItem=(SfItem)getIntent().getSerializableExtra("oftem");
        mapp=(MyApplication) getApplication();
        spid=mapp.getSpid();
        initgs();
        initShopCar();//商品购物车相关
        // The same isIslin flag that hides the cart view in initShopCar also skips loading the
        // server cart.
        if (!mapp.isIslin()){
            getcar();//获取购物车
        }

    }
    public void initgs(){
        gsmback=(ImageView)findViewById(R.id.gsmback);
        sedit=(EditText)findViewById(R.id.sedit);
        gsmback.setOnClickListener(this);
        recyclerView2 = (RecyclerView) findViewById(R.id.recycler2);
        linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView2.setLayoutManager(linearLayoutManager);//创建布局管理器
        ((DefaultItemAnimator)recyclerView2.getItemAnimator()).setSupportsChangeAnimations(false);
        foodAdapter = new FoodAdapter(foodBeanList,this);
        foodAdapter.setMapp(mapp);
        foodAdapter.setContext(this);//把商店的购物车上下文传递进去
        View footerView = new View(mContext);
        footerView.setMinimumHeight(ViewUtils.dip2px(mContext, 50));//底部留高50的空白给右下购物车图标显示
        foodAdapter.addFooterView(footerView);//添加底部空白视图
        foodAdapter.bindToRecyclerView(recyclerView2);
        foodAdapter.setContext(this);
        sedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled; returning true consumes it, while
                // any other action returns false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    InputMethodManager imm = (InputMethodManager) sedit.getContext().getSystemService(

                            Context.INPUT_METHOD_SERVICE);

                    // The keyboard is hidden before the text is checked, so it closes even when
                    // the query is empty.
                    imm.hideSoftInputFromWindow(

                            GsActivity.this.getCurrentFocus().getWindowToken(),

                            InputMethodManager.HIDE_NOT_ALWAYS);
                    if (sedit.getText().toString().equals("")){
                        BToast.showText(GsActivity.this,"搜索内容为空",false);

                    }else {
                        // Text is sent as typed, surrounding spaces included, since only an exact
                        // empty string is rejected above.
                        getdat(sedit.getText().toString());
                    }
                    return true;

                }
                return false;
            }
        });
    }
    private void  initShopCar(){
        rootview = (CoordinatorLayout) findViewById(R.id.gootview);
        behavior = BottomSheetBehavior.from(findViewById(R.id.car_container));
        shopCarView = (ShopCarView) findViewById(R.id.car_mainfl);
        View blackView = findViewById(R.id.blackview);
        pgtxt=(TextView)findViewById(R.id.pgtxt);//底部合计：
        distfee=(TextView)findViewById(R.id.distfee);//底部另需配送费
        car_limit=(TextView)findViewById(R.id.car_limit);//结算价格
        car_limit.setOnClickListener(this);
        shopCarView.setBehavior(behavior, blackView);
        RecyclerView car_recyclerview = (RecyclerView) findViewById(R.id.car_recyclerview);
        car_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        ((DefaultItemAnimator) car_recyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
        // Starts with no data; rows arrive either from getcar or from dealCar appending newly
        // added products.
        carAdapter = new CagAdapter(null,this);
        carAdapter.bindToRecyclerView(car_recyclerview);
        carAdapter.setMapp(mapp);
        if(mapp.isIslin()){

            shopCarView.setVisibility(View.GONE);
        }else{
            shopCarView.setVisibility(View.VISIBLE);
        }
        distfee.setText("另需配送费¥"+sfItem.getDist_fee()+"元");
        car_limit.setText("¥"+sfItem.getStart_price()+"起送");
        System.out.println("--------->起送费用==="+sfItem.getStart_price());
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id=v.getId();
        switch (id){
            case R.id.gsmback:
                GsActivity.this.finish();
                break;
            case R.id.car_limit:
                // Checkout needs the running total to be strictly greater than the start price:
                // with a start price of 20 and tmo of 20 the tap does nothing.
                if (tmo>mapp.getStprce()){
                    Intent intent=new Intent(GsActivity.this,SrdActivity.class);
                    intent.putExtra("spid",spid);
                    startActivity(intent);
                }

                break;

        }
    }
    /**
     * Cart totals are recomputed first, then the fly-to-cart animation runs from the tapped view
     * to shopCarView.carLoc inside rootview.
     */
    @Override
    public void onAddClick(View view, FoodBean foodBean) {
        dealCar(foodBean);
        ViewUtils.addTvAnim(view, shopCarView.carLoc, mContext, rootview);//加入购物车
    }

    /**
     * Subtracting uses the same recomputation without animation; when the count reaches zero
     * dealCar removes the row.
     */
    @Override
    public void onSubClick(FoodBean foodBean) {
        dealCar(foodBean);
    }
    /**
     * Running cart total of product prices plus pack fees; set by dealCar and getcar, reset by
     * clearCar and compared with the start price at checkout.
     */
    double tmo=0.0;
    /**
     * Walks the whole cart once, swapping in the tapped bean where ids match, and sums count,
     * price and pack fee from each row's selectCount. Example: the cart holds A at price 10, pack
     * fee 1, count 2; adding B at price 5, pack fee 0.5, count 1 gives 2, 20 and 2 from the loop,
     * then the append branch adds 1, 5 and 0.5, so tmo is 27.5.
     */
    private void dealCar(FoodBean foodBean) {
        Map<String, Long> mapCnt = new HashMap<>();//数据分组好的购物车
        List<FoodBean> datas = carAdapter.getData();
        boolean isFind = false;
        int indexTmp = -1;
        int cnt = 0;//总数
        double prices = 0.0;//合计
        double pgprice=0.0;//盒费
        for (int i = 0; i < datas.size(); i++) {
            FoodBean bean = datas.get(i);
            if (Objects.equals(bean.getDhItem().getId(), foodBean.getDhItem().getId())) {//找到本item被点击的
                // The index is only remembered here and the row is removed after the loop, so
                // removal cannot shift rows the loop still has to visit; the zero-count bean adds
                // nothing to the sums.
                if (foodBean.getSelectCount() == 0) {//本item数量减到0了
                    bean = foodBean;
                    indexTmp = i;
                } else {//仍有剩余
                    // Replacing the row keeps its position in the cart while updating the count it
                    // shows.
                    carAdapter.setData(i, foodBean);
                    bean = foodBean;
                }
                isFind = true;
            }
            // Sums read bean, which for the matched row now refers to the tapped product, so its
            // new count is used rather than the stale one.
            cnt += bean.getSelectCount();
            if (mapCnt.containsKey(bean.getGid())) {//包含父的gid
                mapCnt.put(bean.getGid(), mapCnt.get(bean.getGid()) + bean.getSelectCount());//更新同父类总数
            } else {
                mapCnt.put(bean.getGid(), bean.getSelectCount());//新建同父类总数
            }
            prices += bean.getDhItem().getPrice() * bean.getSelectCount();
            //——————————————————————————盒费部分————————————————————————
            pgprice+= bean.getDhItem().getPack_fee() * bean.getSelectCount();

        }

        // At most one branch runs: remove a row whose count hit zero, or append an unseen product
        // and add its figures here because the loop never visited it. An unseen product at count
        // zero changes nothing.
        if (indexTmp >= 0) {
            carAdapter.remove(indexTmp);

        } else if (!isFind && foodBean.getSelectCount() > 0) {//新数据填充
            carAdapter.addData(foodBean);

            if (mapCnt.containsKey(foodBean.getGid())) {//包含父的gid
                mapCnt.put(foodBean.getGid(), mapCnt.get(foodBean.getGid()) + foodBean.getSelectCount());//更新同父类总数
            } else {
                mapCnt.put(foodBean.getGid(), foodBean.getSelectCount());//新建同父类总数
            }
            prices += (foodBean.getDhItem().getPrice() * foodBean.getSelectCount());
            //--------------------------盒费部分-----------------------------
            pgprice+=(foodBean.getDhItem().getPack_fee() * foodBean.getSelectCount());
            //---------------------------------------------------------------
            cnt += foodBean.getSelectCount();
        }
        // The badge, pack-fee label and amount all take the values just computed; updateAmount
        // also receives the start price from MyApplication.
        tmo=prices+pgprice;
        String pgstr= DensityUtil.getstr(pgprice);
        pgtxt.setText(pgstr);//打印出盒费
        shopCarView.showBadge(cnt);//刷新右下角购物车
        shopCarView.updateAmount(tmo,mapp.getStprce());//刷新总价
    }

    /**
     * Posts shop_id and keyword to BaseUrl.mbs and, on a successful response, rebuilds
     * foodBeanList from data.items_list. Each result starts with an empty gid and count 0, then
     * takes the count of any gfoodBeans row with the same item id, so products already in the
     * loaded cart show their quantities.
     */
    public void getdat(String str) {
        DensityUtil.postpr(mapp,BaseUrl.mbs).params("shop_id",spid).params("keyword",str)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String responseString=response.body();
                try {
                    JSONObject json=new JSONObject(responseString);
                    String message=json.getString("message");
                    String code=json.getString("code");
                    // A code of 1100003 is handed to DensityUtil.outl and the success flag is not
                    // read.
                    if (code.equals("1100003")){
                        DensityUtil.outl(mapp,GsActivity.this);
                    }else{
                        boolean ctrue=json.getBoolean("success");
                        if (ctrue){
                            JSONObject data=json.getJSONObject("data");
                            // When DensityUtil.istrue rejects items_list, the previous results
                            // stay on screen because the list is only cleared inside this branch.
                            if (DensityUtil.istrue(data.getJSONArray("items_list"))){
                                JSONArray items_list=data.getJSONArray("items_list");
                                foodBeanList.clear();
                                for (int i=0;i<items_list.length();i++){
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<DhItem>(){}.getType();
                                    DhItem dhItem = gson.fromJson(items_list.getJSONObject(i).toString(),type);
                                    FoodBean foodBean = new FoodBean();
                                    foodBean.setDhItem(dhItem);
                                    foodBean.setGid("");
                                    foodBean.setSelectCount(0);
                                    // The loop has no break, so if several cart rows share an id
                                    // the last one's count wins.
                                    for (int m=0;m<gfoodBeans.size();m++){
                                        if (foodBean.getDhItem().getId().equals(gfoodBeans.get(m).getDhItem().getId())){
                                            foodBean.setSelectCount(gfoodBeans.get(m).getSelectCount());
                                        }
                                    }

                                    foodBeanList.add(foodBean);
                                }
                                foodAdapter.notifyDataSetChanged();
                            }
                        }else{
                            BToast.showText(GsActivity.this,message,false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                BToast.showText(GsActivity.this,"网络已断开",false);
            }
        });
    }
    /**
     * Posts shop_id to BaseUrl.mcn and rebuilds the cart from data.cart_list. Each GwItem is
     * copied field by field into a new DhItem, wrapped in a FoodBean whose count is the item's
     * number, and the totals are summed in the same pass. For rows (number 2, price 3, pack fee 1)
     * and (number 1, price 10, pack fee 0), jh is 16, pg is 2, cnt is 3 and tmo is 18.
     */
    public void getcar(){
        DensityUtil.postpr(mapp,BaseUrl.mcn).params("shop_id",spid).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String responseString=response.body();
                try {
                    JSONObject json=new JSONObject(responseString);
                    String message=json.getString("message");
                    String code=json.getString("code");
                    // Unlike getdat, success is read before the code check, so a body without it
                    // goes to the catch even when the code is 1100003.
                    boolean ctrue=json.getBoolean("success");
                    if (code.equals("1100003")){
                        DensityUtil.outl(mapp,GsActivity.this);
                    }else {
                        if (ctrue){
                            JSONObject data=json.getJSONObject("data");
                            // cart_list is tested as a string before being read as an array; when
                            // istrue rejects it the local cart is cleared instead.
                            if (DensityUtil.istrue(data.getString("cart_list"))){
                                JSONArray cart_list=data.getJSONArray("cart_list");
                                gfoodBeans.clear();
                                double jh=0.0;
                                double pg=0.0;
                                int cnt=0;
                                for (int j=0;j<cart_list.length();j++){
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<GwItem>(){}.getType();
                                    GwItem dbt = gson.fromJson(cart_list.getJSONObject(j).toString(), type);
                                    DhItem dhItem=new DhItem();
                                    // items_id becomes the DhItem id, which is the key that
                                    // dealCar and getdat match on.
                                    dhItem.setId(dbt.getItems_id());
                                    dhItem.setTitle(dbt.getTitle());
                                    dhItem.setPrice(dbt.getPrice());
                                    dhItem.setSale_price(dbt.getSale_price());
                                    dhItem.setStock(dbt.getStock());
                                    dhItem.setPack_fee(dbt.getPack_fee());
                                    dhItem.setImage(dbt.getImage());
                                    FoodBean foodBean = new FoodBean();
                                    foodBean.setSelectCount(dbt.getNumber());

                                    foodBean.setDhItem(dhItem);
                                    gfoodBeans.add(foodBean);
                                    jh+=(dbt.getNumber())*(dbt.getPrice());
                                    pg+=(dbt.getNumber()*dbt.getPack_fee());
                                    cnt+=dbt.getNumber();
                                }
                                tmo=jh+pg;
                                // The adapter is handed gfoodBeans itself, and the badge count is
                                // the sum of item numbers rather than the number of rows.
                                carAdapter.setNewData(gfoodBeans);
                                carAdapter.notifyDataSetChanged();

                                String pgstr= DensityUtil.getstr(pg);
                                pgtxt.setText(pgstr);//打印出盒费
                                // Like dealCar, this path sets the amount, pack-fee label and
                                // badge count.
                                shopCarView.showBadge(cnt);
                                shopCarView.updateAmount(tmo,mapp.getStprce());
                            }else{
                                clearCar();
                            }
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
     * Shows the confirmation from ViewUtils.showClearCar; its listener calls clecar, so nothing is
     * cleared locally until the server reports success.
     */
    public void clearCar(View view){
        ViewUtils.showClearCar(mContext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clecar();
            }
        });
    }
    /**
     * Resets local cart state: zeroes the counts in the loaded cart and in the search results so
     * their rows show none, empties the cart adapter, and sets the amount and tmo to 0. Called
     * when getcar finds no cart and after clecar succeeds.
     */
    private void clearCar() {
        for (int i=0;i<gfoodBeans.size();i++){
            gfoodBeans.get(i).setSelectCount(0);
        }
        carAdapter.setNewData(new ArrayList<FoodBean>());
        for (int i = 0; i < foodBeanList.size(); i++) {//清掉累加的数量
            FoodBean bean = foodBeanList.get(i);
            bean.setSelectCount(0);
        }
        foodAdapter.notifyDataSetChanged();
        shopCarView.updateAmount(0.0, mapp.getStprce());
        tmo=0.0;
    }
    /**
     * Posts shop_id to BaseUrl.mad; only a success response runs clearCar, while a failure shows
     * the server message and keeps the cart.
     */
    public void clecar(){
        DensityUtil.postpr(mapp,BaseUrl.mad).params("shop_id",spid)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String responseString=response.body();
                System.out.println("---------->清除购物车==="+responseString);
                try {
                    JSONObject json=new JSONObject(responseString);
                    String message=json.getString("message");
                    String code=json.getString("code");

                    if (code.equals("1100003")){
                        DensityUtil.outl(mapp,GsActivity.this);
                    }else{
                        boolean cstr=json.getBoolean("success");
                        if (cstr){
                            clearCar();
                        }else{
                            BToast.showText(GsActivity.this,message,false);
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
