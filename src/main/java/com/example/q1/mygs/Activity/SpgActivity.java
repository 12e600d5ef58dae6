/*
 * Shows the user's balance and links to bank-card, detail and withdrawal screens. onCreate binds
 * the views through intspg and then calls getata to post a request to BaseUrl.smd. intspg sends
 * clicks on four views to onClick. A successful reply sets the money field and the balance text
 * and refills bkItems. onClick reads money to decide whether withdrawal may open, so until a reply
 * succeeds it stays 0.0 and withdrawal is refused.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.BkItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SpgActivity extends BastActivity {

    ImageView pcback;
    TextView detxt;
    TextView montxt;

    LinearLayout bklin;
    LinearLayout dwlin;

    MyApplication mapp;

    /**
     * Bank cards from the last successful load; its size is passed to vsetwd when a request fails.
     */
    ArrayList<BkItem> bkItems=new ArrayList<>();

    /**
     * Balance from the server; stays 0.0 until a successful reply sets it, which keeps the
     * withdrawal screen closed.
     */
    double money=0.0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spg);

        mapp=(MyApplication) getApplication();

        // Must run before getata, since the request callback writes to montxt.
        intspg();

        getata();
    }

    public void intspg(){

        pcback=(ImageView)findViewById(R.id.pcback);

        detxt =(TextView)findViewById(R.id.detxt);
        montxt=(TextView)findViewById(R.id.montxt);

        bklin =(LinearLayout)findViewById(R.id.bklin);
        dwlin =(LinearLayout)findViewById(R.id.dwlin);

        // The activity itself handles these clicks; onClick dispatches by view id.
        pcback.setOnClickListener(this);

        detxt.setOnClickListener(this);

        bklin.setOnClickListener(this);
        dwlin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){

            case R.id.pcback:

                finish();

                break;

            case R.id.detxt:

                startActivity(new Intent(this,PdActivity.class));

                break;

            case R.id.bklin:

                startActivity(new Intent(this,BkActivity.class));

                break;

            case R.id.dwlin:

                // An exact zero balance, including the default before data loads or after a failed
                // load, shows a toast instead of opening the withdrawal screen.
                if(money==0.0){
                    BToast.showText(this,"你的余额暂不支持提现",false);


                }else {
                    startActivity(new Intent(this, DrActivity.class));
                }

                break;
        }

    }

    public void getata(){

        DensityUtil.postpr(mapp,BaseUrl.smd).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                String msg=response.body();

                try {

                    // A missing message, code, success, data or money key throws JSONException,
                    // which is caught below, so the screen keeps its previous values.
                    JSONObject jso=new JSONObject(msg);

                    String message=jso.getString("message");

                    String code=jso.getString("code");

                    boolean success=jso.getBoolean("success");

                    // This code hands the application and activity to DensityUtil.outl and skips
                    // the rest of the reply, leaving balance and cards unchanged.
                    if(code.equals("1100003")){

                        DensityUtil.outl(mapp,SpgActivity.this);

                        return;
                    }

                    if(success){

                        JSONObject data=jso.getJSONObject("data");

                        money=data.getDouble("money");

                        String sm=DensityUtil.getstr(money);

                        montxt.setText("¥"+sm);

                        vsetwd(0,findViewById(R.id.spac),false,0);

                        JSONObject bklist=data.getJSONObject("bankcard_list");

                        // Cleared first so a repeated load does not append to cards from an
                        // earlier load.
                        bkItems.clear();

                        // Runs once per key of bankcard_list, and each pass converts the whole
                        // object into one BkItem with Gson.
                        for (int i =0; i < bklist.length() ; i++) {

                            Gson gson = new Gson() ;

                            Type type = new TypeToken<BkItem>() {}.getType() ;

                            BkItem item = gson.fromJson(bklist.toString(), type) ;

                            bkItems.add(item) ;

                        }

                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                // On a failed request the current card count is passed to vsetwd with different
                // flags than the success path uses. The count is zero if no load has succeeded.
                vsetwd(bkItems.size(),findViewById(R.id.spac),true,1);
            }
        });

    }

}
