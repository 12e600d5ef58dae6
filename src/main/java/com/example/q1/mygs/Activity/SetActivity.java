/*
 * Settings screen whose rows, popups and dialogs all report clicks to the single onClick switch,
 * including views inflated later by smpop and shpop. onCreate starts getversio, which fills the
 * share fields in the background, then inist binds views, hides the logged-in-only controls when
 * needed and shows the cache size. onResume refreshes the stored UserInfo whenever the app reports
 * a logged-in user. getst loads the verification record into data, and the status dialog's button
 * later passes that object on to SmActivity or ComActivity. Logout, cache clearing and the
 * clipboard copy each run from their own button or dialog.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.UserInfo;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DataCleanManager;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.POP;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class SetActivity extends BaseActivity {
    ImageView stback;
    LinearLayout perlin,smlin,shlin,meslin,aldlin,hplin,clean,prlin,delin;
    Button outbtn;
    /**
     * token and uid are read from the app's shared preferences in getst and stay empty until then.
     */
    String token="";
    String uid="";
    /**
     * dialog holds whichever getDialog overload ran last, and its button listeners read this field
     * when clicked; drolog belongs only to the cache-clearing confirmation built in getlo.
     */
    Dialog dialog,drolog;
    MyApplication mapp;
    TextView stoxt;
    /**
     * One popup helper is shared by the verification-choice popup and the share popup; it is
     * initialised in onCreate before either can be shown.
     */
    POP pop;
    /**
     * Holds the "data" object from the last successful getst response. The rsure button in the
     * four-argument getDialog turns it into the "str" extra, and getst assigns it before opening
     * that dialog.
     */
    JSONObject data;
    /**
     * title, description, url and image are written only by getversio's success callback, so they
     * stay null until that response arrives; share and shacr use whatever they hold at tap time.
     */
    String title;
    String description;
    String url;
    String image;
    /**
     * Used only for clearAllCache; the size readout uses the static
     * DataCleanManager.getTotalCacheSize instead.
     */
    DataCleanManager manager;
    View deview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        mapp=(MyApplication)getApplication();
         pop = new POP();
        pop.intiwv(this);
        // The request is started before any view is bound; this order works because the callback
        // writes only fields, apart from the failure toast.
        getversio();
        // manager must exist before the clean row can reach getlo, which calls clearAllCache on
        // it.
        manager = new DataCleanManager();
        inist();

    }
    public void inist(){
        stback = (ImageView)findViewById(R.id.stback);
        perlin = (LinearLayout)findViewById(R.id.perlin);
        smlin = (LinearLayout)findViewById(R.id.smlin);
        shlin = (LinearLayout)findViewById(R.id.shlin);
        meslin = (LinearLayout)findViewById(R.id.meslin);
        aldlin = (LinearLayout)findViewById(R.id.aldlin);
        hplin = findViewById(R.id.hplin);
        clean = findViewById(R.id.clean);
        prlin=findViewById(R.id.prlin);
        delin=findViewById(R.id.delin);
        deview=findViewById(R.id.deview);

        stoxt=findViewById(R.id.stoxt);

        outbtn = (Button)findViewById(R.id.outbtn);

        stback.setOnClickListener(this);
        perlin.setOnClickListener(this);
        smlin.setOnClickListener(this);
        shlin.setOnClickListener(this);
        meslin.setOnClickListener(this);
        aldlin.setOnClickListener(this);
        outbtn.setOnClickListener(this);
        hplin.setOnClickListener(this);
        clean.setOnClickListener(this);
        prlin.setOnClickListener(this);
        delin.setOnClickListener(this);

        // The logout button, the delin row and its divider deview appear only for a logged-in
        // user. This is decided once when the views are built, so a login state change made on
        // another screen is not reflected here.
        if (mapp.isIsload()==true){
            outbtn.setVisibility(View.VISIBLE);
            delin.setVisibility(View.VISIBLE);
            deview.setVisibility(View.VISIBLE);
        }else {
            outbtn.setVisibility(View.GONE);
            delin.setVisibility(View.GONE);
            deview.setVisibility(View.GONE);
        }
        // If computing the size throws, the label shows an empty string instead of a size.
        String cacheSize = "";
        try {
            cacheSize = DataCleanManager.getTotalCacheSize(SetActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stoxt.setText(cacheSize);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so changes made on screens such as UsActivity
        // reach mapp's UserInfo before the user moves on.
        if (mapp.isIsload()==true){
            getinfo();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        // Ids such as pertxt, comtxt, cletxt, wxlin, wxf and cltxt belong to popup views from
        // smpop and shpop, which register this activity as their listener.
        switch (v.getId()){
            case R.id.stback:
                finish();
                break;
            case R.id.perlin:
                // Rows that need an account call DensityUtil.outl instead of acting when the app
                // reports no login.
                if (mapp.isIsload()==true){
                    stac(UsActivity.class);
                }else {
                    DensityUtil.outl(mapp,this);
                }

                break;
            case R.id.smlin:
                if (mapp.isIsload()==true){

                    // getst decides between a status dialog and the smpop choice popup, based on
                    // the server response.
                    getst();

                }else{
                    DensityUtil.outl(mapp,SetActivity.this);
                }


                break;
            // Both popup choices open their screen with an empty "str" extra. The rsure path in
            // getDialog passes the stored data JSON in that extra instead.
            case R.id.pertxt:
               pop.dismis();
                intent=new Intent(this,SmActivity.class);
                intent.putExtra("str","");
                startActivity(intent);
                break;
            case R.id.comtxt:
                pop.dismis();
                intent=new Intent(this,ComActivity.class);
                intent.putExtra("str","");
                startActivity(intent);
                break;
            case R.id.cletxt:
               pop.dismis();
                break;
            case R.id.shlin:
                shpop();
                break;
            case R.id.cltxt:
               pop.dismis();
                break;
            case R.id.wxlin:

                // Sharing to the WEIXIN platform is attempted only when DensityUtil.isWxInstall
                // reports the app present; the popup is dismissed either way.
                if (DensityUtil.isWxInstall(SetActivity.this)){
                    share();
                }else {
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }

               pop.dismis();
                break;
            case R.id.wxf:
                if (DensityUtil.isWxInstall(SetActivity.this)){
                    shacr();
                }else {
                    Toast.makeText(this, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
               pop.dismis();
                break;
            case R.id.meslin:
                startActivity(new Intent(this,RbActivity.class));
                break;
            case R.id.aldlin:
                if (mapp.isIsload()==true){
                    // The dialog shows the given text, but its confirm button copies the fixed
                    // "100000001" value rather than this argument.
                    getDialog("QQ:100000001");
                }else {
                    DensityUtil.outl(mapp,this);
                }

                break;
            case R.id.hplin:
                startActivity(new Intent(this,HpActivity.class));
                break;
            case R.id.outbtn:
                // The button is disabled first so that repeated taps cannot start several logouts
                // and launches. logout only starts the async sign-out, and MainActivity is opened
                // without waiting for its callback. This activity is not finished here.
                outbtn.setEnabled(false);
                mapp.setOutken(true);
                logout();
                startActivity(new Intent(this,MainActivity.class));
                break;
            case R.id.clean:
                getlo();
                break;
            case R.id.prlin:
                 intent=new Intent(this,FpActivity.class);
                intent.putExtra("type","0");
                startActivity(intent);
                break;
            case R.id.delin:
                // Delegates to DensityUtil.getlo, which is separate from this class's getlo (the
                // cache-clearing dialog).
                DensityUtil.getlo(this);
                break;

        }
    }
    public void stac(Class c){
        startActivity(new Intent(this,c));
    }

    public void getDialog(String str){
        View v = LayoutInflater.from(this).inflate(R.layout.upv_layout,null);

        // The dialog is stored in the shared dialog field, so the cancel listener dismisses
        // whichever dialog that field holds at click time.
        dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.show();
        // The dialog is shown before its content is set. The -1, -1 parameters are MATCH_PARENT
        // for both width and height.
        dialog.setContentView(v, new LinearLayout.LayoutParams(-1, -1));
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog

        v.findViewById(R.id.ocancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView title=v.findViewById(R.id.title);
        TextView dgtxt=v.findViewById(R.id.dgtxt);
       title.setText("提示");
       dgtxt.setText(str);
        v.findViewById(R.id.osure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The copy happens after the dismiss, and BToast then confirms it to the user.
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label","100000001");
                cmb.setPrimaryClip(clipData);
                BToast.showText(SetActivity.this,"内容已复制",true);
            }
        });

    }
    /**
     * Shown when getst's response is not a success. Its three choices come back to onClick as
     * pertxt, comtxt and cletxt.
     */
    public void smpop(){
        //实名认证pop
        View sm = LayoutInflater.from(this).inflate(R.layout.smp_layout, null, false);
        TextView pertxt = sm.findViewById(R.id.pertxt);
        TextView comtxt = sm.findViewById(R.id.comtxt);
        TextView cletxt = sm.findViewById(R.id.cletxt);

        pertxt.setOnClickListener(this);
        comtxt.setOnClickListener(this);
        cletxt.setOnClickListener(this);
       pop.show(sm);
    }
    /**
     * The share popup's two targets and its close text all come back to onClick as wxlin, wxf and
     * cltxt.
     */
    public void shpop(){
        //分享pop
        View sh = LayoutInflater.from(this).inflate(R.layout.wf_sh, null, false);
        LinearLayout wxlin = sh.findViewById(R.id.wxlin);
        LinearLayout wxf = sh.findViewById(R.id.wxf);
        TextView cltxt = sh.findViewById(R.id.cltxt);
        wxlin.setOnClickListener(this);
        wxf.setOnClickListener(this);
        cltxt.setOnClickListener(this);
      pop.show(sh);

    }
    //分享好友
    public void share(){
        // The image field is passed through DensityUtil.getimg. The local UMImage then shadows
        // that field and becomes the thumbnail of a web link built from url, title and
        // description.
        String sim = DensityUtil.getimg(image);
        UMImage image = new UMImage(SetActivity.this, sim);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(description);
        new ShareAction(SetActivity.this ).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(shareListener).share();

    }
    //分享到朋友圈
    public void shacr(){
        String sim = DensityUtil.getimg(image);
        UMImage image = new UMImage(SetActivity.this, sim);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(description);
        // The only difference from share is the WEIXIN_CIRCLE platform; both report to the same
        // shareListener.
        new ShareAction(SetActivity.this ).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(shareListener).share();
    }
    //获取分享信息
    public void getversio(){
        // On success, the four share strings come from data.appShare. Otherwise the server's
        // message is toasted. A JSON error is only printed, which leaves the fields as they were,
        // and network errors add nothing beyond the superclass handling.
        DensityUtil.getpr(mapp, BaseUrl.cmsint).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
               String mess=response.body();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(mess);
                    boolean s = jsonObject.getBoolean("success");
                    if (s == true) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject app = data.getJSONObject("appShare");
                        title=app.getString("title");
                        description=app.getString("description");
                        url=app.getString("url");
                        image=app.getString("image");
                   }else {
                        String message = jsonObject.getString("message");
                        BToast.showText(SetActivity.this, message, false);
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
    public void getinfo(){

        // Fetches the user profile. On success, the "data" string is parsed into UserInfo and
        // stored on mapp; a non-success response is ignored without feedback.
        DensityUtil.getpr(mapp, BaseUrl.my).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    boolean b = jsonObject.getBoolean("success");
                    if (b==true){

                        Gson gson = new Gson();
                        Type type = new TypeToken<UserInfo>() {
                        }.getType();
                        UserInfo info = gson.fromJson(jsonObject.getString("data"), type);

                        mapp.setUserInfo(info);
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
     * Every callback is empty, so share start, result, error and cancel produce no feedback on
     * this screen.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
    public void getst(){

        // token and uid are refreshed from preferences before the request.
        token = mapp.getSp().getString("token","");
        uid = mapp.getSp().getString("uid","");
        DensityUtil.getpr(mapp, BaseUrl.mur).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                System.out.println("-------------->获取实名数据==="+body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // getString throws JSONException when "message" or "code" is missing. That
                    // aborts the handler before "success" is checked, and no dialog or popup
                    // appears.
                    String message = jsonObject.getString("message");
                    String code = jsonObject.getString("code");

                   boolean b = jsonObject.getBoolean("success");
                   if (b==true){
                       // Assigned before getDialog so the rsure button can serialise it.
                       data = jsonObject.getJSONObject("data");
                       String o=data.getString("type");
                       String verify = data.getString("verify");
                       String rejectReason = data.getString("reject_reason");

                       // verify "0", "1" and "2" map to the pending, approved and rejected titles.
                       // Any other value shows nothing.
                       switch (verify){
                           case "0":
                               getDialog("审核中",rejectReason,"0",o);

                               break;
                           case "1":
                               getDialog("审核成功",rejectReason,"1",o);


                               break;
                           case "2":
                               getDialog("审核失败",rejectReason,"2",o);
                               break;
                       }
                   }else {

                       smpop();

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
     * title and dgtxt fill the stlog dialog. status picks the text and the button visibility, and
     * istyr is the record's type, which chooses the next screen.
     */
    public void getDialog(String title,String dgtxt,String status,final String istyr){
        View v = LayoutInflater.from(this).inflate(R.layout.stlog,null);
        dialog = new Dialog(this, R.style.MyDialogStyle);
       dialog.show();
        dialog.setContentView(v, new LinearLayout.LayoutParams(-1, -1));
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        TextView title11 = v.findViewById(R.id.title);
        TextView dgtxt11 = v.findViewById(R.id.dgtxt);
        TextView rsure = v.findViewById(R.id.rsure);
        title11.setText(title);
        dgtxt11.setText(dgtxt);
        // For status "0" the reject reason is replaced by a queue message and rsure is hidden. For
        // "1" and "2" rsure stays visible. Any other status leaves the layout's default
        // visibility.
        switch (status){
            case "0":

                dgtxt11.setText("您的申请在排队中,请耐心等待哦");
                rsure.setVisibility(View.GONE);
                break;
            case "1":

                rsure.setVisibility(View.VISIBLE);
                break;
            case "2":
                rsure.setVisibility(View.VISIBLE);
                break;
        }
        v.findViewById(R.id.osure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        rsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // A type of "1" leads to SmActivity and any other value to ComActivity. Both
                // receive the data JSON as "str".
                if (istyr.equals("1")){
                    intent=new Intent(SetActivity.this,SmActivity.class);
                    intent.putExtra("str",data.toString());
                    startActivity(intent);
                }else {
                    intent = new Intent(SetActivity.this,ComActivity.class);
                    intent.putExtra("str",data.toString());
                    startActivity(intent);
                }

            }
        });


    }
    //退出登录方法
    private void logout() {
        // Starts an asynchronous sign-out on EMClient. All callbacks are empty, so the outcome is
        // not observed.
        EMClient.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    public void getlo(){
        // The dialog content is the rl_layout LinearLayout found inside the inflated view. The
        // cancel and confirm buttons are still looked up through the outer inflated view.
        View view = LayoutInflater.from(this).inflate(R.layout.rl_layout, null);
        LinearLayout view1 = view.findViewById(R.id.rl_layout);
        drolog = new Dialog(this, R.style.MyDialogStyle);
        drolog.show();
        drolog.setContentView(view1, new LinearLayout.LayoutParams(-1, -1));
        drolog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        view.findViewById(R.id.ocancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                drolog.dismiss();
            }
        });
        view.findViewById(R.id.osure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cache is cleared and then re-measured, so the label shows the size left
                // after clearing, or empty text if measuring throws.
                manager.clearAllCache(SetActivity.this);
                String cacheSize = "";
                try {
                    cacheSize = DataCleanManager.getTotalCacheSize(SetActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stoxt.setText(cacheSize);
                    drolog.dismiss();

            }
        });

    }





}
