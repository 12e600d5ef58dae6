/*
 * Shows the user's order history in two tabs, all orders and orders awaiting review, each a
 * pull-to-refresh list hosted in a ViewPager and mirrored by a strip of radio buttons with a
 * sliding underline indicator. onResume reloads both lists from the same order endpoint, and the
 * two requests differ only in the state parameter. Tapping a row opens DwActivity for that order.
 * Payment runs getpy, then getodp (the popup of payment channels), then topay, which hands the
 * server's answer either to the Alipay SDK on a worker thread or to the WeChat API. An Alipay
 * result returns through mHandler and triggers rebc, which fetches the order and updates row psion
 * of the all-orders list. In every response handler here, code "1100003" goes to DensityUtil.outl
 * and stops further processing.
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
import android.text.TextPaint;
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
import com.example.q1.mygs.Adapter.OcAdapter;
import com.example.q1.mygs.Adapter.PayAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.OcItem;
import com.example.q1.mygs.Item.PItem;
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
import com.lzy.okgo.request.PostRequest;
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

//订单记录
public class OcActivity  extends BaseActivity implements PullableListView.OnLoadListener {


    /**
     * Message.what used to route the Alipay result from the payment thread to mHandler;
     * handleMessage acts only on this value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private LinearLayout                          layout;
    private ImageView                             mImageView;
    private ViewPager                             mViewPager;
    /**
     * The two inflated tab pages in tab order: index 0 is the all-orders page and index 1 the
     * awaiting-review page, and getdat, tovalue and the pager adapter all address them by these
     * indexes.
     */
    private ArrayList<View>                       mViews       = new ArrayList<View>();
    private RadioGroup                            myRadioGroup;
    /**
     * Base id for the generated radio buttons. Tab i gets id _id + i, so 1000 and 1001, and
     * subtracting _id turns a checked id back into a ViewPager page index.
     */
    private int                                   _id          = 1000;
    private List<Map<String, Object>>             titleList    = new ArrayList<Map<String, Object>>();
    /**
     * X offset the indicator was last animated to, used as the start of the next
     * TranslateAnimation; it starts at 0.
     */
    private float                                 mCurrentCheckedRadioLeft;
    /**
     * Tab titles. Their count sets how many radio buttons initGroup builds, and it has to match
     * the two pages initoc adds to mViews.
     */
    String[]                                      title        = {"全部", "待评价"};
    /**
     * Index of the selected page, written in onPageSelected. It picks which list onLoad and the
     * ndtlin click act on.
     */
    int                                           pos          = 0;
    public static final int INIT        = 0;
    public static final int STOP        = 2;
    MyApplication mapp;
    ImageView mdback;
    PullToRefreshLayout  gresh_view;
    PullToRefreshLayout  gresh_view1;
    PullableListView     glist;

    PullableListView     glist1;
    OcAdapter            ocAdapter;

    OcAdapter            ocAdapter1;
    /**
     * Screen width in pixels, set in onCreate. The indicator math treats each of the two tabs as
     * half of this width.
     */
    int                  mScreenWitdh = 0;
    LayoutInflater inflater;
    int page=0;
    int page1=0;
    int pagenum=10;
    int cnum=10;
    ArrayList<OcItem> ocItems=new ArrayList<>();
    ArrayList<OcItem> ocItems1=new ArrayList<>();
    Button tbuy;
    /**
     * Payment channel passed to topay. getpy resets it to "alipay" when channels load, and a tap
     * in the popup list changes it.
     */
    String type="alipay";
    ArrayList<PyItem> pyItems=new ArrayList<>();
    /**
     * Order number from the latest getpy call, reused by topay, towx and rebc for the same
     * payment.
     */
    String od_no="";
    POP pop;
    /**
     * Index into ocItems of the row whose status rebc overwrites after payment. It defaults to 0
     * and changes only through setPsion.
     */
    int psion=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of calls matters here. getTitleInfo fills titleList before initGroup builds
        // buttons from it, and initGroup finds mViewPager before iniListener and initoc use it.
        setContentView(R.layout.activity_oc);
        pop=new POP();
        // The popup helper is prepared once here. getodp later shows the payment view in it, and
        // the tbuy click dismisses it.
        pop.intiwv(this);
        mapp=(MyApplication)getApplication();

        inflater = LayoutInflater.from(this);
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        // Width in raw pixels, taken from the default display's metrics.
        mScreenWitdh = dm.widthPixels;

        getTitleInfo();
        initGroup();
        iniListener();
        initoc();
        // Starts on the all-orders page; initGroup has already checked the first radio button to
        // match.
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists reload on every resume, including the first start and each return from
        // DwActivity or a payment app, so the rows shown come from here rather than from onCreate.
        getdat();
        tovalue();
    }

    /**
     * Inflates ocv_layout twice, once per tab, each with its own list, refresh layout and adapter
     * over its own item list. Both pages go into mViews in tab order before the pager adapter is
     * attached.
     */
    public void initoc(){
        mdback=findViewById(R.id.mdback);
        mdback.setOnClickListener(this);
        // Inflated without a parent because the pager itself adds the view in instantiateItem.
        View v=inflater.inflate(R.layout.ocv_layout,null,false);
        glist=v.findViewById(R.id.glist);
        gresh_view=v.findViewById(R.id.gresh_view);
        ocAdapter=new OcAdapter(this,ocItems);
        glist.setAdapter(ocAdapter);
        ocAdapter.setMapp(mapp);

        glist.setOnLoadListener(this);
        // Pull-to-refresh on the first tab resets the paging fields and repeats the all-orders
        // request.
        gresh_view.setOnRefreshListener(new MyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                page=1;
                pagenum=10;
                getdat();
            }
        });

        glist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(OcActivity.this,DwActivity.class);
                // Reads from ocItems, the list this adapter shows, so position i matches the
                // tapped row. The order id goes to DwActivity under the key "od".
                intent.putExtra("od",ocItems.get(i).getId());
                startActivity(intent);
            }
        });
        mViews.add(v);

        View v1=inflater.inflate(R.layout.ocv_layout,null,false);
        glist1=v1.findViewById(R.id.glist);
        gresh_view1=v1.findViewById(R.id.gresh_view);
        ocAdapter1=new OcAdapter(this,ocItems1);
        ocAdapter1.setMapp(mapp);
        glist1.setAdapter(ocAdapter1);
        glist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(OcActivity.this,DwActivity.class);
                // Same as the first tab but reads ocItems1, the list behind ocAdapter1.
                intent.putExtra("od",ocItems1.get(i).getId());
                startActivity(intent);
            }
        });
        glist1.setOnLoadListener(this);
        // Pull-to-refresh on the second tab repeats the awaiting-review request through tovalue.
        gresh_view1.setOnRefreshListener(new MyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                page1=1;
                pagenum=10;
                tovalue();
            }
        });
        mViews.add(v1);

        // Attached only after both pages are in mViews, so getCount already returns 2 when the
        // pager first lays out.
        mViewPager.setAdapter(new MyPagerAdapter());

    }
    @Override
    public void onLoad(PullableListView pullableListView) {

        // Both lists share this listener. It loads nothing further and at once ends the load-more
        // state on the list of the current tab, as chosen by pos.
        switch (pos){
            case 0:
                glist.finishLoading(STOP);
                break;
            case 1:
                glist1.finishLoading(STOP);
                break;
        }

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Back arrow closes the screen.
            case R.id.mdback:
                finish();
                break;
            // The ndtlin view retries loading for whichever tab pos says is showing.
            case R.id.ndtlin:
                switch (pos){
                    case 0:
                        getdat();
                        break;
                    case 1:
                        tovalue();
                        break;
                }
                break;
            case R.id.tbuy:
                // The buy button stays disabled until topay's callback re-enables it in onSuccess
                // or onError, so further taps cannot submit the same order again while a request
                // is pending.
                tbuy.setEnabled(false);
                topay(type,od_no);
                pop.dismis();
                break;
        }
    }
    /**
     *
     * <p>
     * 设置标题
     */
    private void getTitleInfo() {

        // Builds one map per title with keys "id" and "title". initGroup reads the title back from
        // these maps and stores each map as its button's tag.
        for (int i = 0; i < title.length; i++) {
            Map<String, Object> itemMap = new HashMap<String, Object>();
            itemMap.put("id", i);
            itemMap.put("title", title[i]);
            titleList.add(itemMap);
        }
    }
    /**
     * Builds one RadioButton per title inside a horizontal RadioGroup. Each button has weight 1
     * with zero width, so the tabs split the row equally.
     */
    @SuppressLint("ResourceType")
    private void initGroup() {
        layout = (LinearLayout) findViewById(R.id.lay);
        mImageView = (ImageView) findViewById(R.id.img1);
        mViewPager = (ViewPager) findViewById(R.id.pager);

        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        layout.addView(myRadioGroup);
        for (int i = 0; i < titleList.size(); i++) {
            Map<String, Object> itemMap = titleList.get(i);

            RadioButton mRadioButton = new RadioButton(this);
            // A transparent button drawable hides the radio circle, leaving only the text, colored
            // by the selector state list.
            mRadioButton.setButtonDrawable(android.R.color.transparent);
            mRadioButton.setTextColor(getResources().getColorStateList(R.drawable.radiobtn_selector));
            mRadioButton.setTextSize(15);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            params.weight = 1;
            mRadioButton.setLayoutParams(params);
            mRadioButton.setGravity(Gravity.CENTER);

            // Gives the button the id that onCheckedChanged and onPageSelected convert to and from
            // a page index.
            mRadioButton.setId(_id + i);
            mRadioButton.setText("" + itemMap.get("title"));
            mRadioButton.setTag(itemMap);
            myRadioGroup.addView(mRadioButton);

            if (i == 0) {
                mRadioButton.setChecked(true);
                TextPaint mTextPaint = mRadioButton.getPaint();
                int itemMid = (int) mTextPaint.measureText("" + itemMap.get("title"));

                // The indicator is as wide as the measured title text and 4 px tall.
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(itemMid,4);
                // Centers the indicator under the first tab, which is half the screen wide. For a
                // 1080 px screen and 60 px of text, the margin is (540 - 60) / 2 = 240.
                int padg=(mScreenWitdh/2-itemMid)/2;
                lp.setMargins(padg,10,0,0);
                mImageView.setLayoutParams(lp);
            }
        }

        // RadionGroup 里面的按钮改变时，Indicator跟着移动，若不需要跟着移动就不用写这个事件
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获取当前按钮赋值给mRadioButton
                int mcurrentid=group.getCheckedRadioButtonId();
                // Looks up the newly checked button so its tag and position can drive the
                // indicator.
                RadioButton mRadioButton = (RadioButton) findViewById(mcurrentid);
                // 获取标题
                Map<String, Object> itemMap = (Map) mRadioButton.getTag();
                AnimationSet animationSet = new AnimationSet(true);
                // 使用TextPaint 里的 measureText 方法获取文本宽度
                TextPaint mTextPaint = mRadioButton.getPaint();
                // Measures the new tab's title so the indicator can match its width.
                int itemMid = (int) mTextPaint.measureText("" + itemMap.get("title"));

                // 这里将处于RadioButton中间的位置，减去一个 文本宽度/两倍 作为起始坐标
                int t=(mScreenWitdh/2-itemMid)/2;
                // Slides from the last stored offset to the button's left edge plus the centering
                // offset. With a 1080 px screen, the second button's left edge at 540 and t = 240,
                // the end point is 780.
                TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, mRadioButton.getLeft()+t, 0, 0);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                // Fill-after keeps the indicator at the translated position once the 300 ms
                // animation ends, because the animation alone places it.
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);
                // 启动动画
                mImageView.startAnimation(animationSet);
                // Converts the checked id to a page, for example 1001 - 1000 = 1.
                mViewPager.setCurrentItem(mcurrentid-_id);
                // 将所选的RadioButton的left加偏移赋值给mCurrentCheckedRadioLeft
               
                mCurrentCheckedRadioLeft = mRadioButton.getLeft()+t;

                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(itemMid,4);
                // The left margin drops to 0 here, so from now on the translation alone sets the
                // indicator's horizontal position.
                lp.setMargins(0,10,0,0);
                mImageView.setLayoutParams(lp);

            }

        });
    }

    private void iniListener() {
        // Page swipes are reflected back onto the radio buttons through
        // MyPagerOnPageChangeListener.
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
    }

    /**
     *
     * <p>
     * 填充ViewPager的数据适配器<br/>
     * <p>
     *
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Always the two prebuilt pages in mViews.
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's view is also its key object, so identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mViews.get(position));
            // Returns the view itself as the key checked by isViewFromObject.
            return mViews.get(position);
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved; the pages come from mViews each time.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

    }

    /**
     *
     * <p>
     * ViewPager的PageChangeListener(页面改变的监听器)<br/>
     * <p>
     *
     */
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // 页面选择响应函数
        @Override
        public void onPageSelected(int arg0) {
            // 获取当前的RadioButton 使其触发click事件
            RadioButton mCurrentCheckRadioButton = (RadioButton) findViewById((arg0 + _id));
            // performClick checks the matching radio button, which fires onCheckedChanged and
            // moves the indicator. When the change began with a tab tap, that button is already
            // checked, and clicking a checked RadioButton does not change it, so no second check
            // event follows.
            mCurrentCheckRadioButton.performClick();
            // Recorded after the click so onLoad and the retry click target the newly shown list.
            pos=arg0;
        }

    }
    public void setPsion(int psion) {
        // Picks the ocItems row that rebc will update with the paid order's status.
        this.psion = psion;
    }
    //全部订单
    public void getdat(){

        // Posts to BaseUrl.mod with state "0". The reply fills tab 0.
        PostRequest postRequest=DensityUtil.postpr(mapp, BaseUrl.mod);
        postRequest
                .params("state","0");

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                String str=response.body();
                try {

                    JSONObject jb=new JSONObject(str);
                    String msg=jb.getString("message");
                    String code=jb.getString("code");
                    boolean jsuc=jb.getBoolean("success");
                    // The "1100003" code is handled before success is read, and the list is left
                    // untouched.
                    if (code.equals("1100003")){
                        DensityUtil.outl(mapp,OcActivity.this);
                        return;
                    }
                    if (jsuc){
                        JSONObject data=jb.getJSONObject("data");
                        int total_pages=data.getInt("total_pages");
                        // With zero pages the first page is flagged empty and the method returns
                        // before ocItems is cleared.
                        if (total_pages==0){//没有数据需要显示报缺省图

                            vsetwd(0,mViews.get(0),true,0);
                            return;
                        }
                        // Clears the empty flag and then replaces the whole list with order_list,
                        // so each response shows only its own rows and adds nothing to earlier
                        // ones.
                        vsetwd(0,mViews.get(0),false,0);
                        JSONArray order_list=data.getJSONArray("order_list");
                        ocItems.clear();
                        for (int i = 0; i < order_list.length(); i++) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<OcItem>() {}.getType();
                            // Each array element is turned back into a JSON string and parsed into
                            // an OcItem by Gson.
                            OcItem oci=gson.fromJson(order_list.getJSONObject(i).toString(), type);
                            ocItems.add(oci);
                        }

                        // The adapter holds the same ocItems list, so a notify is enough to redraw
                        // it.
                        ocAdapter.notifyDataSetChanged();

                    }else {
                        // A reply with success false is shown as the empty state for tab 0.
                        vsetwd(0,mViews.get(0),true,0);

                    }

                } catch (JSONException e) {
                    // A malformed body or a missing key is only logged, and the list keeps its
                    // previous rows.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                // On a failed request, the number of rows already shown and mode 1 are passed for
                // tab 0.
                vsetwd(ocItems.size(),mViews.get(0),true,1);


            }
        });

    }
    //待评价订单
    public void tovalue(){
        // Same request with state "1", filling ocItems1 and the second page.
        PostRequest postRequest=DensityUtil.postpr(mapp, BaseUrl.mod);
        postRequest
                .params("state","1");

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                String str=response.body();
                try {

                    JSONObject jb=new JSONObject(str);
                    String msg=jb.getString("message");
                    String code=jb.getString("code");
                    boolean jsuc=jb.getBoolean("success");
                    if (code.equals("1100003")){
                        DensityUtil.outl(mapp,OcActivity.this);
                        return;
                    }
                    if (jsuc){
                        JSONObject data=jb.getJSONObject("data");
                        int total_pages=data.getInt("total_pages");
                        if (total_pages==0){//没有数据需要显示报缺省图

                            // Empty result for the awaiting-review tab; ocItems1 keeps its earlier
                            // rows.
                            vsetwd(0,mViews.get(1),true,0);

                            return;
                        }
                        vsetwd(0,mViews.get(1),false,0);
                        JSONArray order_list=data.getJSONArray("order_list");
                        // Replaced in full, as in getdat.
                        ocItems1.clear();
                        for (int i = 0; i < order_list.length(); i++) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<OcItem>() {}.getType();
                            OcItem oci=gson.fromJson(order_list.getJSONObject(i).toString(), type);
                            ocItems1.add(oci);
                        }

                        ocAdapter1.notifyDataSetChanged();


                    }else {
                        vsetwd(0,mViews.get(1),true,0);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a failed request, the second page gets the current row count and mode 1.
                vsetwd(ocItems1.size(),mViews.get(1),true,1);

            }
        });
    }
    //支付渠道
    public void getpy(double tal,String od){
       // Saved before the request so topay and rebc refer to this order once the popup is shown.
       this.od_no=od;
        PostRequest postRequest=DensityUtil.postpr(mapp, BaseUrl.moy);


        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String str=response.body();
                try {

                    JSONObject jb=new JSONObject(str);
                    String msg=jb.getString("message");
                    String code=jb.getString("code");
                    // Here the code check comes before success is read, so a session reply without
                    // a success key still reaches outl.
                    if (code.equals("1100003")){
                        DensityUtil.outl(mapp,OcActivity.this);
                        return;
                    }
                    boolean jsuc=jb.getBoolean("success");
                    if (jsuc){
                        JSONObject data=jb.getJSONObject("data");

                        JSONArray payments=data.getJSONArray("payments");
                        pyItems.clear();
                        for (int i = 0; i < payments.length(); i++) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<PItem>() {}.getType();
                            PItem pItem=gson.fromJson(payments.getJSONObject(i).toString(), type);
                            PyItem pyItem=new PyItem();
                            pyItem.setpItem(pItem);
                            // The first channel is preselected, and type is reset to "alipay" so a
                            // choice made for an earlier order does not carry over.
                            if(i==0){
                                pyItem.setIstrue(true);
                                OcActivity.this.type="alipay";
                            }else {
                                pyItem.setIstrue(false);
                            }
                            pyItems.add(pyItem);
                        }
                        // The popup opens only after pyItems is filled, because PayAdapter reads
                        // that list.
                        getodp(tal);
                    }else {
                        BToast.showText(OcActivity.this,msg,false);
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
    //去支付
    public void topay(String p,String o){

        // Sends the order number and the chosen channel to BaseUrl.mop.
        PostRequest postRequest=DensityUtil.postpr(mapp, BaseUrl.mop);
        postRequest.params("order_no",o);
        postRequest.params("pay_type",p);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String str=response.body();
                // Re-enabled before parsing, so the button works again even when the body is
                // malformed or the session code returns early.
                tbuy.setEnabled(true);
                try {

                    JSONObject jb=new JSONObject(str);
                    String msg=jb.getString("message");
                    String code=jb.getString("code");
                    if (code.equals("1100003")){
                        DensityUtil.outl(mapp,OcActivity.this);
                        return;
                    }
                    boolean jsuc=jb.getBoolean("success");
                    if (jsuc){
                        JSONObject order_list=jb.getJSONObject("data");
                        // For "alipay", data.result is a string handed to the Alipay SDK. For
                        // "wechat", it is a JSON object of request fields, used only when WeChat
                        // is installed. Any other channel value does nothing.
                        switch (p){
                            case "alipay":

                                String payinfo=order_list.getString("result");
                                pay(payinfo);
                                break;
                            case "wechat":
                                if (DensityUtil.isWeChatAppInstalled(OcActivity.this)){
                                    JSONObject result=order_list.getJSONObject("result");
                                    towx(result);
                                }else {
                                    BToast.showText(OcActivity.this,"未安装微信",false);
                                }
                                break;
                        }



                    }else {
                        BToast.showText(OcActivity.this,msg,false);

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
    //支付方式弹窗
    public void getodp(Double total){
        // A new popup view is built on each call, and tbuy is reassigned to that view's button,
        // the one onClick disables.
        DensityUtil.hideSoftKeyboard(this);
        View vp = LayoutInflater.from(this).inflate(R.layout.pay_layout,null,false);
        ListView list=vp.findViewById(R.id.list);
        tbuy=vp.findViewById(R.id.tbuy);
        TextView wtotal=vp.findViewById(R.id.total);
        PayAdapter pa=new PayAdapter(this,pyItems);
        list.setAdapter(pa);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row 0 maps to "alipay" and every other row to "wechat"; only the tapped row is
                // marked selected.
                if(i==0){
                    type="alipay";
                }else {
                    type="wechat";
                }
                for (int j = 0; j < pyItems.size(); j++) {
                    if(j==i){
                        pyItems.get(j).setIstrue(true);
                    }else {
                        pyItems.get(j).setIstrue(false);
                    }
                }
                pa.notifyDataSetChanged();

            }
        });
        // "#0.00" gives two decimals and at least one integer digit, so 5.5 shows as "5.50" and 12
        // as "12.00".
        String sum = new DecimalFormat("#0.00").format(total.doubleValue());
        wtotal.setText("总计:"+sum+"元");
        // The buy tap is handled in onClick, which starts topay with the current type and od_no.
        tbuy.setOnClickListener(this);
        pop.show(vp);

    }
    //支付宝
    public  void  pay(String result){
        final String orderInfo = result;
        // PayTask.payV2 blocks until the Alipay flow finishes, so it runs on a new thread, and its
        // result map is posted to mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OcActivity.this);

                // The second argument asks the SDK to show its loading indicator.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Once the result passes DensityUtil.istrue, it is wrapped in PayResult, and
                    // rebc then asks the server for the order's state.
                    if(DensityUtil.istrue(msg.obj)){
                        PayResult paya=new PayResult((Map<String,String>)msg.obj);
                        String resultInfo=paya.getResult();
                        String status=paya.getResultStatus();
                        rebc();
                    }

                    break;
                }
            }
        }
    };
    //微信
    public void towx(JSONObject object){
        // The application object records 4 and the order number before the request is sent,
        // because sendReq returns at once and the WeChat result does not come back through this
        // method.
        mapp.setIstde(4);
        mapp.setOdno(od_no);
        try {
            String prepayId=object.getString("prepayid");
            String appId=object.getString("appid");
            String partnerId=object.getString("partnerid");
            String timeStamp=object.getString("timestamp");
            String nonceStr=object.getString("noncestr");
            String sign=object.getString("sign");
            final PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            // Fixed package value that WeChat Pay app requests carry.
            req.packageValue = "Sign=WXPay";
            req.sign = sign;

            mapp.getApi().sendReq(req);
        } catch (JSONException e) {
            // If any field is missing, the error is only logged and no request goes to WeChat.
            e.printStackTrace();
        }

    }
    //查询支付结果
    public void rebc() {
        // Queries the order's payment state from BaseUrl.mor by od_no.
        PostRequest postRequest = DensityUtil.postpr(mapp, BaseUrl.mor);
        postRequest
                .params("orderno", od_no);

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String str = response.body();
                try {

                    JSONObject jb = new JSONObject(str);
                    String msg = jb.getString("message");
                    String code = jb.getString("code");
                    if (code.equals("1100003")) {
                        DensityUtil.outl(mapp, OcActivity.this);
                        return;
                    }
                    boolean jsuc = jb.getBoolean("success");
                    if (jsuc) {
                        JSONObject data=jb.getJSONObject("data");
                       // order_info is read as an object only after its string form passes
                       // DensityUtil.istrue.
                       if( DensityUtil.istrue(data.getString("order_info"))){
                           JSONObject order_info=data.getJSONObject("order_info");
                           String pay_type=order_info.getString("pay_type");
                           String status=order_info.getString("status");
                           String status_text=order_info.getString("status_text");
                           // Status and status text are written onto row psion of ocItems, and
                           // only the all-orders adapter is refreshed.
                           ocItems.get(psion).setStatus(status);
                           ocItems.get(psion).setStatus_text(status_text);
                           ocAdapter.notifyDataSetChanged();
                       }
                    } else {
                        BToast.showText(OcActivity.this, msg, false);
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
