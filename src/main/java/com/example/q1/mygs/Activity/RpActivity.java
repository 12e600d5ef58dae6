/*
 * Shows an order report for a date range the user picks. Two TextViews open a date picker that
 * stores a start or end date, with the shared field mtype saying which one is being set, and a
 * radio group sets the period type. The query button then posts the two dates and the period to
 * the server. The JSON reply fills the summary TextViews, and its order_list rows go into rItems,
 * which RtAdapter renders. stme holds the start as a timestamp so that the end date can be checked
 * against it.
 */
package com.example.q1.mygs.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.example.q1.mygs.Adapter.RtAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.RItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.MyListView;
import com.example.q1.mygs.Util.TimUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RpActivity extends BastActivity {
    TextView talmon, odnum, odmon, renum, rfmon, sunum, submon;
    RadioGroup rgoup;
    TextView chtxt, dtxt, wtxt, mtxt, ytxt;
    ImageView rpback;
    TextView stim, edtim;
    MyApplication mapp;
    MyListView mlist;
    RtAdapter rtAdapter = null;
    ArrayList<RItem> rItems = new ArrayList<>();
    /**
     * Start timestamp from the picker; 0 means no start has been chosen yet, and the end picker
     * refuses to accept a date until it is set.
     */
    long stme = 0;
    /**
     * Period sent as time_slot; stays "day" until the radio group reports a change.
     */
    String styp = "day";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rp);
        mapp = (MyApplication) getApplication();

        // Calendar months are zero-based, so month is stored one-based here and every set() call
        // below subtracts 1 again.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // The picker's earliest selectable day is this same day ten years back, e.g. year Y gives
        // Y-10 with the same month and day.
        startDate = Calendar.getInstance();
        startDate.set(year - 10, month - 1, day);

        endDate = Calendar.getInstance();

        inirp();
        // The same call is made with true when a query returns an empty order_list and with false
        // when it has rows.
        vsetwd(0, findViewById(R.id.rpac), true, 0);

    }


    public void inirp() {
        rpback = (ImageView) findViewById(R.id.rpback);
        stim = (TextView) findViewById(R.id.stim);
        edtim = (TextView) findViewById(R.id.edtim);
        talmon = (TextView) findViewById(R.id.talmon);
        odnum = (TextView) findViewById(R.id.odnum);
        odmon = (TextView) findViewById(R.id.odmon);
        renum = (TextView) findViewById(R.id.renum);
        rfmon = (TextView) findViewById(R.id.rfmon);
        sunum = (TextView) findViewById(R.id.sunum);
        submon = (TextView) findViewById(R.id.submon);
        rgoup = (RadioGroup) findViewById(R.id.rgoup);
        chtxt = (TextView) findViewById(R.id.chtxt);
        dtxt = (TextView) findViewById(R.id.dtxt);
        wtxt = (TextView) findViewById(R.id.wtxt);
        mtxt = (TextView) findViewById(R.id.mtxt);
        ytxt = (TextView) findViewById(R.id.ytxt);
        mlist = (MyListView) findViewById(R.id.mlist);
        // All these views route clicks to onClick below.
        chtxt.setOnClickListener(this);
        dtxt.setOnClickListener(this);
        wtxt.setOnClickListener(this);
        mtxt.setOnClickListener(this);
        ytxt.setOnClickListener(this);
        rpback.setOnClickListener(this);
        rpback.setOnClickListener(this);
        stim.setOnClickListener(this);
        edtim.setOnClickListener(this);
        rtAdapter = new RtAdapter(this, rItems);
        mlist.setAdapter(rtAdapter);

        rgoup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio id maps to the literal string sent to the server: dtxt to "day", mtxt
                // to "week", wtxt to "yesterday", ytxt to "month". Any other id leaves styp
                // unchanged.
                switch (checkedId) {
                    case R.id.dtxt:
                        styp = "day";
                        break;
                    case R.id.mtxt:
                        styp = "week";
                        break;
                    case R.id.wtxt:
                        styp = "yesterday";
                        break;
                    case R.id.ytxt:
                        styp = "month";
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rpback:
                finish();
                break;
            case R.id.stim:
                mtype = 0;
                endDate.set(year, month - 1, day);
                getBir();
                break;
            case R.id.edtim:
                mtype = 1;
                endDate.set(year + 50, month - 1, day);

                getBir();
                break;
            case R.id.chtxt:
                getdat();
                break;
        }
    }

    int year, month, day;

    Calendar calendar = null;
    /**
     * 控制上拉范围
     */
    Calendar startDate;
    Calendar endDate;

    /**
     * 0 means the picker is setting the start date; 1 means the end date.
     */
    int mtype = 0;
    String btime;

    /**
     * A new picker is built on each call, so the current endDate and mtype take effect. For a
     * start date it stores the timestamp, and clears the end field if the new start is later. For
     * an end date it requires a start first and a timestamp strictly greater than stme; otherwise
     * a toast is shown and the field keeps its old text.
     */
    public void getBir() {
        TimePickerView pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                try {
                    // The full date-time string is converted to a timestamp; a ParseException
                    // skips the whole update and is only printed.
                    long atme = TimUtil.dateToStamp(getTme(date));
                    btime = getTime(date);
                    if (mtype == 0) {
                        stme = atme;
                        stim.setText(btime);
                        // The yyyy-MM-dd strings are zero-padded, so string order matches date
                        // order. A start on the 10th against an end on the 9th of the same month
                        // compares greater, and the end is cleared.
                        if (btime.compareTo(edtim.getText().toString()) > 0) {
                            edtim.setText("");
                        }
                    } else {
                        if (stme == 0) {
                            BToast.showText(RpActivity.this, "开始时间未选择", false);
                        } else {
                            if (atme > stme) {
                                edtim.setText(btime);
                            } else {
                                BToast.showText(RpActivity.this, "结束时间应大于开始时间", false);
                            }

                        }

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(20)
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setDate(calendar)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .isCenterLabel(false)
                .build();
        // Resets the wheel to now each time it opens, overriding the builder's calendar date.
        pvCustomTime.setDate(Calendar.getInstance());//注：根据需求来决定是否使用该方法（一般是精确到秒的情况），此项可以在弹出选择器的时候重新设置当前时间，避免在初始化之后由于时间已经设定，导致选中时间与当前时间不匹配的问题。
        pvCustomTime.show();
    }

    /**
     * Date-only text shown in the two fields and sent as start_time and end_time.
     */
    public String getTime(Date date) {//可根据需要自行截取数据显
        String dtime = new SimpleDateFormat("yyyy-MM-dd").format(date);
        return dtime;
    }

    /**
     * Full date-time text used only to derive the timestamp compared between start and end.
     */
    public String getTme(Date date) {//可根据需要自行截取数据显
        String dtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        return dtime;
    }

    /**
     * Checks both fields are filled in before posting. The query button is disabled while the
     * request runs, and both onSuccess and onError enable it again.
     */
    public void getdat() {
        String sttrr = stim.getText().toString();
        String edtrr = edtim.getText().toString();
        if (DensityUtil.isfalse(sttrr)) {
            BToast.showText(RpActivity.this, "开始时间为空", false);
        } else {
            if (DensityUtil.isfalse(edtrr)) {
                BToast.showText(RpActivity.this, "结束时间为空", false);
            } else {
                chtxt.setEnabled(false);
                DensityUtil.postpr(mapp, BaseUrl.std).params("time_slot", styp, new boolean[0])
                        .params("start_time", sttrr, new boolean[0])
                        .params("end_time", edtrr, new boolean[0]).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String srt1 = response.body();
                        // Enabled again before parsing, so a JSON error cannot leave the button
                        // disabled.
                        chtxt.setEnabled(true);
                        System.out.println("---------->查询数据结果===" + srt1);
                        try {
                            JSONObject jso = new JSONObject(srt1);

                            // Its value is unused, but getString throws when the key is missing,
                            // which aborts the parse.
                            jso.getString("message");
                            String scoe = jso.getString("code");
                            boolean tpa = jso.getBoolean("success");
                            // This code is checked before the success flag and skips all display
                            // updates.
                            if (scoe.equals("1100003")) {
                                DensityUtil.outl(mapp, RpActivity.this);
                            } else {
                                // When success is false and the code differs, every view keeps its
                                // previous values.
                                if (tpa) {
                                    JSONObject data = jso.getJSONObject("data");
                                    String order_count = data.getString("order_count");
                                    double order_amount = data.getDouble("order_amount");
                                    String refund_count = data.getString("refund_count");
                                    double refund_amount = data.getDouble("refund_amount");
                                    String settle_count = data.getString("settle_count");
                                    double settle_amount = data.getDouble("settle_amount");


                                    // The total line repeats the order amount; counts are shown as
                                    // the raw strings from the reply.
                                    String ndorder = DensityUtil.getstr(order_amount);
                                    String ndrefund = DensityUtil.getstr(refund_amount);
                                    String ndsettle = DensityUtil.getstr(settle_amount);
                                    talmon.setText("总计金额:" + ndorder + "元");
                                    odnum.setText(order_count);
                                    odmon.setText("¥" + ndorder);
                                    rfmon.setText("¥" + ndrefund);
                                    submon.setText("¥" + ndsettle);
                                    renum.setText(refund_count);
                                    sunum.setText(settle_count);
                                    // order_list is read as text only to decide which view state
                                    // to show, before it is parsed.
                                    if (DensityUtil.isfalse(data.getString("order_list"))) {
                                        vsetwd(0, findViewById(R.id.rpac), true, 0);
                                    } else {
                                        vsetwd(0, findViewById(R.id.rpac), false, 0);
                                    }
                                    // Cleared before reading order_list so repeated queries do not
                                    // stack rows and a non-object list leaves no old rows.
                                    rItems.clear();
                                    rtAdapter.notifyDataSetChanged();
                                    // order_list must be a JSON object whose values are the rows.
                                    // A different type throws here and is caught below, leaving
                                    // the list empty.
                                    JSONObject odlst = data.getJSONObject("order_list");
                                    for (int i = 0; i < odlst.length(); i++) {
                                        Gson gson = new Gson();
                                        Type beanType = new TypeToken<RItem>() {
                                        }.getType();
                                        // Each row is looked up by the i-th key from names(),
                                        // turned back into JSON text, and mapped by Gson onto
                                        // RItem.
                                        RItem gtp = gson.fromJson(odlst.get(odlst.names().getString(i)).toString(), beanType);
                                        rItems.add(gtp);
                                    }
                                    rtAdapter.notifyDataSetChanged();

                                }
                            }


                        } catch (JSONException e) {
                            // A parse failure is only printed; summary fields already set before
                            // the failure keep their new values.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Passes the current row count, so rows from an earlier successful query
                        // are taken into account on failure.
                        vsetwd(rItems.size(), findViewById(R.id.rpac), true, 1);
                        chtxt.setEnabled(true);
                    }
                });

            }
        }
    }


}
