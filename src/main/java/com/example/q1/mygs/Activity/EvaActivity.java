/*
 * Collects a review of an order and posts it to the server. A review has an overall grade picked
 * from a radio group, a text comment, and three star ratings for goods, service and delivery.
 * getea binds the views and installs listeners that copy each choice into eva, gf, sf and wf as
 * the user changes it, so the submit path reads those fields instead of querying the widgets. odev
 * checks the comment, sends everything keyed by the order id taken from the intent, and closes the
 * screen once the server reports success.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaActivity extends BaseActivity {
    ImageView evback;
    RadioGroup grop;
    EditText evaet;
    RatingBar grat,srat,wrat;
    Button submit;
    /**
     * The overall grade sent to the server is 3, 2 or 1 for the three radio buttons. It defaults
     * to 3, so a user who never touches the group submits the top grade.
     */
    int eva=3;
    String uid="",token="";
    MyApplication mapp;
    /**
     * These hold the three rating bars' values. Each stays 0 until its bar's listener fires, so an
     * untouched bar is sent as "0.0".
     */
    float gf=0,sf=0,wf=0;
    String orid="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eva);
        mapp=(MyApplication)getApplication();
        // This order id is sent as the order_id parameter and is also embedded in every evaluation
        // key.
        orid=getIntent().getStringExtra("orid");
        getea();
    }

    public void getea(){
        evback=(ImageView)this.findViewById(R.id.evback);
        grop=(RadioGroup)this.findViewById(R.id.grop);
        evaet=(EditText)this.findViewById(R.id.evaet);
        grat=(RatingBar)this.findViewById(R.id.grat);
        srat=(RatingBar)this.findViewById(R.id.srat);
        wrat=(RatingBar)this.findViewById(R.id.wrat);
        submit=(Button)this.findViewById(R.id.submit);
        evback.setOnClickListener(this);
        submit.setOnClickListener(this);
        grop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id other than the three listed leaves eva unchanged.
                switch (checkedId) {
                    case R.id.gdmg://好评
                        eva = 3;
                        break;
                    case R.id.mg://中评
                        eva = 2;
                        break;
                    case R.id.lmg://差评
                        eva = 1;
                        break;
                }
            }
        });

        grat.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
               gf=v;
            }
        });

        srat.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                sf=v;
            }
        });

        wrat.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                wf=v;
            }
        });


    }
    @Override
    public void onClick(View v) {
        // The base class handles the click first; this override acts only on the back and submit
        // ids.
        super.onClick(v);
        switch (v.getId()){
            case R.id.evback:
                this.finish();
                break;
            case R.id.submit:
                odev();
                break;
        }
    }


    public void odev() {//商品评价
        String cot = evaet.getText().toString();
        // Only an exactly empty comment is rejected, so text made only of spaces passes this
        // check.
        if (cot.equals("")) {
            BToast.showText(this, "评论内容为空", false);
            return;
        }
        // Submit stays disabled until a reply arrives, so a second tap cannot post the same review
        // twice. Both callbacks turn it back on.
        submit.setEnabled(false);
        token=mapp.getSp().getString("token","");
        uid=mapp.getSp().getString("uid","");
        // The keys nest each field under the order id. For example, with orid "88" the comment
        // goes out as evaluations[88][comment], and a 4.5-star goods rating as
        // evaluations[88][goods_evaluation]=4.5.
        DensityUtil.postpr(mapp, BaseUrl.boe)
                .params("order_id", orid)
                .params("evaluations[" + orid + "][evaluation]", eva + "")
                .params("evaluations[" + orid + "][comment]", cot)
                .params("evaluations[" + orid + "][goods_evaluation]", gf + "")//物品评价
                .params("evaluations[" + orid + "][service_evaluation]", sf + "")//服务评价
                .params("evaluations[" + orid + "][shipped_evaluation]", wf + "")//配送评价
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String bo = response.body();
                        submit.setEnabled(true);
                        System.out.println("------------------->评价提交===" + bo);
                        try {
                            JSONObject jsonObject = new JSONObject(bo);
                            String msg = jsonObject.getString("message");
                            String code=jsonObject.getString("code");
                            // A reply code of 1100003 is passed to DensityUtil.outl, and the rest
                            // of the reply is ignored.
                            if(code.equals("1100003")){
                                DensityUtil.outl(mapp,EvaActivity.this);
                                return;
                            }
                            // On success a toast confirms the rating and the screen closes.
                            // Otherwise the server's message is shown and the form stays open for
                            // editing.
                            if (jsonObject.getBoolean("success")) {
                                BToast.showText(EvaActivity.this, "评分成功", true);
                                EvaActivity.this.finish();
                            } else {
                                BToast.showText(EvaActivity.this, msg, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request only re-enables the button; no message is shown to the
                        // user.
                        submit.setEnabled(true);
                    }
                });
    }
}
