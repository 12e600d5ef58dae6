/*
 * Shows received orders in three swipeable tabs, one per status value "1", "2" and "3", and each
 * tab has its own pull-to-refresh list, adapter and item list. A RadioGroup built at runtime is
 * the tab bar. Checking a button moves the pager and slides an underline image, and swiping the
 * pager clicks the matching button, so the two stay in step. onResume reloads page 1 of every tab
 * through getpata, pulling to refresh reloads one tab, and scrolling to the end calls onLoad,
 * which fetches later pages through getpatald until the tab's page counter reaches the total last
 * reported by the server. showPopUp and gepdat send a mobile number for one item of the third tab
 * and update that item in place.
 */
package com.example.q1.mygs.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.q1.mygs.Adapter.RrAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.RrItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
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
 * One onLoad serves all three lists because this class is their load listener; it picks the tab
 * from the field pos, not from the list passed in.
 */
public class RrActivity extends BaseActivity implements PullableListView.OnLoadListener {
    View view,view1,view2,view3;

    /**
     * Members come in sets: the unsuffixed, 1 and 2 versions serve tabs 0, 1 and 2, which map to
     * status "1", "2" and "3".
     */
    PullableListView glist,glist1,glist2,glist3;
    RrAdapter rrAdapter,rrAdapter1,rrAdapter2,prDapter3;
    PullToRefreshLayout gresh_view,gresh_view1,gresh_view2,gresh_view3;

    private ViewPager mViewPager;
    private ArrayList<View> mViews = new ArrayList<View>();
    /**
     * Buttons get ids 1000, 1001 and 1002. Subtracting _id from a checked id gives the pager
     * index, and adding it to a page index finds the button again.
     */
    private int _id = 1000;// 底栏ID
    /**
     * Each entry holds the tab index under "id" and the label under "title"; the map also becomes
     * the button's tag.
     */
    private List<Map<String, Object>> titleList = new ArrayList<Map<String, Object>>();// 底栏标题
    private  RadioGroup  myRadioGroup;
    private LinearLayout layout;
    private ImageView  mImageView;
    /**
     * X offset the underline was last animated to. It starts at 0, so the first slide begins from
     * the image's layout position.
     */
    private float mCurrentCheckedRadioLeft;
    String[] title={"进行中","已完成","已取消"};
    LayoutInflater inflater;
    /**
     * Index of the page now shown, written in onPageSelected and read by onLoad to choose which
     * list to page.
     */
    int pos=0;
    int mScreenWitdh=0;
    ArrayList<RrItem> ocItems=new ArrayList<>();
    ArrayList<RrItem> ocItems1=new ArrayList<>();
    ArrayList<RrItem> ocItems2=new ArrayList<>();
    MyApplication mapp;
    /**
     * Last page loaded per tab: reset to 1 on resume or refresh, raised by onLoad and lowered
     * again by endld when a load fails.
     */
    int page=1,page1=1,page2=1;
    /**
     * total_pages from the latest page-1 response of each tab; onLoad stops asking for pages once
     * the counter reaches it.
     */
    int tat1=0,tat2=0,tat3=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rr);
        settle("已接订单");
        mapp= (MyApplication) getApplication();

        inflater = LayoutInflater.from(RrActivity.this);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The screen width is split into three equal slots when centering the underline under a
        // tab.
        mScreenWitdh = dm.widthPixels;// 获取分辨率宽度
        // Order matters: initGroup builds one button per titleList entry and assigns mViewPager,
        // which iniListener and intrr both use.
        getTitleInfo();
        initGroup();// 初始化底部菜单
        iniListener();
        intrr();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so this is where every tab first gets data.
        // Resetting the counters makes the next onLoad ask for page 2 again.
        page=1;
        page1=1;
        page2=1;
        getpata("1");
        getpata("2");
        getpata("3");
    }

    /**
     * Inflates the same layout three times, one per tab, and ties each list to its own item list
     * and adapter. Each refresh layout reloads only its own tab. Views are added to mViews in tab
     * order, and the pager adapter and the button ids depend on that order.
     */
    public void intrr(){
        view=inflater.inflate(R.layout.ocv_layout,null,false);
        glist= (PullableListView) view.findViewById(R.id.glist);
        gresh_view= (PullToRefreshLayout) view.findViewById(R.id.gresh_view);
        rrAdapter=new RrAdapter(RrActivity.this,ocItems);
        glist.setAdapter(rrAdapter);
        glist.setOnLoadListener(RrActivity.this);
        // Refresh resets only this tab's counter and reloads page 1; getpata replaces the list
        // contents when the response is usable.
        gresh_view.setOnRefreshListener(new MyListener(){
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                page=1;
                getpata("1");
            }
        });
        glist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
            }
        });
        mViews.add(view);
        view1=inflater.inflate(R.layout.ocv_layout,null,false);
        glist1= (PullableListView) view1.findViewById(R.id.glist);
        gresh_view1= (PullToRefreshLayout) view1.findViewById(R.id.gresh_view);
        rrAdapter1=new RrAdapter(RrActivity.this,ocItems1);
        glist1.setAdapter(rrAdapter1);
        glist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
            }
        });
        glist1.setOnLoadListener(this);
        gresh_view1.setOnRefreshListener(new MyListener(){
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                page1=1;
                getpata("2");
            }
        });
        mViews.add(view1);
        view2=inflater.inflate(R.layout.ocv_layout,null,false);
        glist2= (PullableListView) view2.findViewById(R.id.glist);
        gresh_view2= (PullToRefreshLayout) view2.findViewById(R.id.gresh_view);
        rrAdapter2=new RrAdapter(RrActivity.this,ocItems2);
        glist2.setAdapter(rrAdapter2);
        glist2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
            }
        });
        glist2.setOnLoadListener(this);
        gresh_view2.setOnRefreshListener(new MyListener(){
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                page2=1;
                getpata("3");
            }
        });
        mViews.add(view2);

        // Set only after all three views are in mViews, because getCount reads that list's size.
        mViewPager.setAdapter(new MyPagerAdapter());
    }

    /**
     * Returns the first tab's page only.
     */
    public View getView(){
        return view;
    }

    @Override
    public void onLoad(PullableListView p) {
            // Pages the tab now shown. For example, with tat1 = 3 and page = 2, page becomes 3 and
            // page 3 is requested. On the next call page equals tat1, so the list is finished with
            // STOP and no request is made.
            switch (pos){
                case 0:
                    if(page<tat1){
                        page++;
                        getpatald("1", ""+page);
                    }else {
                        glist.finishLoading(STOP);
                    }
                    break;
                case 1:
                    if(page1<tat2){
                        page1++;
                        getpatald("2", ""+page1);
                    }else {
                        glist1.finishLoading(STOP);
                    }
                    break;
                case 2:
                    if(page2<tat3){
                        page2++;
                        getpatald("3", ""+page2);
                    }else {
                        glist2.finishLoading(STOP);
                    }
                    break;
            }
    }

    /**
     * Serves the three prebuilt views from mViews instead of creating pages. instantiateItem
     * returns the view itself as the page key, so isViewFromObject compares the two by identity.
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
        public boolean isViewFromObject(View container, Object object) {
            return container == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    /**
     * 初始化底部菜单列表
     *
     * */
    private void getTitleInfo() {
        // Builds one map per title in order, so the map at index i belongs to the button created
        // at index i.
        for (int i = 0; i < title.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", i);
            map.put("title",title[i]);
            titleList.add(map);
        }
    }

    @SuppressLint("ResourceType")
    private void initGroup() {
        layout = (LinearLayout) findViewById(R.id.lay);
        mImageView = (ImageView) findViewById(R.id.img1);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // The tab bar is built in code, one RadioButton per titleList entry, and added to the lay
        // container.
        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams((new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)));
        myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        layout.addView(myRadioGroup);
        for (int i = 0; i < titleList.size(); i++) {
            Map<String, Object> map = titleList.get(i);

            RadioButton radioButton = new RadioButton(this);
            // A transparent button drawable hides the radio circle so only the text shows; the
            // selector colors the checked label.
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setTextColor(getResources().getColorStateList(R.drawable.radiobtn_selector));
            radioButton.setTextSize(15);
            // The weight set next replaces the one passed here. With zero width and equal weights,
            // the three buttons split the row evenly.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 17.0f);
            p.weight = 1.0f;
            radioButton.setLayoutParams(p);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setId(_id + i);
            radioButton.setText("" + map.get("title"));
            radioButton.setTag(map);
            myRadioGroup.addView(radioButton);
            if (i == 0) {// 默认选中的index
                radioButton.setChecked(true);
                // Sizes the 4 px underline to the label's measured width and centers it in the
                // first third of the screen. For example, a 1080 px screen and a 60 px label give
                // a left margin of (360 - 60) / 2 = 150.
                int clen = (int) radioButton.getPaint().measureText("" + map.get("title"));
                LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(clen, 4);
                linearParams.setMargins((mScreenWitdh / 3-clen) / 2, 10, 0, 0);
                mImageView.setLayoutParams(linearParams);
            }
        }

        myRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Runs both for taps and for the performClick issued from onPageSelected,
                        // so swipes and taps share this path.
                        int checkedRadioButtonId = group
                                .getCheckedRadioButtonId();
                        // 获取当前的RadioButton
                        RadioButton currentCheckedRadioButton = (RadioButton) RrActivity.this
                                .findViewById(checkedRadioButtonId);
                        Map<String, Object> map = (Map<String, Object>) currentCheckedRadioButton
                                .getTag();
                        AnimationSet animationSet = new AnimationSet(true);
                        int clen = (int) currentCheckedRadioButton.getPaint().measureText("" + map.get("title"));
                        // Offset that centers the underline within one third of the screen, the
                        // same formula used for the first tab. Adding the button's getLeft gives
                        // the underline's target x.
                        int left =(mScreenWitdh / 3-clen) / 2;
                        // Slides horizontally from the previous target to the new one. Fill-after
                        // keeps the image at the end point, because the animation does not move
                        // its layout position.
                        TranslateAnimation translateAnimation = new TranslateAnimation(
                                mCurrentCheckedRadioLeft,
                                currentCheckedRadioButton.getLeft()+left, 0f,
                                0f);
                        animationSet.addAnimation(translateAnimation);
                        animationSet.setFillBefore(true);
                        animationSet.setFillAfter(true);
                        animationSet.setDuration(300);
                        mImageView.startAnimation(animationSet);
                        // The id minus 1000 gives the page index, so id 1002 opens page 2.
                        mViewPager.setCurrentItem(checkedRadioButtonId - _id);// 设置MyViewPager中的某个视图
                        mCurrentCheckedRadioLeft = currentCheckedRadioButton.getLeft()+left;// 更新当前的位置

                        // The margin goes back to zero because the translation already holds the
                        // full offset. Keeping the first tab's centering margin would shift the
                        // underline by that amount again.
                        LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(clen, 4);
                        linearParams.setMargins(0, 10, 0, 0);
                        mImageView.setLayoutParams(linearParams);
                    }
                });
    }

    /**
     * 设置页面切换监听
     * */
    private void iniListener() {
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());// 设置ViewPager中每个视图的监听

    }
    /**
     * 页面切换监听器
     * */
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Clicking the matching button sends the swipe through the checked-change listener,
            // which moves the underline.
            RadioButton radioButton = (RadioButton) RrActivity.this
                    .findViewById(_id + position);
            radioButton.performClick();
            // pos is updated here, so later onLoad calls page the tab that is now visible.
            pos=position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    /**
     * Loads page 1 for one status, sending no page parameter, and replaces that tab's items.
     * Status "1", "2" and "3" select tabs 0, 1 and 2 in every switch; any other value changes no
     * list.
     */
    public void getpata(final String status){
        DensityUtil.postpr(mapp,BaseUrl.mcdx).params("status",status)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String psw=response.body();
                        System.out.println("-------------->获取接单数据==="+status+"====数据=="+psw);
                        try {
                            JSONObject jsonObject=new JSONObject(psw);
                            String s=jsonObject.getString("message");
                            // When code equals this fixed value, DensityUtil.outl is called and
                            // nothing else in the response is read.
                            if (jsonObject.getString("code").equals("1100003")){
                                DensityUtil.outl(mapp,RrActivity.this);
                                return;
                            }
                            if (jsonObject.getBoolean("success")){
                                JSONObject jso=  jsonObject.getJSONObject("data");
                                // The total is stored only when the list check below passes;
                                // otherwise the tab keeps its previous total.
                                int cout=jso.getInt("total_pages");
                                // Old items are cleared only after a usable response arrives, so a
                                // refresh that fails leaves the last list on screen.
                                if (DensityUtil.istrue(jso.getString("receipt_list"))) {
                                    switch (status){
                                        case "1":
                                            tat1=cout;
                                            vsetwd(0,view, false,0);
                                            ocItems.clear();
                                            break;
                                        case "2":
                                            tat2=cout;
                                            vsetwd(0,view1, false,0);
                                            ocItems1.clear();
                                            break;
                                        case "3":
                                            tat3=cout;
                                            vsetwd(0,view2, false,0);
                                            ocItems2.clear();
                                            break;
                                    }
                                    JSONArray jsonArray = jso.getJSONArray("receipt_list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each element is turned back into a JSON string and
                                        // mapped onto RrItem by Gson.
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<RrItem>() {
                                        }.getType();
                                        RrItem user = gson.fromJson(jsonArray.getJSONObject(i).toString(), type);
                                        switch (status){
                                            case "1":
                                                ocItems.add(user);
                                                break;
                                            case "2":
                                                ocItems1.add(user);
                                                break;
                                            case "3":
                                                ocItems2.add(user);
                                                break;
                                        }
                                    }
                                    // The adapters hold these same list objects, so notifying
                                    // after the fill is enough to redraw.
                                    switch (status){
                                        case "1":
                                            rrAdapter.notifyDataSetChanged();
                                            break;
                                        case "2":
                                            rrAdapter1.notifyDataSetChanged();
                                            break;
                                        case "3":
                                            rrAdapter2.notifyDataSetChanged();
                                            break;
                                    }
                                }else {
                                    // When the list check fails, the tab's list is left untouched
                                    // and vsetwd is called with true instead of false.
                                    switch (status){
                                        case "1":
                                            vsetwd(0,view, true,0);
                                            break;
                                        case "2":
                                            vsetwd(0,view1, true,0);
                                            break;
                                        case "3":
                                            vsetwd(0,view2, true,0);
                                            break;
                                    }
                                }
                            }else {
                                // When success is false, the server's message is shown as a toast.
                                BToast.showText(RrActivity.this,s,false);
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed. Any items already added before the
                            // error stay in the list.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network failure, the tab's current item count and 1 are passed to
                        // vsetwd.
                        switch (status){
                            case "1":
                                vsetwd(ocItems.size(),view, true,1);
                                break;
                            case "2":
                                vsetwd(ocItems1.size(),view1, true,1);
                                break;
                            case "3":
                                vsetwd(ocItems2.size(),view2, true,1);
                                break;
                        }
                    }
                });
    }
    /**
     * States passed to finishLoading: INIT after a page arrives or a load fails, and STOP when
     * onLoad or an empty page ends paging.
     */
    public final static int INIT=0;
    public final static int STOP=2;
    /**
     * Appends one more page to a tab; onLoad has already raised the counter before this call.
     * Unlike getpata, this neither clears items nor updates the totals.
     */
    public void getpatald(final String status, String page){
        DensityUtil.postpr(mapp,BaseUrl.mcdx).params("status",status)
                .params("page",page).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String psw=response.body();
                System.out.println("-------------->获取接单数据==="+status+"====数据="+psw);
                try {
                    JSONObject jsonObject=new JSONObject(psw);
                    String s=jsonObject.getString("message");
                    if (jsonObject.getString("code").equals("1100003")){
                        DensityUtil.outl(mapp,RrActivity.this);
                        return;
                    }
                    if (jsonObject.getBoolean("success")){
                        JSONObject jso=  jsonObject.getJSONObject("data");
                        jso.getInt("total_pages");
                        if (DensityUtil.istrue(jso.getString("receipt_list"))) {
                            JSONArray jsonArray = jso.getJSONArray("receipt_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<RrItem>() {
                                }.getType();
                                RrItem user = gson.fromJson(jsonArray.getJSONObject(i).toString(), type);
                                switch (status) {
                                    case "1":
                                        ocItems.add(user);
                                        break;
                                    case "2":
                                        ocItems1.add(user);
                                        break;
                                    case "3":
                                        ocItems2.add(user);
                                        break;
                                }
                            }
                            switch (status) {
                                case "1":
                                    rrAdapter.notifyDataSetChanged();
                                    // Adding to the end of the list and notifying keeps the rows
                                    // already shown in place.
                                    glist.finishLoading(INIT);
                                    break;
                                case "2":
                                    rrAdapter1.notifyDataSetChanged();
                                    glist1.finishLoading(INIT);
                                    break;
                                case "3":
                                    rrAdapter2.notifyDataSetChanged();
                                    glist2.finishLoading(INIT);
                                    break;
                            }

                        } else {
                            // An empty page ends paging without rolling back the counter.
                            endld(status, STOP, false);
                        }
                    }else {
                        BToast.showText(RrActivity.this,s,false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse and network errors roll the counter back so the same page is asked for
                    // again. For example, if page 3 fails, page returns to 2 and the next onLoad
                    // requests 3.
                    endld(status, INIT, true);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                endld(status, INIT, true);
            }
        });
    }
    /**
     * Ends one tab's loading state and, when back is true, undoes the increment onLoad made before
     * requesting.
     */
    private void endld(String status, int state, boolean back){
        switch (status){
            case "1":
                if (back) page--;
                glist.finishLoading(state);
                break;
            case "2":
                if (back) page1--;
                glist1.finishLoading(state);
                break;
            case "3":
                if (back) page2--;
                glist2.finishLoading(state);
                break;
        }
    }
    /**
     * The pos parameter hides the field of the same name, so the index comes from the caller and
     * points into the third tab's list, not the current page. The close icon and the poview area
     * both dismiss the popup.
     */
    public void showPopUp(final int pos){//弹出手机号输入框
        View view=LayoutInflater.from(this).inflate(R.layout.psr_layout,null,false);

        ImageView cancle= (ImageView) view.findViewById(R.id.cancle);
        View poview=view.findViewById(R.id.poview);
        TextView mtxt= (TextView) view.findViewById(R.id.mtxt);
        final EditText phet= (EditText) view.findViewById(R.id.phet);
        ImageView pbtn= (ImageView) view.findViewById(R.id.pbtn);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int height =dm.heightPixels;//屏幕高度
        DensityUtil.dp2px(RrActivity.this, 40.f);
        // Width matches the parent and height is the full screen height; the true flag makes the
        // window focusable so the EditText can take typing.
        final PopupWindow popupWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,height, true);

        popupWindow.setTouchable(true); // 设置popupwindow可点击
        popupWindow.setOutsideTouchable(true); // 设置popupwindow外部可点击
        // An empty background drawable is set along with outside touch, which on older platform
        // versions is what lets touches outside the content dismiss the window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        // With clipping off, the window may extend past the screen bounds.
        popupWindow.setClippingEnabled(false);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        // Shown at the top-left corner, anchored to the activity's root view activity_pr.
        popupWindow.showAtLocation((View) findViewById(R.id.activity_pr), Gravity.NO_GRAVITY,0,0);//在屏幕中的位置
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        poview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        pbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phs=phet.getText().toString();
                // Only the empty check is made; the text is sent as entered, and the popup stays
                // open while the request runs.
                if (DensityUtil.isfalse(phs)){
                    BToast.showText(RrActivity.this,"手机号为空",false);
                    return;
                }
                gepdat(pos,phs);
            }
        });
    }

    /**
     * Sends the id of the item at pos in ocItems2 together with the mobile number. pos must be a
     * valid index into that list at call time, or get throws before any request is made.
     */
    public void gepdat(final int pos, final String moble){
        DensityUtil.postpr(mapp,BaseUrl.mrct).params("id",ocItems2.get(pos).getId())
                .params("mobile",moble).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String psd=response.body();
                System.out.println("------------->赔付按钮=="+psd);
                try {
                    JSONObject jsonObject=new JSONObject(psd);
                    String s=jsonObject.getString("message");
                    String code=jsonObject.getString("code");
                    boolean is=jsonObject.getBoolean("success");
                    if (code.equals("1100003")){
                        DensityUtil.outl(mapp,RrActivity.this);
                        return;
                    }
                    if (is){
                        // On success the item is changed locally, with flag "1" and the sent
                        // number, and tab 2 is redrawn without reloading from the server.
                        ocItems2.get(pos).setFlag("1");
                        ocItems2.get(pos).setMobile(moble);
                        rrAdapter2.notifyDataSetChanged();
                    }else {
                        BToast.showText(RrActivity.this,s,false);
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
