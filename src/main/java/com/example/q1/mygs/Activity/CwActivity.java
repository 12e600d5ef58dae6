/*
 * Lets the user change the head count and the number of days on an existing job order. getdt loads
 * the order by id from BaseUrl.mbdt, parses the jobs_info field into a Pdm, and fills the status,
 * address, start time, count, days and formatted creation time. dataet sends the edited count and
 * days with the id to BaseUrl.mbt and closes the screen when the server reports success.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.Pdm;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.TimUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class CwActivity extends BaseActivity {
    //状态
    TextView chgsta;
    //创建时间
    TextView chatm;
    //地点
    TextView wkar;
    //开工时间
    TextView wktm;
    //改变人数
    EditText wnum;
    //改变天数
    EditText wdays;
    //提交改变
    Button btmit;
    /**
     * Set only when getdt gets a successful response; it stays null before that.
     */
    Pdm pdm;
    MyApplication mapp;
    String id = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cw);
        settle("修改信息");
        id = getIntent().getStringExtra("id");
        mapp = (MyApplication) getApplication();
        inicw();
        // getdt runs after inicw because its callback writes into the views found there.
        getdt();
    }

    public void inicw() {
        chgsta = (TextView) findViewById(R.id.chgsta);
        chatm = (TextView) findViewById(R.id.chatm);
        wkar = (TextView) findViewById(R.id.wkar);
        wktm = (TextView) findViewById(R.id.wktm);
        wnum = (EditText) findViewById(R.id.wnum);
        wdays = (EditText) findViewById(R.id.wdays);
        btmit = (Button) findViewById(R.id.btmit);
        btmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btmit:
                dataet();
                break;
        }
    }

    public void getdt() {
        DensityUtil.postpr(mapp,BaseUrl.mbdt)
                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        System.out.println("----------->详情数据==" +body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // When success is false nothing is shown and the fields stay empty.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                Gson gson = new Gson();
                                Type type = new TypeToken<Pdm>(){}.getType();
                                // jobs_info is read with getString, which gives the JSON text that
                                // Gson then parses into Pdm.
                                String jobs = jsonObject1.getString("jobs_info");
                                pdm = gson.fromJson(jobs,type);
                                //状态0:待付款,1:进行中;2:已完成;3:取消
                                switch (pdm.getStatus()) {
                                    case "0":
                                        chgsta.setText("待付款");
                                        break;
                                    case "1":
                                        chgsta.setText("进行中");
                                        break;
                                    case "2":
                                        chgsta.setText("已完成");
                                        break;
                                    case "3":
                                        chgsta.setText("已取消");
                                        break;
                                }
                                wkar.setText(pdm.getAddress());
                                wktm.setText(pdm.getStart_time());
                                wnum.setText(pdm.getNumber());
                                wdays.setText(pdm.getDays());
                                String createtime = pdm.getCreatetime();
                                // The raw createtime is turned into display text by
                                // TimUtil.getchtm.
                                String chtm = TimUtil.getchtm(createtime);
                                chatm.setText(chtm);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            BToast.showText(CwActivity.this,"数据异常",false);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Checks the count and then the days, stopping at the first empty one. Both are sent as the
     * text typed in, with no further parsing here.
     */
    public void dataet() {
        String num = wnum.getText().toString();
        String days = wdays.getText().toString();
        if (DensityUtil.isfalse(num)) {
            BToast.showText(this,"招聘人数为空",false);
            return;
        }
        if (DensityUtil.isfalse(days)) {
            BToast.showText(this,"工作天数为空",false);
            return;
        }
        System.out.println("----------->执行方法===");
        DensityUtil.postpr(mapp,BaseUrl.mbt)
                .params("id",id)
                .params("number",num)
                .params("days",days)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        System.out.println("----------->详情数据==" +body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            boolean success = jsonObject.getBoolean("success");
                            String message = jsonObject.getString("message");
                            // On success the server message is shown as a success toast and the
                            // screen closes; on failure the message is shown and the edits stay.
                            if (success) {
                                BToast.showText(CwActivity.this,message,true);
                                finish();
                            } else {
                                BToast.showText(CwActivity.this,message,false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            BToast.showText(CwActivity.this,"数据异常",false);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
}
