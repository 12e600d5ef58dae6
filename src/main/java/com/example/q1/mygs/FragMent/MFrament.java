/*
 * Builds a home screen: a scrollable tab strip whose first tab shows featured goods, a banner, an
 * ad image and shortcut entries, and whose other tabs are goods grids for categories taken from
 * the index response. onCreateView inflates and wires everything once and keeps the root view;
 * getdaf fetches the index and getdata parses it, fills the featured page and rebuilds the
 * category tabs and their paging with gtcladat and gtcloadm. Several parallel lists share one
 * layout: titleList, mViews, gridViews and arrsus keep the featured page at index 0 and category i
 * at i+1, while tftems, arfts, mgAdapters and pages hold category i at index i. When the stored
 * login flag is set, onResume loads the cart into a popup grouped by shop and polls delivery
 * progress with a 30-second timer. A "refresh" string posted on EventBus reloads whichever tab is
 * selected.
 */
package com.example.q1.mygs.FragMent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.Activity.CdActivity;
import com.example.q1.mygs.Activity.Cztail;
import com.example.q1.mygs.Activity.FistLoca;
import com.example.q1.mygs.Activity.FwActivity;
import com.example.q1.mygs.Activity.GdActivity;
import com.example.q1.mygs.Activity.MainActivity;
import com.example.q1.mygs.Activity.PsActivity;
import com.example.q1.mygs.Activity.QrActivity;
import com.example.q1.mygs.Activity.SdActivity;
import com.example.q1.mygs.Activity.SeActivity;
import com.example.q1.mygs.Activity.SrdActivity;
import com.example.q1.mygs.Activity.WdActivity;
import com.example.q1.mygs.Adapter.MgAdapter;
import com.example.q1.mygs.Adapter.MsAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.DtItem;
import com.example.q1.mygs.Item.FtItem;
import com.example.q1.mygs.Item.MgItem;
import com.example.q1.mygs.Item.MsITem;
import com.example.q1.mygs.Item.Tftem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Loading;
import com.example.q1.mygs.Util.bGlideImageLoader;
import com.example.q1.mygs.view.SuperEasyRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.ScaleInOutTransformer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MFrament extends Fragment implements View.OnClickListener{
    /**
     * Loading dialog opened by the refresh event handler; it stays null until then, which is why
     * every close call checks it first.
     */
    private Dialog LDialog;
    /**
     * Holds one page view at a time: a tab change removes all children and adds the matching entry
     * of mViews.
     */
    private FrameLayout mViewPager;
    /**
     * Built in code rather than inflated; each button's id is _id plus its title index, and the
     * change listener turns that id back into a page index.
     */
    private RadioGroup myRadioGroup;
    /**
     * Start X of the indicator bar's next slide animation; it begins at 0 and is updated after
     * each tab change.
     */
    private float mCurrentCheckedRadioLeft;//当前被选中的RadioButton距离左侧的距离
    /**
     * Index 0 is the featured page built in initnf; index i+1 is the page for category tftems[i],
     * added by getdata.
     */
    private ArrayList<View> mViews;//将要分页显示的View装入数组中
    /**
     * Container from the layout that receives the RadioGroup created in initGroup.
     */
    private LinearLayout layout;
    /**
     * Indicator bar under the selected tab, always 4 px tall; its width follows the selected tab.
     */
    private ImageView mImageView;//动画图片

    //定义水平滚动条
    HorizontalScrollView mHorizontalScrollView;
    /**
     * Read once from the display metrics in onCreateView and used to derive the banner and ad
     * image heights in initnf.
     */
    int mScreenWitdh; //屏幕宽度

    /**
     * Root view kept across onCreateView calls, so inflation, listener wiring and EventBus
     * registration happen only on the first call.
     */
    View view;
    MyApplication mapp;
    /**
     * Host activity cast once in onCreateView; a host of any other type would throw
     * ClassCastException there.
     */
    MainActivity main;
    /**
     * Saved so getdata can inflate category pages long after onCreateView has returned.
     */
    LayoutInflater inflater;

    /**
     * Scroll container of the featured page; its scroll offset controls the top button, and the
     * top button scrolls it back to 0 while tab 0 is selected.
     */
    ScrollView fscro;

    //首页
    RelativeLayout mfre;
    /**
     * Anchor for the cart popup, which opens directly below this view's bottom edge.
     */
    LinearLayout tolin;
    LinearLayout loclin;
    /**
     * Back-to-top button; hidden at first and shown by scroll position in fscro or by first
     * visible item in a grid.
     */
    ImageView top;
    /**
     * Scan button; opening the QR screen first requires the camera permission, asked with request
     * code 18.
     */
    ImageView scmg;

    //精选商品
    Banner baner;

    /**
     * Featured goods backing mgAdapter; getdata and getfdata clear and refill this same list so
     * the adapter keeps seeing it.
     */
    ArrayList<FtItem> ftItems=new ArrayList<>();


    /**
     * Shortcut entries on the featured page; onClick sends each one to the search screen with its
     * own fixed label.
     */
    LinearLayout wmlin;
    LinearLayout htlin;
    LinearLayout hslin;
    LinearLayout wklin;
    LinearLayout crlin;

    /**
     * Image URL list handed to the banner; it holds one preset entry until getdata clears and
     * refills it from "advertiseImg".
     */
    ArrayList<String> aimgs = new ArrayList<String>(Arrays.asList(
            "http://img.zcool.cn/community/01b72057a7e0790000018c1bf4fce0.png"
    ));

    /**
     * Filled in the same order as aimgs, so the position a banner click reports selects the
     * matching item's link here.
     */
    ArrayList<MgItem> mgItems=new ArrayList<>();

    /**
     * Ad image on the featured page; its height is set from screen width and its click listener is
     * attached only when the index response has an "ad" object.
     */
    ImageView grmg;

    //购物车
    PopupWindow popupWindow=null;
    /**
     * Cart button; touching it opens the popup and hides the button, and dismissing the popup
     * shows it again after 200 ms.
     */
    ImageView gw;
    /**
     * rmg, prtxt and prview show delivery progress; all three stay hidden until getpr gets a
     * successful response.
     */
    ImageView rmg;
    /**
     * Created only in getpop, so it is null until the popup is first built; getcar checks it
     * before notifying.
     */
    MsAdapter msAdapter;
    TextView prtxt;
    View prview;

    /**
     * Countdown whose finish calls getpr again; only the latest instance is kept so it can be
     * cancelled.
     */
    Mycount mycount;

    /**
     * Categories parsed from the index response; entry i backs tab i+1 and supplies the cate_id
     * for that tab's requests.
     */
    ArrayList<Tftem>  tftems=new ArrayList<>();

    TextView cytxt;

    /**
     * Adapter of the featured grid, bound to ftItems.
     */
    MgAdapter mgAdapter;

    /**
     * handleMessage does nothing; the handler serves only to post delayed runnables on the looper
     * of the thread that builds the fragment.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(final Message msg) {
        }
    };

    //定义RadioButton的id
    private int _id = 1000;

    //定义标题名称
    private List<Map<String,Object>> titleList = new ArrayList<>();
    /**
     * Single fixed title; getTitleInfo turns it into titleList[0], the featured tab.
     */
    String title[]={"精选"};

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the cached view is returned again it may still sit in its old parent; a view can
        // have one parent only, so it is removed first or adding it would throw
        // IllegalStateException.
        if (view!=null){
            ViewGroup parent = (ViewGroup) view.getParent();//获取父容器
            if (parent!=null){
                parent.removeView(view);
            }
        }else {
            // First creation only: inflating with a null root means the root's XML layout params
            // are ignored and the view is not attached yet.
            view = inflater.inflate(R.layout.mf_layout, null, false);
            main=(MainActivity)getActivity();
            mapp=main.getMapp();
            // Screen width in pixels is taken here because initnf needs it to size the banner and
            // ad image.
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            mScreenWitdh = dm.widthPixels;
            // Registered once, together with the first inflation; onDestroy unregisters.
            EventBus.getDefault().register(this);
            this.inflater=inflater;
            // Order matters: initGroup reads titleList[0], so getTitleInfo runs first; initGroup
            // assigns mViewPager and initnf fills mViews, so both must run before the first page
            // is added.
            getTitleInfo();
            initGroup(view);
            //精选
            initnf(view);

            //初始化ViewPager，装入首个View
            mViewPager.addView(mViews.get(0));

            // A pending link string from the activity is routed once. Links containing "jisogo"
            // are matched against goods, secondhouse, rental, car, service and job in that order,
            // first match winning, and the id is the text after the last "%2F" (an encoded slash):
            // for "...%2Fgoods%2F42" indexb points at the final "%2F" and substring(indexb+3)
            // gives "42".
            if (DensityUtil.istrue(main.getDastr())){
                if (main.getDastr().contains("jisogo")){
                    String dastr=main.getDastr();
                    if (dastr.contains("goods")){
                        int indexb=main.getDastr().lastIndexOf("%2F");
                        String gid=main.getDastr().substring(indexb+3);
                        Intent intent=new Intent(getActivity(),GdActivity.class);
                        intent.putExtra("gid",gid);
                        startActivity(intent);
                    }else if (dastr.contains("secondhouse")){
                        int indexb=main.getDastr().lastIndexOf("%2F");
                        String id=main.getDastr().substring(indexb+3);
                        Intent intent=new Intent(getActivity(),FwActivity.class);
                        intent.putExtra("id",id);
                        startActivity(intent);
                    }else if (dastr.contains("rental")){
                        int indexb=main.getDastr().lastIndexOf("%2F");
                        String id=main.getDastr().substring(indexb+3);
                        Intent intent=new Intent(getActivity(),Cztail.class);
                        intent.putExtra("id",id);
                        startActivity(intent);
                    }else if (dastr.contains("car")){
                        int indexb=main.getDastr().lastIndexOf("%2F");
                        String id=main.getDastr().substring(indexb+3);
                        Intent intent=new Intent(getActivity(),CdActivity.class);
                        intent.putExtra("id",id);
                        startActivity(intent);
                    }else if (dastr.contains("service")){
                        int indexb=main.getDastr().lastIndexOf("%2F");
                        String id=main.getDastr().substring(indexb+3);
                        Intent intent=new Intent(getActivity(),SdActivity.class);
                        intent.putExtra("id",id);
                        startActivity(intent);
                    }else if (dastr.contains("job")){
                        int indexb=main.getDastr().lastIndexOf("%2F");
                        String id=main.getDastr().substring(indexb+3);
                        Intent intent=new Intent(getActivity(),WdActivity.class);
                        intent.putExtra("id",id);
                        startActivity(intent);
                    }
                }else {
                    // Other links use everything after the first "?" as the goods id; with no "?",
                    // indexOf gives -1 and the whole string is used.
                    int indexa=main.getDastr().indexOf("?");
                    String gid=main.getDastr().substring(indexa+1);
                    Intent intent=new Intent(getActivity(),GdActivity.class);
                    intent.putExtra("gid",gid);
                    startActivity(intent);
                }
                // Clearing the string keeps the same link from being opened again.
                main.setDastr("");
            }
        }
        // The popup takes mfre's height, which is 0 before layout; a pre-draw listener runs after
        // layout, builds the popup once and removes itself so it fires a single time per
        // onCreateView.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (popupWindow==null){
                    getpop();
                }
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        // Runs on every onCreateView, including when the cached view is reused: a non-empty index
        // string held by the application object is parsed directly, otherwise the index is
        // fetched.
        if (DensityUtil.istrue(mapp.getFs())){
            getdata(mapp.getFs());
        }else {
            getdaf();
        }
        return view;
    }

    @Subscribe
    public void onEventMainThread(String msg){
        if (msg.equals("refresh")){
            if (pos==0){
                // The loading dialog is created on a later pass of the message loop. It is closed
                // in getdaf's callbacks or in gtcladat's success callback.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LDialog=Loading.createLoadingDialog(getActivity(),"加载中...");
                    }
                },1);
                getdaf();
            }else {
                pages.set(pos-1,1);
                gtcladat(tftems.get(pos-1).getCate_id(),pos-1);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DensityUtil.istrue(main.getMapp().getCityItem())){
            cytxt.setText(main.getMapp().getCityItem().getShstr());
        }
        if (mapp.getSp().getBoolean("isload",false)){
            gw.setVisibility(View.VISIBLE);
            getcar();
            getpr();
        }else {
            gw.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering from EventBus and cancelling the timer stops refresh events and getpr
        // polling from reaching a destroyed fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (DensityUtil.istrue(mycount)){
            mycount.cancel();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initnf(View view){
        view.findViewById(R.id.mfndt).setOnClickListener(this);
        top = (ImageView) view.findViewById(R.id.top);
        top.setVisibility(View.GONE);
        cytxt=(TextView) view.findViewById(R.id.cytxt);
        scmg=(ImageView) view.findViewById(R.id.scmg);
        mfre=(RelativeLayout) view.findViewById(R.id.mfre);
        tolin=(LinearLayout)view.findViewById(R.id.tolin);
        loclin=(LinearLayout)view.findViewById(R.id.loclin);
        scmg.setOnClickListener(this);
        top.setOnClickListener(this);
        loclin.setOnClickListener(this);
        mViews = new ArrayList<>();
        View view1 = inflater.inflate(R.layout.fm_layout, null, false);
        wmlin=(LinearLayout)view1.findViewById(R.id.wmlin);
        htlin=(LinearLayout)view1.findViewById(R.id.htlin);
        hslin=(LinearLayout)view1.findViewById(R.id.hslin);
        wklin=(LinearLayout)view1.findViewById(R.id.wklin);
        crlin=(LinearLayout)view1.findViewById(R.id.crlin);

        fscro=(ScrollView) view1.findViewById(R.id.fscro);
        baner = (Banner) view1.findViewById(R.id.baner);
        grmg=(ImageView) view1.findViewById(R.id.grmg);
        // Banner height is screen width times 9/34 plus 150 px, with integer division first: for a
        // width of 1080, 1080/34 = 31, 31*9 = 279, plus 150 gives 429.
        int st=mScreenWitdh / 34 * 9;
        int suh=150;
        int tt=st+suh;
        ViewGroup.LayoutParams  params = baner.getLayoutParams();
        params.height = tt;
        baner.setLayoutParams(params);
        baner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // For links containing "[token]", the URL is cut at the first "[" and the stored
                // token appended, so "a?t=[token]" becomes "a?t=" plus the token; that path needs
                // a logged-in state, and other links open as they are.
                if (DensityUtil.istrue(mgItems.get(position))){
                    if (DensityUtil.istrue(mgItems.get(position).getLink())){
                        String as=mgItems.get(position).getLink();
                        int indexa = as.indexOf("[");
                        if ((as.contains("[token]"))){
                            if (mapp.isIsload()){
                                String token = mapp.getSp().getString("token", "");
                                String ts = as.substring(0, indexa);
                                String url = ts + token;
                                Intent intent = new Intent(getActivity(), PsActivity.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }else {
                                DensityUtil.outl(mapp,getActivity());
                            }
                        }else {
                            Intent intent = new Intent(getActivity(), PsActivity.class);
                            intent.putExtra("url", as);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // Ad image height is width/71*25 with integer division: a width of 1080 gives 15*25 = 375
        // px.
        int grtt=mScreenWitdh / 71 * 25;
        ViewGroup.LayoutParams params2 = grmg.getLayoutParams();
        params2.height = grtt;
        grmg.setLayoutParams(params2);

        prtxt=(TextView) view1.findViewById(R.id.prtxt);
        prview=(View) view1.findViewById(R.id.prview);
        rmg=(ImageView) view1.findViewById(R.id.rmg);
        // Delivery progress views start hidden; getpr shows them on success.
        rmg.setVisibility(View.GONE);
        prtxt.setVisibility(View.GONE);
        prview.setVisibility(View.GONE);
        gw=(ImageView) view1.findViewById(R.id.gw);
        // Every touch event is consumed and the first one opens the popup, so it reacts on
        // touch-down rather than on a completed click; the check stops a second popup while one is
        // showing.
        gw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow==null||!popupWindow.isShowing()){
                    shopop(tolin);
                    gw.setVisibility(View.GONE);
                }
                return true;
            }
        });
        // Featured grid; clicks open the goods screen with the tapped item's goods id from
        // ftItems.
        GridView mgrid=(GridView) view1.findViewById(R.id.mgrid);
        mgAdapter = new MgAdapter(getActivity(), ftItems);
        mgrid.setAdapter(mgAdapter);
        mgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(getActivity(), GdActivity.class);
                intent.putExtra("gid",ftItems.get(i).getGoods_id());
                startActivity(intent);
            }
        });

        // Pull-to-refresh waits one second, then calls getfdata, which refreshes only the featured
        // goods grid and leaves banner, ad and categories as they are.
        final SuperEasyRefreshLayout suplay=(SuperEasyRefreshLayout) view1.findViewById(R.id.suplay);
        suplay.setOnRefreshListener(new SuperEasyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        suplay.setRefreshing(false);
                        getfdata();
                    }
                },1000);
            }
        });
        // The featured page has no paging, so load-more finishes at once without a request.
        suplay.setOnLoadMoreListener(new SuperEasyRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoad() {
                suplay.finishLoadMore();
            }
        });
        // The featured grid is gridViews[0], keeping gridViews aligned with mViews and tab
        // positions.
        gridViews.add(mgrid);
        fscro.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The top button shows once the featured page is scrolled more than 1000 px down.
                if (scrollY>1000){
                    top.setVisibility(View.VISIBLE);
                }else {
                    top.setVisibility(View.GONE);
                }
            }
        });
        wmlin.setOnClickListener(this);
        htlin.setOnClickListener(this);
        hslin.setOnClickListener(this);
        wklin.setOnClickListener(this);
        crlin.setOnClickListener(this);
        // Index 0 of arrsus and mViews is the featured page; getdata keeps these entries when it
        // rebuilds categories.
        arrsus.add(suplay);
        mViews.add(view1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.wmlin:
                Strac("外卖配送");
                break;
            case R.id.htlin:
                Strac("生活服务");
                break;
            case R.id.hslin:
                Strac("房屋租售");
                break;
            case R.id.wklin:
                Strac("求职招聘");
                break;
            case R.id.crlin:
                Strac("二手车");
                break;
            case R.id.scmg:
                // The fragment's own requestPermissions is used, so the answer arrives in this
                // fragment's onRequestPermissionsResult under code 18.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        !=PackageManager.PERMISSION_GRANTED){
                    requestPermissions(new String[]{Manifest.permission.CAMERA},18);
                    return;
                }else {
                    startActivity(new Intent(getActivity(),QrActivity.class));
                }
                break;
            case R.id.loclin:
                // The location screen opens only when DensityUtil.islocation returns true.
                if (DensityUtil.islocation(getActivity(),mapp)){
                    startActivity(new Intent(getActivity(),FistLoca.class));
                }
                break;
            case R.id.top:
                // Tab 0 scrolls the featured scroll view; other tabs scroll their grid, since
                // gridViews index matches the tab position.
                if (pos==0){
                    fscro.smoothScrollTo(0,0);
                }else {
                    gridViews.get(pos).smoothScrollToPosition(0);
                }
                break;
            // Reloads the current tab the same way a "refresh" event does, but without a loading
            // dialog; getdata hides this view once the index has a data object.
            case R.id.mfndt:
                if (pos==0){
                    getdaf();
                }else {
                    pages.set(pos-1,1);
                    gtcladat(tftems.get(pos-1).getCate_id(),pos-1);
                }
                break;
            case R.id.tptxt:
                // A total of exactly zero from the cart adapter means nothing is chosen; otherwise
                // the popup closes and the order screen opens with the application's spid.
                if (msAdapter.getTotal()==0.00){
                    BToast.showText(getActivity(),"请选择商品",false);
                }else {
                    popupWindow.dismiss();
                    Intent intent = new Intent(getActivity(), SrdActivity.class);
                    intent.putExtra("spid", mapp.getSpid());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the search screen with the given label as "stxt".
     */
    public void Strac(String name){
        Intent intent=new Intent(getActivity(),SeActivity.class);
        intent.putExtra("stxt",name);
        startActivity(intent);
    }

    /**
     * Builds the cart popup once. It is sized from mfre's height, so a call before layout gives
     * height 0. Width is half the screen plus 30 dp: a 1080 px screen at density 3.0 gives 540 +
     * 90 = 630 px. The adapter gets arrayLists itself, so getcar's updates appear after a notify.
     */
    public void getpop(){
        int height = mfre.getHeight();
        View view4 = LayoutInflater.from(getActivity()).inflate(R.layout.mf_pop, null, false);
        ListView plist=(ListView) view4.findViewById(R.id.plist);
        TextView tmon=(TextView) view4.findViewById(R.id.tmon);
        TextView pgtxt=(TextView) view4.findViewById(R.id.pgtxt);
        TextView tptxt=(TextView) view4.findViewById(R.id.tptxt);
        tptxt.setOnClickListener(this);
        msAdapter = new MsAdapter(getActivity(), arrayLists);
        msAdapter.setMapp(mapp);
        msAdapter.setTmon(tmon);
        msAdapter.setPgtxt(pgtxt);
        plist.setAdapter(msAdapter);
        ImageView pog=(ImageView) view4.findViewById(R.id.pog);
        int scww = main.getmScreenWitdh();
        int dip30 = DensityUtil.dp2px(getActivity(), 30f);
        int ww = (scww / 2) +dip30;
        popupWindow = new PopupWindow(view4, ww, height);
        msAdapter.setPop(popupWindow);
        // Focusable and outside-touchable with a background drawable set lets a touch outside or
        // the back key dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwin_pop);
        popupWindow.setClippingEnabled(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The cart button comes back 200 ms after dismissal, posted through the shared handler.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gw.setVisibility(View.VISIBLE);
                    }
                },200);
            }
        });
        // Touching pog closes the popup; the event is consumed.
        pog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                return true;
            }
        });
    }

    /**
     * Opens the popup at x 0 just under the given view in screen coordinates: a view whose top is
     * at 200 and height is 120 puts the popup's top at 320. A missing popup is built first.
     */
    public void shopop(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (DensityUtil.istrue(popupWindow)){
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, location[1] + view.getHeight());
        }else {
            getpop();
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, location[1] + view.getHeight());
        }
    }


    /**
     * 当前选中的标签位置       */
    int pos=0;
    /**
     * 动态创建标题信息       */
    private void getTitleInfo() {
        // One map per fixed title with the integer index as "id"; with a single title this yields
        // only titleList[0].
        for(int i=0;i< title.length;i++){

            Map<String,Object> map = new HashMap<>();
            map.put("id",i);
            map.put("title",title[i]);
            titleList.add(map);
        }
    }

    /**
     * 初始化组件，并设置事件监听       */
    @SuppressLint("ResourceType")
    private void initGroup(final View view) {

        // Creates the tab strip and its change listener. Only the featured button is made here;
        // adra adds the category buttons after getdata fills titleList.
        layout = (LinearLayout) view.findViewById(R.id.lay);
        mImageView = (ImageView) view.findViewById(R.id.img1);

        //获取水平滚动条
        mHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        //获取ViewPager组件
        mViewPager = (FrameLayout) view.findViewById(R.id.pager);

        //动态创建RadioGroup
        myRadioGroup = new RadioGroup(getActivity());
        //设置radioGroup的布局和父容器大小一样
        ViewGroup.LayoutParams para = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        myRadioGroup.setLayoutParams(para);
        //设置radioGroup的方向
        myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);

        //把RadioGroup添加到容器中 、
        layout.addView(myRadioGroup);

        //添加RadiButton到RadioGroup中
        for(int i=0;i<1;i++){
            // The loop runs for i = 0 only, creating the featured button.
            Map map = titleList.get(i);
            final RadioButton radioButton = new RadioButton(getActivity());
            //设置选中图标
            radioButton.setButtonDrawable(android.R.color.transparent);
            //设置文字颜色
            radioButton.setTextColor(getResources().getColorStateList(R.drawable.radiobtn_selector));
            //设置添加RadioButton宽高
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT,17.0f);
            // Width wraps the text; weight 17 makes buttons share any leftover width.
            radioButton.setLayoutParams(params);
            //设置文字大小
            radioButton.setTextSize(16f);
            radioButton.setGravity(Gravity.CENTER);
            //设置RadioBUtton 边距
            radioButton.setPadding(20,15,20,15);
            //给RadioButton设置ID
            radioButton.setId(_id+i);
            // The id just set is _id+i, so in the listener id minus _id gives back the page index.
            radioButton.setText(map.get("title")+"");
            radioButton.setTag(map);

            if(i==0){
                //把第一个RadioButton设置为默认选项
                radioButton.setChecked(true);
                //获取第一个Tab标题栏的长度
                int color= (int) radioButton.getPaint().measureText(""+map.get("title"));
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(color,4);
                //设置ImageView距左、右各20像素
                imageParams.setMargins(20,0,20,0);
                //动态改变ImageView的长度
                mImageView.setLayoutParams(imageParams);
            }
            //把RadioButton 添加到RadioGroup中
            myRadioGroup.addView(radioButton);
        }
        //设置RadioGroup的选择监听
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Also fired by myRadioGroup.check(_id) in getdata, which returns to the featured
                // page before category buttons are removed.
                int radioButtonId = radioGroup.getCheckedRadioButtonId();
                //根据ID获取RadioButton的实例
                RadioButton rb = (RadioButton)view.findViewById(radioButtonId);
                Map map = (Map)rb.getTag();

                //创建一个AnimationSet对象，参数为Boolean型，
                //true表示使用Animation的interpolator，false则是使用自己的
                AnimationSet mAnimationSet = new AnimationSet(true);
                //融合移动动画
                TranslateAnimation mTranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft,20+rb.getLeft(),0,0);
                mAnimationSet.addAnimation(mTranslateAnimation);

                mAnimationSet.setFillBefore(true);
                mAnimationSet.setFillAfter(true);
                //动画的执行时间
                mAnimationSet.setDuration(300);
                //ImageView开始移动
                mImageView.startAnimation(mAnimationSet);


                // Page index is id minus _id: id 1002 shows mViews[2], the page for tftems[1], and
                // sets pos to 2.
                mViewPager.removeAllViews();
                mViewPager.addView(mViews.get(radioButtonId - _id));
                pos=radioButtonId - _id;
                //记录当前按钮距离左侧的距离
                mCurrentCheckedRadioLeft = 20+rb.getLeft();
                //自动滚动水平滚动条
                mHorizontalScrollView.smoothScrollTo((int)mCurrentCheckedRadioLeft - (int)getResources().getDimension(R.dimen.rdo2),0);
                //动态改变ImageView的长度
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight() - rb.getLeft()-20-20,4));
            }
        });
    }

    /**
     * 向RadioGroup中添加RadioButton        */
    @SuppressLint("ResourceType")
    public void adra(){
        //循环添加RadioButton
        for (int i = 1; i < titleList.size(); i++) {
            //从集合中获取数据
            Map map = titleList.get(i);
            //创建RadioButton
            RadioButton radioButton = new RadioButton(getActivity());
            //设置选中图标
            radioButton.setButtonDrawable(android.R.color.transparent);
            //设置文字颜色
            radioButton.setTextColor(getResources().getColorStateList(R.drawable.radiobtn_selector));

            //设置添加RadioButton宽高
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT,
                    17.0f);
            // Category buttons mirror the featured one except for a 17 text size.
            radioButton.setLayoutParams(params);
            //设置文字大小
            radioButton.setTextSize(17f);
            radioButton.setGravity(Gravity.CENTER);
            //设置RadioBUtton 边距
            radioButton.setPadding(20,15,20,15);
            //给RadioButton设置ID
            radioButton.setId(_id+i);
            // Starts at titleList index 1, since index 0 exists from initGroup; title i gets id
            // _id+i, matching mViews[i] and tftems[i-1].
            radioButton.setText(map.get("title")+"");
            radioButton.setTag(map);

            if(i==0){
                //把第一个RadioButton设置为默认选项
                radioButton.setChecked(true);
                //获取第一个Tab标题栏的长度
                int color= (int) radioButton.getPaint().measureText(""+map.get("title"));
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(color,4);
                //设置ImageView距左、右各20像素
                imageParams.setMargins(20,0,20,0);
                //动态改变ImageView的长度
                mImageView.setLayoutParams(imageParams);
            }
            //把RadioButton 添加到RadioGroup中
            myRadioGroup.addView(radioButton);
        }
    }

    public class Mycount extends CountDownTimer {
        /**
         * Counts 30 seconds with 1 s ticks; ticks do nothing and the finish calls getpr, which
         * starts a new timer after each success, so delivery progress is polled every 30 seconds
         * while it keeps succeeding.
         */
        public Mycount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            getpr();
        }
    }

    public void getdata(String ds){
        // Parses an index response. Any missing key read with getJSONObject or getJSONArray throws
        // JSONException, which skips the rest of the parse and only prints the stack trace.
        try {
            JSONObject jobj=new JSONObject(ds);
            String code = jobj.getString("code");
            // Success is the string code "200"; any other code goes to the final else branch.
            if (code.equals("200")){
                JSONObject data = jobj.getJSONObject("data");
                if (DensityUtil.isfalse(data)) {
                    // Empty data is reported to main.vsetwd for the featured page with flag true;
                    // non-empty data passes false below.
                    main.vsetwd(0, mViews.get(0), true,0);
                } else {
                    // Once data exists the retry view is hidden.
                    view.findViewById(R.id.mfndt).setVisibility(View.GONE);
                    main.vsetwd(0, mViews.get(0), false,0);
                    JSONArray jans = data.getJSONArray("advertiseImg");
                    JSONObject obj1 = data.getJSONObject("secKill");
                    JSONArray adds = data.getJSONArray("categories");
                    JSONArray mfs = obj1.getJSONArray("goods_list");
                    // "ad" is read only when it holds an object, so an empty, null or missing
                    // value skips the ad block.
                    if (DensityUtil.istrue(data.optJSONObject("ad"))){
                        JSONObject obj2 = data.getJSONObject("ad");
                        String ad = obj2.getString("ad");
                        System.out.println("--------------->网址图片==="  + ad);
                        if (DensityUtil.istrue(ad)) {
                            grmg.setVisibility(View.VISIBLE);
                            RequestOptions options = new RequestOptions()
                                    .centerCrop()
                                    .placeholder(R.mipmap.zw)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.mipmap.zw);
                            Glide.with(getActivity()).load(ad).apply(options).into(grmg);
                        } else {
                            grmg.setVisibility(View.GONE);
                        }
                        final String lnk = obj2.getString("link");
                        grmg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mapp.isIsload()){
                                    int indexa = lnk.indexOf("[");
                                    if ((lnk.contains("[token]"))){
                                        String token = mapp.getSp().getString("token", "");
                                        String ts = lnk.substring(0, indexa);
                                        String url = ts + token;
                                        Intent intent = new Intent(getActivity(), PsActivity.class);
                                        intent.putExtra("url", url);
                                        startActivity(intent);
                                    }
                                }else {
                                    DensityUtil.outl(mapp,getActivity());
                                }
                            }
                        });
                    }
                    // Cleared in place, since mgAdapter holds this list.
                    ftItems.clear();
                    for (int j = 0; j < mfs.length(); j++) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<FtItem>(){}.getType();
                        FtItem jawa = gson.fromJson(mfs.getJSONObject(j).toString(), type);
                        ftItems.add(jawa);
                    }
                    mgAdapter.notifyDataSetChanged();
                    // Banner images and their items are rebuilt together so a banner position
                    // still matches mgItems.
                    aimgs.clear();
                    mgItems.clear();
                    for (int i = 0; i < jans.length(); i++) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<MgItem>() {
                        }.getType();
                        MgItem bean = gson.fromJson(jans.getString(i), type);
                        aimgs.add(bean.getImg());
                        mgItems.add(bean);
                    }
                    // The banner restarts with the new image list and a 3000 ms delay between
                    // slides.
                    baner.setImages(aimgs)
                            .setBannerStyle(1)
                            .setImageLoader(new bGlideImageLoader())
                            .setDelayTime(3000)
                            .setBannerAnimation(ScaleInOutTransformer.class)
                            .start();
                    // Rebuilds category tabs. check(_id) runs before extra buttons are removed so
                    // the listener moves back to page 0 and pos becomes 0. Lists with a featured
                    // slot keep index 0 through subList(1, size).clear(); category-only lists are
                    // cleared fully.
                    if (DensityUtil.istrue(adds)){
                        if (myRadioGroup.getChildCount()>1){
                            myRadioGroup.check(_id);
                            myRadioGroup.removeViews(1, myRadioGroup.getChildCount()-1);
                        }
                        tftems.clear();
                        titleList.subList(1, titleList.size()).clear();
                        mViews.subList(1, mViews.size()).clear();
                        gridViews.subList(1, gridViews.size()).clear();
                        arrsus.subList(1, arrsus.size()).clear();
                        mgAdapters.clear();
                        pages.clear();
                        Map<String, Object> map00 = new HashMap<>();
                        map00.put("id", "0");
                        map00.put("title", "精选");
                        // Each category adds a Tftem and a title map whose "id" is the category id
                        // and "title" its name.
                        for (int j = 0; j < adds.length(); j++) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<Tftem>() {
                            }.getType();
                            Tftem bean = gson.fromJson(adds.getString(j), type);
                            tftems.add(bean);
                            Map<String, Object> map = new HashMap<>();
                            map.put("id", bean.getCate_id());
                            map.put("title", bean.getCate_name());
                            titleList.add(map);
                        }
                        arfts.clear();
                        for (int i = 0; i < adds.length(); i++) {
                            // Each category page adds one entry to arfts, mgAdapters, pages,
                            // gridViews, mViews and arrsus in the same step, keeping category i at
                            // i in the first three and at i+1 in the others.
                            final View view5 = inflater.inflate(R.layout.mfg_layout, null, false);

                            final GridView mgrid=(GridView) view5.findViewById(R.id.mgrid);
                            final ArrayList<FtItem> ftIems=new ArrayList<>();
                            final MgAdapter adapter = new MgAdapter(getActivity(), ftIems);
                            mgrid.setAdapter(adapter);
                            mgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    Intent intent=new Intent(getActivity(), GdActivity.class);
                                    // Reads from this page's own goods list captured by the
                                    // closure, not from ftItems.
                                    intent.putExtra("gid",ftIems.get(i).getGoods_id());
                                    startActivity(intent);
                                }
                            });
                            arfts.add(ftIems);
                            mgAdapters.add(adapter);
                            gridViews.add(mgrid);
                            mViews.add(view5);
                            pages.add(1);
                            final SuperEasyRefreshLayout suplay=(SuperEasyRefreshLayout) view5.findViewById(R.id.suplay);
                            arrsus.add(suplay);
                            // Copy of the loop index for the callbacks below, which run long after
                            // the loop ends.
                            final int finalH = i;
                            suplay.setOnRefreshListener(new SuperEasyRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            suplay.setRefreshing(false);
                                            // Re-enables load-more on the visible tab's layout,
                                            // since an empty load-more page turns it off, then
                                            // reloads page 1 of this category.
                                            arrsus.get(pos).setCanload(true);
                                            pages.set(finalH,1);
                                            gtcladat(tftems.get(finalH).getCate_id(),finalH);
                                        }
                                    },1000);
                                }
                            });
                            suplay.setOnLoadMoreListener(new SuperEasyRefreshLayout.OnLoadMoreListener() {
                                @Override
                                public void onLoad() {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            suplay.finishLoadMore();
                                            // Load-more bumps this category's page before the
                                            // request: page 1 becomes 2 and gtcloadm appends the
                                            // second page.
                                            int oein = pages.get(finalH);
                                            int pa=oein+1;
                                            pages.set(finalH,pa);
                                            gtcloadm(tftems.get(finalH).getCate_id(),finalH);
                                        }
                                    },1000);
                                }
                            });
                            // Each category's first page is requested at once; replies can come
                            // back in any order and each writes only its own index.
                            gtcladat(tftems.get(i).getCate_id(),i);
                        }
                        // Adds buttons for the category titles just put in titleList.
                        adra();
                        // Covers every grid, the featured one included. The top button reacts only
                        // to exact first-visible positions: 2 hides it, 4 shows it at 0.3 alpha, 6
                        // sets 0.8 and 8 full; other positions leave it unchanged.
                        for (int i = 0; i <gridViews.size() ; i++) {
                            gridViews.get(i).setOnScrollListener(new AbsListView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(AbsListView absListView, int i) {

                                }

                                @Override
                                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                                    switch (i){
                                        case 2:
                                            top.setVisibility(View.GONE);
                                            break;
                                        case 4:
                                            top.setVisibility(View.VISIBLE);
                                            top.setAlpha(0.3f);
                                            break;
                                        case 6:
                                            top.setAlpha(0.8f);
                                            break;
                                        case 8:
                                            top.setAlpha(1.0f);
                                            break;
                                    }
                                }
                            });
                        }
                    }
                }
            }else {
                // A code other than "200" reports the featured page with the current featured item
                // count and flag true.
                main.vsetwd(ftItems.size(), mViews.get(0), true,0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the index; the loading dialog is closed before parsing. Both callbacks read
     * mViews.get(0), so onCreateView must already have built the featured page.
     */
    public void getdaf(){
        String url= BaseUrl.index;
        DensityUtil.getpr(mapp,url).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String ds = response.body();
                        if (DensityUtil.istrue(LDialog)){
                            Loading.closeDialog(LDialog);
                        }
                        getdata(ds);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (DensityUtil.istrue(LDialog)){
                            Loading.closeDialog(LDialog);
                        }
                        // On a request error main.vsetwd gets 1 as its last argument, where empty
                        // or non-200 replies pass 0.
                        main.vsetwd(0, mViews.get(0), true,1);
                    }
                });
    }

    /**
     * Refreshes only featured goods from the index, without touching banner, ad, categories, the
     * retry view or the loading dialog.
     */
    public void getfdata(){
        String url= BaseUrl.index;
        DensityUtil.getpr(mapp,url).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String ds = response.body();
                        try {
                            JSONObject jobj = new JSONObject(ds);
                            String code = jobj.getString("code");
                            if (code.equals("200")) {
                                JSONObject data = jobj.getJSONObject("data");
                                if (DensityUtil.isfalse(data)) {
                                    main.vsetwd(0, mViews.get(0), true,0);
                                } else {
                                    main.vsetwd(0, mViews.get(0), false,0);
                                    JSONArray jans = data.getJSONArray("advertiseImg");
                                    JSONObject obj1 = data.getJSONObject("secKill");
                                    JSONArray adds = data.getJSONArray("categories");
                                    JSONArray mfs = obj1.getJSONArray("goods_list");
                                    ftItems.clear();
                                    for (int j = 0; j < mfs.length(); j++) {
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<FtItem>(){}.getType();
                                        FtItem jawa = gson.fromJson(mfs.getJSONObject(j).toString(), type);
                                        ftItems.add(jawa);
                                    }
                                    mgAdapter.notifyDataSetChanged();
                                }
                            }else {
                                main.vsetwd(0, mViews.get(0), true,0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        main.vsetwd(0, mViews.get(0), true,1);
                    }
                });
    }


    /**
     * 分类商品列表        */
    ArrayList<Integer> pages =new ArrayList<>();
    /**
     * Items asked per category request; sent as "pageSize".
     */
    int pagesize=10;
    /**
     * Category i's grid adapter, bound to arfts[i].
     */
    ArrayList<MgAdapter> mgAdapters=new ArrayList<>();
    /**
     * Goods list per category; index i belongs to tftems[i] and is cleared and refilled in place.
     */
    ArrayList<ArrayList<FtItem>> arfts=new ArrayList<>();
    /**
     * Grid per tab: index 0 is the featured grid, index i+1 the grid of category i.
     */
    ArrayList<GridView> gridViews=new ArrayList<>();
    /**
     * Refresh layout per tab with the same offset as gridViews; gtcloadm turns loading off on
     * entry index+1.
     */
    ArrayList<SuperEasyRefreshLayout> arrsus=new ArrayList<>();
    /**
     * Loads page pages[index] of one category and replaces its goods with the result; callers set
     * the page to 1 first. Success is read from the "success" flag, not from the code, and the
     * page view is mViews[index+1] because of the featured slot.
     */
    public void gtcladat(String id, final int index){
        DensityUtil.getpr(main.getMapp(),BaseUrl.ms)
                .params("cate_id",id,new boolean[0])
                .params("page",""+String.valueOf(pages.get(index)),new boolean[0])
                .params("pageSize",""+pagesize,new boolean[0]).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String ds=response.body();
                // Closes a loading dialog opened by the refresh event for a category tab.
                if (DensityUtil.istrue(LDialog)){
                    Loading.closeDialog(LDialog);
                }
                try {
                    JSONObject jobj=new JSONObject(ds);
                    String message = jobj.getString("message");
                    String code = jobj.getString("code");
                    boolean success = jobj.getBoolean("success");
                    if (success) {
                        JSONObject data = jobj.getJSONObject("data");
                        if (DensityUtil.isfalse(data)){
                            main.vsetwd(0, mViews.get(index + 1), true,0);
                        }else {
                            main.vsetwd(0, mViews.get(index + 1), false,0);
                            JSONArray goods = data.getJSONArray("goods_list");
                            // The old list is cleared before the new page is added, so an empty
                            // reply leaves the grid empty and reports size 0.
                            arfts.get(index).clear();
                            if (goods.length()>0){
                                for (int i = 0; i <goods.length() ; i++) {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<FtItem>(){}.getType();
                                    FtItem bean = gson.fromJson(goods.getJSONObject(i).toString(), type);
                                    arfts.get(index).add(bean);
                                }
                                mgAdapters.get(index).notifyDataSetChanged();
                            }else {
                                main.vsetwd(arfts.get(index).size(), mViews.get(index + 1), true,0);
                            }
                        }
                    }else {
                        main.vsetwd(arfts.get(index).size(), mViews.get(index + 1), true,0);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On request error the category's current item count is reported with 1 as last
                // argument.
                main.vsetwd(arfts.get(index).size(), mViews.get(index + 1), true,1);
            }
        });
    }

    /**
     * Loads the next page for a category and appends it to arfts[index]; an empty page turns
     * load-more off on that tab's layout until a pull-to-refresh turns it back on.
     */
    public void gtcloadm(String fl, final int index){
        DensityUtil.getpr(main.getMapp(),BaseUrl.ms)
                .params("cate_id",fl,new boolean[0])
                .params("page",""+String.valueOf(pages.get(index)),new boolean[0])
                .params("pageSize",""+pagesize,new boolean[0]).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String ds=response.body();
                try {
                    JSONObject jobj=new JSONObject(ds);
                    String message = jobj.getString("message");
                    String code = jobj.getString("code");
                    boolean success = jobj.getBoolean("success");
                    if (success) {
                        JSONObject data = jobj.getJSONObject("data");
                        JSONArray goods = data.getJSONArray("goods_list");
                        if (goods.length()>0){
                            for (int i = 0; i <goods.length() ; i++) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<FtItem>(){}.getType();
                                FtItem bean = gson.fromJson(goods.getJSONObject(i).toString(), type);
                                arfts.get(index).add(bean);
                            }
                            mgAdapters.get(index).notifyDataSetChanged();
                        }else {
                            // arrsus[0] belongs to the featured page, so category pages are offset by one
                            arrsus.get(index + 1).setCanload(false);
                        }
                    }
                }catch (JSONException e) {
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
     * 获取购物车商品信息        */
    ArrayList<ArrayList<MsITem>> arrayLists=new ArrayList<>();
    /**
     * Loads the cart and groups entries by shop: each entry joins every group whose first entry
     * has the same shop_id, or opens a new group. Shops A, B, A give [[A1, A2], [B1]]. Code
     * "1100003" goes to DensityUtil.outl instead.
     */
    public void getcar(){
        String url= BaseUrl.mcn;
        DensityUtil.postpr(mapp,url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String ds = response.body();
                try {
                    JSONObject jobj = new JSONObject(ds);
                    String message = jobj.getString("message");
                    String code = jobj.getString("code");
                    boolean success = jobj.getBoolean("success");
                    if (code.equals("1100003")){
                        DensityUtil.outl(mapp,getActivity());
                    }else {
                        if (success) {
                            JSONObject data = jobj.getJSONObject("data");
                            // The list is parsed only when DensityUtil.istrue accepts the
                            // "cart_list" text read as a string.
                            if (DensityUtil.istrue(data.getString("cart_list"))) {
                                JSONArray infos = data.getJSONArray("cart_list");
                                arrayLists.clear();
                                for (int i = 0; i < infos.length(); i++) {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<DtItem>() {
                                    }.getType();
                                    DtItem bean = gson.fromJson(infos.getJSONObject(i).toString(), type);
                                    MsITem item = new MsITem();
                                    // Each entry starts with issuc set to false.
                                    item.setIssuc(false);
                                    item.setDtItem(bean);
                                    if (i == 0) {
                                        ArrayList<MsITem> als = new ArrayList<MsITem>();
                                        als.add(item);
                                        arrayLists.add(als);
                                    } else {
                                        boolean one = true;
                                        for (int j = 0; j < arrayLists.size(); j++) {
                                            if (arrayLists.get(j).get(0).getDtItem().getShop_id().equals(bean.getShop_id())) {
                                                arrayLists.get(j).add(item);
                                                one = false;
                                            }
                                        }
                                        if (one) {
                                            ArrayList<MsITem> als = new ArrayList<MsITem>();
                                            als.add(item);
                                            arrayLists.add(als);
                                        }
                                    }
                                }
                            }
                            // The popup adapter is notified only once getpop has created it;
                            // before that, arrayLists is filled and read later.
                            if (DensityUtil.istrue(msAdapter)){
                                msAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }catch (JSONException e) {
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
     * 配送信息        */
    public void getpr() {
        String url=BaseUrl.mdu;
        DensityUtil.postpr(mapp,url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String ds = response.body();
                try {
                    JSONObject jobj = new JSONObject(ds);
                    String message = jobj.getString("message");
                    String code = jobj.getString("code");
                    boolean success = jobj.getBoolean("success");
                    if (code.equals("1100003")){
                        DensityUtil.outl(mapp,getActivity());
                    }else {
                        if (success) {
                            rmg.setVisibility(View.VISIBLE);
                            prtxt.setVisibility(View.VISIBLE);
                            prview.setVisibility(View.VISIBLE);
                            JSONObject data = jobj.getJSONObject("data");
                            double schedule = data.getDouble("schedule");
                            // The distance is formatted by DensityUtil.getstr before "米" is
                            // appended.
                            String ww = DensityUtil.getstr(data.getDouble("customer_distance"));
                            prtxt.setText("距你" + ww + "米");
                            int scww = main.getmScreenWitdh();
                            double ddw = scww;
                            int ww2 = (int) (ddw * schedule);
                            ViewGroup.LayoutParams linearParams = prtxt.getLayoutParams(); //取控件textView当前的布局参数
                            linearParams.width = ww2;
                            prtxt.setLayoutParams(linearParams);
                            // Each success cancels the pending timer before starting a new one, so
                            // at most one is pending for onDestroy and the failure branch to cancel.
                            if (DensityUtil.istrue(mycount)) {
                                mycount.cancel();
                            }
                            mycount = new Mycount(30 * 1000, 1000);
                            mycount.start();
                        } else {
                            rmg.setVisibility(View.GONE);
                            prtxt.setVisibility(View.GONE);
                            prview.setVisibility(View.GONE);
                            if (DensityUtil.istrue(mycount)) {
                                mycount.cancel();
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
     * 扫一扫权限        */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles only request code 18 from the scan button: a grant opens the QR screen, and a
        // denial or empty result shows a toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode==18){
            if (grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED){
                Intent intent=new Intent(getActivity(),QrActivity.class);
                startActivity(intent);
            }else {
                BToast.showText(getActivity(),"未获取相机权限",false);
            }
        }
    }

}
