/*
 * Shows a screen with a back button and two buttons that each start a status check against the
 * server. Each check first reads MyApplication's login flag and opens Login when it is false.
 * Otherwise getvtify or getcyfo sends a request through DensityUtil. Each request disables its
 * button until the success or error callback turns it back on. The JSON reply is answered with a
 * toast, a new activity or getDialog, and the confirm button of that dialog can open SpActivity or
 * open CyActivity with the SetInfo that getcyfo stored.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.SetInfo;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHotel extends BaseActivity{
    /**
     * Application object, read in onClick for the login flag and passed to every DensityUtil call.
     */
    MyApplication mapp;
    ImageView mtback;
    TextView sprz,cyrz;
    String token="",uid="";
    /**
     * Filled only by getcyfo when settled_info holds an object, and read later by the dialog's
     * confirm handler for type "1", so it carries the last parsed status across the two steps.
     */
    SetInfo setInfo;

    /**
     * Replaced on each getDialog call, and both button handlers dismiss whatever this field holds
     * when they run.
     */
    Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_hotel);
        mapp=(MyApplication)getApplication();
        initmy();
    }
    public void initmy(){
        mtback=(ImageView)findViewById(R.id.mtback);
        sprz=(TextView)findViewById(R.id.sprz);
        cyrz=(TextView)findViewById(R.id.cyrz);
        // This activity serves as the listener for all three views, so every click goes through
        // onClick below.
        mtback.setOnClickListener(this);
        sprz.setOnClickListener(this);
        cyrz.setOnClickListener(this);
    }
    @Override
    public void onClick(View v){
        // The base class gets each click first, and then the switch acts on the three IDs handled
        // here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.mtback:
               finish();
                break;
            case R.id.sprz:

                if (mapp.isIsload()){//已经登录
                    getvtify();

                }else{//未登录
                    startActivity(new Intent(this, Login.class));
                }
                break;
            case R.id.cyrz:
                if (mapp.isIsload()){//已经登录
                    getcyfo();
                }else{//未登录
                    startActivity(new Intent(this, Login.class));
                }
                break;
        }
    }

    public void getvtify(){
        token=mapp.getSp().getString("token","");
        uid=mapp.getSp().getString("uid","");
        sprz.setEnabled(false);
        // The request is built by DensityUtil.getpr with BaseUrl.mav, and the callbacks below run
        // when the reply arrives.
        DensityUtil.getpr(mapp,BaseUrl.mav)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String cent=response.body();
                        // The button is turned back on before parsing, so a JSONException from a
                        // missing key still leaves it usable, but the user sees nothing more than
                        // the stack trace.
                        sprz.setEnabled(true);
                        System.out.println("------------>查看店铺申请状态==="+cent);
                        try {
                            JSONObject newjson=new JSONObject(cent);
                            String  cmt=newjson.getString("message");
                            String code=newjson.getString("code");
                            // Code 1100003 is checked before "success" is read, and for that code
                            // DensityUtil.outl handles the reply.
                            if (code.equals("1100003")){
                                DensityUtil.outl(mapp,MyHotel.this);
                            }else{
                                boolean cresu=newjson.getBoolean("success");
                                if (cresu){
                                    JSONObject dataJson=newjson.getJSONObject("data");
                                    String state=dataJson.getString("state");
                                    String apply_remark=dataJson.getString("apply_remark");
                                    // A dialog always shows the top-level message, not
                                    // apply_remark. Only state "0" with
                                    // DensityUtil.isfalse(apply_remark) true gives a dialog whose
                                    // confirm opens SpActivity. Any other state, or a remark that
                                    // makes isfalse false, gives a dialog that only closes.
                                    if (state.equals("0")){
                                       if (DensityUtil.isfalse(apply_remark)){
                                            getDialog(true,cmt,"0");
                                                            }else {
                                                        getDialog(false,cmt,"0");
                                                             }
                                                }else{
                                        getDialog(false,cmt,"0");
                                         }

                                }else{
                                  // When success is false, code 80001 opens ProActivity. Any other
                                  // code shows the server message in a BToast.
                                  if (code.equals("80001")){
                                         Intent intent=new Intent(MyHotel.this,ProActivity.class);
                                         startActivity(intent);
                                     }else{
                                      BToast.showText(MyHotel.this,cmt,true);
                                     }
                                  }

                         }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a failed request the button is turned back on and a fixed "network
                        // disconnected" toast is shown.
                        sprz.setEnabled(true);
                        Toast.makeText(MyHotel.this,"网络已断开", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void getcyfo(){
        cyrz.setEnabled(false);
        // Unlike getvtify, this request is built with DensityUtil.postpr, against BaseUrl.msfo.
        DensityUtil.postpr(mapp,BaseUrl.msfo)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String cent=response.body();


                        cyrz.setEnabled(true);

                        try {
                            JSONObject newjson=new JSONObject(cent);
                            String  cmt=newjson.getString("message");
                            String code=newjson.getString("code");
                            // Same check as in getvtify: code 1100003 goes to DensityUtil.outl
                            // before "success" is checked.
                            if (code.equals("1100003")){
                                DensityUtil.outl(mapp,MyHotel.this);
                            }else{
                                boolean sysu=newjson.getBoolean("success");
                                if (sysu){
                                    JSONObject susj=newjson.getJSONObject("data");
                                   String settled_info=susj.getString("settled_info");
                                    // When DensityUtil.isfalse returns true for settled_info,
                                    // CyActivity opens with type "0" and no SetInfo. Otherwise
                                    // settled_info must be a JSON object, because getJSONObject
                                    // below throws otherwise.
                                    if (DensityUtil.isfalse(settled_info)){

                                        Intent intent=new Intent(MyHotel.this,CyActivity.class);
                                        intent.putExtra("type","0");
                                        startActivity(intent);
                                    }else{
                                        JSONObject dasjson=susj.getJSONObject("settled_info");
                                        Gson gson=new Gson();
                                        Type type=new TypeToken<SetInfo>(){}.getType();
                                        // Gson maps the settled_info object onto SetInfo, and the
                                        // result is kept in the field for a later dialog.
                                        setInfo=gson.fromJson(dasjson.toString(),type);
                                        // Statuses "0" to "3" each produce feedback. Any other
                                        // status falls through the switch and shows nothing.
                                        switch (setInfo.getStatus()){
                                            case "0":
                                                   Toast.makeText(MyHotel.this,"你的申请还在审核中,请耐心等待",Toast.LENGTH_SHORT).show();
                                                break;

                                            case"1":
                                                Toast.makeText(MyHotel.this,"申请成功",Toast.LENGTH_SHORT).show();
                                                break;
                                            case "2"://弹出带原因的提示框
                                            // Status "2" shows the cause text with b=true and type
                                            // "1", so confirming opens CyActivity with setInfo,
                                            // which was set just above.
                                            getDialog(true,setInfo.getCause(),"1");
                                                break;

                                            case "3":

                                                Toast.makeText(MyHotel.this,"申请已取消",Toast.LENGTH_SHORT).show();
                                                break;
                                        }
                                    }
                                }else{
                                    BToast.showText(MyHotel.this,cmt,true);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        cyrz.setEnabled(true);
                        Toast.makeText(MyHotel.this,"网络已断开", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * b decides whether the confirm button leaves the screen, and type picks the target: "0" opens
     * SpActivity, and any other value opens CyActivity. msg is shown as the body text.
     */
    public  void getDialog(final boolean b, String msg, final String type){
        View diaView=LayoutInflater.from(this).inflate(R.layout.upv_layout, null);
        TextView ctitle=(TextView)diaView.findViewById(R.id.title);
        TextView dgtxt=(TextView)diaView.findViewById(R.id.dgtxt);
        ctitle.setText("提示");
        dgtxt.setText(msg);
        dialog = new Dialog(this, R.style.MyDialogStyle);
        // The dialog is shown before setContentView is called, and the layout params make the
        // inflated view fill the dialog window.
        dialog.show();
        dialog.setContentView(diaView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));//加载布局文件
        // Touching outside closes the dialog the same way cancel does, without any navigation.
        dialog.setCanceledOnTouchOutside(true);
        View ocancle=diaView.findViewById(R.id.ocancle);
        View osure=diaView.findViewById(R.id.osure);
        ocancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        osure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the check on b, so confirm always closes it, even
                // when no page is opened.
                dialog.dismiss();

                    if (b){//true就需要跳页面
                        //判断type跳哪个页面
                        if (type.equals("0")){
                            Intent yes=new Intent(MyHotel.this,SpActivity.class);
                            startActivity(yes);
                        }else{

                            Intent no=new Intent(MyHotel.this,CyActivity.class);
                            // CyActivity gets type "1" and the stored setInfo under "stfo", unlike
                            // the type "0" start in getcyfo, which sends no SetInfo.
                            no.putExtra("type","1");
                            no.putExtra("stfo",setInfo);
                            startActivity(no);
                        }


                    }

                }

        });

    }

}
