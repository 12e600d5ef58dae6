/*
 * Shows the seller-side page of the app. It inflates tf_layout and sends every clickable row and
 * label to one click handler, which opens the matching activity. It reloads the shop's name and
 * image each time the fragment resumes. onCreateView must run before onResume, because inittf
 * binds the views that the network callback in spfo later writes into. The shop info that spfo
 * fetches is stored on the shared MyApplication object as well as shown. A member-centre switch
 * starts MainActivity and closes the host activity.
 */
package com.example.q1.mygs.FragMent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.Activity.CaActivity;
import com.example.q1.mygs.Activity.CxActivity;
import com.example.q1.mygs.Activity.MainActivity;
import com.example.q1.mygs.Activity.MyStore;
import com.example.q1.mygs.Activity.PnActivity;
import com.example.q1.mygs.Activity.PsetActivity;
import com.example.q1.mygs.Activity.RpActivity;
import com.example.q1.mygs.Activity.SfActivity;
import com.example.q1.mygs.Activity.SpgActivity;
import com.example.q1.mygs.Activity.StActivity;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.Shopinfo;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.RoundImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class TFragment extends Fragment implements View.OnClickListener {

    View view;
    //布局参数
    LinearLayout cbtn,splin;
    /**
     * Row containers and their text labels are both clickable, and several pairs (rplin/rptxt,
     * cxre/cxtxt, mplin/matxt, care/catxt, sptre/sptxt) open the same activity, so a tap on the
     * label or anywhere on the row gives the same result.
     */
    RelativeLayout mdlin,sptre,ptre,care,rplin,mplin,cxre;
    ImageView setig;
    TextView stxt,sptxt,ptxt,rptxt,cxtxt,matxt,catxt;
    TextView txtnam;
    RoundImageView mimg;
    /**
     * Set in onCreateView; spfo passes it to the request builder and stores the parsed Shopinfo on
     * it from inside the asynchronous callback.
     */
    MyApplication mapp;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so any layout parameters from a container are not applied to
        // the root view; the fragment manager attaches the returned view itself.
        view=inflater.inflate(R.layout.tf_layout, null,false);
        // getActivity() is non-null here because onCreateView runs while the fragment is attached;
        // the application reference stays valid for the network callback even after detach.
        mapp=(MyApplication) getActivity().getApplication();
        inittf(view);
        return view;
    }

    //初始化
    public void inittf(View view){
        // Each id looked up here must exist in tf_layout, because a missing view comes back null
        // and its setOnClickListener call below then throws.
        cbtn=(LinearLayout)view.findViewById(R.id.cbtn);
        mdlin=(RelativeLayout)view.findViewById(R.id.mdlin);
        sptre=(RelativeLayout)view.findViewById(R.id.sptre);
        ptre=(RelativeLayout)view.findViewById(R.id.ptre);
        splin=(LinearLayout)view.findViewById(R.id.splin);
        setig=(ImageView)view.findViewById(R.id.setig);
        stxt=(TextView)view.findViewById(R.id.stxt) ;
        txtnam=(TextView)view.findViewById(R.id.txtnam);
        sptxt=(TextView)view.findViewById(R.id.sptxt) ;
        ptxt=(TextView)view.findViewById(R.id.ptxt);
        mimg=(RoundImageView) view.findViewById(R.id.mimg);
        cxre=(RelativeLayout)view.findViewById(R.id.cxre);
        mplin=(RelativeLayout)view.findViewById(R.id.mplin);
        care=(RelativeLayout)view.findViewById(R.id.care);
        rplin=(RelativeLayout)view.findViewById(R.id.rplin);
        rptxt=(TextView)view.findViewById(R.id.rptxt) ;
        cxtxt=(TextView)view.findViewById(R.id.cxtxt) ;
        matxt=(TextView)view.findViewById(R.id.matxt) ;
        catxt=(TextView)view.findViewById(R.id.catxt);
        // All listeners point to this fragment, so onClick dispatches on view id; a view added
        // here needs a matching case there or its clicks do nothing.
        cbtn.setOnClickListener(this);
        mdlin.setOnClickListener(this);
        ptre.setOnClickListener(this);
        stxt.setOnClickListener(this);
        splin.setOnClickListener(this);
        setig.setOnClickListener(this);
        cxre.setOnClickListener(this);
        mplin.setOnClickListener(this);
        care.setOnClickListener(this);
        rplin.setOnClickListener(this);
        rptxt.setOnClickListener(this);
        cxtxt.setOnClickListener(this);
        sptre.setOnClickListener(this);
        sptxt.setOnClickListener(this);
        ptxt.setOnClickListener(this);
        matxt.setOnClickListener(this);
        catxt.setOnClickListener(this);
        // Shows the default image in the avatar until spfo's response replaces it.
        Glide.with(getActivity()).load( R.mipmap.zw).into(mimg);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume means edits made in the activities opened from this screen
        // appear when the user comes back.
        spfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stxt://我的店铺
                strac(MyStore.class);
                break;
            case R.id.sptxt://商品分组
                strac(StActivity.class);
                break;
            case R.id.ptxt://评论消息
                strac(PnActivity.class);
                break;

            case R.id.cbtn://切换会员中心
                // The extra is the string "1", not an int, so it has to be read as a string extra;
                // finish() removes this screen so Back does not return to it.
                Intent in=new Intent(getActivity(),MainActivity.class);
                in.putExtra("ismin","1");
                startActivity(in);
                getActivity().finish();
                break;
            case R.id.ndtlin://刷新店铺信息
                spfo();
                break;
            case R.id.mdlin://我的店铺
                strac(MyStore.class);
                break;
            case R.id.splin://商品发布
                strac(SfActivity.class);
                break;
            case R.id.setig://设置
                strac(PsetActivity.class);
                break;
            case R.id.cxre://活动促销
                strac(CxActivity.class);
                break;
            case R.id.care:
                strac(CaActivity.class);
                break;
            case R.id.rplin://优惠券
                strac(RpActivity.class);
                break;
            case R.id.rptxt://优惠券
                strac(RpActivity.class);
                break;
            case R.id.cxtxt://活动促销
                strac(CxActivity.class);
                break;
            case R.id.sptre://商品分组
                strac(StActivity.class);
                break;

            case R.id.mplin://商品管理
                strac(SpgActivity.class);
                break;
            case R.id.matxt://商品管理
                strac(SpgActivity.class);
                break;
            case R.id.catxt:
                strac(CaActivity.class);
                break;

        }
    }

    /**
     * Starts the given activity class from the host activity with a plain Intent and no extras.
     */
    public void strac(Class a){
        startActivity(new Intent(getActivity(),a));
    }

    //获取店铺信息
    public void spfo(){
        // Posts to BaseUrl.psd through DensityUtil.postpr; the callback runs later, possibly after
        // the fragment has left the screen.
        DensityUtil.postpr(mapp, BaseUrl.psd)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String res=response.body();
                        try {
                            // A body that is not JSON, or that lacks message, code or success,
                            // throws JSONException, and the response is then only logged.
                            JSONObject jb=new JSONObject(res);
                            jb.getString("message");
                            String ycode=jb.getString("code");
                            boolean issuc=jb.getBoolean("success");
                            // This code is checked before success, so it takes priority:
                            // DensityUtil.outl is called and nothing is stored or shown.
                            if(ycode.equals("1100003")){//重新登录
                                DensityUtil.outl(mapp,getActivity());
                                return;
                            }
                            if(issuc) {
                                JSONObject data=jb.getJSONObject("data");
                                JSONObject shop_info=data.getJSONObject("shop_info");
                                Gson gson=new Gson();
                                // Shopinfo has no type parameters, so this TypeToken type is the
                                // same as Shopinfo.class.
                                Type putp=new TypeToken<Shopinfo>() {}.getType();
                                Shopinfo pro=gson.fromJson(shop_info.toString(),putp);
                                // Stored before the lifecycle check, so the application copy is
                                // refreshed even when the views can no longer be updated.
                                mapp.setShopinfo(pro);
                                // The response can arrive after the user leaves; without this
                                // check, Glide.with(getActivity()) and the view updates would run
                                // on a detached or finishing activity.
                                if(getActivity()==null||getActivity().isFinishing()){
                                    return;
                                }
                                // A value that fails DensityUtil.istrue leaves the previous text
                                // or image in place instead of clearing it.
                                if(DensityUtil.istrue(pro.getShop_name())){
                                    txtnam.setText(pro.getShop_name());
                                }
                                if(DensityUtil.istrue(pro.getImage())){
                                    String simg=DensityUtil.wmgetimg(pro.getImage());
                                    // zw is both the placeholder and the error image, so a failed
                                    // load shows the same default as before the fetch; ALL caches
                                    // both the source and the transformed image on disk.
                                    RequestOptions options=new RequestOptions()
                                            .centerCrop()
                                            .placeholder(R.mipmap.zw)//占位图
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .error(R.mipmap.zw);
                                    Glide.with(getActivity()).load(simg).apply(options).into(mimg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(Response<String> response) {
                        // Errors leave the stored shop info and the views unchanged, and no retry
                        // happens until the next resume.
                        super.onError(response);

                    }
                });
    }
}
