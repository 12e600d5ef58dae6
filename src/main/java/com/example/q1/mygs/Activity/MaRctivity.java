/*
 * Shows the user's addresses as two lists on a two-page ViewPager, with a row of radio-button tabs
 * and a sliding underline above it. The lists are fetched from the server with type "1" and "2".
 * The intent extras type, isclick and ised choose the page that opens first, and whether tapping a
 * row returns that address to the caller, makes it the default, or only shows a toast. Tabs and
 * pages keep each other in step. Checking a tab moves the pager and the underline, and a page
 * change clicks the matching tab and updates pos and ctype, which onClick, onLoad and onResume use
 * to choose the list. getma refills arItems or arItems1 and notifies the matching adapter.
 */
package com.example.q1.mygs.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.q1.mygs.Adapter.ArAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.ArItem;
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

public class MaRctivity extends BaseActivity implements PullableListView.OnLoadListener{
    LayoutInflater inflater;
    ImageView adback;
    TextView adtxt;
    private LinearLayout layout;
    private ViewPager mViewPager;
    private ImageView mImageView;
    /**
     * X offset where the underline animation last ended; the next tab change uses it as the
     * animation's start point.
     */
    private float mCurrentCheckedRadioLeft;
    private RadioGroup myRadioGroup;
    HorizontalScrollView mHorizontalScrollView;
    PullToRefreshLayout gresh_view,gresh_view1;

    MyApplication mapp;
    String uid="",token ="";
    /**
     * type is the list the caller may pick from ("1" is the first page, anything else the second).
     * ctype is the list on the visible page. isclick "1" makes rows pickable, and ised "1" makes a
     * first-page tap set the default address instead of returning it.
     */
    String type="1",ctype="1",isclick = "0",ised = "0";
    private ArrayList<View> mViews = new ArrayList<View>();
    /**
     * Base id for the tab radio buttons: tab i gets id 1000 + i, so subtracting _id from a checked
     * id gives the page index, e.g. 1001 gives page 1.
     */
    private int _id = 1000;
    private List<Map<String, Object>> titleList = new ArrayList<Map<String, Object>>();
    /**
     * Title order must match the page order in mViews: index 0 is the type "1" list and index 1
     * the type "2" list.
     */
    String[] title = { "商城地址", "同城地址" };

    PullableListView pulist,pulist1;
    ArAdapter arAdapter = null;
    ArrayList<ArItem> arItems = new ArrayList<ArItem>();
    ArAdapter arAdapter1 = null;
    ArrayList<ArItem> arItems1 = new ArrayList<ArItem>();
    public static final int INIT = 0;
    public static final int STOP = 2;
    Dialog dialog;
    /**
     * Index of the visible page, kept up to date by onPageSelected; 0 until a page change occurs.
     */
    int pos = 0;
    boolean isfst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_rctivity);
        // Missing extras come back as null, so each one is given a default below before any equals
        // call on it.
        type = getIntent().getStringExtra("type");
        isclick = getIntent().getStringExtra("isclick");
        ised = getIntent().getStringExtra("ised");

        if(type ==null || type.equals("")){
            type = "1";
        }
        if(isclick ==null || isclick.equals("")){
            isclick = "0";
        }
        if(ised ==null || ised.equals("")){
            ised = "0";
        }
        mapp = (MyApplication) getApplication();

        inflater = LayoutInflater.from(this);

        token = mapp.getSp().getString("token", "");
        uid = mapp.getSp().getString("uid", "");
        // The order matters: initGroup reads titleList, iniListener needs mViewPager from
        // initGroup, and iniVariable must set the pager adapter before setCurrentItem is called.
        getTitleInfo();
        initGroup();
        iniListener();

        iniVariable();

        // The first page is the default, and pos and ctype already start with its values; any type
        // other than "1" opens the second page.
        if(type.equals("1")){
            mViewPager.setCurrentItem(0);
        }else{
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume loads both lists. Later resumes reload only the currently visible
        // page.
        if(isfst){
            getma("1");
            getma("2");
            isfst = false;
        }else{
            getma(ctype);
        }

    }

    /**
     * adback closes the screen. adtxt opens YrActivity from the first page and Adactivity from the
     * second, both with type "0". ndtlin reloads the list on the visible page.
     */
    @Override
    public void onClick(View cv) {
        super.onClick(cv);
        switch (cv.getId()) {
            case R.id.adback:
                finish();
                break;
            case R.id.adtxt:
                if(pos ==0){
                    Intent in = new Intent(MaRctivity.this,YrActivity.class);
                    in.putExtra("type","0");
                    startActivity(in);
                }else{
                    Intent in = new Intent(MaRctivity.this,Adactivity.class);
                    in.putExtra("type","0");
                    startActivity(in);
                }

                break;

            case R.id.ndtlin:
                getma(ctype);
                break;
        }

    }


    /**
     * Load-more is hidden on both lists and nothing extra is fetched here. The call only ends the
     * loading state with STOP on the list chosen by pos, not on the view that was passed in.
     */
    @Override
    public void onLoad(PullableListView view) {
        if (pos ==0) {
            pulist.finishLoading(STOP);
        }else{
             pulist1.finishLoading(STOP);
        }
    }

    public ArrayList<View> getmViews() {
        return mViews;
    }

    /**
     * Builds one map per title, holding its index as id and its text as title; initGroup later
     * stores each map as a tab's tag.
     */
    private void getTitleInfo() {
        for (int i = 0; i < title.length; i++) {
            Map<String, Object> mp = new HashMap<String, Object>();
            mp.put("id", i);
            mp.put("title", title[i]);
            titleList.add(mp);
        }
    }

    /**
     * Builds the tab strip in code: one RadioButton per title inside a horizontal RadioGroup that
     * is added to the lay container.
     */
    @SuppressLint("ResourceType")
    private void initGroup() {
        layout = (LinearLayout) findViewById(R.id.lay);
        mImageView = (ImageView) findViewById(R.id.img1);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        myRadioGroup = new RadioGroup(this);
        ViewGroup.LayoutParams _l1 = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        myRadioGroup.setLayoutParams(_l1);
        myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(myRadioGroup);
        for (int i = 0; i < titleList.size(); i++) {
            Map<String, Object> mp = titleList.get(i);
            RadioButton rdo = new RadioButton(this);
            // The transparent button drawable hides the radio circle, so each tab shows only its
            // text.
            rdo.setButtonDrawable(android.R.color.transparent);
            rdo.setTextColor(getResources().getColorStateList(R.drawable.radiobtn_selector));
            rdo.setTextSize(15);
            LayoutParams _l = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT,
                    17.0f);
            rdo.setLayoutParams(_l);
            rdo.setGravity(Gravity.CENTER);
            rdo.setPadding(20, 15, 20, 15);
            rdo.setId(_id + i);
            rdo.setText("" + mp.get("title"));
            rdo.setTag(mp);
            // The first tab is checked before the listener is attached, so no animation runs. The
            // underline is sized by hand to that title's text width, 4 px tall, with 20 px side
            // margins that match the button padding.
            if (i == 0) {
                rdo.setChecked(true);
                int w = (int) rdo.getPaint().measureText(""+mp.get("title"));
                LayoutParams _lp = new LayoutParams(w, 4);
                _lp.setMargins(20, 0, 20, 0);
                mImageView.setLayoutParams(_lp);
            }
            myRadioGroup.addView(rdo);
        }
        // Slides the underline from its last position to the new tab's left edge plus 20 (the
        // padding) and switches the pager to rId - _id. It then scrolls the strip so the tab sits
        // about rdo2 from the left edge and resizes the underline to the tab width minus both
        // paddings. Example: a tab with left 300 and width 200 moves the underline to 320 with a
        // width of 160.
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int rId = group.getCheckedRadioButtonId();
                RadioButton rd = (RadioButton) MaRctivity.this.findViewById(rId);
                Map<String, Object> map = (Map<String, Object>) rd.getTag();
                AnimationSet as = new AnimationSet(true);
                TranslateAnimation ta = new TranslateAnimation(
                        mCurrentCheckedRadioLeft, rd.getLeft() + 20, 0f, 0f);
                as.addAnimation(ta);
                // A TranslateAnimation does not move the view's layout position, so fill-after
                // keeps the underline drawn at its end point, and mCurrentCheckedRadioLeft records
                // that point as the next start.
                as.setFillBefore(true);
                as.setFillAfter(true);
                as.setDuration(300);
                mImageView.startAnimation(as);
                mViewPager.setCurrentItem(rId - _id);
                mCurrentCheckedRadioLeft = rd.getLeft() + 20;
                mHorizontalScrollView.smoothScrollTo(
                        (int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);

                LayoutParams _lp = new LayoutParams(rd.getRight() - rd.getLeft() - 40, 4);
                mImageView.setLayoutParams(_lp);
            }
        });
    }

    private void iniListener() {
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
    }

    /**
     * Both pages are inflated from la_layout and so share the ids glist and gresh_view. Each
     * lookup is therefore made inside its own inflated view, not through the activity.
     */
    private void iniVariable() {
        adback = (ImageView) findViewById(R.id.adback);
        adtxt = (TextView) findViewById(R.id.adtxt);
        adback.setOnClickListener(this);
        adtxt.setOnClickListener(this);

        mViews.clear();
        View vg = inflater.inflate(R.layout.la_layout,null,false);
        pulist = (PullableListView)vg.findViewById(R.id.glist);
        gresh_view = (PullToRefreshLayout) vg.findViewById(R.id.gresh_view);

        arAdapter = new ArAdapter(MaRctivity.this,arItems);
        pulist.setAdapter(arAdapter);
        pulist.setOnLoadListener(this);
        pulist.setLoadmoreVisible(false);
        // Pull-to-refresh on the first page reloads only the type "1" list.
        gresh_view.setOnRefreshListener(new MyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                getma("1");
            }
        });
        // The adapter gets the session token, uid and application after construction, so these
        // come from the SharedPreferences values read in onCreate.
        arAdapter.setToken(token);
        arAdapter.setUid(uid);
        arAdapter.setMapp(mapp);
        pulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // First-page rows react only when picking is on and the caller asked for type "1".
                // With ised "1", tapping the current default just closes the screen, and tapping
                // another row calls setdefalt, which closes once the server accepts. Otherwise the
                // row goes back under "adr" with result code 0. When picking is off, taps do
                // nothing.
                if(isclick.equals("1") && type.equals("1")){
                    if(ised.equals("1")){
                        if(arItems.get(position).getSetdefault().equals("1")){
                            finish();
                        }else{
                            setdefalt(position);
                        }
                    }else{
                        Intent in = new Intent();
                        // ArItem is passed as an intent extra, so it implements Serializable or
                        // Parcelable.
                        in.putExtra("adr",arItems.get(position));
                        setResult(0, in);
                        finish();
                    }
                }else  if(isclick.equals("1")){
                    BToast.showText(MaRctivity.this,"仅能选择同城地址",false);
                }

            }

        });

        // The order of adds fixes the page index: mViews[0] is the type "1" list and mViews[1] the
        // type "2" list, which getma relies on.
        mViews.add(vg);
        View vg1 = inflater.inflate(R.layout.la_layout,null,false);
        pulist1 = (PullableListView)vg1.findViewById(R.id.glist);
        gresh_view1 = (PullToRefreshLayout) vg1.findViewById(R.id.gresh_view);

        arAdapter1 = new ArAdapter(MaRctivity.this,arItems1);
        pulist1.setAdapter(arAdapter1);
        arAdapter1.setToken(token);
        arAdapter1.setUid(uid);
        arAdapter1.setMapp(mapp);
        pulist1.setOnLoadListener(this);
        pulist1.setLoadmoreVisible(false);
        gresh_view1.setOnRefreshListener(new MyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                getma("2");
            }
        });
        pulist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("--------->数据type=="+type+"======isclick=="+isclick);
                // Second-page rows can only be returned to the caller; there is no set-default
                // path here.
                if(isclick.equals("1")&& type.equals("2")){
                    Intent in = new Intent();
                    in.putExtra("adr",arItems1.get(position));
                    setResult(0, in);
                    finish();
                }else if(isclick.equals("1")){
                    BToast.showText(MaRctivity.this,"仅能选择商城地址",false);
                }

            }

        });

        mViews.add(vg1);

        // The adapter is set after both pages are in mViews, because getCount reads mViews.size().
        mViewPager.setAdapter(new MyPagerAdapter());
    }


    /**
     * Posts type tytxt to BaseUrl.myindex and parses the reply's message, code, success and
     * data.addressList. Code 1100003 goes to DensityUtil.outl and stops. A tytxt of "1" updates
     * page 0 and arItems, and any other value updates page 1 and arItems1. When isfalse holds for
     * the array, the old rows stay and only vsetwd is called. A JSONException leaves both lists
     * unchanged.
     */
    public void getma(final String tytxt){
        DensityUtil.getpr(mapp,BaseUrl.myindex)
                .params("type",tytxt)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String  rstr = response.body();
                        System.out.println("----------------->收货地址===tyex=="+tytxt+"===="+rstr);
                        try {
                            JSONObject jo = new JSONObject(rstr);
                            // org.json getString throws when a key is missing, so a reply without
                            // message or code ends in the catch block below.
                            String message = jo.getString("message");
                            String code = jo.getString("code");
                            if(code.equals("1100003")){
                                DensityUtil.outl(mapp,MaRctivity.this);
                                return;
                            }
                            if( jo.getBoolean("success")){
                                JSONArray jarr = jo.getJSONObject("data").getJSONArray("addressList");
                                if(tytxt.equals("1")){
                                    if(DensityUtil.isfalse(jarr)){
                                        vsetwd(0,mViews.get(0),true,0);
                                        return;
                                    }else{
                                        vsetwd(0,mViews.get(0),false,0);
                                        // The list is cleared only once a new array has arrived,
                                        // just before it is refilled, so an empty or failed reply
                                        // never wipes the rows already shown.
                                        arItems.clear();
                                        for(int i=0;i<jarr.length();i++){
                                            Gson gson = new Gson();
                                            // This local type shadows the field type only inside
                                            // the loop; the intent-derived field is left
                                            // unchanged.
                                            Type type = new TypeToken<ArItem>(){}.getType();
                                            ArItem item = gson.fromJson(jarr.getJSONObject(i).toString(),type);
                                            arItems.add(item);
                                        }
                                        System.out.println("---------->数据类型==="+arItems.size());
                                        // The adapter holds the same list object, so a notify
                                        // after the in-place refill is enough to redraw it.
                                        arAdapter.notifyDataSetChanged();
                                    }

                                }else{
                                    if(DensityUtil.isfalse(jarr)){
                                        vsetwd(0,mViews.get(1),true,0);
                                        return;
                                    }else{
                                        vsetwd(0,mViews.get(1),false,0);
                                        arItems1.clear();
                                        for(int i=0;i<jarr.length();i++){
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<ArItem>(){}.getType();
                                            ArItem item = gson.fromJson(jarr.getJSONObject(i).toString(),type);
                                            arItems1.add(item);
                                        }

                                        arAdapter1.notifyDataSetChanged();
                                    }

                                }
                            }else{
                                if(tytxt.equals("1")){
                                    vsetwd(0,mViews.get(0),true,0);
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
                        // Picks the page by tytxt.
                        if(tytxt.equals("1")){
                            // Unlike the success paths, which pass 0, a network error passes the
                            // number of rows already loaded to vsetwd.
                            vsetwd(arItems.size(),mViews.get(0),true,1);
                        }else{
                            vsetwd(arItems1.size(),mViews.get(1),true,1);
                        }
                    }
                });
    }

    /**
     * Reads addr_id and type from arItems only, so it serves first-page rows. Both the parameter
     * pos and the local type shadow the fields of the same name. It posts them to BaseUrl.mds,
     * closes the screen on success, shows the server message on failure and shows the cutnet
     * string on a network error.
     */
    public void setdefalt(final int pos){
        final String  addr_id = arItems.get(pos).getAddr_id();
        String  type = arItems.get(pos).getType();

        DensityUtil.getpr(mapp, BaseUrl.mds)
                .params("addr_id",addr_id)
                .params("type",type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String rstr = response.body();
                        try {
                            JSONObject jo = new JSONObject(rstr);
                            String message = jo.getString("message");
                            String code = jo.getString("code");
                            if(code.equals("1100003")){
                                DensityUtil.outl(mapp,MaRctivity.this);
                                return;
                            }
                            if(jo.getBoolean("success")){
                                finish();
                            }else{
                                BToast.showText(MaRctivity.this,message,false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        BToast.showText(MaRctivity.this,getString(R.string.cutnet),false);
                    }
                });
    }

    /**
     * Serves the prebuilt views in mViews as pages through the View-container overloads.
     * instantiateItem adds a page and returns the view itself as its key, so isViewFromObject
     * compares by identity; saveState returns null, so the adapter saves no state.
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
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Clicking the matching tab runs the check listener, which moves the underline and calls
         * setCurrentItem for the page already shown. Then pos and ctype follow the page: page 0
         * gives "1", any other page gives "2".
         */
        @Override
        public void onPageSelected(int pos) {
            RadioButton rdb = (RadioButton) MaRctivity.this.findViewById(_id + pos);
            rdb.performClick();

            MaRctivity.this.pos = pos;
            if(MaRctivity.this.pos == 0){
                ctype = "1";
            }else{
                ctype = "2";
            }
        }
    }

}
