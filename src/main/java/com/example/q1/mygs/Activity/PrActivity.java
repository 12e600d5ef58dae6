/*
 * Shows the user's records in four status tabs and lets them pay for an order. The tabs come from
 * the title array, and their buttons are in a RadioGroup built in code above a ViewPager; an
 * indicator image slides under the checked tab. Each tab has its own pull-to-refresh list, row
 * list, adapter, page counter and total page count. getpata reloads a tab's first page, onLoad and
 * getpatald append later pages, and endLoad settles the loading footer. For payment, getpy fetches
 * the payment methods and then getodp opens a popup; its button runs topay, whose reply goes
 * either to Alipay through pay and mHandler or to WeChat through towx, using the order_no and
 * order_amount given through their setters.
 */
package com.example.q1.mygs.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.q1.mygs.Adapter.PayAdapter;
import com.example.q1.mygs.Adapter.PrDapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.PItem;
import com.example.q1.mygs.Item.Ptem;
import com.example.q1.mygs.Item.PyItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.MyListener;
import com.example.q1.mygs.Util.POP;
import com.example.q1.mygs.Util.PayResult;
import com.example.q1.mygs.Util.PullToRefreshLayout;
import com.example.q1.mygs.Util.PullableListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The four lists register this activity as their load listener, so a pull at the bottom of any tab
 * arrives in onLoad.
 */
public class PrActivity extends BaseActivity implements PullableListView.OnLoadListener{
    private LinearLayout layout;
    private ImageView mImageView;
    private float mCurrentCheckedRadioLeft;//当前被选中的RadioButton距离左侧的距离
    private ViewPager mViewPager;//用来放置界面切换
    private ArrayList<View> mViews = new ArrayList<View>();//用来存放Tab页对应的view
    private RadioGroup myRadioGroup;//包裹RadioButton的group
    /**
     * Base id for the tab buttons: button i gets id _id + i, so tab 2 is 1002. onCheckedChanged
     * subtracts _id to get the page index, and onPageSelected adds it to find the button.
     */
    private int _id = 1000;
    /**
     * Filled by getTitleInfo with one map per title, holding "id" and "title"; initGroup reads it,
     * so it must be filled first.
     */
    private List<Map<String, Object>> titleList = new ArrayList<Map<String, Object>>();
    String[] title = new String[]  {"待付款","进行中","已完成","已取消"};
    LayoutInflater inflater;
    /**
     * Index of the page in view, set by onPageSelected; onLoad uses it to choose which tab's
     * counter and list to advance. It starts at 0 to match setCurrentItem(0).
     */
    int pos=0;
    /**
     * Lists for tabs 0 to 3 in page order; each is found in its own inflated copy of ocv_layout.
     */
    PullableListView glist,glist1,glist2,glist3;
    /**
     * Screen width in pixels, read in onCreate before initGroup. Each tab is treated as a quarter
     * of it when the indicator is centred.
     */
    int mScreenWitdh = 0;
    PullToRefreshLayout gresh_view , gresh_view1, gresh_view2, gresh_view3;
    POP pop;
    /**
     * page to page3 hold the last page loaded for tabs 0 to 3; onResume and each refresh set them
     * back to 1.
     */
    int page=1 ,page1=1,page2=1,page3=1,pagenum=10,cnum=10;
    /**
     * total_pages last reported by getpata for tabs 0 to 3. onLoad stops asking for more once the
     * matching counter reaches it.
     */
    int tat1=0 , tat2=0 , tat3=0 , tat4=0;
    /**
     * Row lists for tabs 0 to 3. Each is handed to its PrDapter, so changing the list and then
     * calling notifyDataSetChanged updates that tab.
     */
    ArrayList<Ptem> ocItems = new ArrayList<>();
    ArrayList<Ptem> ocItems1 = new ArrayList<>();
    ArrayList<Ptem> ocItems2 = new ArrayList<>();
    ArrayList<Ptem> ocItems3 = new ArrayList<>();
    MyApplication mapp;
    PrDapter prDapter , prDapter1 , prDapter2 , prDapter3;
    ImageView  prback;
    TextView  retxt ;
    Button tbuy;
    /**
     * Payment code sent as pay_type. getpy sets it to the first method and a tap in the popup sets
     * it to the chosen one; topay acts only on "wxpay_app" and "alipay_app".
     */
    String  type = "alipay_app";
    View  view,view1,view2,view3;
    /**
     * States passed to finishLoading: INIT after a page is appended or a load fails, so the footer
     * can load again, and STOP when no further page is fetched.
     */
    public static final int INIT=0;          //起始常量值
    public static final int STOP=2;
    /**
     * Payment methods shown in the popup; each carries an istrue flag, and the code sets it so
     * that only the chosen row is marked.
     */
    ArrayList<PyItem> pyItems = new ArrayList<>();
    double tmon = 0.00;
    String order_no ="";
    double order_amount=0.0;
    /**
     * The message code that the Alipay thread in pay posts to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;   //支付宝支付结果标识

    /**
     * topay sends this value as order_no.
     */
    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    /**
     * getodp shows this amount with two decimals: 12 becomes "总计:12.00元" and 0.5 becomes
     * "总计:0.50元".
     */
    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }


    /**
     * Runs after onCreate and again each time the activity comes back to the front, so it does the
     * first load and also replaces the rows shown before. It resets every counter and sends four
     * separate requests, one per status.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        page1 = 1;
        page2 = 1;
        page3 = 1;
        getpata("0");
        getpata("1");
        getpata("2");
        getpata("3");
    }


    /**
     * The order matters. The screen width must be known before initGroup uses it, titleList must
     * be filled before initGroup builds buttons from it, and initGroup finds mViewPager, which
     * iniListener and intipr then use.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pr);
        mapp = (MyApplication)getApplication();
        pop = new POP();
        pop.intiwv(this);
        inflater = LayoutInflater.from(this);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        mScreenWitdh = displayMetrics.widthPixels;
        getTitleInfo();
        initGroup();
        iniListener();
        intipr();
        mViewPager.setCurrentItem(0);
    }

    /**
     * Builds the four pages from the same layout in status order 0 to 3, which is the order
     * MyPagerAdapter uses to index mViews.
     */
    public void intipr(){
        prback = (ImageView)findViewById(R.id.prback);
        retxt = (TextView)findViewById(R.id.retxt);
        prback.setOnClickListener(this);
        retxt.setOnClickListener(this);
        view = inflater.inflate(R.layout.ocv_layout, null, false);
        glist = (PullableListView)view.findViewById(R.id.glist);
        gresh_view = (PullToRefreshLayout)view.findViewById(R.id.gresh_view);
        // Tab 0 starts with one blank Ptem row, which stays until getpata receives a jobs_list and
        // clears the list.
        Ptem item1 = new Ptem();
        ocItems.add(item1);
        prDapter = new PrDapter(this,ocItems);
        glist.setAdapter(prDapter);
        glist.setOnLoadListener(this);
        // A refresh goes back to page 1 and reloads the first page through getpata; the other tabs
        // do the same with their own counter.
        gresh_view.setOnRefreshListener(new MyListener(){

            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                page = 1;
                pagenum = 10;
                getpata("0");
            }
        });
        mViews.add(view);
        view1 = inflater.inflate(R.layout.ocv_layout, null, false);
        glist1 = (PullableListView)view1.findViewById(R.id.glist);
        gresh_view1 = (PullToRefreshLayout)view1.findViewById(R.id.gresh_view);
        prDapter1 = new PrDapter(this,ocItems1);
        glist1.setAdapter(prDapter1);
        // Only tab 1 opens a detail screen on a tap, using the row's Ptem.
        glist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 godac(ocItems1.get(position));
            }
        });
        glist1.setOnLoadListener(this);
        gresh_view1.setOnRefreshListener(new MyListener(){
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                page1 = 1;
                pagenum = 10;
                getpata("1");
            }
        });
        mViews.add(view1);
        view2 = inflater.inflate(R.layout.ocv_layout, null, false);
        glist2 = (PullableListView)view2.findViewById(R.id.glist);
        gresh_view2 = (PullToRefreshLayout)view2.findViewById(R.id.gresh_view);
        prDapter2 = new PrDapter(this,ocItems2);
        glist2.setAdapter(prDapter2);
        glist2.setOnLoadListener(this);
        gresh_view2.setOnRefreshListener(new MyListener(){
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                page2 = 1;
                pagenum = 10;
                getpata("2");
            }
        });
        mViews.add(view2);
        view3 = inflater.inflate(R.layout.ocv_layout, null, false);
        glist3 = (PullableListView)view3.findViewById(R.id.glist);
        gresh_view3 = (PullToRefreshLayout)view3.findViewById(R.id.gresh_view);
        prDapter3 = new PrDapter(this,ocItems3);
        glist3.setAdapter(prDapter3);
        glist3.setOnLoadListener(this);
        gresh_view3.setOnRefreshListener(new MyListener(){

            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                page3 = 1;
                pagenum = 10;
                getpata("3");
            }
        });

        mViews.add(view3);
        // The adapter is set only after all four views are in mViews, because getCount reads their
        // number.
        MyPagerAdapter mAdapter = new MyPagerAdapter();
        mViewPager.setAdapter(mAdapter);
    }


    /**
     * Returns the page view of tab 1.
     */
    public View getView1() {
        return view1;
    }

    @Override
    public void onClick(View view) {
        // BaseActivity's onClick runs first, and then the ids handled here.
        super.onClick(view);
        switch (view.getId()){
            case R.id.prback:
                finish();
                break;
            case  R.id.retxt:
                startActivity(new Intent(this,RrActivity.class));
                break;
            // tbuy is the button in the payment popup. topay only sends the request, so the popup
            // is dismissed at once while the reply arrives later.
            case R.id.tbuy:
                topay();
                pop.dismis();
                break;
        }
    }

    /**
     * team_type "0" with job_type "0" opens RdActivity, team_type "0" with any other job_type
     * opens AlActivity, and any other team_type opens DzActivity. Each is passed the row id as
     * "id".
     */
    public void godac(Ptem item){
        if(item.getTeam_type().equals("0")){
            if(item.getJob_type().equals("0")){
                Intent intent = new Intent(this,RdActivity.class);
                intent.putExtra("id",item.getId());
                startActivity(intent);
            }else{
                Intent intent = new Intent(this,AlActivity.class);
                intent.putExtra("id",item.getId());
                startActivity(intent);
            }

        }else{
            Intent intent = new Intent(this,DzActivity.class);
            intent.putExtra("id",item.getId());
            startActivity(intent);
        }
    }

    /**
     * 获取Property List
     */
    private void getTitleInfo() {
        // The id stored in each map is the title's index, so map i belongs to page i.
        for(int i=0; i<title.length;i++){
            Map<String, Object>  map = new HashMap<String, Object>();
            map.put("id", i);
            map.put("title", title[i]);
            titleList.add(map);
        }
    }

    /**
     * 初始化RadioGroup
     */
    @SuppressLint("ResourceType")
    private void initGroup() {
        // The RadioGroup is created in code and added to the layout with id lay, and the buttons
        // are then added to it one by one.
        layout = (LinearLayout)findViewById(R.id.lay);
        mImageView = (ImageView)findViewById(R.id.img1);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(-1,-1));
        myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        layout.addView(myRadioGroup);
        for (int i=0; i < titleList.size(); i++) {
            Map<String, Object> map = titleList.get(i);
            RadioButton radioButton = new RadioButton(this);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setTextColor(getResources().getColorStateList(R.drawable.radiobtn_selector));
            radioButton.setTextSize(15);
            // A width of 0 with weight 1 makes the four buttons split the row evenly, which is
            // what the quarter-width indicator maths relies on.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -1,17);
            lp.weight=1;
            radioButton.setLayoutParams(lp);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setId(_id + i);
            radioButton.setText(map.get("title")+"");
            // The tag keeps the title map so that onCheckedChanged can measure the title text.
            radioButton.setTag(map);
            myRadioGroup.addView(radioButton);
            // The first button is checked before the listener below is attached, so no animation
            // or page switch runs for this start state. The indicator is sized to the text width
            // and 4 px high, then centred by its margin: with a screen 1080 px wide and a 60 px
            // title, (270 - 60) / 2 = 105.
            if (i==0) {
                radioButton.setChecked(true);
                int len = (int) radioButton.getPaint().measureText(map.get("title")+"");
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(len, 4);
                int leftmag = (((mScreenWitdh / 4)-len))/2;
                lp2.setMargins(leftmag, 10, 0, 0);
                mImageView.setLayoutParams(lp2);
            }
        }

        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Slides the indicator from its previous offset to the new tab's left edge plus
                // its centring margin. For the second tab on a 1080 px screen with a 60 px title,
                // that is 270 + 105 = 375.
                RadioButton currentRadioButton = (RadioButton) PrActivity.this.findViewById(checkedId);
                Map<String, Object> map = (Map<String, Object>) currentRadioButton.getTag();
                RadioButton mLeftbnt = currentRadioButton;
                AnimationSet animationSet = new AnimationSet(true);
                int len = (int) mLeftbnt.getPaint().measureText(map.get("title")+"");
                int leftmag = (((mScreenWitdh / 4)-len))/2;
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        mCurrentCheckedRadioLeft,
                        leftmag+currentRadioButton.getLeft(), 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                // Filling after the animation keeps the indicator at the target offset, and the
                // margin is set to 0 below so that the translation alone places it.
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);
                mImageView.startAnimation(animationSet);
                //让ViewPager同时切换到当前的选项卡
                mViewPager.setCurrentItem(checkedId - _id);
                // Saved as the start point of the next animation.
                mCurrentCheckedRadioLeft = leftmag+currentRadioButton.getLeft();
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(len, 4);
                lp2.setMargins(0, 10, 0, 0);
                mImageView.setLayoutParams(lp2);
            }
        });
    }


    /**
     *初始化监听器
     */
    private void iniListener() {
        // A swipe goes to onPageSelected, which clicks the button; that click reaches
        // onCheckedChanged, so tapping and swiping share the same indicator path.
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
    }

    /**
     * ViewPager适配器
     */
    private class MyPagerAdapter extends PagerAdapter {
        /**
         * Pages are the fixed views in mViews; they are removed and added again as the pager needs
         * them, so each keeps its list and scroll state.
         */
        @Override
        public int getCount() {
            return mViews.size();
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so comparing the two
            // objects is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(mViews.get(position));
            return mViews.get(position);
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

        @Override
        public void finishUpdate(View container) {
        }
    }

    /**
     * 头标滑动监听
     */
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * The button for the selected page is found as _id + index and clicked. pos is updated so
         * that onLoad works on this tab.
         */
        @Override
        public void onPageSelected(int arg0) {
            //根据ViewPager的当前index去点击对应的RadioButton
            RadioButton currentCheckedRadioButton = (RadioButton) PrActivity.this.findViewById(_id + arg0);
            currentCheckedRadioButton.performClick();//执行RadioButton的点击事件
            pos=arg0;
        }
    }

    @Override
    public void onLoad(PullableListView pullableListView) {
        // The tab is picked from pos, the page in view, not from the pullableListView argument.
        // Cases 1 to 3 follow case 0, each with its own counter, total and list.
        switch (pos) {
            case 0:
                // The page counter is advanced before the request. The first page came without
                // a page parameter, so starting from 1 with total_pages 3, successive loads ask
                // for pages 2 and 3; after that, each further pull only stops the loading footer.
                if (page < tat1) {
                    page++;
                    getpatald("0", page+"");
                } else {
                    glist.finishLoading(STOP);
                }
                break;
            case 1:
                if (page1 < tat2) {
                    page1++;
                    getpatald("1", page1+"");
                } else {
                    glist1.finishLoading(STOP);
                }
                break;
            case 2:
                if (page2 < tat3) {
                    page2++;
                    getpatald("2", page2+"");
                } else {
                    glist2.finishLoading(STOP);
                }
                break;
            case 3:
                if (page3 < tat4) {
                    page3++;
                    getpatald("3", page3+"");
                } else {
                    glist3.finishLoading(STOP);
                }
                break;
        }
    }


    /**
     * Reloads the first page of one status tab. No page parameter is sent. The refresh listeners
     * reset the matching page counter to 1 before calling this.
     */
    public void getpata(final String status){
        // Posts only the status to BaseUrl.mjd. A code of 1100003 is handed to DensityUtil.outl
        // and nothing else is done.
        DensityUtil.postpr(mapp,BaseUrl.mjd)
                .params("status",status)
                .execute(new StringCallback() {
             @Override
             public void onSuccess(Response<String> response) {
                 String data = response.body();
                 System.out.println("-------------->获取招聘数据==="+status+"====数据="+data);
                 try {
                     JSONObject mj = new JSONObject(data);
                     String message =  mj.getString("message");
                     if(mj.getString("code").equals("1100003")){
                         DensityUtil.outl(mapp,PrActivity.this);
                         return;
                     }
                     // total_pages is stored only when jobs_list passes DensityUtil.istrue, and
                     // the list is cleared only then. Otherwise the tab keeps its old rows and its
                     // old total, and only vsetwd is called with true.
                     if(mj.getBoolean("success")){
                         JSONObject mdt =mj.getJSONObject("data");
                         int tat = mdt.getInt("total_pages");
                         if(DensityUtil.istrue(mdt.getString("jobs_list"))){
                             switch (status){
                                 case "0":
                                     tat1=tat;
                                     vsetwd(0,view,false,0);
                                     // The list is cleared before the new rows are added, so a
                                     // reload replaces the rows instead of adding to them.
                                     ocItems.clear();
                                     break;
                                 case "1":
                                     tat2=tat;
                                     vsetwd(0,view1,false,0);
                                     ocItems1.clear();
                                     break;
                                 case "2":
                                     tat3=tat;
                                     vsetwd(0,view2,false,0);
                                     ocItems2.clear();
                                     break;
                                 case "3":
                                     tat4=tat;
                                     vsetwd(0,view3,false,0);
                                     ocItems3.clear();
                                     break;
                             }
                             JSONArray jsonArray = mdt.getJSONArray("jobs_list");
                             // Each entry is turned into a Ptem with Gson and added to the list
                             // for the status that the request was sent for.
                             for(int i=0; i<jsonArray.length(); i++){
                                 Gson gson = new Gson();
                                 Type type = new TypeToken<Ptem>() {
                                 }.getType();
                                 Ptem item = gson.fromJson(jsonArray.getJSONObject(i).toString(),type);
                                 switch (status){
                                     case "0":
                                         ocItems.add(item);
                                         break;
                                     case "1":
                                         ocItems1.add(item);
                                         break;
                                     case "2":
                                         ocItems2.add(item);
                                         break;
                                     case "3":
                                         ocItems3.add(item);
                                         break;
                                 }
                             }
                             switch (status){
                                 case "0":
                                     prDapter.notifyDataSetChanged();
                                     break;
                                 case "1":
                                     prDapter1.notifyDataSetChanged();
                                     break;
                                 case "2":
                                     prDapter2.notifyDataSetChanged();
                                     break;
                                 case "3":
                                     prDapter3.notifyDataSetChanged();
                                     break;
                             }
                         }else{
                             switch (status){
                                 case "0":
                                     vsetwd(0,view,true,0);
                                     break;
                                 case "1":
                                     vsetwd(0,view1,true,0);
                                     break;
                                 case "2":
                                     vsetwd(0,view2,true,0);
                                     break;
                                 case "3":
                                     vsetwd(0,view3,true,0);
                                     break;
                             }
                         }
                     }else{
                         // When success is false, the server's message is shown and the tab's rows
                         // are left as they were.
                         BToast.showText(PrActivity.this,message,false);
                     }
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
             }

             @Override
             public void onError(Response<String> response) {
                 super.onError(response);
                 switch (status){
                     case "0":
                         vsetwd(ocItems.size(),view,true,1);
                         break;
                     case "1":
                         vsetwd(ocItems1.size(),view1,true,1);
                         break;
                     case "2":
                         vsetwd(ocItems2.size(),view2,true,1);
                         break;
                     case "3":
                         vsetwd(ocItems3.size(),view3,true,1);
                         break;
                 }
             }
         });
    }



    /**
     * Appends one further page to the tab given by type. The existing rows are never cleared here.
     * An empty jobs_list ends loading with STOP; a failed request rolls the page counter back.
     */
    public void getpatald(final String type , String page){
        // Sends the status and the page number that onLoad has already increased.
        DensityUtil.postpr(mapp,BaseUrl.mjd)
  .params("status",type)
  .params("page",page)
  .execute(new StringCallback() {
      @Override
      public void onSuccess(Response<String> response) {
          String data = response.body();
          System.out.println("-------------->获取招聘数据==="+data);
          try {
              JSONObject mj = new JSONObject(data);
              String message =  mj.getString("message");
              if(mj.getString("code").equals("1100003")){
                  DensityUtil.outl(mapp,PrActivity.this);
                  return;
              }
              if(mj.getBoolean("success")){
                  JSONObject mdt =mj.getJSONObject("data");
                  if(DensityUtil.istrue(mdt.getString("jobs_list"))){
                      JSONArray jsonArray = mdt.getJSONArray("jobs_list");
                      // New rows are added after the existing ones in the list for that type.
                      for(int i=0; i<jsonArray.length(); i++){
                          Gson gson = new Gson();
                          Type type1 = new TypeToken<Ptem>() {
                          }.getType();
                          Ptem item = gson.fromJson(jsonArray.getJSONObject(i).toString(),type1);
                          switch (type){
                              case "0":
                                  ocItems.add(item);
                                  break;
                              case "1":
                                  ocItems1.add(item);
                                  break;
                              case "2":
                                  ocItems2.add(item);
                                  break;
                              case "3":
                                  ocItems3.add(item);
                                  break;
                          }
                      }
                      // After the new rows are shown, finishLoading(INIT) lets the next pull at
                      // the bottom load again.
                      switch (type) {
                          case "0":
                              prDapter.notifyDataSetChanged();
                              glist.finishLoading(INIT);
                              break;
                          case "1":
                              prDapter1.notifyDataSetChanged();
                              glist1.finishLoading(INIT);
                              break;
                          case "2":
                              prDapter2.notifyDataSetChanged();
                              glist2.finishLoading(INIT);
                              break;
                          case "3":
                              prDapter3.notifyDataSetChanged();
                              glist3.finishLoading(INIT);
                              break;
                      }
                  }else{
                      endLoad(type, false);
                  }
              }else{
                  endLoad(type, true);
                  BToast.showText(PrActivity.this,message,false);
              }
          } catch (JSONException e) {
              e.printStackTrace();
              endLoad(type, true);
          }
      }

      @Override
      public void onError(Response<String> response) {
          super.onError(response);
          endLoad(type, true);
      }
  });
    }

    /**
     * If failed is true, the counter goes back one so the same page is asked for again: with page
     * 1, onLoad asks for 2, the request fails, page returns to 1, and the next pull asks for 2
     * again. Otherwise, as after an empty page, the counter stays and the footer gets STOP.
     */
    private void endLoad(String type, boolean failed) {
        switch (type) {
            case "0":
                if (failed) page--;
                glist.finishLoading(failed ? INIT : STOP);
                break;
            case "1":
                if (failed) page1--;
                glist1.finishLoading(failed ? INIT : STOP);
                break;
            case "2":
                if (failed) page2--;
                glist2.finishLoading(failed ? INIT : STOP);
                break;
            case "3":
                if (failed) page3--;
                glist3.finishLoading(failed ? INIT : STOP);
                break;
        }
    }


    /**
     * Fetches the payment methods from BaseUrl.moy and opens the popup only when the reply reports
     * success; on a network error nothing is shown.
     */
    public void getpy(){
        DensityUtil.postpr(mapp, BaseUrl.moy)
         .execute(new StringCallback() {
             @Override
             public void onSuccess(Response<String> response) {
                 String data = response.body();
                 System.out.println("------------>支付方式返回==="+data);
                 try {
                     JSONObject mj = new JSONObject(data);
                     String message =  mj.getString("message");
                     if(mj.getString("code").equals("1100003")){
                         DensityUtil.outl(mapp,PrActivity.this);
                         return;
                     }
                     if(mj.getBoolean("success")){
                         JSONObject mt = mj.getJSONObject("data");
                         JSONArray jsonArray = mt.getJSONArray("payments");
                         // pyItems is rebuilt on each call. The first method is marked as chosen
                         // and its code is copied into type, so the popup starts with a valid
                         // choice.
                         pyItems.clear();
                         for(int i=0; i<jsonArray.length(); i++){
                             Gson gson = new Gson();
                             Type type = new TypeToken<PItem>() {
                             }.getType();
                             PItem pItem = gson.fromJson(jsonArray.getJSONObject(i).toString(),type);
                             PyItem item = new PyItem();
                             item.setpItem(pItem);
                             if(i==0){
                                 item.setIstrue(true);
                                 // PrActivity.this.type is needed because the local Type variable
                                 // in this loop is also named type.
                                 PrActivity.this.type = pItem.getPayment_code();
                             }else{
                                 item.setIstrue(false);
                             }
                             pyItems.add(item);
                         }
                         getodp();
                     }else{
                         BToast.showText(PrActivity.this,message,false);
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
     * Posts the order number and the chosen payment code to BaseUrl.mbp.
     */
    public void topay(){
        System.out.println("------------------>支付参数==="+order_no+"===="+"type=="+type);
        DensityUtil.postpr(mapp, BaseUrl.mbp)
   .params("order_no",order_no)
   .params("pay_type",type)
   .execute(new StringCallback() {
       @Override
       public void onSuccess(Response<String> response) {
           String data = response.body();
           System.out.println("----------->支付订单=="+data);
           // tbuy is enabled again on both success and error, before the reply is read.
           tbuy.setEnabled(true);
           try {
               JSONObject mj = new JSONObject(data);
               String message =  mj.getString("message");
               if(mj.getString("code").equals("1100003")){
                   DensityUtil.outl(mapp,PrActivity.this);
                   return;
               }
               if(mj.getBoolean("success")){
                   JSONObject mt = mj.getJSONObject("data");
                   // type is read when the reply arrives. WeChat needs the app installed and a
                   // "result" object; Alipay needs a "result" string. Any other code does nothing.
                   switch (type){
                       case "wxpay_app":
                           if(DensityUtil.isWeChatAppInstalled(PrActivity.this)){
                               JSONObject wj = mt.getJSONObject("result");
                               towx(wj);
                           }else{
                               BToast.showText(PrActivity.this,"未安装微信",false);
                           }
                           break;
                       case "alipay_app":
                           String orderInfo = mt.getString("result");   //订单信息
                           pay(orderInfo);
                           break;
                   }
               }else{
                   BToast.showText(PrActivity.this,message,false);
               }
           } catch (JSONException e) {
               e.printStackTrace();
           }
       }
       @Override
       public void onError(Response<String> response) {
           super.onError(response);
           tbuy.setEnabled(true);
       }
   });
    }

    /**
     * Builds a new popup on each call. The local glist here is the popup's list and hides the
     * tab-0 field of the same name; tbuy is set to this popup's button, the one topay enables
     * again.
     */
    public void getodp(){
        DensityUtil.hideSoftKeyboard(this);
        View buyView = LayoutInflater.from(this).inflate(R.layout.pay_layout,null,false);
        ListView glist = (ListView)buyView.findViewById(R.id.list);
        tbuy = (Button)buyView.findViewById(R.id.tbuy);
        tbuy.setOnClickListener(this);
        TextView total = (TextView)buyView.findViewById(R.id.total);
        final PayAdapter payAdapter = new PayAdapter(this,pyItems);
        glist.setAdapter(payAdapter);
        glist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap makes the tapped method the current type and marks only that row as
                // chosen.
                type = pyItems.get(position).getpItem().getPayment_code();
                for(int i=0; i<pyItems.size(); i++){
                    if(i==position){
                        pyItems.get(i).setIstrue(true);
                    }else{
                        pyItems.get(i).setIstrue(false);
                    }
                }
                payAdapter.notifyDataSetChanged();
            }
        });
        total.setText("总计:"+(new DecimalFormat("#0.00")).format(order_amount)+"元");
        pop.show(buyView);
    }

    /**
     * payV2 waits for the Alipay result, so it runs on a new thread and sends its result map back
     * to mHandler.
     */
    public void  pay(final String payInfo){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PrActivity.this);
                //调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    if(DensityUtil.istrue(msg.obj)){
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        @SuppressWarnings("unused")
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            BToast.showText(PrActivity.this, "付款成功", true);
                        } else {
                            // Any status other than 9000, including a cancel, shows the failure
                            // toast.
                            BToast.showText(PrActivity.this, "付款失败", true);
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Sets the application's Istde value to 0 and then sends a PayReq built from the server's
     * result through mapp.getApi(). packageValue is always "Sign=WXPay". If any key is missing,
     * the JSONException is caught and no request is sent.
     */
    public void towx(JSONObject lh){
        mapp.setIstde(0);
        try{
            String out_trade_no = lh.getString("prepayid");
            String appId = lh.getString("appid");
            String partnerid = lh.getString("partnerid");
            String timestamp = lh.getString("timestamp");
            String noncestr = lh.getString("noncestr");
            String sign = lh.getString("sign");
            PayReq request = new PayReq();
            request.appId = appId;
            request.partnerId = partnerid;
            request.prepayId = out_trade_no;
            request.nonceStr = noncestr;
            request.timeStamp = timestamp;
            request.packageValue = "Sign=WXPay";
            request.sign = sign;
            mapp.getApi().sendReq(request);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

}
