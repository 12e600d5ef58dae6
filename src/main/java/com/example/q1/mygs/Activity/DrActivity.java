/*
 * Withdrawal screen. Each time the screen resumes, ckdata fetches the user's bank cards into
 * gkItems and shows the first one as the target. Tapping the chbk row either opens a popup picker
 * over that same list (type 0) or opens AkActivity to add a card (type 1). The chosen card is kept
 * in bkItem. whdra validates the typed amount as a multiple of 100, then posts the card id and
 * amount, and closes the screen on success. Every response first checks for code 1100003 and
 * passes a timed-out login to DensityUtil.outl.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.Adapter.TdAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.BkItem;
import com.example.q1.mygs.Item.GkItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.POP;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现界面*/
public class DrActivity extends BastActivity {

    /**
     * Application object passed to every request and to the logout helper on timeout.
     */
    MyApplication mapp;
    ImageView drback,hmg;
    TextView alldw,bkname,knum;

    LinearLayout chbk;/**添加更换银行卡*/

    EditText kmon;/**提现额度*/

    Button dwbtn;/***确定提现*/


    /**
     * Card a withdrawal is sent to; it stays null until ckdata finds a card or the picker sets
     * one.
     */
    BkItem bkItem;
    /**
     * List shared by ckdata, which refills it, and the TdAdapter built in getshop; the ischose
     * flag marks one entry after either of them writes it.
     */
    ArrayList<GkItem> gkItems=new ArrayList<>();

    TdAdapter tdAdapter;
    POP pop;
    /**
     * Set by ckdata from the server's card list, and read when chbk is tapped.
     */
    int type=0;/**0有银行卡可选择，1需添加银行卡*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dr2);
        mapp=(MyApplication)getApplication();
        // The popup is created and initialised before any click can reach getshop, which calls
        // show and dismis on it.
        pop=new POP();
        pop.intiwv(this);
        intidr();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate makes a card added in AkActivity appear when the
        // user comes back.
        ckdata();
    }

    /**初始化界面*/
    public void intidr(){
        drback=(ImageView)findViewById(R.id.drback);
        alldw=(TextView)findViewById(R.id.alldw);

        chbk=(LinearLayout)findViewById(R.id.chbk);//更换银行卡与添加银行卡按钮

        hmg=(ImageView)findViewById(R.id.hmg);
        bkname=(TextView) findViewById(R.id.bkname);//银行卡名称
        knum=(TextView)findViewById(R.id.knum);//银行卡后四位显示
        kmon=(EditText)findViewById(R.id.kmon);//提现额度输入

        dwbtn=(Button)findViewById(R.id.dwbtn);//提现按钮

        drback.setOnClickListener(this);
        dwbtn.setOnClickListener(this);
        chbk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.drback:
                finish();
                break;
            case R.id.dwbtn:
                whdra();
                break;
            case R.id.chbk:
                // type keeps its initial 0 until ckdata answers, so an early tap opens the picker
                // over an empty list.
                if(type==0){
                    getshop();//更换银行卡按钮
                }else{
                    Intent intent=new Intent(DrActivity.this,AkActivity.class);//添加银行卡
                    startActivity(intent);
                }

                break;
        }
    }
    /**弹出银行卡选择列表*/
    public void getshop(){
        DensityUtil.hideSoftKeyboard(this);//自动收回键盘
        View view= LayoutInflater.from(this).inflate(R.layout.drp_layout, null, false);
        ListView listView=(ListView)view.findViewById(R.id.plidt);
        // A new adapter is built on every opening, but over the same gkItems list, so the ischose
        // flags carry over between openings.
        tdAdapter=new TdAdapter(this,gkItems);
        listView.setAdapter(tdAdapter);//加载listView数据
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer added below sits at position gkItems.size(); a tap there must not
                // index into the list.
                if(position==gkItems.size()){
                    return;
                }
                /**
                 * 1.获取选中银行卡的详细信息，以便更新银行界面
                 */
                bkItem=gkItems.get(position).getBkItem();//获取指定银行卡的详细信息
                bkname.setText(bkItem.getBank_name());//银行名称更改
                String card_no=bkItem.getBank_card();
                // This needs a card number of at least four characters; for example,
                // 6222021234567890 gives 7890, which is shown as *******7890.
                String ck=card_no.substring(card_no.length()-4,card_no.length());//只显示银行卡号的后4位
                knum.setText("*******"+ck);
                // A logo is loaded only when istrue accepts the image path; otherwise hmg keeps
                // whatever it showed before.
                if(DensityUtil.istrue(bkItem.getImage())){
                    String ts= DensityUtil.wmgetimg(bkItem.getImage());
                    RequestOptions mRequestOptions = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.zw)//加载成功之前占位图
                            .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                            .error(R.mipmap.zw);
                    Glide.with(DrActivity.this)
                            .load(ts)
                            .apply(mRequestOptions)
                            .into(hmg);
                }
                /**
                 * 2.更新选中状态
                 */
                for(int i=0;i<gkItems.size();i++){
                    if(i==position){
                        gkItems.get(i).setIschose(true);
                    }else{
                        gkItems.get(i).setIschose(false);
                    }
                }
                tdAdapter.notifyDataSetChanged();
                pop.dismis();
            }
        });
        View footerView=LayoutInflater.from(this).inflate(R.layout.ad_layout, null, false);
        // The footer is added after setAdapter, so its row follows all card rows and takes
        // position gkItems.size().
        listView.addFooterView(footerView);
        //添加银行卡
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before AkActivity opens; on return, onResume reloads the list
                // so the new card shows up.
                pop.dismis();
                Intent intent=new Intent(DrActivity.this, AkActivity.class);
                startActivity(intent);
            }
        });
        pop.show(view);

    }


    /**
     * Fetches the card list and sets type. An empty bankcard_list switches chbk to add-card mode
     * and returns early, leaving gkItems and bkItem as they were. Otherwise the list is rebuilt
     * and its first card becomes the default target.
     */
    public void ckdata(){
        //查看是否有银行卡
        DensityUtil.postpr(mapp, BaseUrl.psb).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json=response.body();
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    String message= jsonObject.getString("message");
                    String code=jsonObject.getString("code");
                    // The timeout check comes before success is read, so an expired login never
                    // reaches the card handling.
                    if(code.equals("1100003")){//登录超时
                        DensityUtil.outl(mapp,DrActivity.this);
                        return;
                    }
                    boolean success=jsonObject.getBoolean("success");
                    if(success){
                        JSONObject data=jsonObject.getJSONObject("data");
                        // Read as a string first so that DensityUtil.isfalse can test for no cards
                        // before the value is parsed as an array.
                        String bankcard=data.getString("bankcard_list");//银行卡信息是否有数据
                        if(DensityUtil.isfalse(bankcard)){
                            bkname.setText("添加银行卡");
                            type=1;
                            return;
                        }
                        type=0;
                        JSONArray jsonArray=data.getJSONArray("bankcard_list");
                        // Cleared only after cards are confirmed, so each resume replaces the list
                        // instead of appending to it.
                        gkItems.clear();
                        //银行卡信息
                        for(int i=0;i<jsonArray.length();i++){
                            Gson gson = new Gson();
                            // This local Type shadows the int field type inside the loop; the
                            // field itself was already set to 0 above.
                            Type type = new TypeToken<BkItem>() {}.getType();
                            BkItem b = gson.fromJson(jsonArray.getJSONObject(i).toString(), type);
                            GkItem g=new GkItem();
                            // The first card is preselected, matching the card put in the header
                            // below.
                            if(i==0){
                                g.setIschose(true);
                            }else{
                                g.setIschose(false);
                            }
                            g.setBkItem(b);
                            gkItems.add(g);
                        }
                        if(gkItems.size()>0){
                            bkItem=gkItems.get(0).getBkItem();
                            bkname.setText(bkItem.getBank_name());//银行名称更改
                            String card_no=bkItem.getBank_card();//获取银行卡号
                            String ck=card_no.substring(card_no.length()-4,card_no.length());
                            knum.setText("*******"+ck);
                            if(DensityUtil.istrue(bkItem.getImage())){
                                String ts= DensityUtil.wmgetimg(bkItem.getImage());
                                RequestOptions mRequestOptions = new RequestOptions()
                                        .centerCrop()
                                        .placeholder(R.mipmap.zw)//加载成功之前占位图
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                                        .error(R.mipmap.zw);
                                Glide.with(DrActivity.this)
                                        .load(ts)
                                        .apply(mRequestOptions)
                                        .into(hmg);
                            }
                        }

                    }else{
                        vsetwd(0,findViewById(R.id.drac),true,0);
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
     * The amount must be plain integer text. Anything else, including values beyond the int
     * range, is refused with a toast.
     */
    public void whdra(){
        String km=kmon.getText().toString();
        if( DensityUtil.isfalse(km)){
            BToast.showText(this,"提现额度为空",false);
            return;
        }
        int ids;
        try {
            ids=Integer.parseInt(km);
        } catch (NumberFormatException e) {
            BToast.showText(this,"金额格式错误",false);
            return;
        }
        // For example, 250 leaves 50 and is refused, while 300 leaves 0 and passes.
        if(ids%100!=0){
            BToast.showText(this,"提现额度应是100的整数倍",false);
            return;
        }
        // bkItem is set by ckdata or the picker; with no card there is nothing to withdraw to.
        if(bkItem==null){
            BToast.showText(this,"请先添加银行卡",false);
            return;
        }
        // The raw text km is sent, not the parsed ids.
        DensityUtil.postpr(mapp,BaseUrl.swd).params("bankcard_id",bkItem.getId()).
                params("amount",km).
                execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json=response.body();
                try {
                    JSONObject jsonObject=new JSONObject(json);

                    String message=jsonObject.getString("message");
                    String code=jsonObject.getString("code");
                    if(code.equals("1100003")){//登录超时
                        DensityUtil.outl(mapp,DrActivity.this);
                        return;
                    }
                    boolean success=jsonObject.getBoolean("success");
                    if(success){
                        BToast.showText(DrActivity.this,message,true);
                        finish();

                    }else{
                        BToast.showText(DrActivity.this,message,false);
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
