/*
 * Shows one job-seeker record fetched by the id passed in the launching intent. It also lets the
 * user call that person, report the record, or share it. onCreate binds the views first and then
 * starts the request. The success callback fills the views and stores the parsed record and its
 * share title, description, link and image in fields. The call button, the report entry and
 * share() read those fields later. A tap on the top-right icon opens a small menu popup. Its share
 * entry opens a second panel through POP, and that panel's platform rows are routed back into this
 * activity's onClick.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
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
import com.example.q1.mygs.Item.WrItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.POP;
import com.example.q1.mygs.Util.RoundImageView;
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

public class WdActivity extends BaseActivity {
    ImageView wdback,ts;
    RoundImageView mimg;
    TextView cytxt,sktxt,tname,wyer,schtxt,yetxt;
    Button submit;
    TextView name,setxt,school,price,wjob,descp;
    MyApplication mapp;
    /**
     * Record id taken from the intent extra "id" and sent as the request's "id" parameter.
     */
    String id;
    /**
     * Filled only from the "share" object of a successful response; share() reads all four.
     */
    String title,desc,link,imgUrl;
    /**
     * Stays null until a response parses, so the call button and the report entry check it before
     * use.
     */
    WrItem item;
    POP pop;
    /**
     * Menu popup most recently built by getpop; its two entry handlers close it through this
     * field.
     */
    PopupWindow popupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wd);
        // The POP helper is initialised against this activity before anything else, because
        // getshpop and the share cases later show and dismiss the panel through it.
        pop=new POP();
        pop.intiwv(this);
        mapp=(MyApplication)getApplication();
        id=getIntent().getStringExtra("id");
        // Views must be bound before getdtfw, since the asynchronous success callback writes
        // straight into them.
        iniwd();
        getdtfw();
    }
    public void iniwd(){
        wdback=findViewById(R.id.wdback);
        mimg=findViewById(R.id.mimg);
        ts=findViewById(R.id.ts);
        tname=findViewById(R.id.tname);
        name=findViewById(R.id.name);
        setxt=findViewById(R.id.setxt);
        yetxt=findViewById(R.id.yetxt);
        wyer=findViewById(R.id.wyer);
        cytxt=findViewById(R.id.cytxt);
        school=findViewById(R.id.school);
        schtxt=findViewById(R.id.schtxt);
        price=findViewById(R.id.price);
        wjob=findViewById(R.id.wjob);
        sktxt=findViewById(R.id.sktxt);
        descp=findViewById(R.id.descp);
        submit=findViewById(R.id.submit);
        // Back, call and menu clicks all go to the shared onClick below, which dispatches on the
        // view id.
        wdback.setOnClickListener(this);
        submit.setOnClickListener(this);
        ts.setOnClickListener(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so it can complete a share that went out to another
        // app.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The switch also serves the share panel's rows (qqlin, wblin, wxf, wxlin), because
        // getshpop registers this activity as their listener.
        switch (view.getId()){
            case R.id.qqlin:
                if(DensityUtil.isQQInstall(this)){
                    share(SHARE_MEDIA.QQ);
                }else{
                    // Shown when the chosen app is missing. The panel is still dismissed below in
                    // every case.
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;



            case R.id.submit:
                // Calling needs a logged-in user; otherwise DensityUtil.outl is invoked with the
                // application and this activity.
                if(mapp.isIsload()){
                    if(item!=null) DensityUtil.callPhone(this,item.getTel());
                }else{
                    DensityUtil.outl(mapp,this);
                }
                break;
            case R.id.ts:
                getpop(view);
                break;
            case R.id.wblin:
                if(DensityUtil.isSinInstall(this)){
                    share(SHARE_MEDIA.SINA);
                }else{
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.wdback:
                finish();
                break;
            case R.id.wxf:
                if(DensityUtil.isWxInstall(this)){
                    // wxf shares to the WeChat moments target, while wxlin below shares to a
                    // WeChat chat.
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                }else{
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
            case R.id.wxlin:
                if(DensityUtil.isWxInstall(this)){
                    share(SHARE_MEDIA.WEIXIN);
                }else{
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;
        }
    }
    public void getdtfw(){

        // Requests the record by id. The callbacks run asynchronously and only the success path
        // touches the UI.
        DensityUtil.getpr(mapp, BaseUrl.mjv)
                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json=response.body();
                        System.out.println("------------->求职发布数据=="+json);
                        try {
                            JSONObject object=new JSONObject(json);
                            // getBoolean throws if "success" is absent. So do the getJSONObject
                            // and getString calls below if a key is missing. Any such throw skips
                            // the rest and is only printed, leaving item and the share fields
                            // unset.
                            if(object.getBoolean("success")){
                                JSONObject data=object.getJSONObject("data");
                                JSONObject share=data.getJSONObject("share");
                                title=share.getString("title");
                                desc=share.getString("desc");
                                link=share.getString("link");
                                imgUrl=share.getString("imgUrl");
                                Gson gsd=new Gson();
                                Type type=new TypeToken<WrItem>(){}.getType();
                                // Gson maps the whole "data" object, including its nested "share",
                                // onto WrItem.
                                item=gsd.fromJson(data.toString(),type);
                                if(DensityUtil.istrue(item)){
                                    tname.setText(item.getTruename());
                                    name.setText("姓名:"+item.getTruename());
                                    // The sex line is filled only when a value is present. "m"
                                    // shows male (男) and any other value shows female (女).
                                    if(DensityUtil.istrue(item.getSex())){
                                        if(item.getSex().equals("m")){
                                            setxt.setText("性别:男");
                                        }else{
                                            setxt.setText("性别:女");
                                        }
                                    }
                                    yetxt.setText(item.getBorn_year());
                                    // The working-years value gets the year suffix 年, for example
                                    // 3 becomes "3年".
                                    wyer.setText(item.getWorking_year()+"年");
                                    cytxt.setText(item.getCity());
                                    school.setText(item.getBiyeyuanxiao());
                                    schtxt.setText(item.getXueli());
                                    // Salary is shown only when present, with a per-month suffix,
                                    // for example 5000 becomes "5000元/月".
                                    if(DensityUtil.istrue(item.getRemuneration())){
                                        price.setText(item.getRemuneration()+"元/月");
                                    }
                                    wjob.setText(item.getJob());
                                    sktxt.setText(item.getSkill());
                                    descp.setText(item.getIntro());
                                    if(DensityUtil.istrue(item.getImage())){

                                        // The raw image value is passed through DensityUtil.getimg
                                        // before Glide loads it.
                                        String im= DensityUtil.getimg(item.getImage());
                                        // The same placeholder drawable covers both loading and
                                        // failure, and the result is kept in Glide's disk cache.
                                        RequestOptions options=new RequestOptions()
                                                .centerCrop()
                                                .placeholder(R.mipmap.zw)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .error(R.mipmap.zw);
                                        Glide.with(WdActivity.this)
                                                .load(im)
                                                .apply(options)
                                                .into(mimg);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Only the default handling runs, so on failure the views keep their
                        // layout contents.
                        super.onError(response);
                    }
                });
    }
    /**
     * Builds and shows the report/share menu just below the tapped view, pinned toward the right
     * edge of the screen.
     */
    public void getpop(View view){

        WindowManager wManager=(WindowManager)getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics=new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(metrics);
        int width=metrics.widthPixels;
        // Horizontal offset of the popup's left edge from the right edge of the screen, 100dp
        // converted to pixels.
        int pwi=DensityUtil.dp2px(this,100);
        View contentView= LayoutInflater.from(this).inflate(R.layout.gspop,null,false);
        LinearLayout tslin=contentView.findViewById(R.id.tslin);
        LinearLayout srelin=contentView.findViewById(R.id.srelin);
        tslin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before any branch, so it also closes when the record has not
                // loaded and nothing else happens.
                popupWindow.dismiss();
                if(mapp.isIsload()){
                if(item==null) return;
                Intent intent=new Intent(WdActivity.this,TsActivity.class);
                intent.putExtra("id",item.getId());
                // TsActivity receives the record id and the model name "Job".
                intent.putExtra("model","Job");
                startActivity(intent);
                        }else {
                    DensityUtil.outl(mapp, WdActivity.this);
                    }
            }
        });
        srelin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Opens the share panel, then closes this menu.
               getshpop();
               popupWindow.dismiss();
            }
        });
        popupWindow=new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Focus, outside touches and a transparent background together let a tap outside the popup
        // close it.
        popupWindow.setFocusable(true);// 取得焦点
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        // Unclipped, so the popup may extend past the screen edge.
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.popwin_popa);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //申明一个位置参数
        final int[] location = new int[2];
        //获取view在整个屏幕内的坐标，这里view可以为按钮,父布局等等
        view.getLocationOnScreen(location);
        //跟showAsDropDown不同,这个方法传的参数是相对于整个屏幕的绝对坐标，所以要计算偏移量
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, width - pwi , location[1] + view.getHeight());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }
    /**
     * Shows the four-platform share panel through POP, sizing each platform icon to a quarter of
     * the screen width after 150dp is reserved.
     */
    public void getshpop(){
        DensityUtil.hideSoftKeyboard(this);
        View contentView= LayoutInflater.from(this).inflate(R.layout.shpop,null,false);
        LinearLayout wxlin,wxf,wblin,qqlin;
        ImageView wxmg,wxq,wbm,qqmg;
        wxlin=contentView.findViewById(R.id.wxlin);
        wxf=contentView.findViewById(R.id.wxf);
        wblin=contentView.findViewById(R.id.wblin);
        qqlin=contentView.findViewById(R.id.qqlin);
        wxmg=contentView.findViewById(R.id.wxmg);
        wxq=contentView.findViewById(R.id.wxq);
        wbm=contentView.findViewById(R.id.snmg);
        qqmg=contentView.findViewById(R.id.qqmg);
        WindowManager windowManager=getWindowManager();
        DisplayMetrics metrics=new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int wi=metrics.widthPixels;
        // If dp2px(150) gives 450 on a 1080-pixel-wide screen, c = (1080 - 450) / 4 = 157. Integer
        // division drops the .5.
        int c=(wi-DensityUtil.dp2px(this,150))/4;
        setpa(wxmg,c);
        setpa(wxq,c);
        setpa(wbm,c);
        setpa(qqmg,c);
        wxlin.setOnClickListener(this);
        wxf.setOnClickListener(this);
        wblin.setOnClickListener(this);
        qqlin.setOnClickListener(this);
        pop.show(contentView);
    }
    /**
     * Makes the icon square with side c by editing its existing layout params, so the icon must
     * already be attached to a layout.
     */
    public void setpa(ImageView iv,int c){
        ViewGroup.LayoutParams pd= (ViewGroup.LayoutParams) iv.getLayoutParams();
        pd.width=c;
        pd.height=c;
        iv.setLayoutParams(pd);
    }
    /**
     * Passed to every share. All four callbacks are empty, so start, success, error and cancel
     * produce no feedback in the UI.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {

        }

        @Override
        public void onResult(SHARE_MEDIA media) {

        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA media) {

        }
    };
    /**
     * Builds a web-link share from the fields stored by getdtfw: link, title and description, plus
     * a thumbnail from imgUrl passed through DensityUtil.getimg.
     */
    public void share(SHARE_MEDIA sm){
        String im= DensityUtil.getimg(imgUrl);
        UMImage umImage=new UMImage(this,im);
        UMWeb web=new UMWeb(link);
        web.setTitle(title);
        web.setThumb(umImage);
        web.setDescription(desc);
        new ShareAction(this).setPlatform(sm)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }
}
