/*
 * Publishes a job posting from a part-time form or a full-time form and then takes payment for it.
 * The two tabs show one form at a time and record the mode in wtype. Pickers and choice popups
 * fill text fields, and submit checks the visible form before posting it through
 * DensityUtil.postpr to BaseUrl.jbad. A successful post stores the order number, the amount and
 * the payment options in fields. getodp then shows a payment chooser whose buy button calls topay,
 * which fetches payment parameters from BaseUrl.mbp and passes them to the Alipay PayTask on a
 * worker thread (the result comes back through mHandler) or to the WeChat SDK. The address is read
 * from the shared mapp.getwItem() object, and onResume copies it into whichever form is showing.
 */
package com.example.q1.mygs.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.TimePickerView;
import com.example.q1.mygs.Adapter.PayAdapter;
import com.example.q1.mygs.Adapter.WlAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.PItem;
import com.example.q1.mygs.Item.PyItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.POP;
import com.example.q1.mygs.Util.PayResult;
import com.example.q1.mygs.Util.WpItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every click in this screen goes through onClick below, including the buy button that lives
 * inside the payment popup.
 */
public class WkActivity extends BaseActivity {
    //发布兼职
    TextView ptbtn,ftbtn;
    LinearLayout ptlin,ftlin;
    LinearLayout archose;//开始日期选择布局
    LinearLayout arlin;
    MyApplication mapp;
    EditText awkm;

    LayoutInflater minflater;
    Button submit;
    //创建兼职
    TextView sdxt,wttxt,emtxt,jspro;
    EditText wname,wcnt,wrqu,wkpr,wdt;
    EditText drtxt,payt,pnum,phnum;
    /**
     * Set once in onCreate. The date picker takes its year range from this calendar, and both
     * pickers are seeded with it before being reset to the current moment.
     */
    Calendar calendar=null;
    String btime;//开始日期
    String stime;//选中的时间
    LinearLayout ordlin,stlin,etlin;

    /**
     * Tells gettim's callback which label to write: "1" means the start-of-work label wttxt and
     * "2" means the end-of-work label emtxt. The stlin and etlin clicks set it just before the
     * picker opens.
     */
    String tmpy="1";

    /**
     * Popup helper initialised in onCreate. getodp shows the payment chooser through it, and the
     * buy click and topay's callbacks dismiss it.
     */
    POP pop;
    /**
     * Bound only when getodp inflates the payment layout, so it is null until a posting has
     * succeeded and the chooser has been shown.
     */
    Button tbuy;
    //发布全职
    TextView edutxt,wclas,wcity;
    EditText etnam,yedit,scedt,phon;
    EditText infoedit;
    LinearLayout sclin;

    /**
     * Backs the choice popup. getpop clears and refills it on every call, and the popup's item
     * click reads the picked entry from it by position.
     */
    ArrayList<WpItem> arrayList = new ArrayList<>();
    /**
     * The five education levels, listed when getpop is called with statu "1".
     */
    String[] strs ={"高中","大专","本科","硕士","博士"};
    /**
     * The five salary bands, listed when getpop is called with any other statu.
     */
    String[] strs1 = {"2k以下","3k～5k","5k～8k","8k～10k","面谈"};
    /**
     * Holds the most recent choice popup so that its item click can dismiss it.
     */
    PopupWindow popupWindow;

    /**
     * "0" means part-time and "1" means full-time. It decides which request submit sends and which
     * label onResume fills with the address.
     */
    String wtype = "0";
    TextView wkar;
    /**
     * Sent unchanged as the team_type parameter in both posting requests.
     */
    String tempy ="0";//team_type
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wk);
        // Replaces the "0" default with the launching intent's "tmpe" extra.
        tempy=getIntent().getStringExtra("tmpe");

        mapp = (MyApplication)getApplication();
        minflater = LayoutInflater.from(this);
        settle("极速狗信息发布");

        calendar = Calendar.getInstance();
        // The popup helper is initialised with this activity before any view can trigger the
        // payment chooser.
        pop = new POP();
        pop.intiwv(WkActivity.this);
        // Runs after setContentView because every findViewById in the init methods needs the
        // inflated layout.
        iniwk();//初始化控件
    }
    /**
     * Shows the part-time form by default, which matches wtype's initial "0". It then binds both
     * forms through orwk and arwk, plus the submit button they share.
     */
    public void iniwk(){
        //这两个是切换布局的
        ptbtn = (TextView) findViewById(R.id.ptbtn);
        ftbtn= (TextView) findViewById(R.id.ftbtn);
        ptlin= (LinearLayout) findViewById(R.id.ptlin);
        ftlin= (LinearLayout) findViewById(R.id.ftlin);
        ptbtn.setOnClickListener(this);
        ftbtn.setOnClickListener(this);
        ptlin.setVisibility(View.VISIBLE);
        ftlin.setVisibility(View.GONE);

        // The selected tab gets the btcg background with white text and the other tab gets btng
        // with txtco. onClick repeats this swap when the tabs change.
        ptbtn.setBackgroundResource(R.drawable.btcg);
        ptbtn.setTextColor(getResources().getColor(R.color.white));
        ftbtn.setBackgroundResource(R.drawable.btng);
        ftbtn.setTextColor(getResources().getColor(R.color.txtco));

        orwk();
        arwk();
        submit= (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }
    /**
     * Binds the part-time form. The date row, both time rows and the area row report to onClick,
     * while jspro has its own listener that opens FpActivity with type "1".
     */
    public void orwk(){
        archose= (LinearLayout) findViewById(R.id.archose);
        ordlin= (LinearLayout) findViewById(R.id.ordlin);
        stlin= (LinearLayout) findViewById(R.id.stlin);
        etlin= (LinearLayout) findViewById(R.id.etlin);
        wkar = (TextView) findViewById(R.id.wkar);
        sdxt = (TextView) findViewById(R.id.sdxt);
        wttxt= (TextView) findViewById(R.id.wttxt);
        emtxt = (TextView) findViewById(R.id.emtxt);
        jspro= (TextView) findViewById(R.id.jspro);
        wname= (EditText) findViewById(R.id.wname);
        wcnt= (EditText) findViewById(R.id.wcnt);
        wrqu= (EditText) findViewById(R.id.wrqu);
        wkpr= (EditText) findViewById(R.id.wkpr);
        wdt= (EditText) findViewById(R.id.wdt);
        drtxt = (EditText) findViewById(R.id.drtxt);
        payt= (EditText) findViewById(R.id.payt);
        pnum= (EditText) findViewById(R.id.pnum);
        phnum = (EditText) findViewById(R.id.phnum);
        archose.setOnClickListener(this);
        stlin.setOnClickListener(this);
        etlin.setOnClickListener(this);
        ordlin.setOnClickListener(this);

        jspro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent  intent = new Intent(WkActivity.this,FpActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });

    }
    /**
     * Binds the full-time form. The education row, the area row and the salary label report to
     * onClick.
     */
    public void arwk(){
        arlin= (LinearLayout) findViewById(R.id.arlin);
        edutxt = (TextView) findViewById(R.id.edutxt);
        etnam= (EditText) findViewById(R.id.etnam);
        awkm= (EditText) findViewById(R.id.awkm);
        yedit= (EditText) findViewById(R.id.yedit);
        scedt = (EditText) findViewById(R.id.scedt);
        wclas = (TextView) findViewById(R.id.wclas);
        phon= (EditText) findViewById(R.id.phon);
        wcity = (TextView) findViewById(R.id.wcity);
        infoedit = (EditText) findViewById(R.id.infoedit);
        sclin= (LinearLayout) findViewById(R.id.sclin);
        sclin.setOnClickListener(this);
        arlin.setOnClickListener(this);
        wclas.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // When DensityUtil.istrue accepts the shared address text, it goes into wkar for the
        // part-time form or wcity for the full-time form, based on wtype at that moment.
        if(DensityUtil.istrue(mapp.getwItem().getDtare())){
            if(wtype.equals("0")){
                wkar.setText(mapp.getwItem().getDtare());
            }else {
                wcity.setText(mapp.getwItem().getDtare());
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.archose://选择开始日期
                getBir();
                break;
            case R.id.arlin:
                startActivity(new Intent(WkActivity.this,ArActivity.class));
                break;
            case R.id.etlin://下班时间
                // tmpy must be set before gettim, because the picker callback reads it only when a
                // time is confirmed.
                tmpy = "2";
                gettim();
                break;
            case R.id.ftbtn://切换全职
                // Switching tabs changes only visibility, styling and wtype. Text already typed
                // into the hidden form is kept and comes back when that tab is chosen again.
                ptlin.setVisibility(View.GONE);
                ftlin.setVisibility(View.VISIBLE);
                wtype = "1";
                ftbtn.setBackgroundResource(R.drawable.btcg);
                ftbtn.setTextColor(getResources().getColor(R.color.white));
                ptbtn.setBackgroundResource(R.drawable.btng);
                ptbtn.setTextColor(getResources().getColor(R.color.txtco));
                break;
            // The area rows of both forms, ordlin and arlin, open the same ArActivity.
            case R.id.ordlin:
                startActivity(new Intent(WkActivity.this,ArActivity.class));
                break;
            case R.id.ptbtn:
                ptlin.setVisibility(View.VISIBLE);
                ftlin.setVisibility(View.GONE);
                wtype = "0";
                ptbtn.setBackgroundResource(R.drawable.btcg);
                ptbtn.setTextColor(getResources().getColor(R.color.white));
                ftbtn.setBackgroundResource(R.drawable.btng);
                ftbtn.setTextColor(getResources().getColor(R.color.txtco));
                break;
            case R.id.sclin://选择学历
                getpop(sclin,"1");
                break;
            case R.id.stlin:
                tmpy = "1";
                gettim();
                break;
            case R.id.submit:
                System.out.println("------->按钮点击执行=="+wtype);
                // Only the visible form is checked and sent, as chosen by wtype.
                if(wtype.equals("0")){//0兼职
                    orjb();//兼职
                }else {
                    arjb();//全职
                }
                break;
            case R.id.tbuy:
                // The buy button is disabled before topay so that a second tap cannot send another
                // payment request. topay's callbacks enable it again. type holds the code picked
                // in the chooser, which defaults to the first option.
                tbuy.setEnabled(false);
                topay(type);
                pop.dismis();
                break;
            case R.id.wclas:
                getpop(wclas,"2");
                break;

        }
    }

    /**
     * Shows a list popup just below v. statu "1" lists education levels and writes the pick into
     * edutxt, while any other value lists salary bands and writes into wclas.
     */
    public void getpop(View v, final String statu){
        arrayList.clear();
        if (statu.equals("1")){
            for(int i=0;i<strs.length;i++){
                WpItem item = new WpItem();
                item.setSch(strs[i]);
                arrayList.add(item);
            }
        }else{
            for(int i=0;i<strs1.length;i++){
                WpItem item = new WpItem();
                item.setSch(strs1[i]);
                arrayList.add(item);
            }
        }

        // Inflated with no parent because the view is placed in a PopupWindow rather than in the
        // activity's hierarchy.
        View view = minflater.inflate(R.layout.wrpop, null, false);
        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(new WlAdapter(WkActivity.this,arrayList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (statu.equals("1")){
                    edutxt.setText(arrayList.get(position).getSch());
                }else{
                    wclas.setText(arrayList.get(position).getSch());
                }

                popupWindow.dismiss();
            }
        });
        // Sized to its content. Focusable and outside-touchable, together with a transparent
        // background drawable, let a tap outside the popup close it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.popwin_popa);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //计算弹窗在关联组件的位置
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The popup's top-left corner sits at the anchor's left edge, just under its bottom. For
        // an anchor whose top is at y 400 with height 120, the popup opens at y 520.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,location[0], location[1] + v.getHeight());
        // The dismiss listener is empty, so closing the popup without a pick leaves the label
        // unchanged.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }
    /**
     * Opens a year-month-day picker whose years run from the calendar's year to ten years later.
     * The picked date is formatted by getTime, kept in btime and shown in sdxt, and orjb later
     * sends that label as start_time.
     */
    public void getBir(){
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                btime = getTime(date);
                sdxt.setText(btime);
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 10)
                .setDate(calendar)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        // Resets the picker to a fresh Calendar, so it opens on the current moment rather than on
        // the calendar captured in onCreate.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }
    /**
     * Formats a date as year-month-day with a new formatter on each call, using the default
     * locale.
     */
    public String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    /**
     * Formats a time on the 24-hour clock, so 9:05 in the evening becomes "21:05".
     */
    public String getTme(Date date){
        SimpleDateFormat format =  new SimpleDateFormat("HH:mm");
        return  format.format(date);
    }
    /**
     * Opens an hour-and-minute picker. The confirmed time is formatted by getTme and routed by
     * tmpy, and any value other than "1" or "2" leaves both labels unchanged.
     */
    public  void  gettim(){
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                stime = getTme(date);
                switch (tmpy){
                    case "1":
                        wttxt.setText(stime);//上班时间
                        break;
                    case "2":
                        emtxt.setText(stime);//下班时间
                        break;
                }
            }
        }).setType(TimePickerView.Type.HOURS_MINS)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setDate(calendar)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        // Like getBir, the picker opens on the current moment.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }
//兼职发布
    public void orjb(){
        // Reads every part-time field, then checks them in a fixed order and stops at the first
        // empty one with a toast. The duty, requirement, welfare and end-time fields are sent
        // without being checked.
        String wtnm = wname.getText().toString();//招聘岗位
        String wscop = wcnt.getText().toString();//工作职责
        String wrun = wrqu.getText().toString();//任职要求
        String wWelfare = wkpr.getText().toString();//福利
        String wtdy= wdt.getText().toString();//工时
        String wkday = drtxt.getText().toString();//工作天数
        String  sttime = sdxt.getText().toString();//开始时间
        String utime = wttxt.getText().toString();//上班时间
        String etime = emtxt.getText().toString();//下班时间
        String pypr = payt.getText().toString();//兼职工酬
        String prens = pnum.getText().toString();//招聘人数
        String acphn = phnum.getText().toString();//联系方式
        // The address is checked first and comes from the shared app object, not from a field in
        // this form.
        if(DensityUtil.isfalse(mapp.getwItem().getDtare())){
            BToast.showText(WkActivity.this, "地址为空", false);
        }else if(DensityUtil.isfalse(wtnm)){
            BToast.showText(WkActivity.this, "招聘岗位为空", false);
        }else if(DensityUtil.isfalse(wtdy)){
            BToast.showText(WkActivity.this, "工时为空", false);
        }else if(DensityUtil.isfalse(wkday)){
            BToast.showText(WkActivity.this, "工作天数为空", false);
        }else if(DensityUtil.isfalse(sttime)){
            BToast.showText(WkActivity.this, "开始时间为空", false);
        }else if(DensityUtil.isfalse(utime)){
            BToast.showText(WkActivity.this, "上班时间为空", false);
        }else if(DensityUtil.isfalse(pypr)){
            BToast.showText(WkActivity.this, "薪资为空", false);
        }else if(DensityUtil.isfalse(prens)){
            BToast.showText(WkActivity.this, "招聘人数为空", false);
        }else if(DensityUtil.isfalse(acphn)){
            BToast.showText(WkActivity.this, "联系方式为空", false);
        }else {
            // Submit stays disabled until one of the callbacks enables it again, so the same post
            // cannot be sent twice while one is in flight.
            submit.setEnabled(false);
            // job_type "0" marks the part-time posting. The address, coordinates and area code all
            // come from the same shared item that was checked above.
            DensityUtil.postpr(mapp,BaseUrl.jbad)
                            .params("job_type","0",new boolean[0])
                            .params("team_type",tempy,new boolean[0])//team_type
                            .params("address",mapp.getwItem().getDtare(),new boolean[0])
                            .params("latitude",mapp.getwItem().getLat(),new boolean[0])
                            .params("longitude",mapp.getwItem().getLon(),new boolean[0])
                            .params("area_id",mapp.getwItem().getCode(),new boolean[0])

                            .params("post_name",wtnm,new boolean[0])
                            .params("content",wscop,new boolean[0])
                            .params("demand",wrun,new boolean[0])
                            .params("welfare",wWelfare,new boolean[0])
                            .params("manhour",wtdy,new boolean[0])
                            .params("days",wkday,new boolean[0])
                            .params("start_time",sttime,new boolean[0])//开始时间
                            .params("start_work",utime,new boolean[0])//上班时间
                            .params("end_work",etime,new boolean[0])//下班时间
                            .params("salary",pypr,new boolean[0])//金额
                            .params("number",prens,new boolean[0])
                            .params("contact",acphn,new boolean[0])
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String mstg =  response.body();
                                    // Enabled again before parsing, so the button can be pressed
                                    // again even if parsing throws.
                                    submit.setEnabled(true);
                                    System.out.println("------------>发布招聘兼职=="+mstg);
                                    try {
                                        JSONObject job = new JSONObject(mstg);
                                        String msg = job.getString("message");
                                        String codes = job.getString("code");
                                        // When the code field is "1100003", DensityUtil.outl is
                                        // called and nothing else in the response is used.
                                        if(codes.equals("1100003")) {
                                            DensityUtil.outl(mapp,WkActivity.this);
                                            return;
                                        }
                                        if(job.getBoolean("success")){
                                            // data is read as an object only when its string form
                                            // passes DensityUtil.istrue. A successful response
                                            // without usable data leaves the screen as it is.
                                            if(DensityUtil.istrue(job.getString("data"))){
                                                JSONObject  jobs = job.getJSONObject("data");
                                                JSONObject jinf = jobs.getJSONObject("jobs_info");
                                                JSONArray  pays1 = jobs.getJSONArray("payments");
                                                // order_no and tmon are kept in fields because
                                                // getodp shows the amount and topay sends the order
                                                // number.
                                                order_no = jinf.getString("order_no");
                                                tmon = jinf.getDouble("order_amount");
                                                // Cleared first so that a repeated posting does not
                                                // add its options to the previous list.
                                                pyItems.clear();
                                                // Each payment entry is turned into a PItem with
                                                // Gson and wrapped in a PyItem. Only index 0 starts
                                                // selected, and its code goes into type, so for
                                                // options A, B, C the chooser opens with A selected
                                                // and type set to A's code.
                                                for(int i=0;i<pays1.length();i++){
                                                    Gson gson = new Gson();
                                                    Type type =new TypeToken<PItem>(){}.getType();
                                                    PItem  mpi = gson.fromJson(pays1.getJSONObject(i).toString(),type);
                                                    PyItem  pyItem  = new PyItem();
                                                    pyItem.setpItem(mpi);
                                                    if(i==0){
                                                        pyItem.setIstrue(true);
                                                        WkActivity.this.type = pyItem.getpItem().getPayment_code();
                                                    }else {
                                                        pyItem.setIstrue(false);
                                                    }
                                                    pyItems.add(pyItem);
                                                }
                                                // The chooser opens only after the whole options
                                                // list is built.
                                                getodp();
                                            }

                                        }else {
                                            // When success is false, the server's message is shown
                                            // as a toast.
                                            BToast.showText(WkActivity.this,msg,false);
                                        }
                                    } catch (JSONException e) {
                                        // JSON errors are only printed. The submit button is
                                        // already enabled at this point.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    // A network or HTTP failure enables the submit button again so
                                    // the user can retry.
                                    super.onError(response);
                                    submit.setEnabled(true);
                                }
                            });
        }
    }
    //全职发布
    public void arjb(){
        // Reads the full-time fields and checks them in the order address, post, head count,
        // salary and contact. Seniority, education and description are sent without being checked.
        String wname = awkm.getText().toString();//招聘岗位
        String we = yedit.getText().toString();//工龄
        String edu = edutxt.getText().toString();//学历
        String conps = scedt.getText().toString();//招聘人数
        // The salary is the label text that the getpop popup with statu "2" writes, so it is one
        // of the strs1 bands or the label's initial text.
        String wpry = wclas.getText().toString();//薪资
        String acps = phon.getText().toString();//联系方式
        String winf = infoedit.getText().toString();//职位描述

        if(DensityUtil.isfalse(mapp.getwItem().getDtare())){
            BToast.showText(WkActivity.this, "地址为空", false);
        }else if(DensityUtil.isfalse(wname)){
            BToast.showText(WkActivity.this, "招聘岗位为空", false);
        }else if(DensityUtil.isfalse(conps)){
            BToast.showText(WkActivity.this, "招聘人数为空", false);
        }else if(DensityUtil.isfalse(wpry)){
            BToast.showText(WkActivity.this, "薪资为空", false);
        }else if(DensityUtil.isfalse(acps)){
            BToast.showText(WkActivity.this, "联系方式为空", false);
        }else {
            // Disabled for the same reason as in orjb.
            submit.setEnabled(false);
            // job_type "1" marks the full-time posting, which sends educate and seniority in place
            // of the part-time schedule fields.
            DensityUtil.postpr(mapp,BaseUrl.jbad)
                            .params("job_type","1",new boolean[0])
                            .params("team_type",tempy,new boolean[0])
                            .params("address",mapp.getwItem().getDtare(),new boolean[0])
                            .params("latitude",mapp.getwItem().getLat(),new boolean[0])
                            .params("longitude",mapp.getwItem().getLon(),new boolean[0])
                            .params("area_id",mapp.getwItem().getCode(),new boolean[0])
                            .params("post_name",wname,new boolean[0])
                            .params("content",winf,new boolean[0])
                            .params("educate",edu,new boolean[0])
                            .params("seniority",we,new boolean[0])
                            .params("salary",wpry,new boolean[0])
                            .params("number",conps,new boolean[0])
                            .params("contact",acps,new boolean[0])
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String hbody =  response.body();
                                    // The response is handled exactly as in orjb: the login-code
                                    // check, the data guard, the stored order number and amount,
                                    // and a rebuilt options list with the first entry preselected.
                                    submit.setEnabled(true);
                                    System.out.println("------------>发布招聘全职=="+hbody);
                                    try {
                                        JSONObject jobj =new JSONObject(hbody);
                                        String msg = jobj.getString("message");
                                        String codes = jobj.getString("code");
                                        if(codes.equals("1100003")) {
                                            DensityUtil.outl(mapp,WkActivity.this);
                                            return;
                                        }
                                        if(jobj.getBoolean("success")){
                                            if(DensityUtil.istrue(jobj.getString("data"))){
                                                JSONObject  jobs = jobj.getJSONObject("data");
                                                JSONObject jinf = jobs.getJSONObject("jobs_info");
                                                JSONArray  pays2 = jobs.getJSONArray("payments");
                                                order_no = jinf.getString("order_no");
                                                tmon = jinf.getDouble("order_amount");
                                                // Cleared before refilling, as in orjb.
                                                pyItems.clear();
                                                for(int i=0;i<pays2.length();i++){
                                                    Gson gson = new Gson();
                                                    Type type =new TypeToken<PItem>(){}.getType();
                                                    PItem  mpi = gson.fromJson(pays2.getJSONObject(i).toString(),type);
                                                    PyItem  pyItem  = new PyItem();
                                                    pyItem.setpItem(mpi);
                                                    if(i==0){
                                                        pyItem.setIstrue(true);
                                                        WkActivity.this.type = pyItem.getpItem().getPayment_code();
                                                    }else {
                                                        pyItem.setIstrue(false);
                                                    }
                                                    pyItems.add(pyItem);
                                                }
                                                // Opens the same payment chooser as the part-time
                                                // path.
                                                getodp();
                                            }

                                        }else {
                                            BToast.showText(WkActivity.this,msg,false);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    submit.setEnabled(true);
                                }
                            });

        }
    }
    /**
     * The payment options shown in the chooser. Each successful post rebuilds the list, and the
     * chooser's item click keeps exactly one entry flagged as selected.
     */
    ArrayList<PyItem> pyItems = new ArrayList<>();
    /**
     * Hides the keyboard and inflates the payment layout. It binds tbuy to this activity's
     * onClick, shows the formatted total and displays the view through pop.
     */
    public void getodp(){
        DensityUtil.hideSoftKeyboard(WkActivity.this);
        View view = LayoutInflater.from(WkActivity.this).inflate(R.layout.pay_layout, null, false);
        ListView listView = (ListView) view.findViewById(R.id.list);
        tbuy = (Button) view.findViewById(R.id.tbuy);
        TextView total = (TextView) view.findViewById(R.id.total);
        final PayAdapter payAdapter = new PayAdapter(WkActivity.this,pyItems);
        listView.setAdapter(payAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an option stores its code in type and clears the flag on every other
                // option, then refreshes the adapter so only the tapped row shows as selected.
                type = pyItems.get(position).getpItem().getPayment_code();
                for(int i=0;i< pyItems.size();i++){
                    if(i==position){
                        pyItems.get(i).setIstrue(true);
                    }else{
                        pyItems.get(i).setIstrue(false);
                    }
                }
                payAdapter.notifyDataSetChanged();
            }
        });
        // "#0.00" always gives two decimals with at least one integer digit: 12.5 becomes "12.50",
        // 0 becomes "0.00" and 1234.567 becomes "1234.57".
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        total.setText("总计:"+decimalFormat.format(tmon)+"元");
        tbuy.setOnClickListener(this);
        pop.show(view);
    }
    /**
     * Set from jobs_info in a successful posting response and sent by topay.
     */
    String order_no;
    /**
     * The payment code sent as pay_type. It is "alipay_app" until a posting response or a tap in
     * the chooser sets it.
     */
    String type="alipay_app";
    /**
     * The order amount from jobs_info, shown as the chooser's total.
     */
    double tmon=0.00;
    /**
     * Sends the stored order number and the chosen code to BaseUrl.mbp. A successful response is
     * handled by branching on paycode, and a code other than the two listed does nothing further.
     */
    public void topay(final String paycode){
        System.out.println("-------------->支付参数=="+paycode);
        DensityUtil.postpr(mapp,BaseUrl.mbp)
                .params("order_no",order_no,new boolean[0])
                .params("pay_type",paycode,new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String pstr = response.body();
                        // The buy button and the popup are reset on any response before the body
                        // is parsed.
                        tbuy.setEnabled(true);
                        pop.dismis();
                        try {
                            JSONObject jsonObject = new JSONObject(pstr);
                            String msg = jsonObject.getString("message");
                            String code = jsonObject.getString("code");
                            // The code "1100003" is handled as in the posting callbacks.
                            if(code.equals("1100003")) {
                                DensityUtil.outl(mapp,WkActivity.this);
                                return;
                            }
                            if(jsonObject.getBoolean("success")){
                                JSONObject  jobs = jsonObject.getJSONObject("data");
                                switch (paycode){
                                    case "alipay_app"://支付宝支付
                                        // For Alipay, data.result is a string that is passed to
                                        // pay as it is.
                                        String aliParam = jobs.getString("result");//支付参数，All in one 方式使用
                                        pay(aliParam);
                                        break;
                                    case "wxpay_app"://微信支付
                                        // For WeChat, the app must be installed. Only then is
                                        // data.result read as an object and passed to towx;
                                        // otherwise a toast is shown.
                                        if(DensityUtil.isWeChatAppInstalled(WkActivity.this)) {
                                            JSONObject wxParam = jobs.getJSONObject("result");//支付参数，All in one 方式使用
                                            towx(wxParam);
                                        }else {
                                            BToast.showText(WkActivity.this,"未安装微信",false);
                                        }
                                        break;
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure the popup is closed and the buy button enabled again.
                        pop.dismis();
                        tbuy.setEnabled(true);
                    }
                });
    }

    /**
     * The message tag that pay uses to deliver the Alipay result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The result map is wrapped in PayResult only when DensityUtil.istrue accepts
                    // msg.obj.
                    if(DensityUtil.istrue(msg.obj)){
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            showAlert(WkActivity.this, "发不成功");
                        } else {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            showAlert(WkActivity.this, "发不失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    //支付宝支付
    public void pay(final String payInfo){
        // payV2 runs on a new thread and its result map is posted to mHandler tagged with
        // SDK_PAY_FLAG, where it is turned into an alert on the handler's thread.
        Runnable payRunnable= new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WkActivity.this);
                Map<String,String> result = alipay.payV2(payInfo,true);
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
    public  void towx(JSONObject wxParam){
        // mapp.setIstde(6) runs before any field is read, so it is set even if the parameters fail
        // to parse.
        mapp.setIstde(6);
        try {
            // Each value is read as a string, and a missing key throws, which skips sending the
            // request and finishing the screen.
            String prepayid = wxParam.getString("prepayid");
            String appid  =wxParam.getString("appid");
            String partnerid = wxParam.getString("partnerid");
            String timestamp = wxParam.getString("timestamp");
            String noncestr = wxParam.getString("noncestr");
            String mysign= wxParam.getString("sign");
            PayReq request = new PayReq();
            request.appId= appid;
            request. partnerId = partnerid;
            request.prepayId= prepayid;
            request.nonceStr= noncestr;
            request.timeStamp= timestamp;
            // packageValue is the fixed "Sign=WXPay"; every other field is copied from the server
            // response.
            request.packageValue = "Sign=WXPay";
            request.sign=mysign;
            mapp.getApi().sendReq(request);
            // The activity finishes right after the request is handed to the WeChat SDK, so this
            // screen does not see the payment outcome.
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Shows the alert without a dismiss listener.
     */
    private void showAlert(Context ctx, String msg) {
        showAlert(ctx, msg, null);
    }
    /**
     * The confirm button opens PrActivity and finishes this activity. The dismiss listener, which
     * may be null, runs however the dialog closes.
     */
    private void showAlert(Context ctx, String msg, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent  intent = new Intent(WkActivity.this,PrActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .setOnDismissListener(onDismiss)
                .show();
    }
}
