/*
 * Shows two swipeable lists, coupons on page 0 and red packets on page 1, and lets the user pick
 * at most one item across both before leaving. onCreate reads the allowed ids from the intent,
 * measures the screen, builds the tab RadioGroup, wires the pager listener, inflates both pages,
 * and then fetches both lists. Tabs and pages stay in step both ways: a checked tab moves the
 * pager, and a selected page clicks its tab. vpos tracks the page on screen. The chosen indices
 * live in pos and rpos, and whichever is set is written to MyApplication when the back arrow or
 * back key closes the screen.
 */
package com.example.q1.mygs.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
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

import com.example.q1.mygs.Adapter.MuAdapter;
import com.example.q1.mygs.Adapter.RedAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.CMuItem;
import com.example.q1.mygs.Item.CRedItem;
import com.example.q1.mygs.Item.MuItem;
import com.example.q1.mygs.Item.RedItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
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
 * 所有优惠券红包
 */
public class MuActivity extends BaseActivity implements PullableListView.OnLoadListener {
    public static final int INIT = 0;
    /**
     * Status handed to finishLoading in onLoad so that a load-more request ends at once.
     */
    public static final int STOP = 2;

    private ViewPager mViewPager;            // android-support-v4中的滑动组件
    private ImageView mImageView;            // 动画图片
    /**
     * Page views in pager order: index 0 is the coupon page and index 1 the red packet page.
     * MyPagerAdapter serves these same instances, and the network callbacks address pages by these
     * indices.
     */
    private ArrayList<View> mViews = new ArrayList<>();   //滑动的页面集合

    private LinearLayout layout;               // 底部标题
    private RadioGroup myRadioGroup;
    /**
     * Button i gets id _id + i, so subtracting _id from a checked id gives the page index, e.g.
     * 1001 - 1000 = page 1.
     */
    private int _id = 1000;                  // RadioButton的ID
    /**
     * Starts at 0 and is set after each tab change to the new button's left edge plus its centring
     * offset, so the next slide starts where the last one ended.
     */
    private float mCurrentCheckedRadioLeft;  // 当前被选中的RadioButton距离左侧的距离
    /**
     * One map per title with keys "id" and "title", built by getTitleInfo; each map becomes the
     * tag of its tab button.
     */
    private List<Map<String, Object>> titleList = new ArrayList<Map<String, Object>>();

    String[] title = {"优惠券", "红包"};             // 标题

    ImageView qeback;


    /**
     * 0 while the coupon page is showing, 1 for red packets; onClick and onLoad use it to pick
     * which list to act on.
     */
    int vpos = 0;
    int mScreenWitdh = 0;

    ArrayList<MuItem> muItems = new ArrayList<>();

    PullableListView glist, glist1;
    PullToRefreshLayout gresh_view, gresh_view1;
    MuAdapter muAdapter = null;
    /**
     * pos indexes the chosen coupon in muItems and rpos the chosen red packet in redItems, each -1
     * when nothing is chosen; the tap handlers set one and clear the other, so at most one is set.
     */
    int pos = -1;
    int rpos = -1;

    ArrayList<RedItem> redItems = new ArrayList<>();
    RedAdapter redAdapter = null;

    LayoutInflater inflater;
    MyApplication mapp;
    /**
     * qstr holds coupon ids and repts red packet ids taken from the intent; a tap only changes the
     * selection when the tapped item's id is in the matching list. Both are used without a null
     * check, so the caller must pass both extras.
     */
    ArrayList<String> qstr;
    ArrayList<String> repts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mu);
        mapp = (MyApplication) getApplication();
        qstr = getIntent().getStringArrayListExtra("qstr");
        repts = getIntent().getStringArrayListExtra("repts");
        inflater = LayoutInflater.from(this);
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // 得到屏幕宽度
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The indicator maths treats each of the two tabs as half of this width.
        mScreenWitdh = outMetrics.widthPixels;
        // 获取标题头信息
        getTitleInfo();
        // 初始化RadioGroup
        initGroup();
        // 注册滑动切换事件
        iniListener();
        // 初始化页面
        initmu();
        // 数据信息
        getda();
        // getTitleInfo must run before initGroup, which makes one button per title, and initGroup
        // before initmu, because initmu sets the adapter on the mViewPager that initGroup finds.
        // The two fetches run independently and fill pages 0 and 1.
        getpag();
    }

    /**
     * Builds both pages from the same md_layout and attaches adapters and tap handlers. Both views
     * are added to mViews before the pager adapter is set, so the pager sees a count of two from
     * the start.
     */
    public void initmu() {
        qeback = (ImageView) findViewById(R.id.qeback);
        qeback.setOnClickListener(this);

        View views = inflater.inflate(R.layout.md_layout, null, false);
        glist = (PullableListView) views.findViewById(R.id.glist);
        gresh_view = (PullToRefreshLayout) views.findViewById(R.id.gresh_view);

        muAdapter = new MuAdapter(this, muItems);
        glist.setAdapter(muAdapter);
        muAdapter.setQstr(qstr);

        glist.setOnLoadListener(this);
        // Adds nothing to MyListener's own handling; no fetch from this activity is started by
        // pulling down.
        gresh_view.setOnRefreshListener(new MyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
            }
        });

        // A tap counts only when the tapped coupon's id equals an entry in qstr. The tapped row
        // then toggles and every other row is cleared. Example: with pos 2, tapping row 2 unchecks
        // it and sets pos -1; tapping row 4 instead checks it, clears row 2, sets pos 4 and sets
        // rpos -1.
        glist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for(int j=0;j<qstr.size();j++){
                    if(muItems.get(i).getcMuItem().getCoupon_id().equals(qstr.get(j))){
                        for (int n = 0; n < muItems.size(); n++) {
                            if (n == i) {
                                if (muItems.get(n).isIschose()) {
                                    muItems.get(n).setIschose(false);
                                    pos = -1;
                                } else {
                                    muItems.get(n).setIschose(true);
                                    /**
                                     * 两个只能选一个，如果选中优惠券，红包变为未选中状态
                                     */
                                    rpos=-1;
                                    // Clearing rpos only changes what is saved on exit. Red packet
                                    // rows keep their checked look until page 1 is selected, where
                                    // onPageSelected clears them.
                                    pos = i;
                                }
                            } else {
                                muItems.get(n).setIschose(false);
                            }
                        }
                        muAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // The load-more footer is hidden on the coupon list only; the red packet list keeps its
        // default.
        glist.setLoadmoreVisible(false);
        // Added first, so the coupon page is page 0 and matches tab 0.
        mViews.add(views);

        View pagers = inflater.inflate(R.layout.md_layout, null, false);
        glist1 = (PullableListView) pagers.findViewById(R.id.glist);
        gresh_view1 = (PullToRefreshLayout) pagers.findViewById(R.id.gresh_view);

        redAdapter = new RedAdapter(this, redItems);
        glist1.setAdapter(redAdapter);
        redAdapter.setRepts(repts);

        glist1.setOnLoadListener(this);
        gresh_view1.setOnRefreshListener(new MyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
            }
        });

        // Same toggle rules as the coupon list, matched against repts and driving rpos; checking a
        // red packet clears pos.
        glist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for(int j=0;j<repts.size();j++){
                    if(redItems.get(i).getcRedItem().getRedpack_id().equals(repts.get(j))){
                        for (int n = 0; n < redItems.size(); n++) {
                            if (n == i) {
                                if (redItems.get(n).isIschose()) {
                                    redItems.get(n).setIschose(false);
                                    rpos = -1;
                                } else {
                                    redItems.get(n).setIschose(true);
                                    /**
                                     * 两个只能选一个，如果选中红包，优惠券变为未选中状态
                                     */
                                    pos = -1;
                                    rpos = i;
                                }
                            } else {
                                redItems.get(n).setIschose(false);
                            }
                        }
                        redAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Second page, matching tab 1.
        mViews.add(pagers);

        mViewPager.setAdapter(new MyPagerAdapter());      //  设置ViewPager的适配器
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // The base class handles the click first; the switch then acts on the ids this activity
        // knows.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.qeback:

                // Publishes the choice: the chosen coupon, or null when pos is -1, then the same
                // for the red packet with rpos, then closes. onKeyDown repeats these steps for the
                // hardware back key.
                if (pos == -1) {
                    mapp.setCmuItem(null);
                } else {
                    mapp.setCmuItem(muItems.get(pos).getcMuItem());
                }

                if (rpos == -1) {
                    mapp.setcRedItem(null);
                } else {
                    mapp.setcRedItem(redItems.get(rpos).getcRedItem());
                }

                finish();

                break;
            // Fetches again for the page on screen, chosen by vpos.
            case R.id.ndtlin:
                switch (vpos) {
                    case 0:
                        getda();

                        break;
                    case 1:
                        getpag();
                        break;
                }

                break;
        }
    }

    @Override
    public void onLoad(final PullableListView pullableListView) {
        switch (vpos) {
            case 0:
                // 停止加载
                glist.finishLoading(STOP);
                break;
            case 1:
                glist1.finishLoading(STOP);
                break;
        }

    }

    /**
     * 退出键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Saves the choice exactly as the back arrow does before finishing; the key event is still
        // passed to the base class afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (pos == -1) {
                mapp.setCmuItem(null);
            } else {
                mapp.setCmuItem(muItems.get(pos).getcMuItem());
            }

            if (rpos == -1) {
                mapp.setcRedItem(null);
            } else {
                mapp.setcRedItem(redItems.get(rpos).getcRedItem());
            }

            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getTitleInfo() {
        // Keeps title order, so a titleList index equals a page index.
        for (int i = 0; i < title.length; i++) {
            Map<String, Object> mp = new HashMap<String, Object>();
            mp.put("id", i);
            mp.put("title", title[i]);
            titleList.add(mp);
        }
    }

    @SuppressLint("ResourceType")
    private void initGroup() {
        layout = (LinearLayout) findViewById(R.id.lay);
        mImageView = (ImageView) findViewById(R.id.img1);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // The group is built in code and added to the lay container, holding one button per title.
        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        myRadioGroup.setOrientation(RadioGroup.HORIZONTAL); // 横向
        layout.addView(myRadioGroup);

        // 图片模拟动画的宽度
        for (int i = 0; i < titleList.size(); i++) {
            Map<String, Object> mpList = titleList.get(i);
            RadioButton rd = new RadioButton(this);
            // The transparent drawable hides the radio circle and leaves only the text, whose
            // colour follows the selector for the checked and unchecked states.
            rd.setButtonDrawable(android.R.color.transparent);
            /**
             * 设置选中与未选中view
             */
            rd.setTextColor(getResources().getColorStateList(R.drawable.radiobtn_selector));
            rd.setTextSize(15f);
            // Width 0 with weight makes the buttons share the row equally; the weight of 17 given
            // here is replaced by 1 on the next line.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 17);
            layoutParams.weight = 1;//若父layout为LinearLayout类型，parentLayout则只要写成LinearLayout.LayoutParams，不然就写成原来的类型FrameLayout.LayoutParams
            rd.setLayoutParams(layoutParams);
            rd.setGravity(Gravity.CENTER);
            rd.setId(_id + i);
            rd.setText("" + mpList.get("title"));
            // The tag carries the title map, so the change listener can read the title back and
            // measure its text.
            rd.setTag(mpList);
            myRadioGroup.addView(rd);

            // The first tab starts checked before the change listener is attached, so no slide or
            // page change fires here. The bar gets the text width and is centred in a half-screen
            // slot by its left margin. Example: a 1080 px screen and 120 px of text give a margin
            // of (540 - 120) / 2 = 210.
            if (i == 0) {   // 第一次进入，初始化动画效果。
                rd.setChecked(true);
                int itemWidth = (int) rd.getPaint().measureText("" + mpList.get("title"));
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(itemWidth, 4);
                layoutParams1.setMargins((mScreenWitdh / 2 - itemWidth) / 2, 10, 0, 0);
                mImageView.setLayoutParams(layoutParams1);
            }
        }

        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int newCheckedId = group.getCheckedRadioButtonId();

                // The button is looked up in the activity layout by the id the group reports as
                // checked.
                RadioButton newCheckedView = (RadioButton) findViewById(newCheckedId);
                Map<String, Object> newModule = (Map<String, Object>) newCheckedView.getTag();

                // 开始动画效果，from mCurrentCheckRadioLeft to newCheckView.getLeft,
                // 从当前位置平移到选中的RadioButton的位置
                AnimationSet animationSet = new AnimationSet(true); //true表示共享插值器
                int itemWidth = (int) newCheckedView.getPaint().measureText("" + newModule.get("title"));
                // diff centres the bar within the tab; added to the button's left edge it gives
                // the slide target. Example: a tab with left edge 540, text 96 px and a 1080 px
                // screen gives diff (540 - 96) / 2 = 222 and target 762.
                int diff = (mScreenWitdh / 2 - itemWidth) / 2;

                // Slides horizontally only. Fill-after keeps the bar at the target once the 300 ms
                // run ends.
                TranslateAnimation translate = new TranslateAnimation(mCurrentCheckedRadioLeft, newCheckedView.getLeft() + diff, 0f, 0f);  //移动动画
                animationSet.addAnimation(translate);
                animationSet.setFillBefore(true);               //动画开始前应用起始状态
                animationSet.setFillAfter(true);                //动画结束后保持结束时的状态
                animationSet.setDuration(300);
                mImageView.startAnimation(animationSet);
                // Moves the pager to page checkedId - _id; when a swipe caused the change, the
                // pager is already on that page.
                mViewPager.setCurrentItem(newCheckedId - _id);

                mCurrentCheckedRadioLeft = newCheckedView.getLeft() + diff;
                // 底部横线宽度
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, 4);
                params.setMargins(0, 10, 0, 0);
                // The bar takes the new text width and drops the left margin set in initGroup,
                // since its position now comes from the translation alone.
                mImageView.setLayoutParams(params);
                // Keeps vpos in step on tab taps as well as swipes.
                vpos = newCheckedId - _id;
            }
        });

    }

    /**
     * 滑动切换
     */
    private void iniListener() {
        // Swipes are reported to MyPagerOnPageChangeListener, which keeps the tabs in step.
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
    }

    /**
     * Fetches coupons and rebuilds muItems from data.coupon_list. Code 1100003 goes to
     * DensityUtil.outl and nothing more is parsed. Otherwise, on success with an array that
     * DensityUtil.isfalse does not reject, the list is cleared, pos is reset, and the rows are
     * refilled. A JSON error is only printed and leaves the list as it was.
     */
    public void getda() {
        DensityUtil.postpr(mapp, BaseUrl.mut)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        try {
                            JSONObject object = new JSONObject(json);
                            // The value is not kept, but getString throws when the key is missing,
                            // which ends parsing in the catch.
                            object.getString("message");
                            String code = object.getString("code");
                            boolean success = object.getBoolean("success");
                            switch (code) {
                                case "1100003":
                                    DensityUtil.outl(mapp, MuActivity.this);
                                    break;
                                default:
                                    if (success) {
                                        JSONArray array = object.getJSONObject("data").getJSONArray("coupon_list");
                                        if (DensityUtil.isfalse(array)) {
                                            // vsetwd is called on page 0 with true on this path
                                            // and false on the filling path below.
                                            vsetwd(0, mViews.get(0), true, 0);
                                        } else {
                                            vsetwd(0, mViews.get(0), false, 0);
                                            // The list is cleared and pos is reset before
                                            // refilling, so a stale index cannot point into the
                                            // new rows.
                                            muItems.clear();
                                            pos = -1;
                                            for (int i = 0; i < array.length(); i++) {
                                                Gson gson = new Gson();
                                                Type cmunopooled = new TypeToken<CMuItem>() {
                                                }.getType();
                                                // A fresh Gson and type token are made for each
                                                // element, and the element's JSON is mapped to
                                                // CMuItem.
                                                CMuItem rs = gson.fromJson(array.getJSONObject(i).toString(), cmunopooled);

                                                MuItem item = new MuItem();
                                                item.setcMuItem(rs);
                                                // When MyApplication already holds a chosen coupon,
                                                // the row with the same coupon_id is checked again
                                                // and pos is set to its index, so reopening the
                                                // screen shows the earlier choice.
                                                if (DensityUtil.istrue(mapp.getCmuItem())) {
                                                    if (rs.getCoupon_id().equals(mapp.getCmuItem().getCoupon_id())) {
                                                        item.setIschose(true);
                                                        pos = i;
                                                    }
                                                }

                                                muItems.add(item);
                                            }

                                            muAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        vsetwd(0, mViews.get(0), true, 0);
                                    }
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a request error the page is marked with the current row count and
                        // mode 1, and the existing rows stay.
                        vsetwd(muItems.size(), mViews.get(0), true, 1);
                    }

                });
    }

    /**
     * Mirrors getda for red packets: it reads data.redpack_list, fills page 1, resets rpos, and
     * restores the check from the red packet stored in MyApplication by redpack_id.
     */
    public void getpag() {
        DensityUtil.postpr(mapp, BaseUrl.mcpk)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        try {
                            JSONObject object = new JSONObject(json);
                            // As in getda, this read only ensures the key exists.
                            object.getString("message");
                            String code = object.getString("code");
                            boolean success = object.getBoolean("success");

                            switch (code) {
                                case "1100003":
                                    DensityUtil.outl(mapp, MuActivity.this);
                                    break;
                                default:
                                    if (success) {
                                        JSONArray loda = object.getJSONObject("data").getJSONArray("redpack_list");
                                        if (DensityUtil.isfalse(loda)) {
                                            // 没有数据
                                            vsetwd(0, mViews.get(1), true, 0);
                                        } else {
                                            vsetwd(0, mViews.get(1), false, 0);
                                            redItems.clear();
                                            rpos = -1;
                                            for (int i = 0; i < loda.length(); i++) {
                                                Gson gson = new Gson();
                                                Type cmunopooled = new TypeToken<CRedItem>() {
                                                }.getType();
                                                CRedItem rs = gson.fromJson(loda.getJSONObject(i).toString(), cmunopooled);
                                                RedItem item = new RedItem();
                                                item.setcRedItem(rs);
                                                if (DensityUtil.istrue(mapp.getcRedItem())) {
                                                    if (rs.getRedpack_id().equals(mapp.getcRedItem().getRedpack_id())) {
                                                        item.setIschose(true);
                                                        rpos = i;
                                                    }
                                                }

                                                redItems.add(item);
                                            }

                                            // The adapter is refreshed once, after all rows and
                                            // the restored check are in place.
                                            redAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        vsetwd(0, mViews.get(1), true, 0);
                                    }
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Page 1 is marked the same way as page 0 in getda's error handler.
                        vsetwd(redItems.size(), mViews.get(1), true, 1);
                    }
                });

    }

    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageSelected(int id) {
            ((RadioButton) findViewById(_id + id)).performClick();
            vpos = id;

            // Because pos and rpos exclude each other, visiting a page clears leftover checks
            // there: page 0 clears coupon checks when a red packet is chosen, and page 1 clears
            // red packet checks when a coupon is chosen.
            switch (id) {
                case 0:
                    if (rpos != -1) {
                        /**
                         * 选中红包后，优惠券变为未选中状态
                         */
                        for (int i = 0; i < muItems.size(); i++) {
                            muItems.get(i).setIschose(false);
                        }
                        muAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    /**
                     * 选中优惠券后，红包变为未选中状态
                     */
                    if (pos != -1) {
                        for (int i = 0; i < redItems.size(); i++) {
                            redItems.get(i).setIschose(false);
                        }
                        redAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Serves the two views kept in mViews. instantiateItem adds the stored view and returns that
     * view as its key, so isViewFromObject is an identity test. destroyItem only removes the view,
     * so a page keeps its list state when it is added again.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        @Override
        public int getCount() {
            return mViews.size();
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
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved; onCreate rebuilds both pages.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

}
