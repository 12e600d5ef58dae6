/*
 * Shows the user's orders in five tabs (all, awaiting payment, awaiting shipment, awaiting
 * receipt, awaiting review). Each tab is a ViewPager page with its own pull-to-refresh list, order
 * list and MoAdapter. A row of radio buttons built in code mirrors the pager: checking a button
 * slides an underline indicator and moves the pager, swiping the pager clicks the matching button,
 * and pos records the visible tab. Every resume fetches all five tabs through getorder, topay,
 * totran, torecy and tovalue, which share one response format and refill their lists in place.
 * Tapping an order opens a refund or order detail screen, and mHandler, handed to every adapter,
 * turns what==1 payment messages into alert dialogs.
 */
package com.example.q1.mygs.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.q1.mygs.Adapter.MoAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.OrdItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Loading;
import com.example.q1.mygs.Util.MyListener;
import com.example.q1.mygs.Util.PayResult;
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

public class MyOrder extends BaseActivity implements PullableListView.OnLoadListener {
    private LinearLayout layout;
    /**
     * pos holds the index of the visible tab (0 to 4); the pager listener sets it, and onClick and
     * onLoad read it to pick a list or a fetch method. The pull-to-refresh handlers reset the page
     * counters to 0 and pagenum to 10 before refetching.
     */
    int page = 0, page1 = 0, page2 = 0, page3 = 0, page4 = 0, pagenum = 10, cnum = 10, count = 0, pos = 0;
    TextView retable;
    ImageView moback;
    /**
     * Screen width in pixels, filled in onCreate before initGroup runs; each tab takes a fifth of
     * it when the indicator offset is computed.
     */
    int mScreenWitdh = 0;
    private ImageView mImageView;
    private RadioGroup myRadioGroup;
    /**
     * Base id for the generated radio buttons: tab i gets id 1000 + i, so subtracting _id turns a
     * checked id back into a pager index, and adding it turns a page index into a button id.
     */
    private int _id = 1000;
    private ViewPager mViewPager;
    /**
     * X position where the indicator's last slide ended; it is the start point of the next
     * TranslateAnimation and begins at 0 for the first tab.
     */
    private float mCurrentCheckedRadioLeft;
    private List<Map<String, Object>> titleList = new ArrayList<>();
    private ArrayList<View> mViews;
    /**
     * Tab titles in page order; index i here matches page i of mViews, list ordItems/ordItems1..4
     * and the fetch method for that tab.
     */
    String[] title = {"全部", "待付款", "待发货", "待收货", "待评价"};
    String uid = "", token = "";
    MyApplication mapp;
    /**
     * One backing list per tab, each shared with its MoAdapter; fetches clear and refill these
     * same objects, so the adapters keep seeing current data after notifyDataSetChanged.
     */
    ArrayList<OrdItem> ordItems = new ArrayList<>();
    ArrayList<OrdItem> ordItems1 = new ArrayList<>();
    ArrayList<OrdItem> ordItems2 = new ArrayList<>();
    ArrayList<OrdItem> ordItems3 = new ArrayList<>();
    ArrayList<OrdItem> ordItems4 = new ArrayList<>();
    MoAdapter moAdapter = null, moAdapter1 = null, moAdapter2 = null, moAdapter3 = null, moAdapter4 = null;
    public static final int INIT = 0;
    /**
     * Loading state passed to finishLoading in onLoad to end a load-more on the current tab's
     * list.
     */
    public static final int STOP = 2;
    LayoutInflater inflater;


    PullableListView glist, glist1, glist2, glist3, glist4;
    PullToRefreshLayout gresh_view, gresh_view1, gresh_view2, gresh_view3, gresh_view4;
    private Dialog LDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        mapp = (MyApplication) this.getApplication();
        // Credentials come from the application's shared preferences, with an empty string when
        // the key is absent.
        token = mapp.getSp().getString("token", "");
        uid = mapp.getSp().getString("uid", "");
        inflater = LayoutInflater.from(this);
        moback = (ImageView) findViewById(R.id.moback);
        retable = (TextView) findViewById(R.id.retable);
        // The activity itself serves as the click listener, so these clicks reach onClick below.
        moback.setOnClickListener(this);
        retable.setOnClickListener(this);
        // The screen width must be known before initGroup, which divides it by the tab count to
        // centre the indicator under the first title.
        WindowManager manager = (WindowManager) getSystemService(MyOrder.this.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        mScreenWitdh = dm.widthPixels;

        // The order matters: titleList must be filled before initGroup builds one button per
        // entry, and iniVariable must set the pager adapter before setCurrentItem(0) can select a
        // page.
        getTitleInfo();
        initGroup();
        iniListener();
        iniVariable();
        mViewPager.setCurrentItem(0);


    }

    public void onClick(View view) {
        super.onClick(view);
        // Back finishes the activity and retable opens ReActivity. An ndtlin click reruns only the
        // fetch method of the tab that pos points to.
        switch (view.getId()) {
            case R.id.moback:
                finish();
                break;
            case R.id.retable:
                startActivity(new Intent(MyOrder.this, ReActivity.class));
                break;
            case R.id.ndtlin:
                switch (pos) {
                    case 0:

                        getorder();

                        break;
                    case 1:

                        topay();


                        break;
                    case 2:

                        totran();

                        break;
                    case 3:

                        torecy();
                        break;
                    case 4:

                        tovalue();
                        break;
                }

                break;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LDialog = Loading.createLoadingDialog(MyOrder.this, "加载中...");
            }
        }, 1);
        // All five tabs are refetched on every resume, not just the visible one, so each list
        // reflects changes made on the detail screens this activity opens.
        getorder();

        topay();


        totran();

        torecy();

        tovalue();

    }

    /**
     * 构建标题数据
     */
    private void getTitleInfo() {
        // Builds one map per title with keys id (the index) and title. initGroup attaches each map
        // as its button's tag, and the check listener reads the title back from it.
        for (int i = 0; i < title.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", i);
            map.put("title", title[i]);
            titleList.add(map);
        }

    }


    @SuppressLint("ResourceType")
    private void initGroup() {
        // The radio group is created in code and added to the lay container; the indicator image
        // img1 and the pager come from the layout.
        layout = (LinearLayout) findViewById(R.id.lay);
        mImageView = (ImageView) findViewById(R.id.img1);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        layout.addView(myRadioGroup);
        for (int i = 0; i < titleList.size(); i++) {
            Map<String, Object> mapTitle = titleList.get(i);
            RadioButton radioButton = new RadioButton(this);
            // A transparent button drawable hides the radio circle, so each button shows only its
            // coloured text.
            radioButton
                    .setButtonDrawable(android.R.color.transparent);
            radioButton.setTextColor(getResources().getColorStateList(
                    R.drawable.radiobtn_selector));
            radioButton.setTextSize(17f);
            // Width 0 plus a weight lets the buttons share the row by weight instead of by text
            // length.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.FILL_PARENT, 17f);
            // This replaces the 17f weight passed to the constructor. Every button gets the same
            // weight, so each takes an equal fifth of the row.
            params.weight = 1;
            radioButton.setLayoutParams(params);
            radioButton.setGravity(Gravity.CENTER); // 居中显示
            // Ids 1000 to 1004 let the listeners map between a button and its page by adding or
            // subtracting _id.
            radioButton.setId(_id + i);
            radioButton.setText("" + mapTitle.get("title"));
            radioButton.setTag(mapTitle);
            myRadioGroup.addView(radioButton);
            // Only the first button is checked here, and the check listener is attached
            // afterwards, so this initial check moves neither the pager nor the indicator.
            if (i == 0) {
                radioButton.setChecked(true);
                // The indicator is sized to the first title's text width, 4 px tall, with a left
                // margin that centres it in the first fifth. Example: screen 1080 gives 216 per
                // tab; a text width of 68 gives offset (216 - 68) / 2 = 74.
                int width = (int) radioButton.getPaint().measureText(
                        mapTitle.get("title") + "");
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        width, 4);
                int screenWitdth = mScreenWitdh / title.length;
                int offset = (int) ((screenWitdth - width) / 2);
                layoutParams
                        .setMargins(offset, 10, 0, 0);
                mImageView.setLayoutParams(layoutParams);
            }
        }
        myRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // 获得当前选中的radiobutton
                        int radioButtonId = group.getCheckedRadioButtonId();
                        // The checked id comes back from the group and the button is looked up by
                        // it; its tag map supplies the title to measure.
                        RadioButton rb = (RadioButton) findViewById(radioButtonId);
                        // 获得附加的数据
                        Map<String, Object> map = (Map<String, Object>) rb
                                .getTag();
                        AnimationSet animationSet = new AnimationSet(true);
                        TranslateAnimation tran;
                        int width = (int) rb.getPaint().measureText(
                                map.get("title") + "");
                        int screenWitdth = mScreenWitdh / title.length;
                        int offset = (int) ((screenWitdth - width) / 2);
                        // The indicator slides from its previous position to the new button's left
                        // edge plus the centring offset. Example: a button at left 216 with offset
                        // 74 ends at 290, which is stored below as the next start point.
                        tran = new TranslateAnimation(mCurrentCheckedRadioLeft,
                                rb.getLeft() + offset, 0f, 0f);
                        animationSet.addAnimation(tran);

                        // 设置和开始动画
                        animationSet.setFillBefore(true);
                        // Fill-after keeps the indicator at the end of the slide; without it the
                        // image would snap back to its laid-out position after 300 ms.
                        animationSet.setFillAfter(true);
                        animationSet.setDuration(300);
                        mImageView.startAnimation(animationSet);
                        // 更新ViewPager
                        mViewPager.setCurrentItem(radioButtonId - _id);
                        // 记录当前左边距
                        mCurrentCheckedRadioLeft = rb.getLeft() + offset;
                        // The margins are reset to 0 so the translation alone places the
                        // indicator. The initial offset margin from initGroup would otherwise be
                        // added on top of the animated position.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                width, 4);
                        layoutParams
                                .setMargins(
                                        0,
                                        10, 0,
                                        0);
                        mImageView.setLayoutParams(layoutParams);
                    }
                });
    }

    private void iniListener() {
        // Pager swipes go to MyPagerOnPageChangeListener, which clicks the matching radio button.
        // Together with the check listener this keeps buttons and pages in step in both
        // directions.
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
    }

    /**
     * 初始化ViewPage页面数据
     */
    private void iniVariable() {
        // Five pages are inflated from the same gv_layout. Each gets its own list, refresh layout,
        // adapter and click handler, and is appended in tab order so that mViews.get(i) is tab i.
        mViews = new ArrayList<View>();
        View view1 = inflater.inflate(R.layout.gv_layout, null, false);
        glist = view1.findViewById(R.id.glist);
        gresh_view = view1.findViewById(R.id.gresh_view);
        /**
         * 订单全部
         */
        moAdapter = new MoAdapter(MyOrder.this, ordItems);
        glist.setAdapter(moAdapter);
        // Each adapter gets the application object and mHandler, so messages it sends reach the
        // what==1 branch of mHandler.
        moAdapter.setMapp(mapp);
        moAdapter.setmHandler(mHandler);
        glist.setOnLoadListener(this);
        // Pull-to-refresh on this tab resets the page counter and pagenum and fetches all orders
        // again.
        gresh_view.setOnRefreshListener(new MyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                page = 0;
                pagenum = 10;
                getorder();
            }
        });

        glist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row with a refund id opens RdActivty with that id as the orid extra.
                // Otherwise, if an order id is present, the id is stored on the application object
                // rather than in the intent, and DteActivity is opened. A row with neither does
                // nothing.
                if (DensityUtil.istrue(ordItems.get(position).getRefund_id())) {
                    Intent intent = new Intent(MyOrder.this, RdActivty.class);
                    intent.putExtra("orid", ordItems.get(position).getRefund_id());
                    startActivity(intent);
                } else {
                    if (DensityUtil.istrue(ordItems.get(position).getOrder_id())) {
                        Intent intent = new Intent(MyOrder.this, DteActivity.class);
                        mapp.setOderid(ordItems.get(position).getOrder_id());
                        startActivity(intent);


                    }
                }
            }
        });


        // Added first, so this is page 0 of the pager.
        mViews.add(view1);
        /**
         * 订单待付款
         */
        View view2 = inflater.inflate(R.layout.gv_layout, null, false);
        glist1 = view2.findViewById(R.id.glist);
        gresh_view1 = view2.findViewById(R.id.gresh_view);
        moAdapter1 = new MoAdapter(MyOrder.this, ordItems1);
        moAdapter1.setMapp(mapp);
        moAdapter1.setmHandler(mHandler);
        glist1.setAdapter(moAdapter1);
        glist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (DensityUtil.istrue(ordItems1.get(position).getRefund_id())) {
                    Intent intent = new Intent(MyOrder.this, RdActivty.class);
                    intent.putExtra("orid", ordItems1.get(position).getRefund_id());
                    startActivity(intent);
                } else {
                    if (DensityUtil.istrue(ordItems1.get(position).getOrder_id())) {
                        Intent intent = new Intent(MyOrder.this, DteActivity.class);
                        mapp.setOderid(ordItems1.get(position).getOrder_id());
                        startActivity(intent);


                    } else {
                        // On the awaiting-payment tab, a row with neither a refund id nor an order
                        // id shows a toast instead of opening a screen.
                        BToast.showText(MyOrder.this, "数据为空", false);
                    }
                }
            }
        });
        glist1.setOnLoadListener(this);
        // Refresh for the awaiting-payment tab resets page1 and refetches through topay.
        gresh_view1.setOnRefreshListener(new MyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                page1 = 0;
                pagenum = 10;
                topay();
            }
        });


        mViews.add(view2);

        /**
         * 订单待发货
         */
        View view3 = inflater.inflate(R.layout.gv_layout, null, false);
        glist2 = view3.findViewById(R.id.glist);
        gresh_view2 = view3.findViewById(R.id.gresh_view);
        moAdapter2 = new MoAdapter(MyOrder.this, ordItems2);
        moAdapter2.setMapp(mapp);
        moAdapter2.setmHandler(mHandler);
        glist2.setAdapter(moAdapter2);
        glist2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (DensityUtil.istrue(ordItems2.get(position).getRefund_id())) {
                    Intent intent = new Intent(MyOrder.this, RdActivty.class);
                    intent.putExtra("orid", ordItems2.get(position).getRefund_id());
                    startActivity(intent);
                } else {
                    // On this tab the detail screen opens without checking the order id, so a
                    // missing id is stored on the application as is.
                    Intent intent = new Intent(MyOrder.this, DteActivity.class);
                    mapp.setOderid(ordItems2.get(position).getOrder_id());
                    startActivity(intent);

                }
            }
        });
        glist2.setOnLoadListener(this);
        // Refresh for the awaiting-shipment tab resets page2 and refetches through totran.
        gresh_view2.setOnRefreshListener(new MyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                page2 = 0;
                pagenum = 10;
                totran();
            }
        });
        mViews.add(view3);

        /**
         * 订单待收货
         */
        View view4 = inflater.inflate(R.layout.gv_layout, null, false);
        glist3 = view4.findViewById(R.id.glist);
        gresh_view3 = view4.findViewById(R.id.gresh_view);
        moAdapter3 = new MoAdapter(MyOrder.this, ordItems3);
        moAdapter3.setMapp(mapp);
        moAdapter3.setmHandler(mHandler);
        glist3.setAdapter(moAdapter3);
        glist3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (DensityUtil.istrue(ordItems3.get(position).getRefund_id())) {
                    Intent intent = new Intent(MyOrder.this, RdActivty.class);
                    intent.putExtra("orid", ordItems3.get(position).getRefund_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MyOrder.this, DteActivity.class);
                    mapp.setOderid(ordItems3.get(position).getOrder_id());
                    startActivity(intent);

                }
            }
        });
        glist3.setOnLoadListener(this);
        // Refresh for the awaiting-receipt tab resets page3 and refetches through torecy.
        gresh_view3.setOnRefreshListener(new MyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                page3 = 0;
                pagenum = 10;
                torecy();
            }
        });

        mViews.add(view4);
        /**
         * 订单待评价
         */
        View view5 = inflater.inflate(R.layout.gv_layout, null, false);
        glist4 = view5.findViewById(R.id.glist);
        gresh_view4 = view5.findViewById(R.id.gresh_view);
        moAdapter4 = new MoAdapter(MyOrder.this, ordItems4);
        moAdapter4.setMapp(mapp);
        moAdapter4.setmHandler(mHandler);
        glist4.setAdapter(moAdapter4);
        glist4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (DensityUtil.istrue(ordItems4.get(position).getRefund_id())) {
                    Intent intent = new Intent(MyOrder.this, RdActivty.class);
                    intent.putExtra("orid", ordItems4.get(position).getRefund_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MyOrder.this, DteActivity.class);
                    mapp.setOderid(ordItems4.get(position).getOrder_id());
                    startActivity(intent);

                }
            }
        });
        glist4.setOnLoadListener(this);
        // Refresh for the awaiting-review tab refetches through tovalue.
        gresh_view4.setOnRefreshListener(new MyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                page3 = 0;
                pagenum = 10;
                tovalue();
            }
        });


        mViews.add(view5);
        // The adapter is set only after all five views are in mViews, because getCount and
        // instantiateItem read that list.
        mViewPager.setAdapter(new MyPagerAdapter());
    }


    @Override
    public void onLoad(PullableListView pullableListView) {
        // Load-more on any list is ended at once with STOP, and no request is made. The list is
        // chosen by pos, the visible tab, rather than by the pullableListView argument.
        switch (pos) {
            case 0:
                glist.finishLoading(STOP);
                break;
            case 1:
                glist1.finishLoading(STOP);
                break;
            case 2:
                glist2.finishLoading(STOP);
                break;
            case 3:
                glist3.finishLoading(STOP);
                break;
            case 4:
                glist4.finishLoading(STOP);
                break;

        }
    }


    private class MyPagerOnPageChangeListener implements
            ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            ((RadioButton) MyOrder.this.findViewById(_id + position))
                    .performClick();

            pos = position;


        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

    }


    /**
     * Serves the fixed list of five pre-inflated views. instantiateItem adds a view and returns
     * the view itself as the page key, isViewFromObject compares by identity, and destroyItem only
     * detaches the view, so list contents survive while a page is off screen.
     */
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager saves no state of its own.
            return null;
        }
    }

    /**
     * 全部订单
     */
    public void getorder() {
        System.out.println("------------>uid===" + uid);
        // The request comes from DensityUtil.getpr with the application and BaseUrl.mbd. Unlike
        // the other four fetches it adds no type parameter, and its result fills the first tab.
        DensityUtil.getpr(MyOrder.this.mapp, BaseUrl.mbd)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        System.out.println("--------------->获取订单数据===" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws JSONException when message is absent, so such a
                            // response skips all handling below, and the list and visibility stay
                            // as they were.
                            String er_msg = jsonObject.getString("message");
                            // When code equals 1100003 the orders are not parsed at all;
                            // DensityUtil.outl is called with the application and this activity
                            // instead.
                            if (jsonObject.getString("code").equals("1100003")) {
                                DensityUtil.outl(mapp, MyOrder.this);
                            } else {
                                if (jsonObject.getBoolean("success")) {
                                    //找到data对象
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    JSONArray orders = data.getJSONArray("orders");
                                    // When DensityUtil.isfalse(orders) holds, the refresh view is
                                    // hidden and vsetwd is called with true. The old items are not
                                    // cleared in this branch, only hidden.
                                    if (DensityUtil.isfalse(orders)) {
                                        gresh_view.setVisibility(View.GONE);
                                        vsetwd(0, mViews.get(0), true, 0);
                                    } else {
                                        gresh_view.setVisibility(View.VISIBLE);
                                        glist.setVisibility(View.VISIBLE);
                                        vsetwd(0, mViews.get(0), false, 0);
                                        // The list is cleared only once a non-empty result has
                                        // arrived, then refilled in server order.
                                        ordItems.clear();
                                        for (int i = 0; i < orders.length(); i++) {
                                            // Each array element is turned back into a JSON string
                                            // and parsed by Gson into an OrdItem, so OrdItem's
                                            // fields must match the order object's keys.
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<OrdItem>() {
                                            }.getType();
                                            OrdItem ordItem = gson.fromJson(orders.getJSONObject(i).toString(), type);
                                            ordItems.add(ordItem);

                                        }
                                        moAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // A response with success false is handled like an empty list:
                                    // refresh view hidden and vsetwd called with true.
                                    gresh_view.setVisibility(View.GONE);
                                    vsetwd(0, mViews.get(0), true, 0);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network error the list is made invisible but keeps its items, and
                        // vsetwd gets the current item count with 1 as its last argument, whereas
                        // the success paths pass 0.
                        glist.setVisibility(View.INVISIBLE);
                        vsetwd(ordItems.size(), mViews.get(0), true, 1);
                    }

                });
    }

    /**
     * 待付款订单
     */
    public void topay() {


        // Same flow as getorder for the awaiting-payment tab, with a type parameter filtering the
        // orders and results landing in ordItems1 and page 1.
        DensityUtil.getpr(MyOrder.this.mapp, BaseUrl.mbd).params("type", "pending")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String er_msg = jsonObject.getString("message");
                            if (jsonObject.getString("code").equals("1100003")) {
                                DensityUtil.outl(mapp, MyOrder.this);
                            } else {
                                if (jsonObject.getBoolean("success")) {
                                    //找到data对象
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    JSONArray orders = data.getJSONArray("orders");
                                    if (DensityUtil.isfalse(orders)) {
                                        gresh_view1.setVisibility(View.GONE);
                                        vsetwd(0, mViews.get(1), true, 0);
                                    } else {
                                        gresh_view1.setVisibility(View.VISIBLE);

                                        glist1.setVisibility(View.VISIBLE);
                                        vsetwd(0, mViews.get(1), false, 0);
                                        ordItems1.clear();
                                        for (int i = 0; i < orders.length(); i++) {
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<OrdItem>() {
                                            }.getType();
                                            OrdItem ordItem1 = gson.fromJson(orders.getJSONObject(i).toString(), type);
                                            ordItems1.add(ordItem1);

                                        }
                                        moAdapter1.notifyDataSetChanged();
                                    }

                                } else {
                                    gresh_view1.setVisibility(View.GONE);
                                    vsetwd(0, mViews.get(1), true, 0);

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    public void onError(Response<String> reponse) {
                        super.onError(reponse);
                        glist1.setVisibility(View.INVISIBLE);
                        vsetwd(ordItems1.size(), mViews.get(1), true, 1);
                    }
                });


    }

    /**
     * 待发货订单
     */
    public void totran() {
        // Same flow as getorder for the awaiting-shipment tab, with its own type parameter and
        // results in ordItems2 and page 2.
        DensityUtil.getpr(MyOrder.this.mapp, BaseUrl.mbd).params("type", "accepted")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String er_msg = jsonObject.getString("message");
                            if (jsonObject.getString("code").equals("1100003")) {
                                DensityUtil.outl(mapp, MyOrder.this);
                            } else {
                                if (jsonObject.getBoolean("success")) {

                                    //找到data对象
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    JSONArray orders = data.getJSONArray("orders");
                                    if (DensityUtil.isfalse(orders)) {
                                        gresh_view2.setVisibility(View.GONE);
                                        vsetwd(0, mViews.get(2), true, 0);
                                    } else {
                                        gresh_view2.setVisibility(View.VISIBLE);
                                        glist2.setVisibility(View.VISIBLE);
                                        vsetwd(0, mViews.get(2), false, 0);
                                        ordItems2.clear();
                                        for (int i = 0; i < orders.length(); i++) {
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<OrdItem>() {
                                            }.getType();
                                            OrdItem ordItem2 = gson.fromJson(orders.getJSONObject(i).toString(), type);
                                            ordItems2.add(ordItem2);

                                        }
                                        moAdapter2.notifyDataSetChanged();
                                    }

                                } else {
                                    gresh_view2.setVisibility(View.GONE);
                                    vsetwd(0, mViews.get(2), true, 0);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    public void onError(Response<String> reponse) {
                        super.onError(reponse);
                        glist2.setVisibility(View.INVISIBLE);
                        vsetwd(ordItems2.size(), mViews.get(2), true, 1);
                    }


                });
    }

    /**
     * 待收货订单
     */
    public void torecy() {
        // Same flow as getorder for the awaiting-receipt tab, with its own type parameter and
        // results in ordItems3 and page 3.
        DensityUtil.getpr(MyOrder.this.mapp, BaseUrl.mbd).params("type", "shipped ")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String er_msg = jsonObject.getString("message");
                            if (jsonObject.getString("code").equals("1100003")) {
                                DensityUtil.outl(mapp, MyOrder.this);
                            } else {
                                if (jsonObject.getBoolean("success")) {
                                    //找到data对象
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    JSONArray orders = data.getJSONArray("orders");
                                    if (DensityUtil.isfalse(orders)) {
                                        gresh_view3.setVisibility(View.GONE);
                                        vsetwd(0, mViews.get(3), true, 0);
                                    } else {
                                        gresh_view3.setVisibility(View.VISIBLE);
                                        glist3.setVisibility(View.VISIBLE);
                                        vsetwd(0, mViews.get(3), false, 0);
                                        ordItems3.clear();
                                        for (int i = 0; i < orders.length(); i++) {
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<OrdItem>() {
                                            }.getType();
                                            OrdItem ordItem3 = gson.fromJson(orders.getJSONObject(i).toString(), type);
                                            ordItems3.add(ordItem3);

                                        }
                                        moAdapter3.notifyDataSetChanged();
                                    }
                                } else {
                                    gresh_view3.setVisibility(View.GONE);
                                    vsetwd(0, mViews.get(3), true, 0);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    public void onError(Response<String> reponse) {
                        super.onError(reponse);
                        glist3.setVisibility(View.INVISIBLE);
                        vsetwd(ordItems3.size(), mViews.get(3), true, 1);
                    }


                });
    }

    /**
     * 待评价订单
     */
    public void tovalue() {
        // Same flow as getorder for the awaiting-review tab, with results in ordItems4 and page 4.
        // It also closes the loading dialog created in onResume.
        DensityUtil.getpr(MyOrder.this.mapp, BaseUrl.mbd).params("type", "finished")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        // The dialog is closed before parsing, so it is dismissed even when the
                        // JSON handling below throws.
                        Loading.closeDialog(LDialog);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String er_msg = jsonObject.getString("message");
                            if (jsonObject.getString("code").equals("1100003")) {
                                DensityUtil.outl(mapp, MyOrder.this);
                            } else {

                                if (jsonObject.getBoolean("success")) {
                                    //找到data对象
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    JSONArray orders = data.getJSONArray("orders");
                                    if (DensityUtil.isfalse(orders)) {
                                        gresh_view4.setVisibility(View.GONE);
                                        vsetwd(0, mViews.get(4), true, 0);
                                    } else {
                                        gresh_view4.setVisibility(View.VISIBLE);
                                        glist4.setVisibility(View.VISIBLE);
                                        vsetwd(0, mViews.get(4), false, 0);
                                        ordItems4.clear();
                                        for (int i = 0; i < orders.length(); i++) {
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<OrdItem>() {
                                            }.getType();
                                            OrdItem ordItem4 = gson.fromJson(orders.getJSONObject(i).toString(), type);
                                            ordItems4.add(ordItem4);
                                        }
                                        moAdapter4.notifyDataSetChanged();
                                    }
                                } else {
                                    gresh_view4.setVisibility(View.GONE);
                                    vsetwd(0, mViews.get(4), true, 0);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    public void onError(Response<String> reponse) {
                        super.onError(reponse);
                        // The error path closes the dialog as well, so a failed request does not
                        // leave it showing.
                        Loading.closeDialog(LDialog);
                        glist4.setVisibility(View.INVISIBLE);
                        vsetwd(ordItems4.size(), mViews.get(4), true, 1);
                    }


                });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // 1 is the same value as SDK_PAY_FLAG. Any other what is ignored, and msg.obj must be
            // a Map<String, String> for the cast below.
            if (msg.what == 1) {

                if(DensityUtil.istrue(msg.obj)){
                    // PayResult is built from the message map; only the status is compared here,
                    // and resultInfo is read without being used.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showAlert(MyOrder.this, getString(R.string.pay_success));
                    } else {
                        showAlert(MyOrder.this, getString(R.string.pay_failed));
                    }
                }

            }

        }
    };

    /**
     * Shows an alert with no dismiss callback.
     */
    private void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }


    /**
     * Builds a dialog with the message and a confirm button whose handler is empty, so the button
     * only dismisses it. onDismiss may be null.
     */
    private void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setOnDismissListener(onDismiss)
                .show();
    }

    /**
     * Payment message code; handleMessage compares what against the literal 1, which equals this
     * value.
     */
    private static final int SDK_PAY_FLAG = 1;
}
