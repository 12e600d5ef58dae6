/*
 * Shows one product's detail page, lets the user pick a spec and quantity, and adds the chosen
 * item to the cart. onCreate binds the views in getgdt, then getdtail fetches the goods by the gid
 * extra. Its callback fills the page and the shared lists gspes, gnItems, sizItems and ftItems,
 * the price fields and the flash-sale countdown. One onClick handler serves this layout and the
 * spec and share popups that getspop and getshpop inflate. The popup must be open before the add,
 * reduce and gsure branches run, because they use the szAdapter, txtnum and money it creates;
 * gsure builds siz and gnum and then calls addgw.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.example.q1.mygs.Adapter.MgAdapter;
import com.example.q1.mygs.Adapter.SzAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Hx.HxEaseuiHelper;
import com.example.q1.mygs.Item.FtItem;
import com.example.q1.mygs.Item.GImg;
import com.example.q1.mygs.Item.GnItem;
import com.example.q1.mygs.Item.Gspe;
import com.example.q1.mygs.Item.SizItem;
import com.example.q1.mygs.Item.VdItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Loading;
import com.example.q1.mygs.Util.MyGridView;
import com.example.q1.mygs.Util.MyListView;
import com.example.q1.mygs.Util.POP;
import com.example.q1.mygs.Util.bGlideImageLoader;
import com.example.q1.mygs.db.UserDao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.domain.EaseUser;
import com.luck.picture.lib.tools.ScreenUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.transformer.ScaleInOutTransformer;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GdActivity extends BaseActivity {
    VdItem vdItem;
    /**
     * Quantity shown in the spec popup. getspop resets it to 1, the add branch raises it and the
     * reduce branch lowers it, but reduce stops at 1.
     */
    int num = 1;
    Mycount mycount;
    POP pop;
    /**
     * Goods id taken from the launching intent's "gid" extra. getdtail sends it as "id" and the
     * reminder request sends it as "goods_id".
     */
    String gid = "";
    MyApplication mapp;
    TextView clect, btxt, destxt, strnum, hvc;
    TextView money,txtnum, rmtxt, prtxt, pretxt, tmtxt, info, tname, sizetxt, paynum;
    ImageView spback, ts, clmg,play,remg;
    LinearLayout kflin,rmlin;
    RelativeLayout pre;
    ArrayList<String> aimgs = new ArrayList<>();//轮播图url
    ArrayList<GImg> gImgs = new ArrayList<>();
    ArrayList<Gspe> gspes = new ArrayList<>();
    ArrayList<GnItem> gnItems = new ArrayList<>();
    /**
     * The goods' spec_name array from the last detail load. addgw passes it to the istrue check to
     * decide whether a spec has to be picked before a cart request.
     */
    JSONArray spenam = null;
    /**
     * One SizItem per spec_name entry, each created with an empty setr. The gsure branch joins
     * their setr values into siz, and onResume blanks them again.
     */
    ArrayList<SizItem> sizItems = new ArrayList<>();
    SzAdapter szAdapter = null;
    Button buy,gsure;
    /**
     * The goods' "remind" field. A value of "1" shows the reminded state during the pre-sale
     * countdown, and the rmlin branch only sends a reminder request while remind passes isfalse.
     */
    String remind = "";
    String token = "",uid="",siz = "";
    String store_id = "";
    /**
     * ischose is true while the store is favorited and picks which request clect sends. isstar is
     * true while the countdown runs toward the flash-sale start; it keeps buy disabled and selects
     * the tick text.
     */
    boolean ischose = false,isstar=false;
    MgAdapter mgAdapter;
    MyGridView mygrd;
    ArrayList<FtItem> ftItems = new ArrayList<>();
    private Dialog LDialog;
    ListView slist;
    MyListView list;
    Banner baner;
    IjkVideoView player;
    /**
     * When spec_qty is "0", addgw sends default_spec as the spec id instead of a matched spec.
     * default_image is the fallback picture in the spec popup.
     */
    String spec_qty = "",default_spec="",default_image="";//规格
    /**
     * pro_price is set only when the goods has one, and then it replaces price as the popup's unit
     * price. gnum is the quantity sent to the cart as text; while it is still "0", addgw reopens
     * the popup instead of sending.
     */
    String pro_price = "",price="",gnum="0";
    TextView lktp;//商品
    WebView gdes;//详情
    /**
     * Share title, description, link and image, copied from the goods' "share" object in getdtail
     * and read by share.
     */
    String title, desc, link, imgUrl;

    /**
     * pop gets its setup call before anything shows a popup. getgdt must bind the views before
     * getdtail starts, because the detail callback writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gd);
        mapp = (MyApplication) getApplication();
        gid = getIntent().getStringExtra("gid");
        pop = new POP();
        pop.intiwv(GdActivity.this);
        getgdt();
        getdtail();
    }

    /**
     * Looks up every view and attaches the click handlers. The recommendation title, description
     * title, close icon and video player start hidden until the detail or the play button shows
     * them.
     */
    public void getgdt() {
        spback = (ImageView) findViewById(R.id.spback);
        ts = (ImageView) findViewById(R.id.ts);
        clmg = (ImageView) findViewById(R.id.clmg);
        pre = (RelativeLayout) findViewById(R.id.pre);
        prtxt = (TextView) findViewById(R.id.prtxt);
        tname = (TextView) findViewById(R.id.tname);
        pretxt = (TextView) findViewById(R.id.pretxt);
        sizetxt = (TextView) findViewById(R.id.sizetxt);
        paynum = (TextView) findViewById(R.id.paynum);
        btxt = (TextView) findViewById(R.id.btxt);
        info = (TextView) findViewById(R.id.info);
        gdes= (WebView) findViewById(R.id.gdes);
        play= (ImageView) findViewById(R.id.play);
        gdes.getSettings().setJavaScriptEnabled(true);
        buy =(Button)findViewById(R.id.buy);
        remg= (ImageView) findViewById(R.id.remg);
        rmtxt = (TextView) findViewById(R.id.rmtxt);
        tmtxt= (TextView) findViewById(R.id.tmtxt);
        clect= (TextView) findViewById(R.id.clect);
        kflin= (LinearLayout) findViewById(R.id.kflin);
        rmlin= (LinearLayout) findViewById(R.id.rmlin);
        mygrd = (MyGridView) findViewById(R.id.mygrd);
        lktp= (TextView) findViewById(R.id.lktp);
        destxt= (TextView) findViewById(R.id.destxt);
        lktp.setVisibility(View.GONE);
        destxt.setVisibility(View.GONE);
        mgAdapter = new MgAdapter(GdActivity.this, ftItems);
        mygrd.setAdapter(mgAdapter);
        // Tapping a recommended item starts another GdActivity for that item's goods id, placed on
        // top of this page.
        mygrd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(GdActivity.this,GdActivity.class);
                intent.putExtra("gid",ftItems.get(i).getGoods_id());
                startActivity(intent);
            }
        });
        spback.setOnClickListener(this);
        clmg.setOnClickListener(this);
        kflin.setOnClickListener(this);
        rmlin.setOnClickListener(this);
        clmg.setVisibility(View.GONE);
        sizetxt.setOnClickListener(this);
        play.setOnClickListener(this);
        buy.setOnClickListener(this);
        ts.setOnClickListener(this);
        baner = (Banner) findViewById(R.id.baner);
        player = (IjkVideoView) findViewById(R.id.video);
        // Only a logged-in user can toggle the favorite. store_id stays "" until the detail
        // response sets it, so a tap before then sends an empty id.
        clect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mapp.isIsload()){
                    if (ischose){
                        acoeclle(store_id);
                    }else {
                        acollect(store_id);
                    }
                }else {
                    BToast.showText(GdActivity.this,"用户未登录",false);
                }
            }
        });
        player.setVisibility(View.GONE);
    }

    /**
     * Handles clicks from this layout and from the popup views, since getspop and getshpop
     * register this activity as their listener.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.spback:
                finish();
                break;
            case R.id.sizetxt:
                getspop();
                break;
            // Joins each SizItem's setr in spec_name order so addgw can compare the result with
            // spec_1 + spec_2. For example, setr values "Red" and "L" give siz "RedL". gnum takes
            // txtnum's text when it passes istrue; parseInt throws NumberFormatException on
            // non-integer text, which ends the click before addgw runs.
            case R.id.gsure:
                siz ="";
                for(int a=0;a<sizItems.size();a++){
                    siz=siz+sizItems.get(a).getSetr();
                }
                if (DensityUtil.istrue(txtnum)) {
                    gnum=txtnum.getText().toString();
                }
                Integer.parseInt(gnum);
                szAdapter.getGpric();
                sizetxt.setText("已选择" + siz + ",数量X" + num);
                new DecimalFormat("#0.00");
                addgw();
                break;
            // The total is the adapter's unit price times num, with two decimals. For example,
            // 12.5 × 3 shows "¥:37.50元".
            case R.id.add:
                num=num+1;
                txtnum.setText(""+num);
                double gpric = szAdapter.getGpric();
                gpric=gpric*num;
                DecimalFormat nf = new DecimalFormat("#0.00");
                money.setText("¥:" + nf.format(gpric) + "元");
                break;
            // The same total is recomputed after lowering num; at 1 the count stays and a message
            // is shown instead.
            case R.id.reduce:
                if (num > 1) {
                    num = num - 1;
                    txtnum.setText(""+num);
                    double gpri = szAdapter.getGpric();
                    double pri=gpri*num;
                    DecimalFormat nff = new DecimalFormat("#0.00");
                    money.setText("¥:" + nff.format(pri) + "元");
                } else {
                    BToast.showText(GdActivity.this, "数量不能小于1", false);
                }
                break;
            case R.id.ndtlin:
                getdtail();
                break;
            // Releasing the player stops playback and frees it; the close icon and player are
            // hidden and the play icon comes back.
            case R.id.clmg:
                player.release();
                clmg.setVisibility(View.GONE);
                player.setVisibility(View.GONE);
                play.setVisibility(View.VISIBLE);
                break;
            // The play icon is visible only when the detail had goodsVideo, which is also the only
            // place vdItem is set. A new controller is attached on each tap before start.
            case R.id.play:
                play.setVisibility(View.GONE);
                clmg.setVisibility(View.VISIBLE);
                player.setVisibility(View.VISIBLE);
                player.setUrl(vdItem.getVideo_url());
                StandardVideoController controller = new StandardVideoController(GdActivity.this);
                controller.setTitle("好物商城");
                player.setVideoController(controller);
                player.start();
                break;
            case R.id.cancle:
                pop.dismis();
                break;
            // A logged-in user gets the spec popup, because a purchase has to go through a spec
            // and quantity choice; anyone else is sent to Login.
            case R.id.buy:
                if (mapp.isIsload()){
                    getspop();
                }else {
                    startActivity(new Intent(GdActivity.this, Login.class));
                }
                break;
            case R.id.ts:
                getshpop();
                break;
            // Each share target first checks that its app is installed; the share popup is
            // dismissed whether or not the share started.
            case R.id.wxlin:
                if (DensityUtil.isWxInstall(this)) {
                    share(SHARE_MEDIA.WEIXIN);
                } else {
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.wxf:
                if (DensityUtil.isWxInstall(this)) {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.wblin:
                if (DensityUtil.isSinInstall(this)) {
                    share(SHARE_MEDIA.SINA);
                } else {
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.qqlin:
                if (DensityUtil.isQQInstall(this)) {
                    share(SHARE_MEDIA.QQ);
                } else {
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            // Chatting with the store first fetches its chat profile by store_id in getdname.
            case R.id.kflin:
                getdname(store_id);
                break;
            // rmlin is disabled before the request and re-enabled in both reminme callbacks, so
            // repeated taps cannot stack requests. A logged-out user is handled by outl.
            case R.id.rmlin:
                if (mapp.isIsload()){
                    if (DensityUtil.isfalse(remind)) {
                        rmlin.setEnabled(false);
                        reminme(gid);
                    } else {
                        BToast.showText(GdActivity.this, "已提醒", false);
                    }
                }else {
                    DensityUtil.outl(mapp,GdActivity.this);
                }
                break;
        }
    }

    /**
     * Pauses video while the page is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    /**
     * Clears every chosen spec value and siz on return, so a later cart request needs a fresh
     * choice in the popup.
     */
    @Override
    protected void onResume() {
        super.onResume();
        player.resume();
        if (DensityUtil.istrue(sizItems)){
            for (int a=0;a<sizItems.size();a++){
                sizItems.get(a).setSetr("");
            }
        }
        siz="";
    }

    /**
     * Cancels the countdown on destroy so its ticks stop writing to tmtxt.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
        EventBus.getDefault().unregister(this);
        if (DensityUtil.istrue(mycount)) {
            mycount.cancel();
        }
    }
    /**
     * Back closes the page only when the player does not handle the key itself.
     */
    @Override
    public void onBackPressed() {
        if (!player.onBackPressed()) {
            super.onBackPressed();
        }
    }
    //----------------------规格选择窗口---------------------------
    public void getspop() {
        // Inflates a new popup on each call and a new SzAdapter over the shared sizItems and
        // gspes, and hands it the image, price, stock and hvc views. txtnum, money and gsure are
        // replaced by this popup's views, so the onClick branches act on the newest popup. The
        // starting unit price is pro_price when it passes istrue, otherwise price; parseDouble
        // throws if that text is not a number.
        num = 1;
        View view = LayoutInflater.from(this)
                .inflate(R.layout.psz_layout, null, false);
        ImageView add = (ImageView) view.findViewById(R.id.add);
        ImageView reduce = (ImageView) view.findViewById(R.id.reduce);
        ImageView gimg= (ImageView) view.findViewById(R.id.gimg);
        gsure= (Button) view.findViewById(R.id.gsure);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        txtnum = (TextView) view.findViewById(R.id.txtnum);
        money = (TextView) view.findViewById(R.id.money);
        hvc= (TextView) view.findViewById(R.id.hvc);
        strnum= (TextView) view.findViewById(R.id.strnum);
        slist = (ListView) view.findViewById(R.id.slist);
        szAdapter = new SzAdapter(this, sizItems);
        szAdapter.setGimg(gimg);
        szAdapter.setPrice(money);
        szAdapter.setStrnum(strnum);
        szAdapter.setHvc(hvc);
        szAdapter.setGspes(gspes);
        slist.setAdapter(szAdapter);
        if (DensityUtil.istrue(pro_price)){
            money.setText("¥:" + pro_price + "元");
            szAdapter.setGpric(Double.parseDouble(pro_price));
        }else {
            money.setText("¥:" + price + "元");
            szAdapter.setGpric(Double.parseDouble(price));
        }
        add.setOnClickListener(this);
        reduce.setOnClickListener(this);
        cancle.setOnClickListener(this);
        gsure.setOnClickListener(this);
        view.setOnClickListener(this);
        // With no spec_name but at least one spec row, the popup shows the first row's stock and
        // image, using default_image when that row has none.
        if (sizItems.size()==0&&gspes.size()>0){
            Gspe gspe=gspes.get(0);
            strnum.setText("库存(" + gspe.getStock() + ")");
            String spe_img="";//规格图片
            if (DensityUtil.istrue(gspe.getSpec_image())){
                spe_img=gspe.getSpec_image();
            }else {
                if (DensityUtil.istrue(default_image)){
                    spe_img=default_image;
                }
            }
            if (DensityUtil.istrue(spe_img)){
                // When getimg yields an empty string the placeholder drawable is loaded; otherwise
                // the URL is loaded with center-crop, full disk caching and the same drawable as
                // placeholder and error image.
                String imgurl = DensityUtil.getimg(spe_img);
                RequestOptions option = new RequestOptions().centerCrop().placeholder(R.mipmap.zw).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
                if (DensityUtil.isfalse(imgurl)) {
                    Glide.with(GdActivity.this).load(R.mipmap.zw).into(gimg);
                } else {
                    Glide.with(GdActivity.this).load(imgurl).apply(option).into(gimg);
                }

            }
        }
        // The popup is shown before the dismiss listener is set.
        pop.show(view);
        // Closing the popup in any way re-enables buy, which addgw disables while a cart request
        // runs, unless the flash sale has not started yet.
        pop.setonDislister(new POP.OnDissListener() {
            @Override
            public void lister() {
                if (DensityUtil.istrue(buy)&&!isstar){
                    buy.setEnabled(true);
                }
            }
        });
    }

    //---------http-------
    //--------------------------商品详情接口------------------------
    public void getdtail() {
        // Shows a loading dialog and requests the goods detail for gid. On code "1100003" it shows
        // the message and opens MainActivity. On success with data it fills text, price, banner,
        // spec lists, description, video and countdown. A JSONException from any missing key is
        // caught and printed, and every field after the failing key is left as it was.
        LDialog = Loading.createLoadingDialog(GdActivity.this, "加载中...");
        token = mapp.getSp().getString("token", "");
        uid = mapp.getSp().getString("uid", "");
        DensityUtil.getpr(mapp, BaseUrl.mgds).params("id", gid).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String mg = response.body();
                Loading.closeDialog(LDialog);
                System.out.println("----------->商品详情====" + mg);
                try {
                    JSONObject jsonObject = new JSONObject(mg);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    switch (code) {
                        case "1100003"://code    1100003    请登录
                            BToast.showText(GdActivity.this, message, false);
                            Intent intent = new Intent(GdActivity.this, MainActivity.class);
                            startActivity(intent);
                            break;
                        default:
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (DensityUtil.isfalse(data)) {
                                    vsetwd(0, findViewById(R.id.gdac), true, 0);
                                } else {
                                    vsetwd(0, findViewById(R.id.gdac), false, 0);
                                    JSONObject goods = data.getJSONObject("goods");
                                    JSONObject store = data.getJSONObject("store");
                                    System.out.println("-------->store===" + store);

                                    if (DensityUtil.istrue(goods)) {
                                        info.setText(goods.getString("goods_name"));
                                        spec_qty = goods.getString("spec_qty");
                                        default_spec = goods.getString("default_spec");
                                        default_image = goods.getString("default_image");
                                        remind = goods.getString("remind");//提醒
                                        price =goods.getString("price");
                                        String salenum = goods.getString("sale_num");//付款人数
                                        // With a promotional price, prtxt shows pro_price and
                                        // pretxt shows the regular price with a "¥" prefix;
                                        // without one, only the regular price is shown and the pre
                                        // row is hidden.
                                        if (DensityUtil.hasStr(goods, "pro_price")){
                                            pro_price =goods.getString("pro_price");
                                            pre.setVisibility(View.VISIBLE);
                                            prtxt.setText(pro_price);
                                            pretxt.setText("¥"+price);
                                        }else {
                                            pre.setVisibility(View.GONE);
                                            prtxt.setText(price);
                                        }
                                        paynum.setText(salenum+"人付款");
                                        JSONObject share = goods.getJSONObject("share");
                                        title = share.getString("title");
                                        desc = share.getString("desc");
                                        link = share.getString("link");
                                        imgUrl = share.getString("imgUrl");
                                    }
                                    // The recommendation list is cleared and refilled, then the
                                    // grid adapter is notified, so a reload replaces the old
                                    // items.
                                    if (DensityUtil.istrue(store.getString("other_goods"))) {//为你推荐
                                        lktp.setVisibility(View.VISIBLE);
                                        JSONArray other_goods = store.getJSONArray("other_goods");
                                        ftItems.clear();
                                        for (int a = 0; a < other_goods.length(); a++) {
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<FtItem>() {
                                            }.getType();
                                            FtItem ftItem = gson.fromJson(other_goods.getJSONObject(a).toString(), type);
                                            ftItems.add(ftItem);
                                        }
                                        mgAdapter.notifyDataSetChanged();
                                    } else {
                                        lktp.setVisibility(View.GONE);
                                    }

                                    store_id = store.getString("store_id");
                                    String store_name = store.getString("store_name");
                                    tname.setText(store_name);
                                    // Only the string "1" counts as favorited; any other value
                                    // shows the unfavorited look.
                                    if (store.getString("is_fav").equals("1")) {//是否收藏
                                        clect.setBackgroundResource(R.drawable.odch);
                                        clect.setText("已收藏");
                                        ischose = true;
                                    } else {
                                        clect.setBackgroundResource(R.drawable.odtbg);
                                        clect.setText("收藏");
                                        ischose = false;
                                    }
                                    String brand = goods.getString("brand");
                                    btxt.setText(brand);
                                    // aimgs collects one image URL per goodsImage entry; the
                                    // banner starts with a circle indicator and a 3000 ms delay.
                                    if (DensityUtil.istrue(goods.getString("goodsImage"))) {//有轮播图
                                        JSONArray goodsImage = goods.getJSONArray("goodsImage");
                                        //补充轮播图
                                        gImgs.clear();
                                        aimgs.clear();
                                        for (int a = 0; a < goodsImage.length(); a++) {
                                            Gson gson_ = new Gson();
                                            Type type = new TypeToken<GImg>() {
                                            }.getType();
                                            GImg gImg = gson_.fromJson(goodsImage.getString(a), type);
                                            gImgs.add(gImg);
                                            aimgs.add(gImg.getImage_url());
                                        }
                                        baner.setImages(aimgs).setBannerStyle(BannerConfig.CIRCLE_INDICATOR).setImageLoader(new bGlideImageLoader()).setDelayTime(3000).setBannerAnimation(ScaleInOutTransformer.class).start();
                                    }
                                    // The spec lists are cleared before refilling because getdtail
                                    // runs again when the start countdown ends, and appending
                                    // would duplicate rows.
                                    gspes.clear();
                                    if (DensityUtil.istrue(goods.getString("goodsSpec"))) {//有规格
                                        JSONArray goodsSpec = goods.getJSONArray("goodsSpec");
                                        for (int a = 0; a < goodsSpec.length(); a++) {
                                            Gson gson_ = new Gson();
                                            Type type = new TypeToken<Gspe>() {
                                            }.getType();
                                            Gspe gspe = gson_.fromJson(goodsSpec.getString(a), type);
                                            gspes.add(gspe);
                                        }
                                    }
                                    gnItems.clear();
                                    sizItems.clear();
                                    if (DensityUtil.istrue(goods.getString("spec_name"))) {
                                        spenam = goods.getJSONArray("spec_name");
                                        for (int a = 0; a < spenam.length(); a++) {
                                            Gson gson_ = new Gson();
                                            Type type = new TypeToken<GnItem>() {
                                            }.getType();
                                            GnItem gnItem = gson_.fromJson(spenam.getString(a), type);
                                            gnItems.add(gnItem);
                                            // Each spec group starts with an empty Integer list
                                            // and an empty setr, which the gsure branch later
                                            // concatenates.
                                            ArrayList<Integer> sizeitems=new ArrayList<>();
                                            SizItem sizItem=new SizItem(sizeitems,"",gnItem);
                                            sizItems.add(sizItem);
                                        }
                                    }
                                    String description = goods.getString("description");
                                    // The description is wrapped in html and body tags, passed
                                    // through getNewData so images fit the width, and loaded with
                                    // a null base URL.
                                    if (DensityUtil.istrue(description)) {//有详情
                                        destxt.setVisibility(View.VISIBLE);
                                        String htmlData = "<html>  <body>"+description+"</body> </html>";
                                        String newData = getNewData(htmlData);
                                        gdes.setWebViewClient(new WebViewClient());
                                        gdes.loadDataWithBaseURL(null, newData, "text/html", "UTF-8", null);
                                    } else {
                                        destxt.setVisibility(View.INVISIBLE);
                                    }
                                    if (DensityUtil.istrue(goods.getString("goodsVideo"))) {//有视频显示
                                        String goodsVideo = goods.getString("goodsVideo");
                                        play.setVisibility(View.VISIBLE);
                                        Gson gson_ = new Gson();
                                        Type type = new TypeToken<VdItem>() {
                                        }.getType();
                                        vdItem = gson_.fromJson(goodsVideo, type);
                                    } else {
                                        play.setVisibility(View.GONE);
                                    }
                                    //限时抢购
                                    if (DensityUtil.istrue(goods.getJSONObject("limitbuy"))) {
                                        JSONObject limitbuy = goods.getJSONObject("limitbuy");
                                        long start_lefttime = limitbuy.getLong("start_lefttime");
                                        long end_lefttime = limitbuy.getLong("end_lefttime");
                                        //秒杀未开始，倒数到开始，计时使用start_lefttime
                                        if (start_lefttime > 0) {
                                            rmlin.setVisibility(View.VISIBLE);
                                            isstar=true;
                                            buy.setBackgroundColor(getResources().getColor(R.color.shadow));
                                            buy.setEnabled(false);
                                            mycount = new Mycount(start_lefttime * 1000L, 1000L);
                                            mycount.start();
                                            if (remind.equals("1")){
                                                setmchk(1);
                                            }else {
                                                setmchk(0);
                                            }
                                        } else if (end_lefttime > 0) {
                                            rmlin.setVisibility(View.GONE);
                                            isstar=false;
                                            mycount = new Mycount(end_lefttime * 1000L, 1000L);
                                            mycount.start();
                                        }

                                    }

                                }
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On network failure the dialog is closed and vsetwd is called with the banner image
            // count.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Loading.closeDialog(LDialog);
                vsetwd(aimgs.size(), findViewById(R.id.gdac), true, 1);
            }
        });
    }

    //------------------计时器------------------
    public class Mycount extends CountDownTimer {

        /**
         * Timer whose tick text depends on isstar; it is created only for the flash-sale branches
         * of getdtail.
         */
        public Mycount(long millInFuture, long countDownInterval) {
            super(millInFuture, countDownInterval);
        }

        /**
         * Splits the remaining time into days, hours, minutes and seconds without zero padding.
         * For example, 90061000 ms gives 90061 s, 25 hours, 1 day, hour 1, 61 s left, minute 1 and
         * second 1, shown as "1天1:1:1".
         */
        @Override
        public void onTick(long millInFuture) {
            long msslc = millInFuture / 1000;
            long hour = msslc / 3600;
            long days = hour / 24;
            long rootHour = hour - days * 24;
            long s = msslc - hour * 3600;
            long m = s / 60;
            long sc = s - m * 60;
            if (isstar) {
                tmtxt.setText("距秒杀开始:"+days+"天"+rootHour + ":" + m + ":" + sc);
            } else {
                tmtxt.setText("距结束:"+days+"天"+ rootHour + ":" + m + ":" + sc);
            }
        }

        @Override
        public void onFinish() {
            // At zero the text is cleared. When the start countdown ends, buy is re-enabled and
            // the detail is reloaded so the end countdown starts.
            tmtxt.setText("");
            if (isstar) {
                isstar = false;
                buy.setEnabled(true);
                getdtail();
            }
        }
    }

    //-----------------------加入购物车接口------------------------
    public void addgw() {
        // Picks the spec whose spec_1 + spec_2 equals siz; if several match, the last one wins. By
        // Java precedence the guard is (no match and spenam passes istrue) or gnum equal to "0".
        // Either case asks for a spec, by a toast if the popup is open or by opening it. Otherwise
        // the chosen spec id, gnum and selected "1" are posted, and success opens OrdActivity with
        // the store id as "std".
        String selid="";
        for(int a=0;a<gspes.size();a++){
            String spe_=gspes.get(a).getSpec_1()+gspes.get(a).getSpec_2();
            if (spe_.equals(siz)){
                selid=gspes.get(a).getSpec_id();
            }
        }
        if (selid.equals("")&&DensityUtil.istrue(spenam)||gnum.equals("0")){
            if (pop.isIsshow()){
                Toast.makeText(GdActivity.this,"请选择规格",Toast.LENGTH_SHORT).show();
            }else {
                getspop();
            }
        }else {
            String spec_id = "";
            if (spec_qty.equals("0")){
                spec_id=default_spec;
            }else {
                spec_id=selid;
            }
            token = mapp.getSp().getString("token", "");
            uid = mapp.getSp().getString("uid", "");
            if (pop.isIsshow()) {
               pop.dismis();
            }
            // buy is disabled during the request; both callbacks re-enable it and gsure.
            buy.setEnabled(false);
            DensityUtil.getpr(mapp, BaseUrl.mcd) .params("spec_id", spec_id).params("quantity", gnum).params("selected", "1").execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    String addshp = response.body();
                    buy.setEnabled(true);
                    if (DensityUtil.istrue(gsure)) {
                        gsure.setEnabled(true);
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(addshp);
                        String message = jsonObject.getString("message");
                        String code = jsonObject.getString("code");
                        switch (code) {
                            case "1100003"://code    1100003    请登录
                                DensityUtil.outl(mapp, GdActivity.this);
                                break;
                            default:
                                boolean success = jsonObject.getBoolean("success");
                                if (success) {
                                    Intent intent=new Intent(GdActivity.this, OrdActivity.class);
                                    intent.putExtra("std",store_id);
                                    startActivity(intent);
                                } else {
                                    BToast.showText(GdActivity.this, message, false);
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
                    BToast.showText(GdActivity.this, getResources().getString(R.string.cutnet), false);
                    buy.setEnabled(true);
                    if (DensityUtil.istrue(gsure)) {
                        gsure.setEnabled(true);
                    }
                }
            });

        }

    }
//    ------------------收藏商店接口--------------------
   public void acollect(String id){
       // Posts a store favorite with type "store" and the given id. On success it sets ischose and
       // the favorited look; on network error nothing beyond the base handling happens and the
       // button keeps its state.
       token = mapp.getSp().getString("token", "");
       uid = mapp.getSp().getString("uid", "");
       DensityUtil.getpr(mapp, BaseUrl.mfd).params("type", "store").params("item_id", id).execute(new StringCallback() {
           @Override
           public void onSuccess(Response<String> response) {
               String addshp = response.body();
               try {
                   JSONObject jsonObject = new JSONObject(addshp);
                   String message = jsonObject.getString("message");
                   String code = jsonObject.getString("code");
                   switch (code) {
                       case "1100003"://code    1100003    请登录
                           DensityUtil.outl(mapp, GdActivity.this);
                           break;
                       default:
                           boolean success = jsonObject.getBoolean("success");
                           if (success) {
                               ischose=true;
                               clect.setBackgroundResource(R.drawable.odch);
                               clect.setText("已收藏");
                               BToast.showText(GdActivity.this, message, true);
                           } else {
                               BToast.showText(GdActivity.this, message, false);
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
           }
       });
   }
//    --------------------------取消收藏店铺接口---------------------
    public void acoeclle(String id){
        // Mirror of acollect that removes the store favorite: success clears ischose and restores
        // the "收藏" look, while a network error changes nothing on screen.
        token = mapp.getSp().getString("token", "");
        uid = mapp.getSp().getString("uid", "");
        DensityUtil.getpr(mapp, BaseUrl.mfde).params("type", "store").params("item_id", id).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String addshp = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(addshp);
                    String message = jsonObject.getString("message");
                    String code = jsonObject.getString("code");
                    switch (code) {
                        case "1100003"://code    1100003    请登录
                            DensityUtil.outl(mapp, GdActivity.this);
                            break;
                        default:
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                ischose=false;
                                clect.setBackgroundResource(R.drawable.odtbg);
                                clect.setText("收藏");
                                BToast.showText(GdActivity.this, message, true);
                            } else {
                                BToast.showText(GdActivity.this, message, false);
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
            }
        });
    }
    /**
     * 将html的body内容进行处理,使图片自适应屏幕
     */
    private String getNewData(String htmlData) {
        // Centers each paragraph that holds an img and gives it a max-width attribute of the
        // screen width in px. Every img gets max-width 100% and auto height, both as attributes
        // and as inline style, so images scale to the WebView width. The whole rewritten document
        // is logged and returned.
        Document document = Jsoup.parse(htmlData);
        Elements elements = document.select("p:has(img)");
        for (Element element : elements){
            element.attr("style", "text-align:center");
            element.attr("max-width", String.valueOf(ScreenUtils.getScreenWidth(GdActivity.this) +"px")).attr("height", "auto");
        }
        Elements elements1 = document.select("img");//获取所有有img的节点数据
        for (Element element : elements1){
              element.attr("max-width", "100%").attr("height", "auto");
            element.attr("style", "max-width:100%;height:auto");
         }
        Log.i("newData:", document.toString());
        return document.toString();
    }
    //    --------------------------提醒我的接口--------------------
    public void reminme(String gid){
        // Posts the goods id and the app's device token. Success switches the row to the reminded
        // look with setmchk(1); both callbacks re-enable rmlin.
        token = mapp.getSp().getString("token", "");
        uid = mapp.getSp().getString("uid", "");
        DensityUtil.getpr(mapp, BaseUrl.mlr).params("goods_id", gid).params("device_token", mapp.getDevToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String addshp = response.body();
                rmlin.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(addshp);
                    String message = jsonObject.getString("message");
                    String code = jsonObject.getString("code");
                    switch (code) {
                        case "1100003"://code    1100003    请登录
                            DensityUtil.outl(mapp, GdActivity.this);
                            break;
                        default:
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                setmchk(1);
                                BToast.showText(GdActivity.this, "提醒成功",  true);
                            } else {
                                BToast.showText(GdActivity.this, message, false);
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
                rmlin.setEnabled(true);
                BToast.showText(GdActivity.this,"网络错误",false);
            }
        });
    }
    // 提醒按钮状态：0 未提醒，其他 已提醒
    public void setmchk(int i){
        // Called with the remind value from getdtail and with 1 after a successful reminder.
        if (i==0){
            remg.setBackgroundResource(R.mipmap.hgrm);
            rmtxt.setBackgroundResource(R.drawable.rogbg);
            rmtxt.setText("提醒我");
        }else {
            remg.setBackgroundResource(R.mipmap.grm);
            rmtxt.setBackgroundColor(getResources().getColor(R.color.shadow));
            rmtxt.setText("已提醒");
        }
    }
    //----------------------分享-----------------------------
    public void getshpop() {
        // Each share icon is sized to a quarter of the screen width minus 150 dp. For example, a
        // 1080 px screen where dp2px gives 450 for 150 dp gives (1080 − 450) / 4 = 157 px squares.
        // The popup then shows through pop, and its rows route to the share branches of onClick.
        View view = LayoutInflater.from(this)
                .inflate(R.layout.shpop, null, false);
       LinearLayout wxlin=view.findViewById(R.id.wxlin);
        LinearLayout wxf=view.findViewById(R.id.wxf);
        LinearLayout wblin=view.findViewById(R.id.wblin);
        LinearLayout qqlin=view.findViewById(R.id.qqlin);
        ImageView wxmg=view.findViewById(R.id.wxmg);
        ImageView wxq=view.findViewById(R.id.wxq);
        ImageView snmg=view.findViewById(R.id.snmg);
        ImageView qqmg=view.findViewById(R.id.qqmg);
//        获取屏幕宽度
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        int w=metric.widthPixels-DensityUtil.dp2px(GdActivity.this,150);
        int mw=w/4;
        setpa(wxmg,mw);
        setpa(wxq,mw);
        setpa(snmg,mw);
        setpa(qqmg,mw);
        wxlin.setOnClickListener(this);
        wxf.setOnClickListener(this);
        wblin.setOnClickListener(this);
        qqlin.setOnClickListener(this);
        pop.show(view);
    }
  /**
   * Makes the icon a square with side ims by rewriting its existing layout params.
   */
  public void setpa(ImageView im,int ims){
        ViewGroup.LayoutParams layoutParams=im.getLayoutParams();
        layoutParams.width=ims;
        layoutParams.height=ims;
        im.setLayoutParams(layoutParams);
  }
    /**
     * The thumbnail comes from getimg applied to imgUrl. A link starting with "http" is shared as
     * a web page with title and description; any other link shares the literal URL "http" with the
     * same title, thumbnail and description.
     */
    public void share(SHARE_MEDIA sha) {
        String url = DensityUtil.getimg(imgUrl);
        UMImage image = new UMImage(GdActivity.this, url);
        if (link != null && link.startsWith("http")) {
            UMWeb web = new UMWeb(link);
            web.setTitle(title);
            web.setThumb(image);
            web.setDescription(desc);
            new ShareAction(GdActivity.this)
                    .setPlatform(sha)//传入平台
                    .withMedia(web)
                    .setCallback(shareListener)//回调监听器
                    .share();
        } else {
            UMWeb web = new UMWeb("http");
            web.setTitle(title);
            web.setThumb(image);
            web.setDescription(desc);
            new ShareAction(GdActivity.this)
                    .setPlatform(sha)//传入平台
                    .withMedia(web)
                    .setCallback(shareListener)//回调监听器
                    .share();
        }

    }

    /**
     * All four callbacks are empty, so a share's success, failure or cancel shows nothing to the
     * user.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            //分享成功的监听
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            //分享失败的监听
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            //分享取消的监听
        }
    };
    //---------------根据id获取店铺名称----------------------
    public void getdname(String id) {
        // Fetches the chat avatar and nickname for id (the store id passed from kflin). It stores
        // them in the helper's contact map and through UserDao, then opens TkActivity with
        // store_id as "userId". Code "1100003" goes through outl, and a failed success flag shows
        // the message.
        DensityUtil.getpr(mapp, BaseUrl.cmu).params("toid", id).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String mg = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(mg);
                    String message = jsonObject.getString("message");
                    String code = jsonObject.getString("code");
                    switch (code) {
                        case "1100003"://code    1100003    请登录
                            DensityUtil.outl(mapp, GdActivity.this);
                            break;
                        default:
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String im_avatar = data.getString("im_avatar");
                                String im_nickname = data.getString("im_nickname");
                                EaseUser user = new EaseUser(id);//备注昵称
                                user.setAvatar(im_avatar);
                                user.setNickname(im_nickname);
                                HxEaseuiHelper.getInstance().getContactList().put(id, user);
                                UserDao dao = new UserDao(GdActivity.this);
                                List<EaseUser> users = new ArrayList<EaseUser>();
                                users.add(user);
                                dao.saveContactList(users);
                                Intent intent = new Intent(GdActivity.this, TkActivity.class);
                                intent.putExtra("userId", store_id);
                                startActivity(intent);
                            } else {
                                BToast.showText(GdActivity.this, message, false);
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
            }
        });
    }
}
