/*
 * Shows orders in four tabbed pages. A RadioGroup tab strip, built in code, has a sliding
 * indicator and sits above a ViewPager. Each pager page is a pull-to-refresh list holding one
 * status bucket. onCreateView builds the tabs, pager and lists in a fixed order. onResume, or a
 * "trefresh" event string, requests the orders again, clears all four lists and refills them by
 * the status field of each parsed Fstem. The tabs and pager keep each other in step through their
 * listeners, and the shared field pos records the visible page for load-more and event refreshes.
 */
package com.example.q1.mygs.FragMent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.q1.mygs.Activity.Main2Activity;
import com.example.q1.mygs.Activity.SdtActiviy;
import com.example.q1.mygs.Adapter.SfAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.Fstem;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each page index i from 0 to 3 ties together mViews.get(i), the list plist/plist1/plist2/plist3,
 * its refresh layout, its page counter, its Fstem list and its adapter. The switches on pos below
 * pick among these by that same index.
 */
public class SFrament extends Fragment implements View.OnClickListener, PullableListView.OnLoadListener {
    LayoutInflater inflater;
    private ViewPager mViewPager;
    /**
     * Prebuilt page views in tab order. intisf fills it, and the pager adapter and every vsetwd
     * call read it, so indexes 0 to 3 must match the tab order.
     */
    private ArrayList<View> mViews = new ArrayList<View>();
    private LinearLayout layout;
    private RadioGroup myRadioGroup;
    private float mCurrentCheckedRadioLeft;//当前被选中的RadioButton距离左侧的距离
    private ImageView mImageView;
    /**
     * Base id for the generated RadioButtons: tab i gets id 1000 + i. onCheckedChanged (p - _id)
     * and onPageSelected (_id + position) both rely on this offset.
     */
    private int _id = 1000;
    View tview;
    MyApplication mapp;
    /**
     * One map per tab, with keys "id" and "title", built from title by getTitleInfo; initGroup
     * creates one RadioButton per entry.
     */
    private List<Map<String,Object>> titleList=new ArrayList<>();
    String title[]={"待接单","进行中","已完成","已取消"};
    Main2Activity main2;
    /**
     * Index of the page last selected in the pager, from 0 to 3. onLoad and the "trefresh" handler
     * use it to choose a list; it stays 0 until the first page change.
     */
    int pos=0;
    /**
     * Screen width in pixels, set in onCreateView before initGroup runs. initGroup treats it as
     * four equal tab widths when centring the indicator.
     */
    int mScreenWitdh = 0;
    PullableListView plist,plist1,plist2,plist3;
    PullToRefreshLayout gresh_view,gresh_view1,gresh_view2,gresh_view3;
    /**
     * Per-page counters that the shown code only resets to 0 in the refresh listeners. pagenum is
     * shared by all four pages.
     */
    int page=0,page1=0,page2=0,page3=0;
    int pagenum=10;
    int cnum=10;
    /**
     * Order buckets by status: fstems holds status "1", fstems1 holds "2", fstems3 holds "5", and
     * fstems2 holds every other status. Each list is shared with its adapter, so it is cleared and
     * refilled in place rather than replaced.
     */
    ArrayList<Fstem> fstems=new ArrayList<>();
    ArrayList<Fstem> fstems1=new ArrayList<>();
    ArrayList<Fstem> fstems2=new ArrayList<>();
    ArrayList<Fstem> fstems3=new ArrayList<>();
    SfAdapter sfAdapter=null;
    SfAdapter sfAdapter1=null;
    SfAdapter sfAdapter2=null;
    SfAdapter sfAdapter3=null;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        tview = inflater.inflate(R.layout.sf_layout, null, false);
        this.inflater = inflater;
        mapp = (MyApplication) getActivity().getApplication();
        main2 = (Main2Activity) getActivity();
        // Paired with unregister in onDestroyView. EventBus throws if the same subscriber is
        // registered twice, so this pair must stay balanced whenever the view is recreated.
        EventBus.getDefault().register(this);
        WindowManager wm = (WindowManager) (getActivity()
                .getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mScreenWitdh = dm.widthPixels;
        // The order matters: titleList must exist before initGroup builds its buttons, and
        // initGroup looks up mViewPager, which iniListener and intisf then use. intisf gives the
        // pager its adapter before the current item is set.
        getTitleInfo();
        initGroup();
        iniListener();
        intisf();
        mViewPager.setCurrentItem(0);
        return tview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground fetches the orders again and rebuilds all four lists.
        getod();
    }

    @Subscribe
    public void onEventMainThread(String str) {
        if (str.equals("trefresh")){
            switch (pos){
                case 0:
                    getref("1");
                    break;
                case 1:
                    getref("2");
                    break;
                case 2:
                    getref("3");
                    break;
                case 3:
                    getref("5");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Inflates the same layout four times. Each page gets its own list, an adapter over one
     * bucket, a load listener and a click listener, and then mViews goes to the pager. Clearing
     * mViews first keeps indexes 0 to 3 correct when the view is rebuilt.
     */
    public void intisf() {
        mViews.clear();
        View v1 = inflater.inflate(R.layout.sfo_layout, null, false);
        plist = v1.findViewById(R.id.plist);
        gresh_view = v1.findViewById(R.id.gresh_view);
        // The adapter holds fstems itself, so later clear/add calls on that list are what it
        // displays after notifyDataSetChanged.
        sfAdapter=new SfAdapter(getActivity(),fstems);
        plist.setAdapter(sfAdapter);
        sfAdapter.setMapp(mapp);
        plist.setOnLoadListener(this);
        // A pull-down only resets this page's counter and the shared pagenum after the base
        // listener runs; no request is sent from here.
        gresh_view.setOnRefreshListener(new MyListener(){
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                page=0;
                pagenum=10;
            }
        });
        plist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each order is treated as taking items_count + 1 list positions. With counts 2
                // and 1, position 4 gives 4 - 3 = 1 and then 1 - 2 = -1, so p = 1, while position
                // 2 gives -1 at once, so p = 0. If no order makes position negative, p stays 0.
                int p=0;
                for(int i=0;i<fstems.size();i++) {
                        position=position-fstems.get(i).getItems_count()-1;
                    if(position<0){
                        p=i;
                        break;
                    }
                }
                // Opens SdtActiviy with the id of the order that owns the clicked row.
                Intent intent=new Intent(getActivity(),SdtActiviy.class);
                intent.putExtra("id",fstems.get(p).getId());
                getActivity().startActivity(intent);
            }
        });
        mViews.add(v1);
        View v2 = inflater.inflate(R.layout.sfo_layout, null, false);
        plist1 = v2.findViewById(R.id.plist);
        gresh_view1 = v2.findViewById(R.id.gresh_view);
        sfAdapter1=new SfAdapter(getActivity(),fstems1);
        plist1.setAdapter(sfAdapter1);
        plist1.setOnLoadListener(this);
        gresh_view1.setOnRefreshListener(new MyListener(){
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                page1=0;
                pagenum=10;
            }
        });
        // Same row-to-order walk as the first page, but over fstems1.
        plist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int p=0;
                for(int i=0;i<fstems1.size();i++) {
                        position=position-fstems1.get(i).getItems_count()-1;
                    if(position<0){
                        p=i;
                        break;
                    }
                }
                Intent intent=new Intent(getActivity(),SdtActiviy.class);
                intent.putExtra("id",fstems1.get(p).getId());
                getActivity().startActivity(intent);
            }
        });
        mViews.add(v2);
        View v3 = inflater.inflate(R.layout.sfo_layout, null, false);
        plist2 = v3.findViewById(R.id.plist);
        gresh_view2 = v3.findViewById(R.id.gresh_view);
        sfAdapter2=new SfAdapter(getActivity(),fstems2);
        plist2.setAdapter(sfAdapter2);
        plist2.setOnLoadListener(this);
        gresh_view2.setOnRefreshListener(new MyListener(){
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                page2=0;
                pagenum=10;
            }
        });
        // Same row-to-order walk, over fstems2.
        plist2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int p=0;
                for(int i=0;i<fstems2.size();i++) {
                        position=position-fstems2.get(i).getItems_count()-1;
                    if(position<0){
                        p=i;
                        break;
                    }
                }
                Intent intent=new Intent(getActivity(),SdtActiviy.class);
                intent.putExtra("id",fstems2.get(p).getId());
                getActivity().startActivity(intent);
            }
        });
        mViews.add(v3);
        View v4 = inflater.inflate(R.layout.sfo_layout, null, false);
        plist3 = v4.findViewById(R.id.plist);
        gresh_view3 = v4.findViewById(R.id.gresh_view);
        sfAdapter3=new SfAdapter(getActivity(),fstems3);
        plist3.setAdapter(sfAdapter3);
        plist3.setOnLoadListener(this);
        gresh_view3.setOnRefreshListener(new MyListener(){
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                page3=0;
                pagenum=10;
            }
        });
        // Same row-to-order walk, over fstems3.
        plist3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int p=0;
                for(int i=0;i<fstems3.size();i++) {
                        position=position-fstems3.get(i).getItems_count()-1;
                    if(position<0){
                        p=i;
                        break;
                    }
                }
                Intent intent=new Intent(getActivity(),SdtActiviy.class);
                intent.putExtra("id",fstems3.get(p).getId());
                getActivity().startActivity(intent);
            }
        });
        mViews.add(v4);
        // The pager reads mViews through this adapter, so mViews must be complete before this
        // call.
        mViewPager.setAdapter(new MyPagerAdapter());
    }

    /**
     * Serves the four prebuilt views instead of creating pages. Views are only attached and
     * detached, so each list keeps its adapter and scroll state across page changes.
     */
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {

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
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // Returns no state, so the pager has nothing to restore after recreation.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }
    }

    /**
     * Rebuilds titleList from scratch, so calling it again does not duplicate tabs.
     */
    private void getTitleInfo(){
        titleList.clear();
        for(int i=0;i<title.length;i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", i);
            map.put("title", title[i]);
            titleList.add(map);
        }
    }

    @SuppressLint("ResourceType")
    private void initGroup() {
        layout = tview.findViewById(R.id.lay);
        mImageView=  tview.findViewById(R.id.img1);
        mViewPager = tview.findViewById(R.id.pager);
        // The group is created in code and added to the lay container, so its buttons exist only
        // after this method runs.
        myRadioGroup = new RadioGroup(getActivity());
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(myRadioGroup);
        for (int i = 0; i < titleList.size(); i++) {
            Map<String,Object> map=titleList.get(i);
            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setButtonDrawable(android.R.color.transparent);// 隐藏RadioButton默认图片
            radioButton.setTextColor(getResources().getColorStateList(R.drawable.radiobtn_selector));//设置按钮文本颜色 状态选择器
            radioButton.setTextSize(17);
            // Width 0 with weight 1 on every button splits the row equally. The 17f passed here is
            // replaced by weight = 1, and only the equal ratio between buttons matters.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, 17f);
            params.weight = 1;
            radioButton.setLayoutParams(params);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setId(_id + i);
            radioButton.setText(""+map.get("title"));
            // The title map is read back from the tag in onCheckedChanged to measure the title
            // text.
            radioButton.setTag(map);//存取数据
            myRadioGroup.addView(radioButton);
            if (i == 0) {
                radioButton.setChecked(true);
                // Starts the indicator under the first tab. With a screen 1080 px wide and a title
                // 68 px wide, the margin is (270 - 68) / 2 = 101, so the bar is centred in the
                // first quarter.
                int temW=(int) radioButton.getPaint().measureText(""+map.get("title"));
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(temW,4);
                layoutParams.setMargins((mScreenWitdh/4-temW)/2,10,0,0);
                mImageView.setLayoutParams(layoutParams);
            }
        }
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Finds the checked button through its generated id, which also gives the page
                // index below.
                int p = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) tview.findViewById(p);//获取当前选中的RadioButton
                Map<String,Object> map=(Map<String,Object>)rb.getTag();
                //实现动画效果
                AnimationSet animationSet = new AnimationSet(true);
                int tempW=(int) rb.getPaint().measureText(""+map.get("title"));
                // The centring offset inside one quarter-width tab, as in initGroup.
                int tempL=(mScreenWitdh/4-tempW)/2;
                // Slides from the last recorded left edge to this tab's left edge plus the offset.
                // For example, a tab at 540 px with a 68 px title on a 1080 px screen gives 540 +
                // 101 = 641.
                animationSet.addAnimation(new TranslateAnimation(mCurrentCheckedRadioLeft,
                        rb.getLeft()+tempL, 0f, 0f));
                animationSet.setFillBefore(true);
                // fillAfter keeps the bar at the end position after the 300 ms animation, because
                // the animation, not the layout, holds its horizontal place.
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);
                mImageView.startAnimation(animationSet);//开始横条图片的动画切换
                // The id minus 1000 is the page index, for example 1002 gives page 2.
                mViewPager.setCurrentItem(p - _id);//让下方ViewPager跟随上面的RadioGroup切换
                mCurrentCheckedRadioLeft = rb.getLeft()+tempL;//更新当前横条距离左边的距离
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(tempW,4);
                // The left margin is set to 0 because the translation already supplies the
                // horizontal offset. Keeping the initial margin would shift the bar twice.
                layoutParams.setMargins(0,10,0,0);
                mImageView.setLayoutParams(layoutParams);

            }
        });
    }

    private void iniListener() {
        // Links pager swipes back to the tab strip, so both stay in step whichever one the user
        // moves.
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
    }

    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int state) {

        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * A swipe checks the matching tab by clicking it, which moves the indicator. Clicking a
         * RadioButton that is already checked does not toggle it, so the tab-to-pager-to-tab cycle
         * ends after one round.
         */
        public void onPageSelected(int position) {

            RadioButton rb = (RadioButton) tview.findViewById( _id+position);
            rb.performClick();
            // pos is updated here, so a tab tap only changes pos once the pager reports the new
            // page.
            pos=position;
        }

    }

    @Override
    public void onLoad(PullableListView pullableListView) {
        switch (pos){
            case 0:
                plist.finishLoading(2);
                break;
            case 1:
                plist1.finishLoading(2);
                break;
            case 2:
                plist2.finishLoading(2);
                break;
            case 3:
                plist3.finishLoading(2);
                break;
        }
    }

    public void getod() {
        // Posts to BaseUrl.aod through DensityUtil.tpostpr, and all four pages are rebuilt from
        // this one response.
        DensityUtil.tpostpr(mapp, BaseUrl.aod)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body=response.body();
                        try {
                            JSONObject jsonObject=new JSONObject(body);
                            // The value is unused, but getString throws JSONException when the key
                            // is missing. Such a response therefore goes to the catch below and
                            // leaves the lists untouched.
                            jsonObject.getString("message");
                            String code=jsonObject.getString("code");
                            boolean success=jsonObject.getBoolean("success");
                            // A code of "1100003" is passed to DensityUtil.outl and nothing else
                            // is parsed, whatever success says.
                            if(code.equals("1100003")){
                                DensityUtil.outl(mapp,getActivity());
                            }else{
                                if(success){
                                    JSONObject datao=jsonObject.getJSONObject("data");
                                    int total_pages=datao.getInt("total_pages");
                                    // No pages at all: all four page views get vsetwd with true,
                                    // and the old list contents are left as they were.
                                    if(total_pages==0){
                                        main2.vsetwd(0,mViews.get(0),true,0);
                                        main2.vsetwd(0,mViews.get(1),true,0);
                                        main2.vsetwd(0,mViews.get(2),true,0);
                                        main2.vsetwd(0,mViews.get(3),true,0);
                                    }else{
                                        // Page 0's state is set again after bucketing, so this
                                        // first call is overwritten below.
                                        main2.vsetwd(0,mViews.get(0),false,0);
                                        // All four buckets are emptied before refilling, so an
                                        // order that changed status appears in only one page.
                                        fstems.clear();
                                        fstems1.clear();
                                        fstems2.clear();
                                        fstems3.clear();
                                        JSONArray jsonArray=datao.getJSONArray("order_list");
                                        for(int i=0;i<jsonArray.length();i++){
                                            // Each entry of order_list is parsed separately into
                                            // an Fstem through Gson.
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<Fstem>() {
                                            }.getType();
                                            Fstem customer = gson.fromJson(jsonArray.getJSONObject(i).toString(), type);
                                            // Status "3", and any status other than "1", "2" and
                                            // "5", falls to the default case and lands on page 2.
                                            switch (customer.getStatus()){
                                                case "1":
                                                    fstems.add(customer);
                                                    break;
                                                case "2":
                                                    fstems1.add(customer);
                                                    break;
                                                case "5":
                                                    fstems3.add(customer);
                                                    break;
                                                default:
                                                    fstems2.add(customer);
                                                    break;
                                            }
                                        }
                                        // An empty bucket marks its page with true and skips
                                        // notifying its adapter. A filled one marks it with false
                                        // and redraws the list.
                                        if(fstems.size()==0){
                                            main2.vsetwd(0,mViews.get(0),true,0);
                                        }else{
                                            main2.vsetwd(0,mViews.get(0),false,0);
                                            sfAdapter.notifyDataSetChanged();
                                        }
                                        if(fstems1.size()==0){
                                            main2.vsetwd(0,mViews.get(1),true,0);
                                        }else{
                                            main2.vsetwd(0,mViews.get(1),false,0);
                                            sfAdapter1.notifyDataSetChanged();
                                        }
                                        if(fstems2.size()==0){
                                            main2.vsetwd(0,mViews.get(2),true,0);
                                        }else{
                                            main2.vsetwd(0,mViews.get(2),false,0);
                                            sfAdapter2.notifyDataSetChanged();
                                        }
                                        if(fstems3.size()==0){
                                            main2.vsetwd(0,mViews.get(3),true,0);
                                        }else{
                                            main2.vsetwd(0,mViews.get(3),false,0);
                                            sfAdapter3.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Any missing key or malformed body ends here, so the pages keep
                            // whatever they showed before.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        main2.vsetwd(fstems.size(),mViews.get(0),true,1);
                        main2.vsetwd(fstems1.size(),mViews.get(1),true,1);
                        main2.vsetwd(fstems2.size(),mViews.get(2),true,1);
                        main2.vsetwd(fstems3.size(),mViews.get(3),true,1);
                    }
                });
    }

    public void getref(String stu) {
        // Sends the same request to BaseUrl.aod as getod and rebuilds all four buckets. An event
        // refresh therefore updates every page, not only the one picked by pos.
        DensityUtil.tpostpr(mapp, BaseUrl.aod)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body=response.body();
                        try {
                            JSONObject jsonObject=new JSONObject(body);
                            jsonObject.getString("message");
                            String code=jsonObject.getString("code");
                            boolean success=jsonObject.getBoolean("success");
                            // Same code check as getod: "1100003" goes to DensityUtil.outl before
                            // success is read.
                            if(code.equals("1100003")){
                                DensityUtil.outl(mapp,getActivity());
                            }else{
                                if(success){
                                    JSONObject datao=jsonObject.getJSONObject("data");
                                    int total_pages=datao.getInt("total_pages");
                                    // With zero total pages, all four pages are marked with true
                                    // and their lists are kept.
                                    if(total_pages==0){
                                        main2.vsetwd(0,mViews.get(0),true,0);
                                        main2.vsetwd(0,mViews.get(1),true,0);
                                        main2.vsetwd(0,mViews.get(2),true,0);
                                        main2.vsetwd(0,mViews.get(3),true,0);
                                    }else{
                                        main2.vsetwd(0,mViews.get(0),false,0);
                                        // The buckets are cleared in place because the adapters
                                        // keep references to these same lists.
                                        fstems.clear();
                                        fstems1.clear();
                                        fstems2.clear();
                                        fstems3.clear();
                                        JSONArray jsonArray=datao.getJSONArray("order_list");
                                        for(int i=0;i<jsonArray.length();i++){
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<Fstem>() {
                                            }.getType();
                                            Fstem customer = gson.fromJson(jsonArray.getJSONObject(i).toString(), type);
                                            // Each order goes to its status's list, as in getod.
                                            switch (customer.getStatus()){
                                                case "1":
                                                    fstems.add(customer);
                                                    break;
                                                case "2":
                                                    fstems1.add(customer);
                                                    break;
                                                case "5":
                                                    fstems3.add(customer);
                                                    break;
                                                default:
                                                    fstems2.add(customer);
                                                    break;
                                            }
                                        }
                                        // Each page is marked empty or filled from its own bucket
                                        // size, in page order 0 to 3, as in getod.
                                        if(fstems.size()==0){
                                            main2.vsetwd(0,mViews.get(0),true,0);
                                        }else{
                                            main2.vsetwd(0,mViews.get(0),false,0);
                                            sfAdapter.notifyDataSetChanged();
                                        }
                                        if(fstems1.size()==0){
                                            main2.vsetwd(0,mViews.get(1),true,0);
                                        }else{
                                            main2.vsetwd(0,mViews.get(1),false,0);
                                            sfAdapter1.notifyDataSetChanged();
                                        }
                                        if(fstems2.size()==0){
                                            main2.vsetwd(0,mViews.get(2),true,0);
                                        }else{
                                            main2.vsetwd(0,mViews.get(2),false,0);
                                            sfAdapter2.notifyDataSetChanged();
                                        }
                                        if(fstems3.size()==0){
                                            main2.vsetwd(0,mViews.get(3),true,0);
                                        }else{
                                            main2.vsetwd(0,mViews.get(3),false,0);
                                            sfAdapter3.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Parse failures leave all four lists as they were.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On failure each page gets vsetwd with its current list size and 1, so
                        // the lists shown before stay in place.
                        super.onError(response);
                        main2.vsetwd(fstems.size(),mViews.get(0),true,1);
                        main2.vsetwd(fstems1.size(),mViews.get(1),true,1);
                        main2.vsetwd(fstems2.size(),mViews.get(2),true,1);
                        main2.vsetwd(fstems3.size(),mViews.get(3),true,1);
                    }
                });
    }
}
