/*
 * Shows one service provider's detail, loaded by the "id" extra, and offers calling, complaining
 * and sharing. onCreate prepares the POP share sheet, binds views through inisd and starts
 * getdtfw. getdtfw fetches BaseUrl.mjv, fills the text fields and avatar, and stores the parsed
 * fItem and the share title, desc, link and imgUrl in fields. The call button, the complaint entry
 * and share read those fields later, so they depend on getdtfw having succeeded. The ts icon opens
 * a small popup through getpop. Its share entry opens the share sheet through getshpop, whose
 * platform buttons are routed back into onClick, which calls share.
 */
package com.example.q1.mygs.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.fItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.POP;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class SdActivity extends BaseActivity {
  //后退按扭
    ImageView seback;
    //头像
    ImageView img,ts;
    //名称
    TextView tname;
    //姓名
    TextView name;
    //性别
    TextView setxt;
    //工作年限
    TextView wyer;
    //城市
    TextView cytxt;
    //服务内容
    TextView sertxt;
    //服务费用
    TextView fee;
    //服务描述
    TextView descp;
    //提交
    Button submit;
    //请求参数id
    String id = "";
    //详情实体类
    fItem item;
    MyApplication mapp;
    POP pop;
    //第三方分享参数
    String title,desc,link,imgUrl;
    /**
     * Holds the most recent popup built by getpop, which its own entry handlers dismiss.
     */
    PopupWindow popupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sd);
        pop = new POP();
        // The sheet is initialised here, once, before getshpop can call pop.show on it.
        pop.intiwv(this);
        mapp = (MyApplication) getApplication();
        id = getIntent().getStringExtra("id");
        inisd();
        getdtfw();
    }

    public void inisd() {
        seback = (ImageView) findViewById(R.id.seback);
        img = (ImageView) findViewById(R.id.img);
        ts=(ImageView)findViewById(R.id.ts);
        tname = (TextView) findViewById(R.id.tname);
        name = (TextView) findViewById(R.id.name);
        setxt = (TextView) findViewById(R.id.setxt);
        wyer = (TextView) findViewById(R.id.wyer);
        cytxt = (TextView) findViewById(R.id.cytxt);
        sertxt = (TextView) findViewById(R.id.sertxt);
        fee = (TextView) findViewById(R.id.fee);
        descp = (TextView) findViewById(R.id.descp);
        submit = (Button) findViewById(R.id.submit);

        seback.setOnClickListener(this);
        submit.setOnClickListener(this);
        ts.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the share SDK can finish its exchange with the
        // platform app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            //分享微信
            case R.id.wxlin:
                // Each platform case checks that the app is installed, shows a toast if not, and
                // dismisses the share sheet either way.
                if (DensityUtil.isWxInstall(this)) {
                   share(SHARE_MEDIA.WEIXIN);
                } else {
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            //分享朋友圈
            case R.id.wxf:
                if (DensityUtil.isWxInstall(this)) {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            //分享微博
            case R.id.wblin:
                if (DensityUtil.isSinInstall(this)) {
                    share(SHARE_MEDIA.SINA);
                } else {
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            //分享QQ
            case R.id.qqlin:
                if (DensityUtil.isQQInstall(this)) {
                    share(SHARE_MEDIA.QQ);
                } else {
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.seback:
                this.finish();
                break;
            case  R.id.ts:
                getpop(v);
                break;
            case R.id.submit:
                // Only when mapp.isIsload() is true does the button dial item.getTel(); otherwise
                // DensityUtil.outl runs. A tap before the detail has loaded does nothing.
                boolean load=mapp.isIsload();
                if(load)
                {
                   if (item != null) DensityUtil.callPhone(this,item.getTel());
                }
                else
                    {
                        DensityUtil.outl(mapp,SdActivity.this);
                    }
                break;

        }
    }
    ///加载详情
    public void getdtfw() {
        // Sends a GET with the id; the response must carry success, data and data.share for the
        // screen to fill.
        DensityUtil.getpr(mapp, BaseUrl.mjv)
                .params("id", id)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {

                        String sb = response.body();
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(sb);
                            // With success false nothing is shown, and item and the share fields
                            // stay unset.
                            boolean suc = jsonObject.getBoolean("success");
                            if(suc)
                            {
                                JSONObject jsondata=jsonObject.getJSONObject("data");
                                JSONObject jsonshare=jsondata.getJSONObject("share");
                                title=jsonshare.getString("title");
                                desc=jsonshare.getString("desc");
                                link=jsonshare.getString("link");
                                // The share fields are read before Gson runs, so a data object
                                // without share, or missing any of these four keys, throws and
                                // skips filling the screen entirely.
                                imgUrl=jsonshare.getString("imgUrl");
                                Gson gson = new Gson();
                                Type type = new TypeToken<fItem>() {}.getType();
                                // The whole data object, share included, is mapped onto fItem with
                                // Gson.
                                item = gson.fromJson(jsondata.toString(),type);
                                if(DensityUtil.istrue(item))
                                {
                                    tname.setText(item.getTruename());
                                    name.setText("姓名:"+item.getTruename());
                                    String x=item.getSex();
                                    // Only "m" is shown as male; any other value is shown as
                                    // female.
                                    if(x.equals("m"))
                                    {
                                        setxt.setText("性别:男");
                                    }
                                    else
                                        {
                                            setxt.setText("性别:女");
                                        }
                                    // The working years get the year unit appended, so 5 displays
                                    // as "5年".
                                    wyer.setText(item.getWorking_year()+"年");
                                    cytxt.setText(item.getCity());
                                    sertxt.setText(item.getSkill());
                                    descp.setText(item.getIntro());
                                    fee.setText(item.getRemuneration());
                                    //如果头像存在
                                    if(DensityUtil.istrue(item.getImage()))
                                    {
                                    // The stored image value goes through DensityUtil.getimg
                                    // before loading, and the same placeholder image serves as
                                    // both placeholder and error fallback.
                                    String imgPath = DensityUtil.getimg(item.getImage());
                                    RequestOptions options = new RequestOptions()
                                            .centerCrop()
                                            .placeholder(R.mipmap.zw)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .error(R.mipmap.zw);
                                    Glide.with(SdActivity.this)
                                            .load(imgPath)
                                            .apply(options)
                                            .into(img);
                                    }
                                    else
                                        {
                                            // Without an image value, the placeholder is loaded
                                            // directly, so the avatar never stays empty.
                                            Glide
                                                    .with(SdActivity.this)
                                                    .load(R.mipmap.zw)
                                                    .into(img);
                                        }
                                    //点击大图
                                    img.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // This listener is attached only after a successful
                                            // load; it passes the raw image value, not the getimg
                                            // result, to OnLok as "path".
                                            if(DensityUtil.istrue(item.getImage()))
                                            {
                                                Intent intent = new Intent(SdActivity.this, OnLok.class);
                                                intent.putExtra("path", item.getImage());
                                                startActivity(intent);
                                            }
                                           else
                                               {
                                                   BToast.showText(SdActivity.this,"暂无图片",false);
                                               }
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed request only reaches the superclass; the fields keep their
                        // layout defaults.
                        super.onError(response);

                    }
                });

    }
////分享投诉
    public void getpop(View v)
    {
        //声明弹出框
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The popup's x is the screen width minus whatever DensityUtil.dp2px returns for 100. With
        // a 1080 px width and 300 px returned, it opens at x = 780, just below the anchor.
        int i = outMetrics.widthPixels;
        int dp=DensityUtil.dp2px(this,100);
            View contr= LayoutInflater.from(SdActivity.this).inflate(R.layout.gspop,null,false);
            LinearLayout tslin = contr.findViewById(R.id.tslin);
            LinearLayout srelin = contr.findViewById(R.id.srelin);
            tslin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed first, so it closes even when the login check fails
                    // or item is still null.
                    popupWindow.dismiss();
                    boolean load=mapp.isIsload();
                    if(load)
                    {
                        if (item == null) return;
                        Intent intent = new Intent(SdActivity.this, TsActivity.class);
                        intent.putExtra("id",item.getId());
                        // Complaints are sent to TsActivity with the item's own id and the model
                        // name "Service".
                        intent.putExtra("model","Service");
                        startActivity(intent);
                    }
                    else
                        {
                            DensityUtil.outl(mapp,SdActivity.this);
                        }
                }
            });
            srelin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share sheet is shown before the popup is dismissed; it is a separate
                    // window held by pop.
                    getshpop();
                    popupWindow.dismiss();
                }
            });

        // A new PopupWindow is built on every tap, and the field is repointed to it.
        popupWindow = new PopupWindow(contr, ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The transparent background is what lets outside touches and back presses close the popup
        // together with the focus flags.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        // Clipping is off so the popup may extend past the screen edge at the computed position.
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.popwin_popa);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // y is the anchor's screen top plus its height: an anchor at y = 200 with height 150
        // places the popup at y = 350.
        popupWindow.showAtLocation(v,Gravity.NO_GRAVITY,i-dp,location[1]+v.getHeight());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }
    //分享信息
    public  void getshpop()
    {
        View shareView= LayoutInflater.from(SdActivity.this).inflate(R.layout.shpop,null,false);
        LinearLayout wxlin = shareView.findViewById(R.id.wxlin);
        LinearLayout wxf = shareView.findViewById(R.id.wxf);
        LinearLayout wblin = shareView.findViewById(R.id.wblin);
        LinearLayout qqlin = shareView.findViewById(R.id.qqlin);
        ImageView wxmg=shareView.findViewById(R.id.wxmg);
        ImageView wxq=shareView.findViewById(R.id.wxq);
        ImageView snmg=shareView.findViewById(R.id.snmg);
        ImageView qqmg=shareView.findViewById(R.id.qqmg);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Each icon's side is a quarter of the width left after 150 dp. For example, 1080 px minus
        // 450 px gives 630 / 4 = 157 px after integer division.
        int i=(outMetrics.widthPixels-DensityUtil.dp2px(this,150))/4;
        setpa(wxmg,i);
        setpa(wxq,i);
        setpa(snmg,i);
        setpa(qqmg,i);

        // The rows use the activity as listener, so their taps go to the shared onClick cases,
        // which check the app and call share.
        wxlin.setOnClickListener(this);
        wxf.setOnClickListener(this);
        wblin.setOnClickListener(this);
        qqlin.setOnClickListener(this);
        pop.show(shareView);
    }
    public void setpa(ImageView wxmg,int i)
    {
        // Changes the view's existing layout params in place to a square of side i. The icons have
        // params from their parent in the inflated layout.
        ViewGroup.LayoutParams layoutParams =wxmg.getLayoutParams();
        layoutParams.width =i;
        layoutParams.height=i;
        wxmg.setLayoutParams(layoutParams);
    }
    ///分享
    public void share(SHARE_MEDIA platform) {
        // The thumbnail path goes through DensityUtil.getimg like the avatar, while link is used
        // as given. All four values come from the last successful getdtfw.
        String linkUrl=DensityUtil.getimg(imgUrl);
        UMImage thumb =  new UMImage(this,linkUrl);
        UMWeb web = new UMWeb(link);
        web.setTitle(title);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(desc);//描述
        new ShareAction(this).setPlatform(platform).withMedia(web)
                .setCallback(shareListener).share();
    }

    /**
     * Every callback is empty, so the user gets no feedback when a share starts, succeeds, fails
     * or is cancelled.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

}
