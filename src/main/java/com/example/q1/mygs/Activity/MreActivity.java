/*
 * Shows the user's own postings in five swipeable tabs: houses for sale, houses for rent, job
 * posts, life services and used cars. Each tab has a page in the ViewPager with its own
 * pull-to-refresh list, backing ArrayList, adapter, page counter and total-page count. The tab
 * index is shared across several parts: the RadioButton id minus _id, the ViewPager position, the
 * index into mViews and the pos field. onResume loads the first page of all five lists.
 * Pull-to-refresh reloads the first page of its own tab. The shared onLoad callback appends the
 * next page of the visible tab until the server's totalpage is reached.
 */
package com.example.q1.mygs.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.q1.mygs.Adapter.CarAdapter;
import com.example.q1.mygs.Adapter.FlAdapter;
import com.example.q1.mygs.Adapter.ReAdapter;
import com.example.q1.mygs.Adapter.WrAdapter;
import com.example.q1.mygs.Adapter.ZfAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.CasItem;
import com.example.q1.mygs.Item.ReItem;
import com.example.q1.mygs.Item.Rmcz;
import com.example.q1.mygs.Item.WrItem;
import com.example.q1.mygs.Item.fItem;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the click listener for the back button and the load-more listener for all
 * five lists. Which list asked for more is worked out from pos, not from the view passed in.
 */
public class MreActivity extends BaseActivity implements PullableListView.OnLoadListener{

    /**
     * 显示内容的ViewPager
     */
    private ViewPager mViewPager;
    /**
     * 存放页面的容器
     */
    private ArrayList<View> mViews = new ArrayList<View>();


    /**
     * RadioGroup控件
     */
    private RadioGroup myRadioGroup;
    /**
     * Group外层的布局
     */
    private LinearLayout layout;
    /**
     * RadioButton的ID
     */
    private int _id = 1000;
    /**
     * RadioButton的List
     */
    private List<Map<String, Object>> titleList= new ArrayList<Map<String, Object>>();
    /**
     * 底部的下标
     */
    private ImageView mImageView;// 动画图片
    /**
     * 文本下标
     */
    String[] title = new String[]{"房屋出售","房屋出租","求职发布","生活服务","二手车"};
    /**
     * 文本下标父控件
     */
    HorizontalScrollView mHorizontalScrollView;
    /**
     * 当前底部引导图片的左边距
     */
    private float mCurrentCheckedRadioLeft;

    /**
     * The call order matters. getTitleInfo fills titleList before initGroup builds one RadioButton
     * per entry. initGroup assigns mViewPager before iniListener and iniVariable use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mre);
        // mapp is needed by the request helpers and the adapters, so it is set before any list or
        // request is created.
        mapp= (MyApplication) getApplication();
        // token and uid fall back to an empty string when no value has been stored.
        token=mapp.getSp().getString("token","");
        uid=mapp.getSp().getString("uid","");
        inflater = LayoutInflater.from(this);
        // Wires the back arrow before the tabs are built.
        intre();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);// 获取分辨率
        // Keeps the screen width in pixels in mScreenWitdh.
        mScreenWitdh = outMetrics.widthPixels;
        // Turns each entry of title into a map holding its index and text; initGroup reads these
        // maps back as tags.
        getTitleInfo();
        initGroup();
        // Registers the page-change listener, which keeps pos and the checked tab in step with
        // swipes.
        iniListener();
        // Builds the five pages and their lists and attaches the pager adapter, so setCurrentItem
        // below has pages to select.
        iniVariable();
        mViewPager.setCurrentItem(0);// 初始化第一个页面为第一个
    }
    ImageView reback;

    /**
     * Finds the back arrow and routes its clicks to onClick, which finishes the activity.
     */
    public void intre(){
        reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(this);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The loading dialog is created on a later pass of the main message loop, 1 ms after
        // onResume posts it. Only the used-car callbacks in getcar close it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LDialog = Loading.createLoadingDialog(MreActivity.this, "加载中...");
            }
        }, 1);
        // The five first-page requests go out together. Their callbacks may arrive in any order,
        // and each one writes only its own tab's list and total-page field.
        gethcs();
        gethous();
        getdata("1");
        getser();
        getcar();
        // The counters are reset after the requests are sent. The first-page requests carry no
        // page or pageSize parameter, so they do not read these counters.
        page1 = 1;
        page2 = 1;
        page3 = 1;
        page4 = 1;
        page5 = 1;

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.reback:
                finish();
                break;
            // A view with id ndtlin reloads the first page of whichever tab is showing, resetting
            // that tab's counter so later load-more calls start again from page 2.
            case R.id.ndtlin:
                // pos 0 to 4 matches the tab order in title. Any other value reloads nothing.
                switch (pos) {
                    case 0:
                        page1 = 1;
                        gethcs();
                        break;
                    case 1:
                        page2 = 1;
                        gethous();
                        break;
                    case 2:
                        page3 = 1;
                        getdata("1");
                        break;
                    case 3:
                        page4 = 1;
                        getser();
                        break;
                    case 4:
                        page5 = 1;
                        getcar();
                        break;
                }
            // After the inner switch, control falls into default, which only breaks.
            default:
                break;
        }
    }
    /**
     * 初始化标题栏
     */
    private void getTitleInfo() {
        // Builds one map per title in array order. The "id" value is the tab index 0 to 4 and
        // "title" is the button text.
        for (int i = 0; i < title.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", i);
            map.put("title", title[i]);
            titleList.add(map);
        }
    }

    /**
     * RadioGroup初始化
     */
    @SuppressLint("ResourceType")
    private void initGroup() {
        // The tab strip's RadioGroup is created in code and added to the LinearLayout lay inside
        // the HorizontalScrollView. img1 is the sliding underline beneath it.
        layout = (LinearLayout) findViewById(R.id.lay);
        mImageView = (ImageView) findViewById(R.id.img1);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        layout.addView(myRadioGroup);
        for (int i = 0; i < titleList.size(); i++) {
            Map<String, Object> tab = titleList.get(i);
            RadioButton radioButton = new RadioButton(this);
            // The transparent button drawable hides the radio circle, so only the text (coloured
            // by radiobtn_selector) shows the checked state.
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setTextColor(getResources().getColorStateList(R.drawable.radiobtn_selector));
            radioButton.setTextSize(16);
            radioButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            radioButton.setGravity(Gravity.CENTER);
            // The 20-pixel side padding is the same 20 used below. The underline starts at the
            // button's left plus 20 and is 40 narrower than the button, so it spans the text only.
            radioButton.setPadding(20, 15, 20, 15);
            // Ids run from 1000 to 1004. Subtracting _id gives back the tab index used by the
            // ViewPager and by onPageSelected.
            radioButton.setId(_id + i);
            radioButton.setText((String) tab.get("title"));
            // The title map rides along as the tag so the checked listener can reach it from the
            // button.
            radioButton.setTag(tab);
            // The first button starts checked. The underline starts as wide as its measured text,
            // with 20-pixel margins to line up with that text.
            if (i == 0) {
                radioButton.setChecked(true);
                // The text is measured with the button's own paint at size 16. For example, a
                // title measuring 64 pixels gives a 64 × 4 underline.
                int offset = (int) radioButton.getPaint().measureText(
                        (String) tab.get("title"));
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                        offset, 4);
                layoutParams1.setMargins(20, 0, 20, 0);
                mImageView.setLayoutParams(layoutParams1);
            }
            myRadioGroup.addView(radioButton);
        }
        // Fires whenever the checked button changes, whether from a tap or from performClick in
        // onPageSelected. It moves the underline, switches the page and scrolls the strip.
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is read back from the group, and the button is looked up by that
                // id from the activity's view tree.
                int checkID = group.getCheckedRadioButtonId();
                RadioButton button = (RadioButton) findViewById(checkID);
                Map<String, Object> tab = (Map<String, Object>) button.getTag();
                AnimationSet animationSet = new AnimationSet(true);
                TranslateAnimation translateAnimation;
                // Slides from the previous stored offset to the new button's text start. For
                // example, going from a button at left 0 to one at left 180 animates x from 20 to
                // 200.
                translateAnimation = new TranslateAnimation(
                        mCurrentCheckedRadioLeft, button.getLeft()+20, 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                // Fill-after keeps the underline drawn at the end offset. Later animations start
                // from mCurrentCheckedRadioLeft, which holds that same value.
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);
                mImageView.startAnimation(animationSet);// 开始下标图片的动画切换
                // Selecting the page by index triggers onPageSelected, which is what updates pos
                // for taps as well as swipes.
                mViewPager.setCurrentItem(checkID - _id);// ViewPager同时进行切换
                // Must be stored after the animation is built, since the animation used the old
                // value as its start point.
                mCurrentCheckedRadioLeft = button.getLeft()+20;
                // Scrolls the strip so the checked tab's text sits the rdo2 dimension in from the
                // left edge. A negative target for the first tabs leaves the strip at its start.
                mHorizontalScrollView.smoothScrollTo(
                        (int) mCurrentCheckedRadioLeft
                                - (int) getResources().getDimension(R.dimen.rdo2), 0);
                // New underline width is the button width minus both 20-pixel paddings. For
                // example, a button from 200 to 340 gives an underline 100 wide and 4 high.
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                        button.getRight() - button.getLeft()-40, 4);
                mImageView.setLayoutParams(lParams);
            }
        });
    }



    /**
     * Uses the older single-listener setter, so this is the only page-change listener on the
     * pager.
     */
    private void iniListener() {
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
    }


    /**
     * Created in onCreate before iniVariable, which uses it to inflate every page.
     */
    LayoutInflater inflater;
    /**
     * Each numbered pair (none, 1, 2, 3, 4) is the list and refresh layout of tab 0 to 4, all
     * taken from their own copy of the vfcs layout.
     */
    PullableListView glist;
    PullToRefreshLayout gresh_view;


    PullableListView glist1;
    PullToRefreshLayout gresh_view1;

    PullableListView glist2;
    PullToRefreshLayout gresh_view2;

    PullableListView glist3;
    PullToRefreshLayout gresh_view3;

    PullableListView glist4;
    PullToRefreshLayout gresh_view4;
    /**
     * One adapter per tab, each bound in iniVariable to the ArrayList of the same tab below.
     */
    ReAdapter reAdapter=null;
    ZfAdapter zfAdapter=null;
    WrAdapter wrAdapter=null;
    FlAdapter flAdapter =null;
    CarAdapter carAdapter=null;

    /**
     * These lists are handed to the adapters, so the request callbacks change them in place and
     * then call notifyDataSetChanged. They are cleared on a first-page load and appended to on a
     * load-more.
     */
    ArrayList<ReItem>reItems=new ArrayList<>();
    ArrayList<Rmcz>rmczs=new ArrayList<>();
    ArrayList<WrItem>wrItems=new ArrayList<>();
    ArrayList<fItem> fItems =new ArrayList<>();
    ArrayList<CasItem>casItems=new ArrayList<>();

    /**
     * Builds the five pages in tab order. The position in mViews is the tab index that the fetch
     * methods use with mViews.get(n).
     */
    private void iniVariable() {

        // Clearing first means a second call rebuilds five pages instead of adding five more.
        mViews.clear();

        // Inflated with a null root. The ViewPager adapter adds the view to the pager later, in
        // instantiateItem.
        View view = inflater.inflate(R.layout.vfcs, null, false);
        glist = (PullableListView)view.findViewById(R.id.glist);
        gresh_view= (PullToRefreshLayout) view.findViewById(R.id.gresh_view);
        // The adapter shares reItems, so it shows whatever gethcs and gethcsl put there.
        reAdapter =new ReAdapter(this,reItems);
        glist.setAdapter(reAdapter);
        // All five lists report to the same onLoad, which uses pos rather than the view to choose
        // the tab.
        glist.setOnLoadListener(this);
        // Pulling down resets this tab's counter and reloads its first page through gethcs.
        gresh_view.setOnRefreshListener(new MyListener(){
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                page1=1;
                gethcs();
            }
        });
        // Gives the adapter the application object.
        reAdapter.setMapp(mapp);
        // The list position indexes straight into reItems. The item's id is passed to FwActivity
        // under the key "id".
        glist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent(MreActivity.this,FwActivity.class);
                intent.putExtra("id",reItems.get(position).getId());
                startActivity(intent);
            }
        });
        // Index 0, the houses-for-sale page.
        mViews.add(view);

        // Tab 1, houses for rent: rmczs, ZfAdapter, refreshed by gethous, opened in Cztail.
        View view1 = inflater.inflate(R.layout.vfcs, null, false);
        glist1 = (PullableListView)view1.findViewById(R.id.glist);
        gresh_view1= (PullToRefreshLayout) view1.findViewById(R.id.gresh_view);
        zfAdapter =new ZfAdapter(this,rmczs);
        glist1.setAdapter(zfAdapter);
        zfAdapter.setMapp(mapp);
        glist1.setOnLoadListener(this);
        gresh_view1.setOnRefreshListener(new MyListener(){
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
               page2=1;
                gethous();
            }
        });
        glist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rental items open Cztail with their id.
                Intent intent =new Intent(MreActivity.this,Cztail.class);
                intent.putExtra("id",rmczs.get(position).getId());
                startActivity(intent);
            }
        });
        mViews.add(view1);

        // Tab 2, job posts: wrItems, WrAdapter, refreshed by getdata("1").
        View view2 = inflater.inflate(R.layout.vfcs, null, false);
        glist2 = (PullableListView)view2.findViewById(R.id.glist);
        gresh_view2= (PullToRefreshLayout) view2.findViewById(R.id.gresh_view);
        wrAdapter =new WrAdapter(this,wrItems);
        glist2.setAdapter(wrAdapter);
        glist2.setOnLoadListener(this);
        gresh_view2.setOnRefreshListener(new MyListener(){
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                page3=1;
                getdata("1");
            }
        });
        glist2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A job item whose type is "1" opens WdActivity. Any other type opens AwActivity.
                // Both get the item id.
                if(wrItems.get(position).getType().equals("1")){
                    Intent intent=new Intent(MreActivity.this,WdActivity.class);
                    intent.putExtra("id",wrItems.get(position).getId());
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(MreActivity.this,AwActivity.class);
                    intent.putExtra("id",wrItems.get(position).getId());
                    startActivity(intent);
                }

            }
        });
        wrAdapter.setMapp(mapp);
        mViews.add(view2);

        // Tab 3, life services: fItems, FlAdapter, refreshed by getser.
        View view3 = inflater.inflate(R.layout.vfcs, null, false);
        glist3 = (PullableListView)view3.findViewById(R.id.glist);
        gresh_view3= (PullToRefreshLayout) view3.findViewById(R.id.gresh_view);
        flAdapter =new FlAdapter(this,fItems);
        glist3.setAdapter(flAdapter);
        glist3.setOnLoadListener(this);
        gresh_view3.setOnRefreshListener(new MyListener(){
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                page4=1;
                getser();
            }
        });
        flAdapter.setMapp(mapp);
        glist3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A service item of type "2" opens SdActivity. Any other type opens SActivity.
                if(fItems.get(position).getType().equals("2")){
                    Intent intent =new Intent(MreActivity.this,SdActivity.class);
                    intent.putExtra("id",fItems.get(position).getId());
                    startActivity(intent);
                }else{
                    Intent intent =new Intent(MreActivity.this,SActivity.class);
                    intent.putExtra("id", fItems.get(position).getId());
                    startActivity(intent);
                }

            }
        });
        mViews.add(view3);

        // Tab 4, used cars: casItems, CarAdapter, refreshed by getcar, opened in CdActivity.
        View view4 = inflater.inflate(R.layout.vfcs, null, false);
        glist4 = (PullableListView)view4.findViewById(R.id.glist);
        gresh_view4= (PullToRefreshLayout) view4.findViewById(R.id.gresh_view);
        carAdapter =new CarAdapter(this,casItems);
        glist4.setAdapter(carAdapter);
        glist4.setOnLoadListener(this);
        gresh_view4.setOnRefreshListener(new MyListener(){
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                page5=1;
                //二手车
                getcar();
            }
        });
        carAdapter.setMapp(mapp);
        glist4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent(MreActivity.this,CdActivity.class);
                intent.putExtra("id",casItems.get(position).getId());
                startActivity(intent);
            }
        });
        // Index 4, the last page. mViews now holds one page per title, in title order.
        mViews.add(view4);
        // The adapter is set only after all five pages are in mViews, since getCount reads its
        // size.
        mViewPager.setAdapter(new MyPagerAdapter());
    }
    /**
     * Server-reported total pages for tabs 0 to 4. They stay 0 until a first-page response
     * arrives, so an early load-more takes the page counter to 2, finds 2 > 0 and stops at once.
     */
    int tat1 = 0;
    int tat2 = 0;
    int tat3 = 0;
    int tat4 = 0;
    int tat5 = 0;
    /**
     * Called by whichever list reached its bottom. It advances the visible tab's counter and
     * fetches that page only while it does not exceed the tab's total.
     */
    @Override
    public void onLoad(PullableListView view) {
        switch (pos) {
            case 0:
                // Example: with tat1 = 3, successive calls take page1 to 2 and 3 and fetch both.
                // The next takes it to 4 and stops the footer. page1 then stays above the total
                // until a refresh sets it back to 1.
                page1++;
                if (page1 <= tat1) {
                    gethcsl();
                } else {
                    // 2 equals STOP. It ends loading for the list without a request.
                    glist.finishLoading(2);
                }
                break;
            case 1:
                page2++;
                if (page2 <= tat2) {
                    gethousl();
                } else {
                    glist1.finishLoading(2);
                }
                break;
            case 2:
                page3++;
                if (page3 <= tat3) {
                    getdatal();
                } else {
                    glist2.finishLoading(2);
                }
                break;
            case 3:
                page4++;
                if (page4 <= tat4) {
                    getdata2();
                } else {
                    glist3.finishLoading(2);
                }
                break;
            case 4:
                page5++;
                if (page5 <= tat5) {
                    getcarl();
                } else {
                    glist4.finishLoading(2);
                }
                break;


        }
    }
    /**
     * 数字统一定义
     */
    public static final int INIT = 0;
    /**
     * INIT (0) is passed to finishLoading after a load-more request completes. STOP (2) matches
     * the literal used in onLoad when no pages remain.
     */
    public static final int STOP = 2;
    //房产数
    public void gethcs() {
        // Loads the first page of houses for sale and replaces reItems with it.
        DensityUtil.getpr(mapp, BaseUrl.myhous).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String re = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(re);
                    // Both "message" and "code" must be present. If either is missing, getString
                    // throws and the catch below only prints the trace, leaving the list
                    // unchanged.
                    String message = jsonObject.getString("message");
                    String string1 = jsonObject.getString("code");
                    // The code 1100003 goes to DensityUtil.outl, and nothing in the body is read.
                    if (string1.equals("1100003")) {
                        DensityUtil.outl(mapp, MreActivity.this);
                    } else {
                        // success must be a JSON boolean, or getBoolean throws into the catch.
                        if(jsonObject.getBoolean("success")){
                            JSONObject jsonObject1=jsonObject.getJSONObject("data");
                            // The total page count drives onLoad's stop test for this tab.
                            tat1=jsonObject1.getInt("totalpage");
                            JSONArray jsonArray=jsonObject1.getJSONArray("list");
                            // When DensityUtil.isfalse reports the array, the page is passed to
                            // vsetwd with true and reItems is not touched. Otherwise vsetwd gets
                            // false and the list is rebuilt.
                            if(DensityUtil.isfalse(jsonArray)){
                                vsetwd(0,mViews.get(0),true,0);
                            }else{
                                vsetwd(0,mViews.get(0),false,0);
                                // Cleared only once a non-empty page is confirmed, so the
                                // replacement happens in one pass before the adapter is notified.
                                reItems.clear();
                                for(int i=0;i<jsonArray.length();i++){
                                    // Each element's JSON text is parsed into a ReItem by Gson.
                                    Gson gson=new Gson();
                                    Type type=new TypeToken<ReItem>(){}.getType();
                                    ReItem reItem=gson.fromJson(jsonArray.getString(i),type);
                                    reItems.add(reItem);
                                }
                                reAdapter.notifyDataSetChanged();
                            }

                        }else{
                            // success false takes the same vsetwd call as an empty list.
                            vsetwd(0,mViews.get(0),true,0);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a network error, vsetwd receives the current item count and 1 instead of 0
                // and 0.
                vsetwd(reItems.size(),mViews.get(0),true,1);
            }
        });
    }
  public void gethous(){
       // Same flow as gethcs for the rental tab: myrental, rmczs, tat2, page index 1.
       DensityUtil.getpr(mapp, BaseUrl.myrental).execute(new StringCallback() {
           @Override
           public void onSuccess(Response<String> response) {
               String re = response.body();
               // Logs the raw body to standard output.
               System.out.println("------------->房屋出租"+"==="+re);
               try {
                   JSONObject jsonObject = new JSONObject(re);
                   String message = jsonObject.getString("message");
                   String string1 = jsonObject.getString("code");
                   if (string1.equals("1100003")) {
                       DensityUtil.outl(mapp, MreActivity.this);
                   } else {
                       if(jsonObject.getBoolean("success")){
                           JSONObject jsonObject1=jsonObject.getJSONObject("data");
                           tat2=jsonObject1.getInt("totalpage");
                           JSONArray jsonArray=jsonObject1.getJSONArray("list");
                           if(DensityUtil.isfalse(jsonArray)){
                               vsetwd(0,mViews.get(1),true,0);
                           }else{
                               vsetwd(0,mViews.get(1),false,0);
                               rmczs.clear();
                               for(int i=0;i<jsonArray.length();i++){
                                   Gson gson=new Gson();
                                   Type type=new TypeToken<Rmcz>(){}.getType();
                                   Rmcz rmcz=gson.fromJson(jsonArray.getString(i),type);
                                   rmczs.add(rmcz);
                               }
                               zfAdapter.notifyDataSetChanged();
                           }
                       }else{
                           vsetwd(0,mViews.get(1),true,0);
                       }

                   }

               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }

           @Override
           public void onError(Response<String> response) {
               super.onError(response);
               vsetwd(rmczs.size(),mViews.get(1),true,1);
           }

       });
  }
  /**
   * Shared first-page loader for job posts and life services. The type parameter is sent to myjob
   * and also chooses which tab the result fills.
   */
  public void getdata(final String type){
      // type is final because the anonymous callback reads it after this method returns.
      DensityUtil.getpr(mapp, BaseUrl.myjob).params("type",type)
              .execute(new StringCallback() {
                  @Override
                  public void onSuccess(Response<String> response) {
                  String re=response.body();
                      System.out.println("----------->求职输出结果==="+type+"=="+re);
                  try {
                      JSONObject jsonObject=new JSONObject(re);
                      String message = jsonObject.getString("message");
                      String string1 = jsonObject.getString("code");
                      if (string1.equals("1100003")) {
                          DensityUtil.outl(mapp, MreActivity.this);
                      } else {
                          if(jsonObject.getBoolean("success")){
                              JSONObject jsonObject1=jsonObject.getJSONObject("data");
                              JSONArray jsonArray=jsonObject1.getJSONArray("list");
                              // type "1" fills the job tab (wrItems, tat3, page 2). Any other
                              // value fills the life-service tab (fItems, tat4, page 3).
                              if(type.equals("1")){
                                  tat3=jsonObject1.getInt("totalpage");
                                  // In this branch the list is cleared before the empty check, so
                                  // an empty result also empties the job list.
                                  wrItems.clear();
                                  if(DensityUtil.isfalse(jsonArray)){
                                      vsetwd(0,mViews.get(2),true,0);
                                  }else{

                                      vsetwd(0,mViews.get(2),false,0);
                                      for(int i=0;i<jsonArray.length();i++){
                                          Gson gson=new Gson();
                                          Type type=new TypeToken<WrItem>(){}.getType();
                                          WrItem wrItem=gson.fromJson(jsonArray.getString(i),type);
                                          wrItems.add(wrItem);
                                      }
                                      wrAdapter.notifyDataSetChanged();
                                  }

                              }else{
                                  // In this branch fItems is cleared only for a non-empty result,
                                  // as in gethcs.
                                  tat4=jsonObject1.getInt("totalpage");
                                  if(DensityUtil.isfalse(jsonArray)){
                                      vsetwd(0,mViews.get(3),true,0);
                                  }else{
                                      vsetwd(0,mViews.get(3),false,0);
                                      fItems.clear();
                                      for(int i=0;i<jsonArray.length();i++){
                                          Gson gson=new Gson();
                                          Type type=new TypeToken<fItem>(){}.getType();
                                          fItem fItem=gson.fromJson(jsonArray.getString(i),type);
                                          fItems.add(fItem);
                                      }
                                      flAdapter.notifyDataSetChanged();
                                  }

                              }
                          }else{
                            // success false marks the page chosen by type with vsetwd, leaving its
                            // list as it is.
                            if(type.equals("1")){
                                vsetwd(0,mViews.get(2),true,0);
                            }else{
                                vsetwd(0,mViews.get(3),true,0);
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
                      // The error path also routes by type, passing that tab's current item count.
                      if(type.equals("1")){
                          vsetwd(wrItems.size(),mViews.get(2),true,1);
                      }else{
                          vsetwd(fItems.size(),mViews.get(3),true,1);
                      }
                  }

              });
  }
  public void getser(){
      // The life-service first page goes out through DensityUtil.postpr instead of getpr.
      DensityUtil.postpr(mapp,BaseUrl.mser).execute(new StringCallback() {
          @Override
          public void onSuccess(Response<String> response) {
              String re=response.body();
              System.out.println("---------->生活服务接口=="+re);
              try {
                  JSONObject jsonObject=new JSONObject(re);
                  String message = jsonObject.getString("message");
                  String string1 = jsonObject.getString("code");
                  if (string1.equals("1100003")) {
                      DensityUtil.outl(mapp, MreActivity.this);
                  } else {
                      if(jsonObject.getBoolean("success")){
                          JSONObject jsonObject1=jsonObject.getJSONObject("data");
                          JSONArray jsonArray=jsonObject1.getJSONArray("list");
                          // tat4 caps load-more on the life-service tab. getdata with a type other
                          // than "1" writes the same field.
                          tat4=jsonObject1.getInt("totalpage");
                          if(DensityUtil.isfalse(jsonArray)){
                              vsetwd(0,mViews.get(3),true,0);
                          }else{
                              vsetwd(0,mViews.get(3),false,0);
                              fItems.clear();
                              for(int i=0;i<jsonArray.length();i++){
                                  Gson gson=new Gson();
                                  Type type=new TypeToken<fItem>(){}.getType();
                                  fItem fItem=gson.fromJson(jsonArray.getString(i),type);
                                  fItems.add(fItem);
                              }
                              flAdapter.notifyDataSetChanged();
                          }
                      }else{
                          vsetwd(0,mViews.get(3),true,0);
                      }
                  }
              } catch (JSONException e) {
                  e.printStackTrace();
              }


          }

          @Override
          public void onError(Response<String> response) {
              super.onError(response);
              vsetwd(fItems.size(),mViews.get(3),true,1);
          }
      });
  }
  public void getcar(){
      // Loads the used-car first page. It is also the only place that closes the loading dialog
      // opened in onResume.
      DensityUtil.getpr(mapp,BaseUrl.calist).execute(new StringCallback() {
          @Override
          public void onSuccess(Response<String> response) {
              String re=response.body();
              // The dialog is closed as soon as a body arrives, before parsing, so a parse failure
              // still dismisses it.
              Loading.closeDialog(LDialog);
              System.out.println("----------->二手车刷新==="+re);
              try {
                  JSONObject jsonObject=new JSONObject(re);
                  String message = jsonObject.getString("message");
                  String string1 = jsonObject.getString("code");
                  if (string1.equals("1100003")) {
                      DensityUtil.outl(mapp, MreActivity.this);
                  } else {
                      if(jsonObject.getBoolean("success")){
                          JSONObject jsonObject1=jsonObject.getJSONObject("data");
                          tat5=jsonObject1.getInt("totalpage");
                          JSONArray jsonArray=jsonObject1.getJSONArray("list");
                          if(DensityUtil.isfalse(jsonArray)){
                              vsetwd(0,mViews.get(4),true,0);
                          }else{
                              vsetwd(0,mViews.get(4),false,0);
                              casItems.clear();
                              for(int i=0;i<jsonArray.length();i++){
                                  Gson gson=new Gson();
                                  Type type=new TypeToken<CasItem>(){}.getType();
                                  CasItem ca=gson.fromJson(jsonArray.getString(i),type);
                                  casItems.add(ca);
                              }
                             carAdapter.notifyDataSetChanged();
                          }
                      }else{
                          vsetwd(0,mViews.get(4),true,0);
                      }

                  }
              } catch (JSONException e) {
                  e.printStackTrace();
              }
          }

          @Override
          public void onError(Response<String> response) {
              super.onError(response);
              // The error path closes the dialog too, so a failed used-car request still dismisses
              // it.
              Loading.closeDialog(LDialog);
              vsetwd(casItems.size(),mViews.get(4),true,1);
          }
      });
  }
    /**
     * Current page for each tab. 1 means only the first page is shown. onLoad increments the
     * counter before the request, and the error handlers decrement it.
     */
    int page1 =1;
    int page2=1;
    int page3=1;
    int page4=1;
    int page5=1;
    /**
     * Page size sent with every load-more request.
     */
    int pagesize=10;
    public void gethcsl(){
        // Requests page page1 of myhous, 10 per page, and appends the results to reItems without
        // clearing.
        DensityUtil.getpr(mapp,BaseUrl.myhous).params("page",""+page1).params("pageSize",""+pagesize)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String re=response.body();
                try {
                    JSONObject jsonObject=new JSONObject(re);
                    String message = jsonObject.getString("message");
                    String string1 = jsonObject.getString("code");
                    if (string1.equals("1100003")) {
                        DensityUtil.outl(mapp, MreActivity.this);
                    } else {
                        if(jsonObject.getBoolean("success")){
                            JSONObject jsonObject1=jsonObject.getJSONObject("data");
                            JSONArray jsonArray=jsonObject1.getJSONArray("list");
                            // Items are appended after those already shown. Unlike the other
                            // load-more methods, tat1 is not updated here.
                            for(int i=0;i<jsonArray.length();i++){
                                Gson gson=new Gson();
                                Type type=new TypeToken<ReItem>(){}.getType();
                                ReItem reItem=gson.fromJson(jsonArray.getString(i),type);
                                reItems.add(reItem);
                            }
                            reAdapter.notifyDataSetChanged();
                        }
                        // INIT returns the list footer to its normal state so the next scroll to
                        // the bottom can trigger onLoad again.
                        glist.finishLoading(INIT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    glist.finishLoading(INIT);
                }


            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Undoing the increment made in onLoad lets the next load-more ask for the same
                // page again. For example, a failed page 3 leaves page1 at 2, and the next scroll
                // retries 3.
                page1--;
                glist.finishLoading(INIT);
            }
        });
    }
    public void gethousl(){
        // Load-more for the rental tab with page2. It appends to rmczs and refreshes tat2 from the
        // response.
        DensityUtil.getpr(mapp,BaseUrl.myrental).params("page",""+page2).params("pageSize",""+pagesize)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String re=response.body();
                System.out.println("------------->房屋出租"+"==="+re);
                try {
                    JSONObject jsonObject=new JSONObject(re);
                    // Here success is checked before the code. A success=false body skips the code
                    // test and goes straight to finishLoading.
                    if(jsonObject.getBoolean("success")){
                        JSONObject jsonObject1=jsonObject.getJSONObject("data");
                        String message = jsonObject.getString("message");
                        String string1 = jsonObject.getString("code");
                        if (string1.equals("1100003")) {
                            DensityUtil.outl(mapp, MreActivity.this);
                            // Returning skips finishLoading for the list.
                            return;
                        } else {
                            tat2=jsonObject1.getInt("totalpage");
                            JSONArray jsonArray=jsonObject1.getJSONArray("list");
                            for(int i=0;i<jsonArray.length();i++){
                                Gson gson=new Gson();
                                Type type=new TypeToken<Rmcz>(){}.getType();
                                Rmcz rmcz=gson.fromJson(jsonArray.getString(i),type);
                                rmczs.add(rmcz);
                            }
                            zfAdapter.notifyDataSetChanged();
                        }
                    }
                    // Reached for both success values unless the 1100003 branch returned.
                    glist1.finishLoading(INIT);
                } catch (JSONException e) {
                    e.printStackTrace();
                    glist1.finishLoading(INIT);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                page2--;
                glist1.finishLoading(INIT);
            }
        });
    }
    public void getdatal(){
        // Load-more for the job tab. It always sends type "1", page3 and pageSize, and appends to
        // wrItems.
        DensityUtil.getpr(mapp,BaseUrl.myjob).params("type","1").params("page",""+page3).params("pageSize",""+pagesize)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String re=response.body();
                        try {
                            JSONObject jsonObject=new JSONObject(re);
                            String message = jsonObject.getString("message");
                            String string1 = jsonObject.getString("code");
                            if (string1.equals("1100003")) {
                                DensityUtil.outl(mapp, MreActivity.this);
                                // Returning skips finishLoading for glist2.
                                return;
                            } else {
                                // Here the footer is reset whether or not success is true.
                                if(jsonObject.getBoolean("success")){
                                    JSONObject jsonObject1=jsonObject.getJSONObject("data");
                                    JSONArray jsonArray=jsonObject1.getJSONArray("list");
                                    tat3=jsonObject1.getInt("totalpage");
                                    for(int i=0;i<jsonArray.length();i++){
                                        Gson gson=new Gson();
                                        Type type=new TypeToken<WrItem>(){}.getType();
                                        WrItem wrItem=gson.fromJson(jsonArray.getString(i),type);
                                        wrItems.add(wrItem);
                                    }
                                    wrAdapter.notifyDataSetChanged();
                                }
                                glist2.finishLoading(INIT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            glist2.finishLoading(INIT);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        page3--;
                        glist2.finishLoading(INIT);
                    }
                });
    }
    public void getdata2(){
        // Load-more for life services. It fetches mser with getpr, while getser sends the first
        // page through postpr.
        DensityUtil.getpr(mapp,BaseUrl.mser).params("page",""+page4).params("pageSize",""+pagesize)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String re=response.body();
                System.out.println("------->加载更多==="+re);
                try {
                    JSONObject jsonObject=new JSONObject(re);
                    String message = jsonObject.getString("message");
                    String string1 = jsonObject.getString("code");
                    if (string1.equals("1100003")) {
                        DensityUtil.outl(mapp, MreActivity.this);
                        return;
                    } else {
                        if(jsonObject.getBoolean("success")){
                            JSONObject jsonObject1=jsonObject.getJSONObject("data");
                            JSONArray jsonArray=jsonObject1.getJSONArray("list");
                            // Each load-more response refreshes tat4, so a changed total on the
                            // server moves the stop point of onLoad.
                            tat4=jsonObject1.getInt("totalpage");
                            for(int i=0;i<jsonArray.length();i++){
                                Gson gson=new Gson();
                                Type type=new TypeToken<fItem>(){}.getType();
                                fItem fItem=gson.fromJson(jsonArray.getString(i),type);
                                fItems.add(fItem);
                            }
                            flAdapter.notifyDataSetChanged();
                        }
                        glist3.finishLoading(INIT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    glist3.finishLoading(INIT);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                page4--;
                glist3.finishLoading(INIT);
            }
        });
    }
    public void getcarl(){
        // Load-more for used cars with page5. It appends to casItems and refreshes tat5. Unlike
        // getcar, it does not touch the loading dialog.
        DensityUtil.getpr(mapp,BaseUrl.calist).params("page",""+page5).params("pageSize",""+pagesize)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String re=response.body();
                        try {
                            JSONObject jsonObject=new JSONObject(re);
                            String message = jsonObject.getString("message");
                            String string1 = jsonObject.getString("code");
                            if (string1.equals("1100003")) {
                                DensityUtil.outl(mapp, MreActivity.this);
                                return;
                            } else {
                                if(jsonObject.getBoolean("success")){
                                    JSONObject jsonObject1=jsonObject.getJSONObject("data");
                                    tat5=jsonObject1.getInt("totalpage");
                                    JSONArray jsonArray=jsonObject1.getJSONArray("list");
                                    for(int i=0;i<jsonArray.length();i++){
                                        Gson gson=new Gson();
                                        Type type=new TypeToken<CasItem>(){}.getType();
                                        CasItem ca=gson.fromJson(jsonArray.getString(i),type);
                                        casItems.add(ca);
                                    }
                                    carAdapter.notifyDataSetChanged();

                                }
                                // Resets the footer whether or not success was true, matching the
                                // job-tab loader.
                                glist4.finishLoading(INIT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            glist4.finishLoading(INIT);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        page5--;
                        glist4.finishLoading(INIT);
                    }
                });
    }
    /**
     * 当前页面下标
     */
    int pos = 0;

    /**
     * Keeps the tab strip and pos in step with the ViewPager. Only page selection is acted on.
     */
    private class MyPagerOnPageChangeListener implements
            ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * A swipe clicks the RadioButton whose id is _id plus the page index, which checks it and
         * runs the strip's checked listener. When the page change came from a tap, that button is
         * already checked and the click does not check it again.
         */
        public void onPageSelected(int id) {
            ((RadioButton) findViewById(_id + id)).performClick();
            // pos is updated on every page selection, from taps as well as swipes, and onLoad and
            // onClick read it to pick a tab.
            pos = id;
        }
    }


    /**
     * ViewPager适配器
     *
     */
    private class MyPagerAdapter extends PagerAdapter {
        /**
         * Only detaches the page from the pager. The view stays in mViews, so its list and scroll
         * state survive and the same view is re-added later.
         */
        @Override
        public void destroyItem(View container, int position, Object object)
        {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        /**
         * Adds the stored page view for this position and returns that view as the page key, which
         * isViewFromObject compares by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(mViews.get(position));
            return mViews.get(position);
        }

        /**
         * True only when the key is the very view returned by instantiateItem.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null saves no pager state. The pages are rebuilt by onCreate anyway.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }
    /**
     * Set in onCreate from getApplication(). It is passed to every request helper and to each
     * adapter.
     */
    MyApplication mapp;
    /**
     * Read from mapp.getSp() in onCreate, defaulting to an empty string.
     */
    String token="";
    String uid="";
    /**
     * Pixel width of the default display, measured once in onCreate.
     */
    int mScreenWitdh = 0;

    /**
     * Created in onResume through a posted runnable and dismissed in getcar's callbacks.
     */
    private Dialog LDialog;


}
