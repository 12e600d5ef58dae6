/*
 * Shows one shop's ordering screen: a three-page pager (goods, reviews, shop) driven by a
 * radio-button tab strip with a sliding underline, a bottom-sheet cart, a coupon strip, and
 * collect and search buttons. potdata fetches shop info, the category tree and coupons. It fills
 * the lists shared through BaseUtils and the first fragment's adapters, then calls getcar, which
 * rebuilds the cart from the server and copies each line's quantity onto the matching menu item.
 * Add and subtract taps go through dealCar, which recomputes badge, packing fee and total from the
 * cart adapter's data. The latest total is kept in tmo, and the checkout button compares it with
 * the start price stored in MyApplication. The gid and id intent extras name a category and an
 * item to open at; gpos, cpos and gdos carry that target from potdata to getcar.
 */
package com.example.q1.mygs.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.example.q1.mygs.Adapter.DhAdapter;
import com.example.q1.mygs.Adapter.WqAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.DhItem;
import com.example.q1.mygs.Item.GwItem;
import com.example.q1.mygs.Item.Quan;
import com.example.q1.mygs.Item.SfItem;
import com.example.q1.mygs.Item.SwItem;
import com.example.q1.mygs.Item.TleItem;
import com.example.q1.mygs.Item.TwItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.PS.Views.AddWidget;
import com.example.q1.mygs.PS.Views.ShopCarView;
import com.example.q1.mygs.PS.adapters.CagAdapter;
import com.example.q1.mygs.PS.bean.FoodBean;
import com.example.q1.mygs.PS.bean.TypeBean;
import com.example.q1.mygs.PS.fragments.FirstFragment;
import com.example.q1.mygs.PS.fragments.SecondFragment;
import com.example.q1.mygs.PS.fragments.WhFragment;
import com.example.q1.mygs.PS.utils.BaseUtils;
import com.example.q1.mygs.PS.utils.RealSectionIndexer;
import com.example.q1.mygs.PS.utils.ViewUtils;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Gputil;
import com.example.q1.mygs.Util.POP;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.shizhefei.fragment.LazyFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WmActivity extends BaseActivity implements AddWidget.OnAddClick, ViewPager.OnPageChangeListener {
    ImageView wmback,cloct,sech;
    TextView  pgtxt,car_limit,distfee;
    /**
     * Cart lines shown in the bottom sheet; dealCar scans and edits its data list, while getcar
     * and clearCar replace it. Static, so it is reachable through the class name.
     */
    public static CagAdapter carAdapter;
    /**
     * Bottom-sheet behaviour of the cart container; dealCar checks whether it is expanded before
     * redrawing the menu list.
     */
    public BottomSheetBehavior behavior;
    Toolbar toolbar;
    /**
     * Start x of the next underline animation; it starts at 0 and is set to the checked button's
     * left edge plus centring offset after each tab change.
     */
    private float mCurrentCheckedRadioLeft;//当前处于选中状态的按钮距离左侧的距离
    /**
     * Filled in onCreate from the display metrics; each tab is taken as one third of this width
     * when centring the underline.
     */
    int mScreenWitdh = 0;//屏幕宽带
    LayoutInflater inflater;//布局渲染对象
    private ImageView mImageView;//底部横线图片
    private LinearLayout layout;//布局
    private SimpleDraweeView iv_shop;
    RecyclerView hrcry;
    TextView spname,notic,sftext;
    private CoordinatorLayout rootview;
    /**
     * Top-level categories parsed by potdata, cleared and refilled on each load; the entry at gpos
     * is the one whose children feed the goods list.
     */
    ArrayList<TwItem> twItems=new ArrayList<>();
    /**
     * Cart lines rebuilt by getcar from the server's cart_list; the local clearCar zeroes their
     * counts before emptying the adapter.
     */
    ArrayList<FoodBean> gfoodBeans=new ArrayList<>();
    private RadioGroup myRadioGroup;
    private FirstFragment firstFragment;
    private SecondFragment tFragment;
    private WhFragment hFragment;
    private ViewPager mViewPager;
    /**
     * Tab buttons get ids _id+index (1000, 1001, 1002), so subtracting _id from a checked id gives
     * the pager position and adding it to a page position finds the button.
     */
    private int _id = 1000;//设置添加radiobutton的id
    /**
     * One map per title with keys id and title, built by getTitleInfo; each map becomes a tab
     * button's tag so the listener can re-measure its text.
     */
    private List<Map<String,Object>> titleList = new ArrayList<>();
    String[] title ={ "商品","评价","商家" };
    /**
     * False until the first onResume, so the resume right after onCreate skips getcar (potdata
     * loads the cart itself); each later resume reloads the cart, so changes made on other screens
     * show when the user returns.
     */
    boolean isrequ=false;
    /**
     * One entry per top-level category, built in potdata; ischse is true for the category whose
     * children contain gid.
     */
    ArrayList<TleItem> tleItems=new ArrayList<>();
    /**
     * Built in potdata from twItems.get(gpos) and handed to the first fragment's list container;
     * null before that.
     */
    private RealSectionIndexer mSectionIndexer; // 实现类
    private ShopCarView shopCarView;
    POP pop;
    MyApplication mapp;
    /**
     * The default is replaced in onCreate by mapp.getSpid(); every request in this activity sends
     * it as shop_id.
     */
    String spid="2";
    /**
     * "1" or "0" from the server's is_collect; only "0" lets a tap on the collect icon send
     * addshp.
     */
    String is_collect="0";
    /**
     * At most the first three coupons from coupon_list. The list is shared by the horizontal strip
     * adapter and the popup adapter in qpop, so both read the same objects.
     */
    ArrayList<Quan> quans=new ArrayList<>();
    WqAdapter wqAdapter=null;
    AppBarLayout appbar;
    LinearLayout dwlin;
    TextView spsta;
   @Override
    protected void onCreate(Bundle savedInstanceState) {
       // Order matters: initwm must run before initGroup, because the tab listener installed there
       // uses mViewPager, shopCarView and dwlin.
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_wm);
        Gputil.setWindowStatusBarColor(this, R.color.wmclor);
       // gid is a second-level category id to open at, and goid is an item id within it; potdata
       // compares both against the parsed tree.
       gid=getIntent().getStringExtra("gid");
       goid=getIntent().getStringExtra("id");
       mapp=(MyApplication)getApplication();
       spid=mapp.getSpid();
       WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
       DisplayMetrics sDisplayMetrics = new DisplayMetrics();
       wm.getDefaultDisplay().getMetrics(sDisplayMetrics);
       // Pixel width used for tab underline margins, e.g. 1080 gives 360 per tab.
       mScreenWitdh = sDisplayMetrics.widthPixels;
       inflater = LayoutInflater.from(this);
       appbar= (AppBarLayout) findViewById(R.id.appbar);
       Toolbar mToolbar = (Toolbar)findViewById(R.id.toolbar);
       mToolbar.setTitle("");
       this.setSupportActionBar(mToolbar);
       // The popup host is initialised with this activity so qpop can later show coupon lists
       // through it.
       pop=new POP();
       pop.intiwv(this);
       initwm();
       getTitleInfo();//初始化title数据
       initGroup();//添加radiogroup
       // Runs last because its callback fills views found in initShopCar() and uses the fragments
       // from initViewpager(); posted, so the shop answer comes after the first layout has made
       // the pager build FirstFragment.
       mViewPager.post(new Runnable() { public void run() { potdata(); } });
       mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });
       // Any item id other than "-1" collapses the header bar, shows the search text and hides the
       // collect and search icons by making them fully transparent.
       if(!goid.equals("-1")){
           appbar.setExpanded(false);
           sftext.setVisibility(View.VISIBLE);
           cloct.setAlpha(0);
           sech.setAlpha(0);
       }

    }

    @Override
    protected void onResume() {
        // The first resume after onCreate only sets isrequ, so the cart is not fetched twice at
        // start.
        super.onResume();
        System.out.println("---------->是够请求购物车==="+isrequ);
        if(isrequ){
            getcar();
        }else{
            isrequ=true;
        }
    }

    /**
     * Finds the header views and wires the pager and cart; initViewpager runs before initShopCar,
     * and dwlin starts hidden until potdata or the tab listener decide to show it.
     */
    public void initwm(){
        rootview = (CoordinatorLayout) findViewById(R.id.rootview);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        dwlin= (LinearLayout) findViewById(R.id.dwlin);
        spsta= (TextView) findViewById(R.id.spsta);
        dwlin.setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViewpager();
        initShopCar();
        toolbar.setOnClickListener(this);
}

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.wmback:
                finish();
                break;
            case R.id.sech:
            // Both the search icon and the search text open the search screen with the shop info
            // last parsed by potdata.
            case R.id.sftext:
                Intent intent1=new Intent(this,GsActivity.class);
                intent1.putExtra("oftem",sfItem);
                startActivity(intent1);
                break;
            case R.id.cloct:
                if (is_collect.equals("0")){
                    // The icon stays disabled until addshp gets an answer, so repeated taps do not
                    // send repeated collect requests; both of its callbacks re-enable it.
                    cloct.setEnabled(false);
                    addshp();
                }else{
                    Toast.makeText(this,"已收藏",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ndtlin:
                // Reloads the whole shop, the same call onCreate posts.
                potdata();
                break;
            case R.id.car_limit:
                // Checkout opens only when the total is strictly above the start price: with a
                // start price of 20, a total of 20 does nothing and 20.5 opens the order screen.
                if(tmo>mapp.getStprce()){
                    Intent intent=new Intent(this,SrdActivity.class);
                    intent.putExtra("spid",spid);
                    startActivity(intent);
                }
                break;
        }
    }
    /**
     * Returns the shop id that every request here sends.
     */
    public String getSpid(){
       return spid;
    }
    //获取SectionIndexer接口实例 实现索引和类别间联动
    public SectionIndexer getmSectionIndexer(){
        // Null until potdata has parsed the categories.
        return mSectionIndexer;
    }
    //购物车部分
    private void initShopCar(){
        // The behaviour and the dimming view go to ShopCarView, which drives the sheet; dealCar
        // reads the same behaviour's state.
        behavior = BottomSheetBehavior.from(findViewById(R.id.car_container));
        shopCarView= (ShopCarView) findViewById(R.id.car_mainfl);
        View blackview=(View) findViewById(R.id.blackview);
        shopCarView.setBehavior(behavior,blackview);
        pgtxt = (TextView) findViewById(R.id.pgtxt);
        RecyclerView rvCar = (RecyclerView) findViewById(R.id.car_recyclerview);
        rvCar.setLayoutManager(new LinearLayoutManager(this));
        ((DefaultItemAnimator) rvCar.getItemAnimator()).setSupportsChangeAnimations(false);
        // Starts with no data; dealCar, getcar and clearCar fill or replace it.
        carAdapter = new CagAdapter(null,this);
        carAdapter.bindToRecyclerView(rvCar);
        carAdapter.setMapp(mapp);
        distfee= (TextView) findViewById(R.id.distfee);
        car_limit= (TextView) findViewById(R.id.car_limit);
        car_limit.setOnClickListener(this);
        iv_shop= (SimpleDraweeView) findViewById(R.id.iv_shop);
        spname= (TextView) findViewById(R.id.spname);
        notic= (TextView) findViewById(R.id.notic);
        hrcry= (RecyclerView) findViewById(R.id.hrcry);
        wmback= (ImageView) findViewById(R.id.wmback);
        cloct= (ImageView) findViewById(R.id.cloct);
        sech= (ImageView) findViewById(R.id.sech);
        sftext= (TextView) findViewById(R.id.sftext);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hrcry.setLayoutManager(manager);
        // Shares the quans list itself, so potdata only has to refill quans and notify this
        // adapter.
        wqAdapter=new WqAdapter(quans);
        hrcry.setAdapter(wqAdapter);
        wqAdapter.setItemClickListener(new WqAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Any coupon in the strip opens the full coupon popup; the tapped position is not
                // used.
                qpop();
            }
        });
        wmback.setOnClickListener(this);
        cloct.setOnClickListener(this);
        sech.setOnClickListener(this);
        sftext.setOnClickListener(this);
    }
    private void initViewpager() {
        // The three fragments are created once and handed out by ViewpagerAdapter, so
        // firstFragment is the same instance potdata and getcar reach into.
        firstFragment = new FirstFragment();
        tFragment = new SecondFragment();
        hFragment = new WhFragment();
        mViewPager = (ViewPager)findViewById(R.id.viewpager);
        // With three pages, a limit of 3 keeps every page alive once created, so the goods
        // fragment's adapters stay usable while another tab is shown.
        mViewPager.setOffscreenPageLimit(3);
        FragmentManager fm = getSupportFragmentManager();
        ViewpagerAdapter aAdapter = new ViewpagerAdapter(fm);
        mViewPager.setAdapter(aAdapter);
        mViewPager.addOnPageChangeListener(this);
    }
    @Override
    public void onPageSelected(int position) {
        // A swipe finds the tab button at _id+position and clicks it, which checks it and runs the
        // group listener; that listener's setCurrentItem names the page already shown, so the
        // calls do not loop.
        RadioButton childAt =(RadioButton)findViewById(_id+position);
        childAt.performClick();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Builds one map per title with its index as id; initGroup reads them in the same order.
     */
    private void getTitleInfo(){
        for (int i = 0; i < title.length; i++) {
            Map<String, Object> m = new HashMap<String, Object>();
            m.put("id", i);
            m.put("title", title[i]);
            titleList.add(m);
        }
    }

    //初始化viewpage页面选择器
    @SuppressLint("ResourceType")
    private void initGroup(){
        layout = (LinearLayout) findViewById(R.id.lay);
        mImageView = (ImageView) findViewById(R.id.img1);
        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        //水平
        myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(myRadioGroup);

        for (int i = 0; i < titleList.size(); i++) {
            Map<String, Object> map = titleList.get(i);
            RadioButton tabButton = new RadioButton(this);

            // A transparent button drawable removes the radio circle, leaving only the text.
            tabButton.setButtonDrawable(R.color.transparent);
            tabButton.setTextColor(this.getResources().getColorStateList(R.drawable.radiobtn_selector));
            tabButton.setTextSize(16);
            // Width 0 with a weight shares the row; the weight passed here is replaced by 1 on the
            // next line, so the three buttons get equal thirds.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0 , ViewGroup.LayoutParams.MATCH_PARENT , 17);
            params.weight = 1;
            tabButton.setLayoutParams(params); //居中显示
            // 17 is Gravity.CENTER, matching the centring comment above.
            tabButton.setGravity(17);
            tabButton.setId(_id +i);
            tabButton.setText(((String) map.get("title")));

            tabButton.setTag(map);

            myRadioGroup.addView(tabButton);
            // The first button is checked before the listener is attached below, so the start
            // state runs no animation and places the underline directly: text width as its width,
            // centred in the first third, e.g. screen 1080 and text 64 px gives a left margin of
            // (360-64)/2 = 148.
            if (i == 0) {
                tabButton.setChecked(true);
                int length = (int) tabButton.getPaint().measureText(((String) map.get("title")));
                LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(length,4);
                ps.setMargins(((mScreenWitdh/3)-length)/2,10,0,0);
                mImageView.setLayoutParams(ps);
            }
        }
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Moves the underline from the last position to the centre of the checked button's
                // text: with clickLeft 148 and a second button whose left edge is 360, the target
                // x is 508.
                int id = group.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) WmActivity.this.findViewById(id);
                Map<String, Object> map = (Map<String, Object>) radioButton.getTag();
                AnimationSet set = new AnimationSet(true);
                int clickLeft = 0;
                int length = (int) radioButton.getPaint().measureText(((String) map.get("title")));
                clickLeft = ((mScreenWitdh/3)-length)/2;
                //动画开始的x坐标开始位置位当前按钮左边缘
                TranslateAnimation trans = new TranslateAnimation(mCurrentCheckedRadioLeft,
                        radioButton.getLeft() + clickLeft,
                        0, 0);
                set.addAnimation(trans);
                // 动画持续时间
                set.setFillBefore(true);
                // Fill-after keeps the underline at the animation's end position; the margin reset
                // below leaves that translation as the only horizontal offset.
                set.setFillAfter(true);
                set.setDuration(300);
                mImageView.startAnimation(set);
                // Switches the page for a tapped tab; for a tab checked from onPageSelected this
                // page is already current.
                mViewPager.setCurrentItem(id - _id);
                mCurrentCheckedRadioLeft = radioButton.getLeft() + clickLeft;
                LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(length,4);
                ps.setMargins(0,10,0,0);
                mImageView.setLayoutParams(ps);
                int postion=id-_id;
                // On the goods tab, the shop-state bar replaces the cart when mapp.isIslin() is
                // true; on the other two tabs both are hidden.
                if(postion==0){
                    if(mapp.isIslin()){
                        dwlin.setVisibility(View.VISIBLE);
                        shopCarView.setVisibility(View.GONE);
                    }else{
                        dwlin.setVisibility(View.GONE);
                        shopCarView.setVisibility(View.VISIBLE);
                    }
                }else{
                    dwlin.setVisibility(View.GONE);
                    shopCarView.setVisibility(View.GONE);
                }
            }
        });
    }
    public  ArrayList<TwItem> getTwItems(){
        // Hands out the live field, so callers see the list potdata refills on each load.
        return twItems;
    }
    /*
    * 添加viewpage页面适配器类
    * */
    private class ViewpagerAdapter extends FragmentPagerAdapter {
        public ViewpagerAdapter(FragmentManager fm)
        {
            super(fm);
        }
        /**
         * 得到每个页面
         */
        @Override
        public Fragment getItem(int arg0) {
            LazyFragment fragment=null;
            switch (arg0) {
                case 0:
                    fragment=firstFragment;
                    break;
                case 1:
                    fragment=tFragment;
                    break;
                case 2:
                    fragment=hFragment;
                    break;
            }
            return fragment;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
        /*
        * 得到一共有多少个页面
         */
        @Override
        public int getCount() {
            return 3;
        }
    }

    @Override
    public void onAddClick(View view, FoodBean food) {
        System.out.println("---------->数据添加111==");
        dealCar(food);
        ViewUtils.addTvAnim(view, shopCarView.carLoc, mContext, rootview);
    }

    @Override
    public void onSubClick(FoodBean food) {
        // Same cart update as an add, without the flying animation.
        dealCar(food);
    }

    /**
     * Goods plus packing total; written by dealCar, getcar and clearCar and compared with the
     * start price when the checkout text is tapped.
     */
    double tmo=0.0;

    /**
     * Applies one item's new count to the cart and recomputes every total from the cart lines. For
     * example, with cart A (2 × 5.0, pack 0.5) and a new B (1 × 8.0, pack 1.0), the loop gives
     * goods 10, pack 1, badge 2; B is new, so it is appended and the result is goods 18, pack 2,
     * badge 3, tmo 20.
     */
    private void dealCar(FoodBean newFood) {
        HashMap<String ,Long> counts=new HashMap<>();
        // The menu list is redrawn here only while the cart sheet is expanded.
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            firstFragment.getFoodAdapter().notifyDataSetChanged();
        }
        List<FoodBean> addFoods = carAdapter.getData();
        System.out.println("-------------->处理购物车数据==="+addFoods.size());
        boolean has=false;
        int removePos=-1;
        double tol=0;
        double flee=0;
        int badge=0;
        for (int i = 0; i < addFoods.size(); i++) {
            FoodBean mfood =addFoods.get(i);
            // Lines match on the item id (TextUtils.equals accepts nulls). A matching line is
            // swapped for newFood before the sums, so its new count is what gets added; a count of
            // 0 adds nothing and marks the row for removal.
            if (TextUtils.equals(mfood.getDhItem().getId(), newFood.getDhItem().getId())) {
                has = true;
                if (newFood.getSelectCount()==0) {
                    mfood=newFood;
                    removePos =i;
                } else {
                    mfood=newFood;
                    carAdapter.setData(i,newFood);
                }
            }
            badge+=mfood.getSelectCount();
            // Counts are summed per gid, the top-level category id set when the FoodBean was
            // built, and passed to the category adapter's updateBadge.
            if (counts.containsKey(mfood.getGid())) {
                counts.put(mfood.getGid(), counts.get(mfood.getGid())+mfood.getSelectCount());
            } else {
                counts.put(mfood.getGid(), mfood.getSelectCount());

            }
            tol+=mfood.getSelectCount()*mfood.getDhItem().getPrice();
            flee+=mfood.getSelectCount()*mfood.getDhItem().getPack_fee();
        }
        // Removal waits until after the loop so the indices used during the scan stay valid; an
        // unmatched item with count 0 is neither added nor removed.
        if (removePos >= 0) {
            carAdapter.remove(removePos);

        }else{
            // A new item is appended and its count, goods price and packing fee are added to the
            // sums built so far.
            if(!has&&newFood.getSelectCount()>0){
                carAdapter.addData(newFood);
                if (counts.containsKey(newFood.getGid())) {
                    counts.put(newFood.getGid(), counts.get(newFood.getGid())+newFood.getSelectCount());
                } else {
                    counts.put(newFood.getGid(), newFood.getSelectCount());

                }
                tol+=newFood.getSelectCount()*newFood.getDhItem().getPrice();
                flee+=newFood.getSelectCount()*newFood.getDhItem().getPack_fee();
                badge+=newFood.getSelectCount();
            }
        }
         tmo=tol+flee;
        // The packing-fee text is formatted by DensityUtil.getstr from the summed fee.
        String fee6= DensityUtil.getstr(flee);
        pgtxt.setText(fee6);
        shopCarView.showBadge(badge);
        firstFragment.getTypeAdapter().updateBadge(counts);
        shopCarView.updateAmount(tmo,mapp.getStprce());
    }

    /**
     * After the confirm dialog, the server is asked to empty the cart; the local cart is reset
     * only when that request succeeds.
     */
    public void clearCar(View v) {
        ViewUtils.showClearCar(mContext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
               clecar();
            }
        });
    }
    /**
     * Local reset only, sent to no server: zeroes the counts in the cart lines and in every menu
     * item, empties the cart adapter, and sets badge, category badges, amount and tmo to zero.
     */
    private void clearCar(){
        for(int i=0;i<gfoodBeans.size();i++){
            gfoodBeans.get(i).setSelectCount(0);
        }
        List<FoodBean> FoodBeans=new ArrayList<>();
        carAdapter.setNewData(FoodBeans);
        for(int i=0;i<BaseUtils.getDatas().size();i++){
            ((FoodBean) BaseUtils.getDatas().get(i)).setSelectCount(0);
        }
        firstFragment.getFoodAdapter().notifyDataSetChanged();
        shopCarView.showBadge(0);
        firstFragment.getTypeAdapter().updateBadge(new HashMap<String ,Long>());
        shopCarView.updateAmount(0,mapp.getStprce());
        tmo=0;
    }
    /**
     * Shows every loaded coupon in a popup list built on quans; each tap closes the popup before
     * deciding what to do.
     */
    public void qpop(){
        View favorView = LayoutInflater.from(this).inflate(R.layout.wm_pop, null, false);
        RecyclerView precyclerview= (RecyclerView) favorView.findViewById(R.id.precyclerview);
        precyclerview.setLayoutManager(new LinearLayoutManager(this));
        ((DefaultItemAnimator) precyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
        final DhAdapter dhAdapter=new DhAdapter(this,quans);
        precyclerview.setAdapter(dhAdapter);
        dhAdapter.setItemClickListener(new DhAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                pop.dismis();
                // A coupon can be claimed only while get_num is below give_num and is_receive is
                // "0". For example, 10 of 10 given shows the all-taken toast, and a coupon already
                // received does nothing.
                if(quans.get(pos).getGet_num()<quans.get(pos).getGive_num()){
                    if(quans.get(pos).getIs_receive().equals("0")){
                        getq(pos);
                    }
                }else{
                    BToast.showText(WmActivity.this,"优惠券已领取完毕",false);
                }
            }
        });
        pop.show(favorView);
    }
    /**
     * Index in twItems of the top-level category holding gid; it stays 0 when no child matches, so
     * the first category is used.
     */
    int gpos=0;//二级类别坐标
    /**
     * Index of the gid child inside that category; getcar scrolls the list to it if the category
     * has that many children.
     */
    int cpos=0;//一级类别坐标
    String gid="";
    String goid="";
    SfItem sfItem;
    /**
     * Flat position of goid across the children of the gid category, or -1. For example, with
     * earlier children of 4 and 3 items and the item at k=1 in the third child, gdos is 4+3+1 = 8.
     */
    int gdos=-1;
    /**
     * Loads the shop page. Request: shop_id, plus longitude and latitude when a city item is set.
     * Response: shop info, category tree, coupons and collect state. A successful load ends by
     * calling getcar.
     */
    public  void  potdata(){
        PostRequest<String> postrequesr= DensityUtil.postpr(mapp,BaseUrl.msf);
        postrequesr.params("shop_id",spid,new boolean[0]);
        if(DensityUtil.istrue(mapp.getCityItem())){
            postrequesr.params("longitude",""+mapp.getCityItem().getLon(),new boolean[0]);
            postrequesr.params("latitude",""+mapp.getCityItem().getLat(),new boolean[0]);
        }
        postrequesr.execute(new StringCallback() {
           @Override
           public void onSuccess(Response<String> response) {
               String jsondata=response.body();
               System.out.println("------------->店铺信息==="+jsondata);
               JSONObject js=null;
               String code,message;
               boolean issuc;
               try {
                   js=new JSONObject(jsondata);
                   message=js.getString("message");
                   code=js.getString("code");
                   // Response code 1100003 is handed to DensityUtil.outl and nothing else is
                   // parsed.
                   if(code.equals("1100003")){
                       DensityUtil.outl(mapp,WmActivity.this);
                   }else {
                       issuc = js.getBoolean("success");
                       if (issuc) {
                           JSONObject jsdata = js.getJSONObject("data");
                           // Empty data, a false success flag and a JSON error all call vsetwd on
                           // the wmac view with true; a non-empty data object calls it with false.
                           if(DensityUtil.isfalse(jsdata)){
                               vsetwd(0,findViewById(R.id.wmac),true,0);
                           }else{
                               vsetwd(0,findViewById(R.id.wmac),false,0);
                           if (DensityUtil.istrue(jsdata.getJSONObject("shop_info"))) {
                               Gson gson1 = new Gson();
                               Type type1 = new TypeToken<SfItem>() {}.getType();
                               sfItem = gson1.fromJson(jsdata.getJSONObject("shop_info").toString(), type1);
                               spsta.setText(sfItem.getMessage());
                               distfee.setText("另需配送费¥"+sfItem.getDist_fee()+"元");
                               car_limit.setText("¥"+sfItem.getStart_price()+"起送");
                               // The start price goes into the application object, where dealCar,
                               // getcar and the checkout check read it.
                               mapp.setStprce(sfItem.getStart_price());

                               String url = DensityUtil.wmgetimg(sfItem.getImage());
                               iv_shop.setImageURI(url);
                               spname.setText(sfItem.getName());
                               notic.setText(sfItem.getNotice());
                               // Ordering stays on only when both online_switch and
                               // business_status are "1"; otherwise islin is set, the shop-state
                               // bar is shown and the cart is hidden.
                               if(sfItem.getOnline_switch().equals("1")&&sfItem.getBusiness_status().equals("1")){
                                   mapp.setIslin(false);
                               }else{
                                   mapp.setIslin(true);
                                   dwlin.setVisibility(View.VISIBLE);
                                   shopCarView.setVisibility(View.GONE);
                               }
                           }
                           if (DensityUtil.istrue(jsdata.getJSONArray("items_cate_list"))) {//二级分类信息
                               JSONArray ff = jsdata.getJSONArray("items_cate_list");
                               // All four shared lists are cleared first, so a reload (for example
                               // from the ndtlin retry) does not append a second copy.
                               twItems.clear();
                               BaseUtils.getTypes().clear();
                               BaseUtils.getDatas().clear();
                               tleItems.clear();
                               for (int i = 0; i < ff.length(); i++) {
                                   Gson gson = new Gson();
                                   Type type = new TypeToken<TwItem>() {
                                   }.getType();
                                   TwItem twItem = gson.fromJson(ff.getJSONObject(i).toString(), type);
                                   twItems.add(twItem);
                                   String oneid = twItem.getId();
                                   String onetitle = twItem.getName();
                                   String onepid = twItem.getPid();
                                   TleItem tleItem = new TleItem();
                                   tleItem.setId(oneid);
                                   tleItem.setName(onetitle);
                                   tleItem.setPid(onepid);
                                   tleItem.setIschse(false);
                                   if (DensityUtil.istrue(twItem.getChildlist())) {
                                       for (int j = 0; j < twItem.getChildlist().length; j++) {
                                           SwItem sw = twItem.getChildlist()[j];
                                           // Finds the child category equal to gid, records its
                                           // position as gpos and cpos, marks its parent's title
                                           // entry as chosen, and, if goid is among its items,
                                           // computes gdos.
                                           if (sw.getId().equals(gid)) {
                                               gpos = i;
                                               cpos = j;
                                               if (DensityUtil.istrue(sw.getItems_list())) {
                                                   for (int k = 0; k < sw.getItems_list().length; k++) {
                                                       if (goid.equals(sw.getItems_list()[k].getId())) {
                                                           gdos=0;
                                                           for (int m=0;m<j;m++) {
                                                               SwItem swItem = twItem.getChildlist()[m];
                                                               if (DensityUtil.istrue(swItem.getItems_list())) {
                                                                   gdos+=swItem.getItems_list().length;
                                                               }
                                                           }
                                                           gdos+=k;
                                                       }
                                                   }
                                               }
                                               tleItem.setIschse(true);
                                           }
                                       }
                                   }
                                   tleItems.add(tleItem);
                               }
                               // The indexer and the goods list come only from the category at
                               // gpos: its children become the type list, and each item becomes a
                               // FoodBean whose gid is that category's id.
                               mSectionIndexer = new RealSectionIndexer(twItems.get(gpos));
                               mSectionIndexer.setGdpos(gdos);
                               firstFragment.getListContainer().setmSectionIndexer(mSectionIndexer);
                               TwItem twItem = twItems.get(gpos);
                               if (DensityUtil.istrue(twItem.getChildlist())) {
                                   for (int j = 0; j < twItem.getChildlist().length; j++) {
                                       SwItem sw = twItem.getChildlist()[j];
                                       String oneid = twItem.getId();
                                       String sectitle = sw.getName();
                                       String twopid = sw.getPid();
                                       TypeBean secItem = new TypeBean();
                                       secItem.setId(oneid);
                                       secItem.setName(sectitle);
                                       secItem.setPid(twopid);
                                       BaseUtils.getTypes().add(secItem);
                                       if (DensityUtil.istrue(sw.getItems_list())) {//商品条目列表信息
                                           for (int k = 0; k < sw.getItems_list().length; k++) {
                                               DhItem dhItem = sw.getItems_list()[k];
                                               FoodBean foodBean = new FoodBean();
                                               foodBean.setDhItem(dhItem);
                                               foodBean.setGid(oneid);
                                               BaseUtils.getDatas().add(foodBean);
                                           }
                                       }
                                   }
                               }
                               firstFragment.getTleAdapter().notifyDataSetChanged();
                               firstFragment.getTypeAdapter().notifyDataSetChanged();
                               firstFragment.getFoodAdapter().notifyDataSetChanged();
                               quans.clear();
                               // The field is first read as a string to test for content, then
                               // parsed as an array; all entries are parsed but only the first
                               // three are kept.
                               if (DensityUtil.istrue(jsdata.getString("coupon_list"))) {
                                   JSONArray qw = jsdata.getJSONArray("coupon_list");
                                   for (int i = 0; i < qw.length(); i++) {
                                       Gson gson = new Gson();
                                       Type type = new TypeToken<Quan>() {
                                       }.getType();
                                       Quan quan = gson.fromJson(qw.getJSONObject(i).toString(), type);
                                       if (i < 3) {
                                           quans.add(quan);
                                       }
                                   }
                                   wqAdapter.notifyDataSetChanged();
                               }
                               // Runs after BaseUtils.getDatas() is filled, because getcar matches
                               // cart lines against those menu items by id.
                               getcar();
                           }
                               // The collect state is read for any non-empty data object and picks
                               // the filled or empty collect icon.
                               is_collect=jsdata.getString("is_collect");
                               if(is_collect.equals("1")){
                                   cloct.setBackgroundResource(R.mipmap.scmg);
                               }else{
                                   cloct.setBackgroundResource(R.mipmap.cmg);
                               }
                           }
                       }else {
                           vsetwd(0,findViewById(R.id.wmac),true,0);
                       }
                   }
               } catch (JSONException e) {
                   e.printStackTrace();
                   vsetwd(0,findViewById(R.id.wmac),true,0);
               }
           }
           @Override
           public void onError(Response<String> response) {
               super.onError(response);
               // On a network failure, vsetwd gets the number of categories already loaded and the
               // flag 1 instead of 0.
               vsetwd(twItems.size(),findViewById(R.id.wmac),true,1);
           }
       });
    }
    /**
     * Fetches the server cart for this shop and mirrors it into the cart adapter and the menu
     * counts; it then scrolls the goods list to the cpos child.
     */
    public void getcar(){
        PostRequest<String> postrequesr=DensityUtil.postpr(mapp,BaseUrl.mcn);
        postrequesr.params("shop_id",spid,new boolean[0]);
        postrequesr.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String jsondata=response.body();
                System.out.println("---------->获取购物车数据==="+jsondata);
                // Returns early while the categories are not loaded far enough to contain gpos.
                if(twItems.size()<=gpos){
                    return;
                }
                // When mapp.isIslin() is true, the cart response is not parsed; the menu is
                // redrawn and the list scrolled.
                if(mapp.isIslin()){
                    firstFragment.getFoodAdapter().notifyDataSetChanged();
                    if (DensityUtil.istrue(twItems.get(gpos).getChildlist())) {
                        if(twItems.get(gpos).getChildlist().length>cpos) {
                            firstFragment.getListContainer().setpos(cpos);
                            firstFragment.getListContainer().getmSectionIndexer().setGdpos(-1);
                        }
                    }
                }else {
                    JSONObject js = null;
                    String code, message;
                    boolean issuc;
                    try {
                        js = new JSONObject(jsondata);
                        message = js.getString("message");
                        code = js.getString("code");
                        issuc = js.getBoolean("success");
                        if (code.equals("1100003")) {
                            DensityUtil.outl(mapp, WmActivity.this);
                        } else {
                            if (issuc) {
                                JSONObject jsm = js.getJSONObject("data");
                                // An empty cart_list resets the local cart and still scrolls to
                                // the target child.
                                if(DensityUtil.isfalse(jsm.getString("cart_list"))){
                                    clearCar();
                                    if (DensityUtil.istrue(twItems.get(gpos).getChildlist())) {
                                        if(twItems.get(gpos).getChildlist().length>cpos) {
                                            firstFragment.getListContainer().setpos(cpos);
                                            // After scrolling to cpos, the indexer's item target
                                            // is set to -1.
                                            firstFragment.getListContainer().getmSectionIndexer().setGdpos(-1);
                                        }
                                    }
                                }else{
                                    JSONArray ma = jsm.getJSONArray("cart_list");
                                    double goods_totalprice = 0;
                                    double pack_fee = 0;
                                    int num = 0;
                                    gfoodBeans.clear();
                                    // Every menu count is zeroed first, so items missing from the
                                    // server cart end up at 0.
                                    for (int j= 0; j < BaseUtils.getDatas().size(); j++) {
                                        ((FoodBean) BaseUtils.getDatas().get(j)).setSelectCount(0);
                                    }
                                    for (int i = 0; i < ma.length(); i++) {
                                        Gson gson = new Gson();
                                        Type typea = new TypeToken<GwItem>() {}.getType();
                                        GwItem dhItem = gson.fromJson(ma.getJSONObject(i).toString(), typea);
                                        // Menu items take their quantity from the cart line with
                                        // the same id. Cart entries are rebuilt as new FoodBeans
                                        // from the server fields and take the matching menu item's gid.
                                        String fgid=null;
                                        // If no menu item has the cart line's id, fgid stays null;
                                        // if several match, the last one's gid is kept.
                                        for (int j= 0; j < BaseUtils.getDatas().size(); j++) {
                                            if (((FoodBean) BaseUtils.getDatas().get(j)).getDhItem().getId().equals(dhItem.getItems_id())) {
                                                ((FoodBean) BaseUtils.getDatas().get(j)).setSelectCount(dhItem.getNumber());
                                                fgid=((FoodBean) BaseUtils.getDatas().get(j)).getGid();
                                            }
                                        }
                                        DhItem dhItem1=new DhItem();
                                        dhItem1.setId(dhItem.getItems_id());
                                        dhItem1.setTitle(dhItem.getTitle());
                                        dhItem1.setPrice(dhItem.getPrice());
                                        dhItem1.setSale_price(dhItem.getSale_price());
                                        dhItem1.setStock(dhItem.getStock());
                                        dhItem1.setPack_fee(dhItem.getPack_fee());
                                        dhItem1.setImage(dhItem.getImage());
                                        FoodBean fb=new FoodBean();
                                        fb.setSelectCount(dhItem.getNumber());
                                        fb.setDhItem(dhItem1);
                                        fb.setGid(fgid);
                                        gfoodBeans.add(fb);
                                        // Totals come from the server lines. For example, 2 × 6.0
                                        // with pack 0.5 and 1 × 10.0 with pack 1.0 give goods 22,
                                        // pack 2, badge 3 and tmo 24.
                                        goods_totalprice += dhItem.getNumber() * dhItem.getPrice();
                                        pack_fee += dhItem.getNumber() * dhItem.getPack_fee();
                                        num += dhItem.getNumber();
                                    }
                                    carAdapter.setNewData(gfoodBeans);
                                    carAdapter.notifyDataSetChanged();
                                    String fee6 = DensityUtil.getstr(pack_fee);
                                    pgtxt.setText(fee6);
                                    shopCarView.showBadge(num);
                                    shopCarView.updateAmount(goods_totalprice + pack_fee,mapp.getStprce());
                                    firstFragment.getFoodAdapter().notifyDataSetChanged();
                                    tmo=goods_totalprice + pack_fee;
                                    if (DensityUtil.istrue(twItems.get(gpos).getChildlist())) {
                                        if(twItems.get(gpos).getChildlist().length>cpos) {
                                            firstFragment.getListContainer().setpos(cpos);
                                            firstFragment.getListContainer().getmSectionIndexer().setGdpos(-1);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);

            }
        });
    }

    /**
     * Asks the server to empty this shop's cart; on success the local cart is reset, and on a
     * false flag the server message is shown.
     */
    public void clecar(){
        PostRequest<String> postrequesr=DensityUtil.postpr(mapp,BaseUrl.mad);
        postrequesr.params("shop_id",spid,new boolean[0]);
        postrequesr.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String jsondata=response.body();
                JSONObject js=null;
                String code,message;
                boolean issuc;
                try {
                    js=new JSONObject(jsondata);
                    message=js.getString("message");
                    code=js.getString("code");
                    if(code.equals("1100003")){
                        DensityUtil.outl(mapp,WmActivity.this);
                    }else{
                        issuc=js.getBoolean("success");
                        if(issuc){
                           clearCar();
                        }else{
                            BToast.showText(WmActivity.this,message,false);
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
     * Claims the coupon at index in quans. The index is final because the callback uses it to mark
     * that coupon received.
     */
    public void getq(final int index){
        String quanid=quans.get(index).getId();
        PostRequest<String> postrequest=DensityUtil.postpr(mapp,BaseUrl.mcus).params("shop_id",spid,new boolean[0]).params("coupon_id",quanid,new boolean[0]);
        postrequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String jsondata=response.body();
                JSONObject js=null;
                String code,message;
                boolean issuc;
                try {
                    js=new JSONObject(jsondata);
                    message=js.getString("message");
                    code=js.getString("code");
                    if(code.equals("1100003")){
                        DensityUtil.outl(mapp,WmActivity.this);
                    }else {
                        issuc = js.getBoolean("success");
                        if (issuc) {
                            BToast.showText(WmActivity.this, message, true);
                            // Only the strip adapter is refreshed, since the popup was dismissed
                            // before this request was sent.
                            quans.get(index).setIs_receive("1");
                            wqAdapter.notifyDataSetChanged();
                        } else {
                            BToast.showText(WmActivity.this, message, false);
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
     * Sends a collect request for this shop. On success, is_collect becomes "1", so later taps
     * only show the already-collected toast.
     */
    public void addshp(){
        PostRequest<String> postrequest=DensityUtil.postpr(mapp,BaseUrl.mcf).params("shop_id",spid,new boolean[0]);
        postrequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String jsondata=response.body();
                // The icon is re-enabled as soon as any answer arrives, before parsing, so a
                // failed parse still leaves it tappable.
                cloct.setEnabled(true);
                JSONObject js=null;
                String code,message;
                boolean issuc;
                try {
                    js=new JSONObject(jsondata);
                    message=js.getString("message");
                    code=js.getString("code");
                    if(code.equals("1100003")){
                        DensityUtil.outl(mapp,WmActivity.this);
                    }else {
                        issuc = js.getBoolean("success");
                        if (issuc) {
                            BToast.showText(WmActivity.this, message, true);
                            cloct.setBackgroundResource(R.mipmap.scmg);
                            is_collect="1";
                        } else {
                            BToast.showText(WmActivity.this, message, false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                cloct.setEnabled(true);
            }
        });
    }
    /**
     * Null until potdata has parsed shop_info; the search screen receives this same value.
     */
    public SfItem getSfItem() {
        return sfItem;
    }
    /**
     * Returns the live title list, with one entry per top-level category.
     */
    public ArrayList<TleItem> getTleItems(){
        return tleItems;
    }
}
