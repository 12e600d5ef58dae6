/*
 * Builds the personal tab of MainActivity. It inflates its view once and reuses it afterwards, and
 * it routes the fragment's rows and labels to one onClick switch. On each resume it either loads
 * the profile from the server or resets to the logged-out placeholder. Most entries go through
 * stac, which sends logged-out users to Login instead of the target screen. getinfo fills the
 * shared MyApplication with the user, shows the merchant row and chains spfo for merchants, stores
 * chat nickname and avatar in preferences, and logs into the chat client through hxogin when it is
 * not connected. The order popup from showPopUp sends its four rows back into the same onClick.
 */
package com.example.q1.mygs.FragMent;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.Activity.CleActivity;
import com.example.q1.mygs.Activity.CyActivity;
import com.example.q1.mygs.Activity.HisActivity;
import com.example.q1.mygs.Activity.Login;
import com.example.q1.mygs.Activity.MaRctivity;
import com.example.q1.mygs.Activity.Main2Activity;
import com.example.q1.mygs.Activity.MainActivity;
import com.example.q1.mygs.Activity.McActiviy;
import com.example.q1.mygs.Activity.MreActivity;
import com.example.q1.mygs.Activity.MsActivity;
import com.example.q1.mygs.Activity.MyHotel;
import com.example.q1.mygs.Activity.MyOrder;
import com.example.q1.mygs.Activity.OcActivity;
import com.example.q1.mygs.Activity.PrActivity;
import com.example.q1.mygs.Activity.RedActivity;
import com.example.q1.mygs.Activity.SetActivity;
import com.example.q1.mygs.Activity.UsActivity;
import com.example.q1.mygs.Activity.WkActivity;
import com.example.q1.mygs.Activity.WreActivity;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.SetInfo;
import com.example.q1.mygs.Item.Shopinfo;
import com.example.q1.mygs.Item.UserInfo;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.MD5Util;
import com.example.q1.mygs.Util.POP;
import com.example.q1.mygs.Util.RoundImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.message.UTrack;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe: 个人页面
 */

public class MtFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept across onCreateView calls so the layout is inflated only once; on later calls it is
     * detached from its old parent before being returned, since a view can have only one parent.
     */
    View view;
    /**
     * Host activity, cast at first inflation; hxogin posts a message with what = 13 to its
     * handler.
     */
    MainActivity main;
    ImageView setig;
    RoundImageView mimg;
    TextView txtnam;
    /**
     * Shared application state reached through main; holds the login flag (isIsload), user and
     * shop info, the work item and preferences.
     */
    MyApplication mapp;
    RelativeLayout repg,mre,relin,mycm,mhtlin,mdlin,clcre,wrele,hislin,mrlin;
    LinearLayout uslin,splin;
    TextView reg,mretxt,retxt,wretxt,mtxt,cltxt,histxt,matxt,motxt,mrz;
    /**
     * Created anew by each showPopUp call; the popup row cases in onClick dismiss the instance
     * shown last.
     */
    PopupWindow popupWindow;
    Dialog dialog;
    POP pop;
    /**
     * Passed as the "stfo" extra to CyActivity when getDialog's confirm button is pressed with th
     * true.
     */
    SetInfo setInfo;
    /**
     * Filled by a successful getinfo response; while it is null, relin and retxt send the user to
     * Login.
     */
    UserInfo userInfo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuse path: the cached view may still hang in the container of an earlier view
        // hierarchy, so it is removed from that parent before being returned again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }else {
            // First creation: inflate without attaching, take the host activity and its
            // application, and bind all widgets; initmt runs only here, so listeners are
            // registered once.
            view = inflater.inflate(R.layout.mft_layout, null, false);
            main = (MainActivity) getActivity();
            mapp = main.getMapp();
            initmt(view);
        }
        // A new POP is built and initialised on every call, in both the reuse and the
        // first-creation path.
        pop=new POP();
        pop.intiwv(getActivity());
        return view;
    }

    /**
     * Looks up the widgets in the fragment layout and registers this fragment as the click
     * listener for the clickable ones; it must run before onResume, which uses splin, mimg and
     * txtnam.
     */
    public void initmt(View view){
        setig=view.findViewById(R.id.setig);
        uslin = view.findViewById(R.id.uslin);
        splin = view.findViewById(R.id.splin);
        // The merchant row starts hidden; getinfo makes it visible only when the loaded user is a
        // merchant.
        splin.setVisibility(View.GONE);
        splin.setOnClickListener(this);

        mimg= view.findViewById(R.id.mimg);
        // Placeholder avatar until getinfo loads the real one.
        Glide.with(getActivity()).load(R.mipmap.zw).into(mimg);
        txtnam = view.findViewById(R.id.txtnam);

        mrlin = view.findViewById(R.id.mrlin);
        clcre = view.findViewById(R.id.clcre);
        cltxt = view.findViewById(R.id.cltxt);
        matxt = view.findViewById(R.id.matxt);
        motxt = view.findViewById(R.id.motxt);
        mycm=view.findViewById(R.id.mycm);
        mtxt = view.findViewById(R.id.mtxt);
        reg=view.findViewById(R.id.reg);
        mhtlin =view.findViewById(R.id.mhtlin);
        repg=view.findViewById(R.id.repg);
        mre = view.findViewById(R.id.mre);
        mretxt=view.findViewById(R.id.mretxt);
        wrele = view.findViewById(R.id.wrele);
        wretxt = view.findViewById(R.id.wretxt);
        relin = view.findViewById(R.id.relin);
        retxt = view.findViewById(R.id.retxt);
        mrz=view.findViewById(R.id.mrz);
        hislin = view.findViewById(R.id.hislin);
        histxt = view.findViewById(R.id.histxt);
        mdlin = view.findViewById(R.id.mdlin);

        // Each view registered here is handled by onClick below, which switches on the view id.
        motxt.setOnClickListener(this);
        uslin.setOnClickListener(this);
        setig.setOnClickListener(this);
        mrlin.setOnClickListener(this);
        clcre.setOnClickListener(this);
        cltxt.setOnClickListener(this);
        matxt.setOnClickListener(this);
        mycm.setOnClickListener(this);
        mtxt.setOnClickListener(this);
        mhtlin.setOnClickListener(this);
        repg.setOnClickListener(this);
        mrz.setOnClickListener(this);
        hislin.setOnClickListener(this);
        histxt.setOnClickListener(this);
        mdlin.setOnClickListener(this);
        mre.setOnClickListener(this);
        reg.setOnClickListener(this);
        mretxt.setOnClickListener(this);
        wrele.setOnClickListener(this);
        wretxt.setOnClickListener(this);
        relin.setOnClickListener(this);
        retxt.setOnClickListener(this);
    }


    /**
     * Runs on every return to this tab, so profile data is refreshed after login, logout or edits
     * made in other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Undoes the disable done when splin was tapped, so the merchant entry works again after
        // returning.
        splin.setEnabled(true);
        if (mapp.isIsload()){
            getinfo();
        }else {
            // Logged out: restores the placeholder avatar and the "tap to log in" label, clearing
            // anything shown for a previous session.
            Glide.with(getActivity()).load(R.mipmap.zw).into(mimg);
            txtnam.setText("点击登录");
        }
    }

    /**
     * Single handler for the fragment's rows and the popup rows. Paired ids, such as a row and its
     * label, lead to the same screen. Most cases go through stac so a logged-out user lands on
     * Login; setig, mhtlin and mrz start their screens without that check.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.setig:
                startActivity(new Intent(getActivity(),SetActivity.class));
                break;
                  //登陆注册
            case R.id.uslin:
                if (mapp.isIsload()){
                    // Sets Isuser to -1 on the shared application before opening UsActivity.
                    mapp.setIsuser(-1);
                    startActivity(new Intent(getActivity(),UsActivity.class));
                }else {
                    startActivity(new Intent(getActivity(),Login.class));
                }
                break;

            case R.id.reg:
                stac(RedActivity.class);
                break;
            case R.id.splin:
                // Disabled so repeated taps cannot start Main2Activity twice; onResume enables it
                // again.
                splin.setEnabled(false);
                stac(Main2Activity.class);
                break;

            case R.id.mycm:
                stac(McActiviy.class);

                break;

            case R.id.mhtlin:
                //我的酒店
                startActivity(new Intent(getActivity(),MyHotel.class));
                break;
            case R.id.repg:
                //发布
                stac(RedActivity.class);
                break;

            case R.id.mretxt:
                //酒店预约
                stac(MreActivity.class);
                break;

            case R.id.mre:
                //酒店预约
                stac(MreActivity.class);
                break;

            case R.id.cltxt:
                //惊喜时刻
                stac(CleActivity.class);
                break;

            case R.id.clcre:
                //惊喜时刻
                stac(CleActivity.class);
                break;

            case R.id.matxt:
                //我的消息
                stac(MaRctivity.class);
                break;

            case R.id.mrlin:
                //我的消息
                stac(MaRctivity.class);
                break;

            case R.id.hislin:
                //看过的房源
                stac(HisActivity.class);
                break;

            case R.id.histxt:
                //看过的房源
                stac(HisActivity.class);
                break;

            case R.id.mtxt:
                stac(McActiviy.class);
                break;

            case R.id.mrz:
                //我的入住
                startActivity(new Intent(getActivity(),MyHotel.class));
                break;

            case R.id.motxt:
                showPopUp();
                //我的订单
                break;

            case R.id.mdlin:
                //我的订单
                showPopUp();
                break;

            case R.id.wrele:
                //我的发布
                stac(WreActivity.class);

                break;

            case R.id.wretxt:
                //我的发布
                stac(WreActivity.class);

                break;


            // Publishing gate. If the user is logged out or no profile is loaded yet, the user
            // goes to Login. FlagVerified "2" clears the work item's Dtare and opens WkActivity
            // with tmpe "0". "1" shows a toast that personal verification cannot publish. Any
            // other value opens SetActivity.
            case R.id.relin:
                if (mapp.isIsload() && userInfo != null){
                    if (userInfo.getFlagVerified().equals("2")){
                        mapp.getwItem().setDtare("");
                        Intent intent=new Intent(getActivity(),WkActivity.class);
                        intent.putExtra("tmpe","0");
                        startActivity(intent);
                    }else if (userInfo.getFlagVerified().equals("1")){
                        BToast.showText(getActivity(),"个人认证不可发布",false);
                    }else {
                        startActivity(new Intent(getActivity(),SetActivity.class));
                    }
                }else {
                    startActivity(new Intent(getActivity(),Login.class));
                }


                break;

            // Same four outcomes as relin, with the login check folded into one if-else chain.
            case R.id.retxt:
                if (!mapp.isIsload() || userInfo == null){
                    startActivity(new Intent(getActivity(),Login.class));
                }else if (userInfo.getFlagVerified().equals("2")){
                    mapp.getwItem().setDtare("");
                    Intent intent=new Intent(getActivity(),WkActivity.class);
                    intent.putExtra("tmpe","0");
                    startActivity(intent);
                }else if (userInfo.getFlagVerified().equals("1")){
                    BToast.showText(getActivity(),"个人认证不可发布",false);
                }else {
                    startActivity(new Intent(getActivity(),SetActivity.class));
                }

                break;
            // The mslin, cdlin, oclin and pelin cases come from the popup built in showPopUp;
            // after stac starts the screen they dismiss that popup.
            case R.id.mslin:
                //添加服务
                stac(MsActivity.class);
                popupWindow.dismiss();
                break;

            case R.id.cdlin:
                stac(MyOrder.class);
                popupWindow.dismiss();
                //接待订单
                break;

            case R.id.oclin:
                stac(OcActivity.class);
                popupWindow.dismiss();
                //我的订单
                break;

            case R.id.pelin:
                //点评列表

                stac(PrActivity.class);
                popupWindow.dismiss();
                break;
        }
    }


    /**
     * Login guard used by most entries: it starts the given activity when mapp reports logged in,
     * otherwise Login; the target is not passed to Login, so after logging in the user taps the
     * entry again.
     */
    public void stac(Class className){
        if (mapp.isIsload()){
            startActivity(new Intent(getActivity(),className));
        }else {
            startActivity(new Intent(getActivity(),Login.class));
        }
    }
    /**
     * Posts the device token to BaseUrl.my. When the JSON has success true, it parses data into
     * UserInfo and pushes it through the app: application state, push alias, avatar, name,
     * merchant row, chat preferences and chat login. A false success or an error response leaves
     * the current display unchanged; a JSONException is only printed.
     */
    public void getinfo(){
        DensityUtil.getpr(mapp, BaseUrl.my)
                .params("device_token",mapp.getDevToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result=response.body();
                        System.out.println("-------------->获取个人信息==="+result);
                        try {
                            JSONObject object=new JSONObject(result);
                            boolean success=object.getBoolean("success");

                            if (success){
                                Gson gson=new Gson();
                                Type userType=new TypeToken<UserInfo>(){}.getType();
                                // Stored in the field before the UI updates so the relin and retxt
                                // publishing checks can use it.
                                userInfo=gson.fromJson(object.getString("data"),userType);

                                mapp.setUserInfo(userInfo);
                                // Registers the user id as the push alias of type "userid"; the
                                // callback ignores the result.
                                mapp.getmPushAgent().setAlias(userInfo.getId(), "userid", new UTrack.ICallBack() {
                                    @Override
                                    public void onMessage(boolean b, String s) {

                                    }
                                });
                                // The avatar is loaded only when DensityUtil.istrue accepts the
                                // value and the fragment still has an activity; otherwise the
                                // current image stays.
                                if (DensityUtil.istrue(userInfo.getAvatar()) && getActivity() != null){
                                    String imgpath = DensityUtil.getimg(userInfo.getAvatar());
                                    RequestOptions options=new RequestOptions()
                                            .centerCrop()
                                            .placeholder(R.mipmap.zw)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .error(R.mipmap.zw);
                                    Glide.with(getActivity()).load(imgpath).apply(options).into(mimg);
                                }
                                txtnam.setText(userInfo.getUsername());
                                // Merchants get splin shown and spfo loads their shop info; for
                                // others it is hidden again, which matters when a different
                                // account logs in on the same fragment.
                                if (userInfo.isMerchant()){
                                    splin.setVisibility(View.VISIBLE);
                                    spfo();
                                }else {
                                    splin.setVisibility(View.GONE);
                                }
                                // Chat nickname and avatar are written to shared preferences with
                                // commit, which writes synchronously.
                                SharedPreferences.Editor editor=mapp.getSp().edit();
                                editor.putString("nickname",userInfo.getIm().getIm_nickname());
                                editor.putString("headerImage",userInfo.getIm().getIm_avatar());
                                editor.commit();


                                // The chat password is the MD5 of the mobile number in UTF-8.
                                // Login is attempted only while the chat client is not connected,
                                // so repeated resumes do not log in again.
                                String pad= MD5Util.MD5Encode(userInfo.getMobile(),"UTF-8");
                                if (!EMClient.getInstance().isConnected()){
                                    hxogin(userInfo.getId(),pad);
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
     * Builds a full-screen order menu from odp_layout, sized to the display height, and shows it
     * at offset 0,0 over the activity view activity_edit_user; its four rows reuse this fragment's
     * onClick, and a tap on mfv dismisses it.
     */
    private void showPopUp() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int mScreenHeight = outMetrics.heightPixels; //屏幕高度

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.odp_layout, null, false);
        View mfv = view.findViewById(R.id.mfv);
        LinearLayout cdlin = view.findViewById(R.id.cdlin);
        LinearLayout oclin = view.findViewById(R.id.oclin);
        LinearLayout pelin = view.findViewById(R.id.pelin);
        LinearLayout mslin = view.findViewById(R.id.mslin);
        ImageView wxq = view.findViewById(R.id.wxq);
        ImageView snmg=view.findViewById(R.id.snmg);
        ImageView qqmg = view.findViewById(R.id.qqmg);

        // Example: if 180dp converts to 540px on a 1080px-wide screen, dpx = (1080 - 540) / 3 =
        // 180.
        int dpx=(outMetrics.widthPixels - DensityUtil.dp2px(getActivity(), 180)) / 3;
        cdlin.setOnClickListener(this);
        oclin.setOnClickListener(this);
        pelin.setOnClickListener(this);
        mslin.setOnClickListener(this);

        mfv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();


            }
        });
        // Width is MATCH_PARENT and height is the raw screen height in pixels; with clipping
        // disabled below, the window may extend past the screen edges.
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, mScreenHeight);

        // 设置弹出窗体可点击
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //设置背景透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);



        // 显示窗口
        popupWindow.showAtLocation((View) getActivity().findViewById(R.id.activity_edit_user),
                Gravity.NO_GRAVITY, 0, 0);
    }


    /**
     * Makes an image square: width is set to s pixels, height is copied from it, and the params
     * are set again so the view is laid out anew.
     */
    public void setpa(ImageView img,int s){
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        lp.width = s;
        lp.height = lp.width;
        img.setLayoutParams(lp);
    }

    /**
     * Posts to BaseUrl.psd. On code "1100003" it calls DensityUtil.outl with the activity.
     * Otherwise, when success is true, it parses data.shop_info into Shopinfo and stores it on the
     * application. Network errors show a toast only while the fragment has an activity.
     */
    public void spfo(){
        DensityUtil.postpr(mapp, BaseUrl.psd)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result=response.body();
                        try {
                            JSONObject object=new JSONObject(result);
                            String msg=object.getString("message");
                            String code=object.getString("code");
                            boolean success=object.getBoolean("success");
                            // The code is checked before success, so a response with that code
                            // takes this path whatever success says.
                            if (code.equals("1100003")){
                                DensityUtil.outl(mapp,getActivity());
                            }else {
                                if (success){
                                    JSONObject rest=object.getJSONObject("data");
                                    JSONObject shop_info=rest.getJSONObject("shop_info");
                                    Gson gson=new Gson();
                                    Type stfoType=new TypeToken<Shopinfo>(){}.getType();
                                    Shopinfo info=gson.fromJson(shop_info.toString(),stfoType);
                                    mapp.setShopinfo(info);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(),"网络已断开",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }


    /**
     * Shows a hint dialog titled from a fixed string with the given content. Cancel or an outside
     * tap just closes it. Confirm closes it and, only when th is true, opens CyActivity with type
     * "1" and setInfo as "stfo".
     */
    public void getDialog(final boolean th, String content, String txt){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.upv_layout, null);
        TextView title=  view.findViewById(R.id.title);
        TextView dgtxt = view.findViewById(R.id.dgtxt);
        title.setText("提示");
        dgtxt.setText(content);
        dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        // The dialog is shown before its content view is set; the inflated view is then laid out
        // to fill the dialog window.
        dialog.show();
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        View ocancle = view.findViewById(R.id.ocancle);
        View osure = view.findViewById(R.id.osure);
        ocancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        osure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (th){
                    Intent intent=new Intent(getActivity(),CyActivity.class);
                    intent.putExtra("type","1");
                    intent.putExtra("stfo",setInfo);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Logs into the chat client with the user id and the derived password. On success it loads
     * groups and conversations, then reads the unread count. Only when that count is positive does
     * it store it in mapp and post what = 13 to the host activity's handler. Errors and progress
     * are only logged.
     */
    private void hxogin(String un,String ps){

        EMClient.getInstance().login(un, ps, new EMCallBack() {

            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();


                int s= EMClient.getInstance().chatManager().getUnreadMessageCount();
                if (s>0){
                    mapp.setMsct(s);

                Message message=new Message();
                message.what=13;
                main.getHandler().sendMessage(message);
                }
            }

            @Override
            public void onError(int code, final String message) {
                Log.d("TalkFragment", code + " " + message.toString());

               System.out.println("--------------->登录失败=="+message);
            }

            @Override
            public void onProgress(int progress, String status) {
                System.out.println("--------------->登录gsg==");
            }
        });
    }

}
