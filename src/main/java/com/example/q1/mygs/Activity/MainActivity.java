/*
 * MainActivity is the home screen. It hosts two fragments in R.id.fram and offers search by
 * typing, server suggestions, hot-word labels, a local history table and push-to-talk speech.
 * Every search path stores the term in the "records" table, skipping terms already present, and
 * then opens SeActivity with the term under "stxt". The single handler applies two kinds of
 * message: what 12 finishes a speech search, and what 13 refreshes the unread badge. The speech
 * fields ytxt, spa and isstop are shared by the touch listeners, the recognizer callbacks and that
 * handler. On first launch the agreement dialog from getudg comes first; accepting it stores
 * "isinstall" and calls initPermission, which leads to the location lookup and, when every
 * permission is granted, the version check.
 */
package com.example.q1.mygs.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.q1.mygs.Adapter.TpAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.FragMent.ConListFragment;
import com.example.q1.mygs.FragMent.MvFragment;
import com.example.q1.mygs.Item.CityItem;
import com.example.q1.mygs.Item.Pdm;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.JsonParser;
import com.example.q1.mygs.Util.LabelsView;
import com.example.q1.mygs.Util.POP;
import com.example.q1.mygs.Util.RecordSQLiteOpenHelper;
import com.example.q1.mygs.Util.RoundedCornersTransform;
import com.example.q1.mygs.Util.TipsView;
import com.example.q1.mygs.Util.ViewClickVibrate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.king.app.updater.AppUpdater;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    private  static String TAG= "IatDemo";
    /**
     * Write handle opened by each write helper and closed again after its single statement, so it
     * is never held open between calls.
     */
    private SQLiteDatabase db;
    AlertDialog alertDialog;
    FrameLayout fram;
    LinearLayout malin, mlin;
    ImageView mimg,mig,sbtn;
    TextView mtxt,drax;
    MvFragment mvFragment;
    ConListFragment easeFragment;
    FragmentManager fragmentManager;
    FragmentTransaction ft;
    /**
     * Display width in pixels, filled in onAttachedToWindow; getpop subtracts its side margins
     * from this value, so it stays 0 until the window is attached.
     */
    int mScreenWitdh = 0;
    MyApplication mapp;
    View scview, sviet;
    RelativeLayout mspop;
    LinearLayout relin;
    ListView tlst;
    EditText etxt;
    //语音
    private SpeechRecognizer mIat; // 语音听写对象
    LabelsView labels,hlabels;//热搜标签
    LinearLayout hislin;
    ImageView clmg;
    // 语音听写结果记录
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    PopupWindow popupWindow;
    AnimationDrawable animationDrawable;
    /**
     * Copy of the "isinstall" flag at creation; false sends the user to the agreement dialog, and
     * true goes straight to the permission check.
     */
    boolean install;
    /**
     * Matched by case 100 in onRequestPermissionsResult, which handles the answer to the storage
     * and location request.
     */
    private final int mRequestCode = 100;
    /**
     * Text view inside the speech popup, assigned in getpop; the handler and the touch listener
     * write recognized text or the "no speech" prompt into it.
     */
    TextView txt;
    /**
     * Shared by getDialog and getlDialog, so a later dialog replaces the reference to an earlier
     * one.
     */
    Dialog dialog;
    /**
     * Update mode from the server; "1" starts the download at once, and any other value asks first
     * through getDialog.
     */
    String compel;
    String file_name;
    /**
     * Set true when the finger is lifted; recognizer callbacks read it to decide between
     * delivering the final text (what 12) and restarting listening.
     */
    boolean isstop=false;
    /**
     * Text recognized during the current press, built up by printResult and reset to "" at each
     * long press.
     */
    String ytxt="";
    /**
     * Parity counter used by printResult; text is appended only when it is even, and it is reset
     * to 2 whenever listening starts.
     */
    int spa=2;
    POP pop;
    /**
     * Handler created on the thread that constructs the activity, so posted messages and delayed
     * runnables touch the views on that thread.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what){
                // Sent by the recognizer callbacks after the finger is lifted, with the popup
                // still open.
                case 12:
                    isstop=false;
                    // With nothing recognized, the prompt stays for one second and then the popup
                    // closes without a search.
                    if(ytxt.equals("")){
                        txt.setText("您没有说话哦...");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popupWindow.dismiss();
                            }
                        },1000);
                    }else{
                        // The formatted text is what gets shown, checked against history, stored
                        // and searched.
                        String strr= DensityUtil.format(ytxt);
                        txt.setText(strr);
                        if(!hasData(strr)){
                            insertData(strr);
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popupWindow.dismiss();
                                Intent intent=new Intent(MainActivity.this,SeActivity.class);
                                intent.putExtra("stxt",strr);
                                startActivity(intent);
                                // Listening is stopped only after the search has started, one
                                // second after the message.
                                mIat.stopListening();
                            }
                        },1000);
                    }
                    break;
                // Posted by the chat listener after it stores the unread count on the application;
                // a positive count shows the badge with the number, and zero hides it.
                case 13:
                    if(mapp.getMsct()>0){
                        drax.setVisibility(View.VISIBLE);
                        drax.setText(""+mapp.getMsct());
                    }else {
                        drax.setVisibility(View.GONE);
                    }
                    break;
                    default:
                        break;
            }
        }
    };
    /**
     * Created in getCurrentLocationLatLng, so it stays null until location starts; onPause and
     * onDestroy check for null first.
     */
    AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Hot words from the server, in display order; a tapped word is moved to index 0.
     */
    ArrayList<String> hots=new ArrayList<>();
    /**
     * At most six history names from queryData, newest first.
     */
    ArrayList<String> hts=new ArrayList<>();
    TpAdapter tpAdapter;
    String  dastr="";
    private RecordSQLiteOpenHelper helper = new RecordSQLiteOpenHelper(this);
    EMMessageListener msgListener;
    /**
     * Suggestion words shared with tpAdapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same list.
     */
    ArrayList<String>tlas=new ArrayList<>();
    int pos=0;
    /**
     * Requested together under mRequestCode; location starts only when all three are granted.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Rebuilt by every initPermission call; only its size is used to decide whether a request is
     * needed.
     */
    List<String> mPermissionList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the recognizer is created before initm because initm calls setParam
        // on mIat, and the views must be bound before setmchk and settabselect use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();
        ft = fragmentManager.beginTransaction();
        mapp=(MyApplication)getApplication();
        // A missing key reads as false, so a fresh install shows the agreement dialog.
        install=   mapp.getStore().getBoolean("isinstall",false);
        mIat = SpeechRecognizer.createRecognizer(MainActivity.this, mInitListener);
        // May be null when the launching intent has no "dastr" extra; getat's error path compares
        // this same extra with "".
        dastr=getIntent().getStringExtra("dastr");
        pop=new POP();
        pop.intiwv(MainActivity.this);
        initm();
        setmchk(0);
        if (DensityUtil.isfalse(getIntent().getStringExtra("ismin"))) {
            settabselect(1);
        }else{
            settabselect(1);
        }
        // Both requests are asynchronous; hot words and the ad popup appear when their responses
        // arrive.
        getdat();
        getat();
         // Handles taps on push notifications. The JSON "type" field selects the screen: "goods"
         // opens GdActivity with "gid", "neworder" opens SdtActiviy with "id", and "newjob"
         // fetches the job first through getdt. Other types only get the default launch from
         // super.
         UmengNotificationClickHandler handler1 = new UmengNotificationClickHandler() {
             @Override
             public void launchApp(Context context, UMessage uMessage) {
                 super.launchApp(context, uMessage);
                 System.out.println("------------>友盟通知消息==="+ uMessage.extra.toString());
                 try {
                     // A malformed extra or a missing "type" or "id" key throws JSONException,
                     // which is printed, and no screen is opened.
                     JSONObject jsonObject=new JSONObject(uMessage.extra.toString());
                     String type=jsonObject.getString("type");
                     if(type.equals("goods")){
                         String id=jsonObject.getString("id");
                         Intent intent=new Intent(MainActivity.this,GdActivity.class);
                         intent.putExtra("gid",id);
                         startActivity(intent);
                     }else if(type.equals("neworder")){
                         String nid=jsonObject.getString("id");
                         Intent intent=new Intent(MainActivity.this,SdtActiviy.class);
                         intent.putExtra("id",nid);
                         startActivity(intent);
                     }else if(type.equals("newjob")){
                         String nid=jsonObject.getString("id");
                          getdt(nid);
                     }
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
             }

             @Override
             public void openActivity(Context context, UMessage uMessage) {
                 super.openActivity(context, uMessage);
             }

             @Override
             public void openUrl(Context context, UMessage uMessage) {
                 super.openUrl(context, uMessage);
             }

             @Override
             public void dealWithCustomAction(Context context, UMessage uMessage) {
                 // Custom actions are ignored; the null check only returns early.
                 if(uMessage==null){
                     return;
                 }
             }
         };
         mapp.getmPushAgent().setNotificationClickHandler(handler1);
        // 注册监听
        msgListener=new EMMessageListener() {

            @Override
            public void onMessageReceived(List<EMMessage> list) {
                int uct=EMClient.getInstance().chatManager().getUnreadMessageCount();
                mapp.setMsct(uct);
                Message message=new Message();
                message.what=13;
                handler.sendMessage(message);
                // The conversation list fragment exists only after tab 0 has been selected once,
                // hence the null check.
                if(easeFragment!=null){
                    easeFragment.refresh();
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> list) {

            }

            @Override
            public void onMessageRead(List<EMMessage> list) {

            }

            @Override
            public void onMessageDelivered(List<EMMessage> list) {

            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages){

            }
            @Override
            public void onMessageChanged(EMMessage emMessage, Object o) {

            }
        };
        // Removed again in onDestroy; otherwise the chat client would keep calling into a
        // destroyed activity.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);

        // Only one of these two branches runs; when install is false, the agreement dialog's
        // accept button calls initPermission later.
        if(install){
            initPermission();//申请定位权限
        }
       if(!install){
           getudg(this);
       }
    }

    /***
     * 动态申请权限
     */
    private void initPermission() {
        // Cleared first so permissions denied on an earlier call are not counted twice.
        mPermissionList.clear();//清空没有通过的权限
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // The whole permissions array is requested, not only the missing ones; the answer
            // arrives in onRequestPermissionsResult with code 100.
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        } else {
            //说明权限都已经通过，可以做你想做的事情去
            if(DensityUtil.isGpsEnabled(this)){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCurrentLocationLatLng();
                    }
                },1000);
            }else{
               getdig();
            }
            getversio(getVersion());
        }
        // The notification check runs whatever the permission outcome was, and it is stored in the
        // field so onDestroy can dismiss it.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("请在“通知”中打开通知权限")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                            goToNotificationSetting(MainActivity.this);
                        }
                    }).create();
            alertDialog.show();
            // Button colors are set after show() because AlertDialog.getButton returns null until
            // the dialog has been shown.
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        }
    }
    /***
     * 通知权限
     */
    private void goToNotificationSetting(Context context) {
        Intent intent = new Intent();
        // Each SDK range uses the extras its notification settings screen reads: API 26 and up
        // uses the package extra, API 21 to 25 uses "app_package" and "app_uid", and older
        // versions fall back to the app details screen.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android 8.0引导
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //android 5.0-7.0
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            // 其他
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK lets the intent start even when the given context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public String getDastr() {
        return dastr;
    }

    public void setDastr(String dastr) {
        this.dastr = dastr;
    }

    /***
     * 定位权限获取
     */
    public void getdig(){
        // The dialog cannot be dismissed by back or outside touch, so the user must choose. "Go to
        // settings" opens the location settings with request 0x03, and onActivityResult checks GPS
        // again and shows this dialog again while it is still off.
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                .setTitle("提示")
                .setMessage("请在“设置”中打开gps权限")
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent intent = new Intent();
                        intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                        startActivityForResult(intent, 0x03);
                    }
                }).create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The application's isOutken flag triggers a full logout: login state and the session
        // preferences are cleared, the push alias for the user id is removed, and Login opens. The
        // flag is reset before Login starts so that coming back here does not log out again.
        if(mapp.isOutken()){
            mapp.setIsload(false);
            SharedPreferences.Editor editor= mapp.getSp().edit();
            editor.clear();
            editor.commit();
            mapp.setOutken(false);
            if( DensityUtil.istrue(mapp.getUserInfo())){
                mapp.getmPushAgent().deleteAlias(mapp.getUserInfo().getId(), "userid", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {

                    }
                });
            }
            Intent intent =new Intent(MainActivity.this,Login.class);
            startActivity(intent);
        }
        // Hot-word labels use single selection, so the label tapped before leaving would otherwise
        // still look selected.
        if(DensityUtil.istrue(labels)){
            labels.clearAllSelect();
        }
       // Only hides the badge; showing it again is left to the what 13 message.
       if( mapp.getMsct()==0){
           drax.setVisibility(View.GONE);
       }
    }

    /**
     * Binds views and wires every listener. The history overlay (mspop with its scview and sviet
     * backgrounds) and the suggestion list start hidden.
     */
    public void initm() {
        mimg = (ImageView) findViewById(R.id.mimg);
        mtxt = (TextView) findViewById(R.id.mtxt);
        drax=(TextView)findViewById(R.id.drax);
        drax.setVisibility(View.GONE);
        mig = (ImageView) findViewById(R.id.mig);
        fram = (FrameLayout) findViewById(R.id.fram);
        malin = (LinearLayout) findViewById(R.id.malin);
        mlin = (LinearLayout) findViewById(R.id.mlin);
        scview = findViewById(R.id.scview);
        sviet = findViewById(R.id.sviet);
        scview.setVisibility(View.GONE);
        sviet.setVisibility(View.GONE);
        relin = (LinearLayout) findViewById(R.id.relin);
        mspop = (RelativeLayout) findViewById(R.id.mspop);
        tlst = (ListView) findViewById(R.id.tlst);
        tlst.setVisibility(View.GONE);
        labels=(LabelsView) findViewById(R.id.labels);
        hlabels=(LabelsView)findViewById(R.id.hlabels);
        hislin=(LinearLayout)findViewById(R.id.hislin);
        clmg = (ImageView) findViewById(R.id.clmg);
        mspop.setOnClickListener(this);
        clmg.setOnClickListener(this);
        sbtn = (ImageView) findViewById(R.id.sbtn);
        etxt = (EditText) findViewById(R.id.etxt);
        mspop.setVisibility(View.GONE);
        tpAdapter=new TpAdapter(MainActivity.this,tlas);
        tlst.setAdapter(tpAdapter);
        // Tapping a suggestion stores it in history if it is new, opens the search and clears the
        // box; clearing the box fires afterTextChanged, which hides the list again.
        tlst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(!hasData(tlas.get(i))){
                    insertData(tlas.get(i));
                }
                Intent  intent = new Intent(MainActivity.this, SeActivity.class);
                intent.putExtra("stxt", tlas.get(i));
                startActivity(intent);
                etxt.getText().clear();
            }
        });
        // settabselect is called again from onCreate; the second call only shows the existing
        // MvFragment, because it is created once and kept in the field.
        settabselect(1);
        mig.setBackgroundResource(R.mipmap.main);
        relin.setOnClickListener(this);
        sbtn.setOnClickListener(this);
        scview.setOnClickListener(this);
        sviet.setOnClickListener(this);
        malin.setOnClickListener(this);
        // Recognizer parameters must be set before the first startListening in the long-press
        // listener.
        setParam();
        // Long press starts push-to-talk. Without RECORD_AUDIO permission it only requests it with
        // code 2, and since that callback does nothing, the user has to long-press again after
        // granting. Otherwise the speech state is reset, listening starts and the popup opens.
        relin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(mspop.getVisibility()==View.VISIBLE){
                    mspop.setVisibility(View.GONE);
                    scview.setVisibility(View.GONE);
                    sviet.setVisibility(View.GONE);
                }
                if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.RECORD_AUDIO}, 2);
                } else {
                    ytxt="";
                    mIatResults.clear();
                    spa=2;
                    mIat.startListening(mRecognizerListener);
                    isstop=false;
                    getpop(relin);
                }
                return false;
            }
        });
        // On release, the running animation shows that a speech popup is open. Listening stops,
        // isstop is set, and any recognized text is shown and stored. After 2000 ms the search
        // opens, or the "no speech" prompt shows, but only if the popup is still open. If a what
        // 12 message has already dismissed it after its 1000 ms delay, the runnable does nothing,
        // so the search is not started twice.
        relin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_UP:
                        if(animationDrawable!=null){
                            if(animationDrawable.isRunning()){
                                animationDrawable.stop();
                                mIat.stopListening();
                                isstop=true;
                                if(!ytxt.equals("")){
                                    String strr=DensityUtil.format(ytxt);
                                    txt.setText(strr);
                                    if(!hasData(strr)){
                                        insertData(strr);
                                    }
                                }
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(isstop){
                                            if(popupWindow.isShowing()){
                                                if(!ytxt.equals("")) {
                                                      String strr=DensityUtil.format(ytxt);
                                                    Intent intent = new Intent(MainActivity.this, SeActivity.class);
                                                    intent.putExtra("stxt", strr);
                                                    startActivity(intent);
                                                }else {
                                                    txt.setText("您没有说话哦...");
                                                }
                                                mIat.stopListening();
                                                popupWindow.dismiss();
                                            }
                                        }
                                    }
                                },2000);
                            }
                        }
                        break;
                        default:
                            break;
                }
                // Returning false lets the view go on handling the touch, so the long-press and
                // click listeners on relin still fire.
                return false;
            }
        });
        // Only the keyboard's search action is handled; other actions return false so default
        // handling continues. History receives the trimmed text, while the search receives the
        // text as typed.
        etxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i== EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager imm = (InputMethodManager)etxt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard before leaving for the search screen.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String str= etxt.getText().toString();
                    if(str.equals("")){
                        BToast.showText(MainActivity.this,"搜索内容为空",false);
                    }else {
                        if(!hasData(str.trim())){
                            insertData(str.trim());
                        }
                        Intent  intent = new Intent(MainActivity.this, SeActivity.class);
                        intent.putExtra("stxt", str);
                        startActivity(intent);
                        etxt.getText().clear();
                    }
                    return true;
                }
                return false;
            }
        });
        etxt.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every non-empty edit sends a new suggestion request through gettp. Emptying the box
            // hides and clears the list at once, without a request.
            @Override
            public void afterTextChanged(Editable s) {
              if(s.length()>0){
                  tlst.setVisibility(View.VISIBLE);
                  gettp(s.toString());
              }else {
                  tlst.setVisibility(View.GONE);
                  tlas.clear();
                  tpAdapter.notifyDataSetChanged();
              }
            }
        });
        // The drag listener's cancel callback hides the badge and marks every conversation read;
        // start and complete do nothing.
        TipsView.create(this).attach(drax, new TipsView.DragListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {
                drax.setVisibility(View.GONE);
                EMClient.getInstance().chatManager().markAllConversationsAsRead();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 0 selects the fqun icon with txtco text, and any other value selects the cfun icon with
     * bgcolor text.
     */
    public void setmchk(int i) {
        if (i == 0) {
            mimg.setBackgroundResource(R.mipmap.fqun);
            mtxt.setTextColor(getResources().getColor(R.color.txtco));
        } else {
            mimg.setBackgroundResource(R.mipmap.cfun);
            mtxt.setTextColor(getResources().getColor(R.color.bgcolor));
        }
    }
    public ImageView getMig() {
        return mig;
    }
    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the view id picks the action; ids not
        // listed here do nothing more.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.clmg:
               // Clearing history deletes every stored row, then resets and hides the history
               // labels.
               deleteData();
               hts.clear();
               hlabels.reset();
               hislin.setVisibility(View.GONE);
               hlabels.setVisibility(View.GONE);
                break;
            case R.id.malin:
                startActivity(new Intent(MainActivity.this, MActivity.class));
                break;
            case R.id.relin:
                // relin toggles the history overlay; opening it reloads history with an empty
                // filter, which matches every row.
                if (mspop.getVisibility() == View.VISIBLE) {
                    mspop.setVisibility(View.GONE);
                    scview.setVisibility(View.GONE);
                    sviet.setVisibility(View.GONE);
                } else {
                    mspop.setVisibility(View.VISIBLE);
                    scview.setVisibility(View.VISIBLE);
                    sviet.setVisibility(View.VISIBLE);
                    queryData("");
                }
                break;
            case R.id.sbtn:
                String str= etxt.getText().toString();
                if(str.equals("")){
                    BToast.showText(MainActivity.this,"搜索内容为空",false);
                }else {
                    // The typed text is formatted before the history check, the insert and the
                    // search, so all three use the same string.
                    String strr=DensityUtil.format(str);
                    if(!hasData(strr)){
                        insertData(strr);
                    }
                    Intent  intent = new Intent(MainActivity.this, SeActivity.class);
                    intent.putExtra("stxt", strr);
                    startActivity(intent);
                    etxt.getText().clear();
                }
                break;
            // Taps on either background behind the overlay close it.
            case R.id.scview:
                if (mspop != null) {
                    if (mspop.getVisibility() == View.VISIBLE) {
                        mspop.setVisibility(View.GONE);
                        scview.setVisibility(View.GONE);
                        sviet.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.sviet:
                if (mspop != null) {
                    if (mspop.getVisibility() == View.VISIBLE) {
                        mspop.setVisibility(View.GONE);
                        scview.setVisibility(View.GONE);
                        sviet.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * 选择tab
     * @param index
     */
    public void settabselect(int index) {
        // Each call uses a fresh transaction: all existing fragments are hidden, then the chosen
        // one is created on first use, added to R.id.fram and shown. Fragments stay in the manager
        // between calls, so switching back keeps their state. An index other than 0 or 1 hides
        // everything.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        hideAllFragments(transaction);
        switch (index) {
            case 0:
                if (easeFragment == null) {
                    easeFragment = new ConListFragment();
                    easeFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
                        @Override
                        public void onListItemClicked(EMConversation emConversation) {
                            // Opens the chat screen for the tapped conversation, passing its
                            // conversation id as "userId".
                            startActivity(new Intent(MainActivity.this, TkActivity.class).putExtra("userId", emConversation.conversationId()));
                        }
                    });
                    transaction.add(R.id.fram, easeFragment);
                }
                transaction.show(easeFragment);
                break;
            case 1:
                if (mvFragment == null) {
                    mvFragment = new MvFragment();
                    transaction.add(R.id.fram, mvFragment);
                }
                transaction.show(mvFragment);
                break;
            default:
                break;
        }
        transaction.commit();
    }
    private void hideAllFragments(FragmentTransaction transaction) {
        if (easeFragment != null) {
            transaction.hide(easeFragment);
        }
        if (mvFragment != null) {
            transaction.hide(mvFragment);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops location updates while in the background; the client itself is released only in
        // onDestroy.
        if(null != mLocationClient){
            mLocationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != mLocationClient){
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            mLocationClient.onDestroy();
        }
        // Pairs with the addMessageListener call in onCreate.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        if(alertDialog!=null){
            alertDialog.dismiss();
        }
    }

    /**
     * Without the super call no fragment state is saved, so a recreated activity starts with empty
     * fragment fields and settabselect adds new fragments, instead of finding restored ones in
     * R.id.fram.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {
        // 不调用super，不保存fragment状态
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reads the full display width; getpop later subtracts its margins from it.
        WindowManager systemService = (WindowManager)getSystemService(WINDOW_SERVICE);
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        systemService.getDefaultDisplay().getMetrics(localDisplayMetrics);
        mScreenWitdh = localDisplayMetrics.widthPixels;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Any focus change, gained or lost, closes the history overlay, for example when the
        // speech popup or a dialog takes focus.
        super.onWindowFocusChanged(hasFocus);
        if(mspop!=null){
            if(mspop.getVisibility()==View.VISIBLE){
                mspop.setVisibility(View.GONE);
                scview.setVisibility(View.GONE);
                sviet.setVisibility(View.GONE);
            }
        }
    }

    public int getmScreenWitdh() {
        return mScreenWitdh;
    }
    /**
     * The init result code is ignored; recognizer failures show up only through onError.
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
        }
    };

    /**
     * Configures mIat once, from initm. These values apply to every later startListening call,
     * including the automatic restarts in the recognizer callbacks.
     */
    public void setParam() {
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", "mandarin");
            // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
            mIat.setParameter("asr_ptt", "1");
            // 设置音频保存路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
            mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory()+"/xunfei");
    }

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            System.out.println("---------->可以听写语音==");
        }

        @Override
        public void onError(SpeechError error) {
            // After the finger is lifted, an error ends the session by sending what 12 with
            // whatever text was gathered. While the button is still held, listening restarts if it
            // has stopped, so one long press can span several recognizer sessions.
            System.out.println("---------->语音错误码=="+error.getErrorCode());
            if(isstop){
                Message message=new Message();
                message.what=12;
                message.obj=ytxt;
                handler.sendMessage(message);
            }else {
                if(!mIat.isListening()){
                    // Reset to 2 so the first result of the restarted session is appended.
                    spa=2;
                    mIat.startListening(mRecognizerListener);
                }
            }
        }

        @Override
        public void onEndOfSpeech() {
            System.out.println("---------->语音onend==");
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            System.out.println("---------->onResult=="+results.getResultString());
            // mTranslateEnable is false and nothing in this class changes it, so every result goes
            // to printResult.
            if (mTranslateEnable ) {
                printTransResult( results );
            } else {
                printResult(results);
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
    private boolean mTranslateEnable = false ;
    private void printTransResult (RecognizerResult results) {
        // "dst" holds the translated text and "src" the original; if either is empty, a failure
        // toast is shown.
        String trans  = JsonParser.parseTransResult(results.getResultString(),"dst");
        String oris = JsonParser.parseTransResult(results.getResultString(),"src");

        if( TextUtils.isEmpty(trans)||TextUtils.isEmpty(oris) ){
            BToast.showText( MainActivity.this, "解析结果失败，请确认是否已开通翻译功能。", false );
        }else{
            BToast.showText( MainActivity.this, "原始语言:\n"+oris+"\n目标语言:\n"+trans,false);
        }
    }
    private void printResult(RecognizerResult results) {
        // The text comes from JsonParser and the "sn" key comes from the raw JSON; if the JSON
        // cannot be parsed, sn stays null and the map stores the text under a null key.
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mIatResults.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        // Results are appended alternately: with spa starting at 2, the first result is appended
        // (2), the second is skipped (3), the third is appended (4), and so on until the next
        // restart resets spa.
        if(spa%2==0){
            ytxt=ytxt+text;
        }
        spa++;
        // Once the finger is lifted, each result sends what 12 with the text so far; before that,
        // the recognizer is restarted if it has stopped.
        if(isstop){
            Message message=new Message();
            message.what=12;
            message.obj=ytxt;
            handler.sendMessage(message);
        }else {
        if(!mIat.isListening()){
            spa=2;
            mIat.startListening(mRecognizerListener);
        }
        }
    }

    /**
     * 获取语音
     * @param v
     */
    public void getpop(View v){
        // Builds the speech popup above the given view. Width is the screen width minus 60dp,
        // height is 350dp, and the left edge is 30dp in. Its y is the view's top minus the height,
        // so the popup's bottom meets the view's top. For example, with a width of 1080, dp2px
        // giving 90, 180 and 1050, and the view at y 1800, the popup is 900 by 1050 at (90, 750).
        View contentview=LayoutInflater.from(this).inflate(R.layout.mpop,null,false);
        int bl= DensityUtil.dp2px(this,30);
        int bt= DensityUtil.dp2px(this,60);
        int h= DensityUtil.dp2px(this,350);
        int w= mScreenWitdh - bt;//扣除左右各30dp边距
        ImageView mg=(ImageView)contentview.findViewById(R.id.pmg);
        txt=(TextView)contentview.findViewById(R.id.txt);
        popupWindow=new PopupWindow(contentview,w,h);
        // A focusable popup takes input while open; the transparent background drawable lets
        // touches outside it dismiss it.
        popupWindow.setFocusable(true); //设置PopupWindow可获得焦点
        popupWindow.setBackgroundDrawable(new ColorDrawable(0)); //设置透明背景
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,bl,location[1]-h);
        mg.setImageResource(R.drawable.lottery_animlist);
        // Kept in the field because the touch listener uses isRunning() to tell that a speech
        // popup is open.
        animationDrawable = (AnimationDrawable) mg.getDrawable();
        animationDrawable.start();
    }

    boolean mBackKeyPressed = false;//记录是否有首次按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // First back press shows a toast, sets the flag and returns true so the activity stays. A
        // Timer thread clears the flag after 2000 ms. A second press within that window finishes
        // the activity and also passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!mBackKeyPressed) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mBackKeyPressed = true;
                new Timer().schedule(new TimerTask() {//延时两秒后清除第一次按键记录
                    @Override
                    public void run() {
                        mBackKeyPressed = false;
                    }
                }, 2000);
                return true; //拦截返回键直接返回
            }else{
              finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    public MyApplication getMapp() {
        return mapp;
    }

    /**
     * 获取应用程序版本号
     * @return
     */
    public int getVersion() {
        // Returns the installed versionCode, or 1 if the package cannot be found; the result is
        // sent to getversio.
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
             return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 1;
        }
    }
    /**
     * 检查版本更新
     * @param vd
     */
    public void getversio(int vd){
        // Sends the installed code with platform "android". When the server's appVersion code is
        // higher, compel "1" starts the download at once and any other value shows getDialog. For
        // example, installed 5 and server 6 with compel "0" shows the dialog, while server 5 does
        // nothing. A missing JSON field throws, which is printed, and no update happens.
        String route=BaseUrl.cmsint;
        String val=""+vd;
        DensityUtil.getpr(mapp,route).params("version",val).params("platform","android").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String str=response.body();
                try {
                    JSONObject object=new JSONObject(str);
                    String code=object.getString("code");
                    if(object.getBoolean("success")){
                         JSONObject jso=object.getJSONObject("data");
                         JSONObject app=jso.getJSONObject("appVersion");
                         file_name=app.getString("file_name");
                          vcode=app.getInt("code");
                         compel=app.getString("compel");
                         String ctstr=app.getString("content_cn");
                         if(vcode>vd){
                             if(compel.equals("1")){
                                 new AppUpdater.Builder().serUrl(file_name).setFilename("kuaisou").build(MainActivity.this).start();
                             }else{
                                 getDialog(file_name,ctstr);
                             }
                         }
                    }else{
                       // When success is false, the server's message is shown as a toast.
                       String msg=object.getString("message");
                       BToast.showText(MainActivity.this,msg,false);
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
     * Last appVersion code read from the server; it keeps 1 until a response arrives.
     */
    int vcode=1;
    /**
     * Update prompt built from upv_layout showing the server's content text. Cancel only closes
     * it; confirm closes it and downloads from the given URL under the file name "kuaisou".
     */
    public void getDialog(String str,String content){
        View views = LayoutInflater.from(MainActivity.this).inflate(R.layout.upv_layout, null);
        dialog= new Dialog(MainActivity.this, R.style.MyDialogStyle);
        // The dialog is shown before its content view is set.
        dialog.show();
        dialog.setContentView(views, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        views.findViewById(R.id.ocancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView con=(TextView)views.findViewById(R.id.dgtxt);
        con.setText(content);
        views.findViewById(R.id.osure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new AppUpdater.Builder().serUrl(str).setFilename("kuaisou").build(MainActivity.this).start();
            }
        });
    }

    /**
     * 动态权限回调
     *
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Code 100 is the storage and location request. If any result is -1 (denied), nothing
        // further happens, so there is no location and no version check. Otherwise this repeats
        // the granted path of initPermission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                boolean hasPermissionDismiss = false;//有权限没有通过
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == -1) {
                            hasPermissionDismiss = true;
                            break;
                        }
                    }
                }
                if (hasPermissionDismiss) {//如果有没有被允许的权限

                } else {
                    //获取相关权限成功
                    if (DensityUtil.isGpsEnabled(this)) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getCurrentLocationLatLng();
                            }
                        },1000);
                    } else {
                        getdig();
                    }
                    getversio(getVersion());
                }
                break;
            // Answer to the RECORD_AUDIO request from the long press; both branches are empty, so
            // speech starts only on the next long press.
            case 2:
                if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){

                }else{

                }
                break;
                default:
                    break;

        }
    }
    /**
     * 设置权限回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning from the location settings opened by getdig: location starts at once if
            // GPS is now on, without the 1000 ms delay used elsewhere; otherwise the prompt is
            // shown again.
            case 0x03: //权限设置回调
                if (DensityUtil.isGpsEnabled(this)) {
                    getCurrentLocationLatLng();
                } else {
                    getdig();
                }
                break;
            default:
                break;
        }
    }
    /**
     * 地图定位获取经纬度
     */
    private void getCurrentLocationLatLng() {
        // A new client is built on every call and stored in the field. It is set for a single
        // high-accuracy fix, and the result arrives in mLocationListener.
        System.out.println("------------>执行定位===");
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
         mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }
    /***
     * 定位回调监听
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null location is ignored, and a non-zero error code is only logged.
            if (location != null) {
                if (location.getErrorCode() == 0) {
                    System.out.println();
                    //定位成功回调信息，设置相关消息
                    location.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    location.getAccuracy();//获取精度信息
                    System.out.println("----------->获取定位数据===");
                    // When a stored city and a current adcode both exist, the stored city keeps
                    // the label and is compared with the located one. A different city name opens
                    // getlDialog to offer switching; the same name adopts the stored item. If
                    // either value is missing, the located fields are written into the
                    // application's CityItem, saved as JSON under "city" and shown in the label.
                    String cty=mapp.getStore().getString("city","");
                    if(!DensityUtil.isfalse(cty)&&!DensityUtil.isfalse(mapp.getCityItem().getAdcode())){
                        CityItem city=new Gson().fromJson(cty,new TypeToken<CityItem>(){}.getType());
                       String ctstr=city.getCity();
                        TextView mtxt=(TextView)findViewById(R.id.cytxt);
                        mtxt.setText(city.getShstr());
                        // When the located city is empty, the stored label stays and no comparison
                        // is made.
                        if(DensityUtil.isfalse(location.getCity())){
                            return;
                        }
                        if(!ctstr.equals(location.getCity())){
                            getlDialog(location.getCity(),location,city);
                        }else{
                            if(DensityUtil.istrue(ctstr)){
                                mapp.setCityItem(city);
                            }
                        }
                    }else {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        mapp.getCityItem().setLat(latitude);//获取纬度
                        mapp.getCityItem().setLon(longitude);//获取经度
                        mapp.getCityItem().setProvice(location.getProvince());//获取省份
                        mapp.getCityItem().setCity(location.getCity());//获取城市
                        mapp.getCityItem().setShstr(location.getStreet()+location.getAoiName());
                        // The adcode is stored both in the CityItem and as the application's
                        // region.
                        mapp.getCityItem().setAdcode(location.getAdCode());
                        mapp.setRegion(location.getAdCode());
                        String str=new Gson().toJson(mapp.getCityItem());
                        SharedPreferences.Editor editor= mapp.getStore().edit();
                        editor.putString("city",str);
                        editor.commit();
                        TextView mtxt=(TextView)findViewById(R.id.cytxt);
                        mtxt.setText(location.getStreet()+location.getAoiName());
                    }
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                }
            }
        }
    };
    /**
     * 获取热搜
     */
    public void getdat(){
        // Fetches the hot words and the payment list in one request. Tapping a word stores it in
        // history, opens the search and moves the word to the front, so [a, b, c] with c tapped
        // becomes [c, a, b].
        DensityUtil.getpr(mapp, BaseUrl.cmsint).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String str=response.body();
                try {
                    JSONObject object=new JSONObject(str);
                    if(object.getBoolean("success")){
                        JSONObject obs=object.getJSONObject("data");
                        JSONArray arr=obs.getJSONArray("hotWords");
                        hots.clear();
                        for(int i=0;i<arr.length();i++){
                            String  hot=arr.getString(i);
                            hots.add(hot);
                        }
                        labels.setLabels(hots);
                        labels.setSelectType(LabelsView.SelectType.SINGLE);
                        labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                            @Override
                            public void onLabelClick(TextView label, Object data, int position) {
                                if(!hasData(data.toString())){
                                    insertData(data.toString());
                                }
                                Intent intent=new Intent(MainActivity.this,SeActivity.class);
                                intent.putExtra("stxt",data.toString());
                                startActivity(intent);
                                hots.remove(position);
                                hots.add(0,data.toString());
                                // reset() comes before setLabels so the rebuilt labels have no
                                // selection left from the tap.
                                labels.reset();
                                labels.setLabels(hots);

                            }
                        });
                        // Read after the labels are set up, so a response without "payments" still
                        // shows the hot words; the exception only skips storing payments.
                        JSONArray pyt=obs.getJSONArray("payments");
                        mapp.setPyment(pyt);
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
     * 获取提示词
     * @param vl
     */
    public void gettp(String vl){
        // Sends the current box text as "q" and rebuilds tlas from the "word" of each object in
        // "data". A failed or unsuccessful response leaves the previous suggestions in place.
        String vlue=vl;
        DensityUtil.getpr(mapp,BaseUrl.csg).params("q",vlue).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String  str=response.body();
                try {
                    JSONObject object=new JSONObject(str);
                    if(object.getBoolean("success")){
                        JSONArray arr=object.getJSONArray("data");
                        tlas.clear();
                        for(int i=0;i<arr.length();i++){
                            JSONObject  jsonObject=arr.getJSONObject(i);
                            String trl=jsonObject.getString("word");
                            tlas.add(trl);
                        }
                        tpAdapter.notifyDataSetChanged();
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
     * 城市选择弹框
     * @param str
     */
    public void getlDialog(String str, AMapLocation amp, CityItem ct){
        // Reuses upv_layout with a new title and button text to ask whether to switch to the
        // located city. Cancel keeps the stored item ct but still sets the region to the located
        // adcode. Switch copies the location into the CityItem, saves it under "city" and updates
        // the label.
        View views = LayoutInflater.from(MainActivity.this).inflate(R.layout.upv_layout, null);
        dialog= new Dialog(MainActivity.this, R.style.MyDialogStyle);
        dialog.show();
        dialog.setContentView(views, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        views.findViewById(R.id.ocancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(DensityUtil.istrue(ct)){
                    mapp.setCityItem(ct);
                }
                mapp.setRegion(amp.getAdCode());
                dialog.dismiss();
            }
        });
        TextView title=(TextView)views.findViewById(R.id.title);
        TextView btn=(TextView)views.findViewById(R.id.osure);
        title.setText("温馨提示");
        btn.setText("切换");
        TextView txt=(TextView)views.findViewById(R.id.dgtxt);
        txt.setText("当前定位"+str+",是否切换?");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double latitude = amp.getLatitude();
                double longitude = amp.getLongitude();
                mapp.getCityItem().setLat(latitude);//获取纬度
                mapp.getCityItem().setLon(longitude);//获取经度
                mapp.getCityItem().setProvice(amp.getProvince());//获取省份
                mapp.getCityItem().setCity(amp.getCity());//获取城市
                mapp.getCityItem().setShstr(amp.getStreet()+amp.getAoiName());
                mapp.getCityItem().setAdcode(amp.getAdCode());
                mapp.setRegion(amp.getAdCode());
                String str=new Gson().toJson(mapp.getCityItem());
                SharedPreferences.Editor editor= mapp.getStore().edit();
                editor.putString("city",str);
                editor.commit();
                TextView mtxt=(TextView)findViewById(R.id.cytxt);
                mtxt.setText(amp.getStreet()+amp.getAoiName());
                dialog.dismiss();
            }
        });
    }

    /***
     * 查询方法
     * @param q
     */
    private void queryData(String q) {
        // Matches names that contain q, newest first by id; an empty q gives "%%", which matches
        // every row. At most six rows are read, so 9 rows give 6 names and 3 rows give 3.
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from records where name like ? order by id desc ", new String[]{"%"+q+"%"});
        hts.clear();
        if(cursor.moveToFirst()) {
            int coty=6;
            // coty becomes the smaller of the row count and 6.
            if(cursor.getCount()<6){
                coty=cursor.getCount();
            }
            for (int i = 0; i < coty; i++) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                hts.add(name);
                cursor.moveToNext();
            }
        }
        cursor.close();
        // With no history, both the history row and its labels are hidden.
        if(hts.size()>0){
            hislin.setVisibility(View.VISIBLE);
            hlabels.setVisibility(View.VISIBLE);
            hlabels.setLabels(hts);
            hlabels.setSelectType(LabelsView.SelectType.SINGLE);
            hlabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView label, Object data, int position) {
                    // A tapped history entry moves to the front of the labels. Its rows are
                    // deleted and inserted again so it gets the highest id and sorts first next
                    // time.
                    hts.remove(position);
                    hts.add(0,data.toString());
                    hlabels.reset();
                    hlabels.setLabels(hts);
                    deletetxt(data.toString());
                    insertData(data.toString());
                    Intent intent=new Intent(MainActivity.this,SeActivity.class);
                    intent.putExtra("stxt",data.toString());
                    startActivity(intent);
                }
            });
        }else{
            hislin.setVisibility(View.GONE);
            hlabels.setVisibility(View.GONE);
        }
    }

    /***增加方法
     *
     */
    private void insertData(String datas) {
        // Callers run hasData first, except the history tap, which deletes before inserting; so
        // the shown paths do not store the same name twice.
        db = helper.getWritableDatabase();
        db.execSQL("insert into records(name) values(?)", new Object[]{datas});
        db.close();
    }

    // 检查数据库中是否已经有该条记录
    private boolean hasData(String tempName) {
        // Exact, case-sensitive match on name; true if at least one row exists.
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from records where name =?", new String[]{tempName});
        boolean  is= cursor.moveToNext();
        cursor.close();
        return is;
    }

    /*** 删除指定数据
     *
     */
    private void deletetxt(String ds){
        // Removes every row with this exact name.
        db = helper.getWritableDatabase();   db.execSQL("DELETE FROM records WHERE name=?",new String[]{ds});
        db.close();
    }
    /*** 删除全部数据
     *
     */
    private void deleteData() {
        // Deletes every row; the table itself stays.
        db = helper.getWritableDatabase();
        db.execSQL("delete from records");
        db.close();
    }

    /**
     * 弹窗广告
     * @param uri
     * @param res
     */
    public void getmpop(String uri,String res){
        // Ad popup whose image is sized to 70% of the display width and 60% of its height, for
        // example 756 by 1152 on a 1080 by 1920 display, with 5dp rounded corners on all four
        // sides.
        View contentview=LayoutInflater.from(this).inflate(R.layout.mfpop,null,false);
        ImageView im=(ImageView)contentview.findViewById(R.id.mg);
        ImageView dsp=(ImageView)contentview.findViewById(R.id.dsp);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int w=metrics.widthPixels;
        int h=metrics.heightPixels;
        double dw=(double)w;
        double dh=(double)h;
        ViewGroup.LayoutParams vl=im.getLayoutParams();
        vl.width=(int)(dw*0.7);
        vl.height=(int)(dh*0.6);
        im.setLayoutParams(vl);
        int  ry=DensityUtil.dp2px(this,5);
        RoundedCornersTransform transform=new RoundedCornersTransform(this,ry);
        transform.setNeedCorner(true,true,true,true);
        RequestOptions options = new RequestOptions().centerCrop()
                .error(R.mipmap.zw)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.pbg)
                .transform(transform);
        // The popup is shown only once the bitmap is ready, so a failed load shows nothing. Both
        // callbacks return false, which leaves Glide to set the resource or the error drawable on
        // im itself.
        Glide.with(this).asBitmap().load(uri).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                pop.show(contentview);
                return false;
            }
        }).apply(options).into(im);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty link makes the image do nothing. A link containing "[token]" needs a
                // logged-in user: everything from the first "[" on is replaced by the stored
                // token, so "page?t=[token]" becomes "page?t=" plus the token. Without login,
                // DensityUtil.outl is called and the popup stays open. Other links open as they
                // are.
                if(DensityUtil.istrue(res)){
                    int indx=res.indexOf("[");
                    if(res.contains("[token]")){
                        if(mapp.isIsload()){
                            pop.dismis();
                            String token=mapp.getSp().getString("token","");
                            String rec = res.substring(0,indx)+token;
                            Intent intent=new Intent(MainActivity.this,PsActivity.class);
                            intent.putExtra("url",rec);
                            startActivity(intent);
                        }else{
                            DensityUtil.outl(mapp,MainActivity.this);
                        }
                    }else{
                        pop.dismis();
                        Intent intent=new Intent(MainActivity.this,PsActivity.class);
                        intent.putExtra("url",res);
                        startActivity(intent);
                    }
                }
            }
        });
        dsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismis();
            }
        });
    }
    /***
     * 获取首页信息
     */
    public void getat(){
        // Loads the home data; only code "200" with a non-empty "pop" value leads to the ad popup,
        // built from the "ad" image and the "link".
        DensityUtil.getpr(mapp, BaseUrl.index).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String jso=response.body();
                try {
                    JSONObject object=new JSONObject(jso);
                    String code=object.getString("code");
                    if(code.equals("200")){
                       JSONObject data=object.getJSONObject("data");
                       if(DensityUtil.istrue(data.getString("pop"))){
                           JSONObject po=data.getJSONObject("pop");
                           String image=po.getString("ad");
                           String link=po.getString("link");
                           String uri=DensityUtil.getimg(image);
                           getmpop(uri,link);
                       }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On error the activity restarts itself once with an empty "dastr". The restarted
                // instance carries "", so it does not restart again. A launch without the extra
                // gives null, which is not equal to "", so it also restarts once.
                mapp.setFs("");
                if(!"".equals(getIntent().getStringExtra("dastr"))){
                    Intent intent=new Intent(MainActivity.this,MainActivity.class);
                    intent.putExtra("dastr","");
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * 点击指定职位
     * @param id
     */
    public void getdt(String id){
        // Posts the job id and parses "jobs_info" into Pdm; job_type "0" opens RdActivity, and any
        // other value opens AlActivity, both with the job's id.
        String route=BaseUrl.mbdt;
        DensityUtil.postpr(mapp,route).params("id",id).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String str=response.body();
                System.out.println("----------->职详情数据=="+str);
                Intent intent;
                try {
                    JSONObject jso=new JSONObject(str);
                    if(jso.getBoolean("success")){
                        JSONObject ob=jso.getJSONObject("data");
                        Gson gso=new Gson();
                        Pdm pdm=gso.fromJson(ob.getString("jobs_info"),new TypeToken<Pdm>(){}.getType());
                        if(pdm.getJob_type().equals("0")){
                            intent=new Intent(MainActivity.this,RdActivity.class);
                            intent.putExtra("id",pdm.getId());
                            startActivity(intent);
                        }else{
                            intent=new Intent(MainActivity.this,AlActivity.class);
                            intent.putExtra("id",pdm.getId());
                            startActivity(intent);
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
     * Clickable span for the agreement title; it opens FpActivity with type "0" and draws without
     * an underline.
     */
    private class TextClick1 extends ClickableSpan {
        @Override
        public void onClick(View view)
        {
            Intent intent =new Intent(MainActivity.this,FpActivity.class);
            intent.putExtra("type","0");
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);

        }
    }

    /**
     * 用户协议
     * @param ct
     */
    public void getudg(Context ct){
        // First-launch agreement dialog, sized to the display minus 80dp in width and 140dp in
        // height. Touching outside does not close it. Agreeing stores "isinstall" as true and
        // calls initPermission; refusing closes the dialog and finishes the activity.
        WindowManager wm = (WindowManager) ct.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // This local value shadows the field of the same name and is used only for sizing this
        // dialog.
        int  mScreenWitdh = metrics.widthPixels;
        int h=metrics.heightPixels;
        int w = DensityUtil.dp2px(ct, 80);//扣除左右边距
        int hh = DensityUtil.dp2px(ct, 140);
        View views = LayoutInflater.from(ct).inflate(R.layout.upg_layout, null);
        LinearLayout led=(LinearLayout)views.findViewById(R.id.upg_layout);
        final Dialog drolog = new Dialog(ct, R.style.MyDialogStyle);
        drolog.setContentView(views, new LinearLayout.LayoutParams(mScreenWitdh - w,
                h-hh));
        drolog.setCanceledOnTouchOutside(false);
        TextView content=(TextView)views.findViewById(R.id.content);
        SpannableStringBuilder spannableString = new SpannableStringBuilder("《快搜协议/隐私政策》");
        // LinkMovementMethod is required for the ClickableSpan to receive taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        ForegroundColorSpan colorSpan=new ForegroundColorSpan(getResources().getColor(R.color.blue));
        // Both spans cover the whole bracketed title, so all of it is blue and clickable.
        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextClick1(), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText("我们非常重视您的个人信息和隐私保护,为了更好地保障您的个人权益,在您使用我们的产品前,请仔细阅读并同意");
        content.append(spannableString);
        content.append("内的所有内容,某些产品功能可能会申请以下权限(未得到 您的授权,这些权限不会默认开启):");
        TextView btn=(TextView)views.findViewById(R.id.bntxt);
        TextView btnr=(TextView)views.findViewById(R.id.noagre);
        btn.setOnClickListener(new ViewClickVibrate(){
            @Override
            public void onClick(View v) {
                super.onClick(v);
                SharedPreferences.Editor editor=mapp.getStore().edit();
                editor.putBoolean("isinstall",true);
                editor.commit();
                initPermission();//申请定位权限
                drolog.dismiss();
            }
        });
        btnr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drolog.dismiss();
                finish();
            }
        });
        drolog.show();
    }
}
