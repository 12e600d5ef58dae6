/*
 * Backs a list of the user's own listings, where each row is either a freelance posting or a
 * merchant posting and the two kinds use different layouts, holders and server endpoints.
 * getItemViewType picks the row kind from the item's type, and getView inflates or reuses the
 * matching holder before filling it from the shared list. Each row has a status toggle that calls
 * dudata, an edit button that opens the matching editor activity, and a delete button that goes
 * through getDialog to deitem. dudata and deitem both post the item's id and update the row or the
 * list only when the JSON reply reports success. mapp must be supplied through setMapp before any
 * of these buttons are pressed, because the click handlers and both requests read it.
 */
package com.example.q1.mygs.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.Activity.ElActivity;
import com.example.q1.mygs.Activity.MetActivity;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.fItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Loading;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FlAdapter extends BaseAdapter {
    /**
     * The caller's list, used as is; deitem removes entries from it directly, so the caller sees
     * deletions too.
     */
    ArrayList<fItem> arrayList;
    Context context;
    LayoutInflater inflater;
    /**
     * These values are what getItemViewType returns, so they must stay within 0 to
     * getViewTypeCount() - 1.
     */
    final int TYPE_1=0;
    final int TYPE_2=1;
    /**
     * Stays null until setMapp is called; the edit handlers and the request builders in dudata and
     * deitem dereference it.
     */
    MyApplication mapp;
    /**
     * Holds the loading dialog of the most recent toggle click; dudata's callbacks close whichever
     * dialog it holds when the reply arrives.
     */
    private Dialog LDialog;

    public FlAdapter(Context context, ArrayList<fItem> arrayList) {
        this.context=context;
        this.arrayList=arrayList;
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    public MyApplication getMapp() {
        return mapp;
    }

    public void setMapp(MyApplication mapp) {
        this.mapp = mapp;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Two recycling pools, so a reused view passed to getView always came from a row of the
        // same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only a type of exactly "2" gets the fl_layout row; every other value, including unknown
        // ones, falls to ser_layout. A null type throws here.
        if (arrayList.get(position).getType().equals("2")){
            return TYPE_1;
        }else {
            return TYPE_2;
        }

    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int Type=getItemViewType(position);// 0:自由职业 1:商户
        Holder h=null;
        Holder1 h1=null;
        // A fresh row inflates the layout for its type, looks up every child once, and stores the
        // holder in the view's tag so later reuse skips findViewById.
        if (view == null) {
            switch (Type) {
                case TYPE_1:
                    h = new Holder();
                    // Passing a null root means the row's own layout parameters are not applied
                    // against the ListView parent.
                    view = inflater.inflate(R.layout.fl_layout, null, false);
                    h.btmv=view.findViewById(R.id.btmv);
                    h.fwnam=(TextView) view.findViewById(R.id.fwnam);
                    h.lv=(TextView) view.findViewById(R.id.lv);
                    h.artxt=(TextView) view.findViewById(R.id.artxt);
                    h.unam=(TextView) view.findViewById(R.id.unam);
                    h.info=(TextView) view.findViewById(R.id.info);
                    h.money=(TextView) view.findViewById(R.id.money);
                    h.edit=(TextView) view.findViewById(R.id.edit);
                    h.dtxt=(TextView) view.findViewById(R.id.dtxt);
                    h.dis=(TextView) view.findViewById(R.id.dis);
                    h.vertxt=(TextView) view.findViewById(R.id.vertxt);
                    h.img=(ImageView) view.findViewById(R.id.img);
                    h.deg=(ImageView) view.findViewById(R.id.deg);
                    view.setTag(h);
                    break;
                case TYPE_2:
                    h1 = new Holder1();
                    view = inflater.inflate(R.layout.ser_layout, null, false);
                    h1.btmv=view.findViewById(R.id.btmv);
                    h1.unam=(TextView) view.findViewById(R.id.unam);
                    h1.desct=(TextView) view.findViewById(R.id.desct);
                    h1.edit=(TextView) view.findViewById(R.id.edit);
                    h1.vertxt=(TextView) view.findViewById(R.id.vertxt);
                    h1.dtxt=(TextView) view.findViewById(R.id.dtxt);
                    h1.dis=(TextView) view.findViewById(R.id.dis);
                    h1.deg=(ImageView) view.findViewById(R.id.deg);
                    h1.img=(ImageView) view.findViewById(R.id.img);
                    view.setTag(h1);
                    break;
            }
        } else {
            // The reused view's tag is cast to the holder for this row's type, which works only
            // because getViewTypeCount keeps the two kinds in separate pools.
            switch (Type) {
                case TYPE_1:
                    h = (Holder) view.getTag();//直接使用之前的缓存直接修改
                    break;
                case TYPE_2:
                    h1 = (Holder1) view.getTag();
                    break;
            }
        }

        switch (Type) {
            case TYPE_1:
                // The bottom spacer shows only under the final row, for example position 4 in a
                // list of 5, and is hidden again when the view is reused higher up.
                if (position==arrayList.size()-1){
                    h.btmv.setVisibility(View.VISIBLE);
                }else {
                    h.btmv.setVisibility(View.GONE);
                }
                h.fwnam.setText(arrayList.get(position).getJob());
                h.lv.setText(arrayList.get(position).getSkill());
                h.artxt.setText(arrayList.get(position).getCity());
                h.unam.setText(arrayList.get(position).getTruename());
                h.info.setText(arrayList.get(position).getIntro());
                h.money.setText(arrayList.get(position).getRemuneration());
                //图片
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.zw)//占位图
                        .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
                // An item with no image gets the placeholder directly, without options; otherwise
                // the value goes through DensityUtil.getimg and is loaded center-cropped, with the
                // same placeholder while loading and on error.
                if (DensityUtil.isfalse(arrayList.get(position).getImage())){//没有图片
                    Glide.with(context).load(R.mipmap.zw).into(h.img);
                }else {//有图片
                   String img= DensityUtil.getimg(arrayList.get(position).getImage());
                    Glide.with(context).load(img).apply(options).into(h.img);
                }
                // Status "1" means the listing is online, so the button offers to take it down;
                // any other status offers to put it up.
                if (arrayList.get(position).getStatus().equals("1")){//上线
                    h.dtxt.setText("下架");
                    h.dtxt.setBackgroundResource(R.drawable.ngrbg);
                    h.dtxt.setTextColor(context.getResources().getColor(R.color.shadow));
                }else {
                    h.dtxt.setText("上架");
                    h.dtxt.setBackgroundResource(R.drawable.orbg);
                    h.dtxt.setTextColor(context.getResources().getColor(R.color.recolor));
                }
                // Both views are made visible first because a reused row may have had them hidden
                // by an earlier row's verify state.
                h.edit.setVisibility(View.VISIBLE);
                h.vertxt.setVisibility(View.VISIBLE);
                // "0" hides the toggle and the edit button and shows the pending label; "1" shows
                // the toggle and hides the label; "2" shows the rejected label and hides only the
                // toggle, so editing stays possible.
                switch (arrayList.get(position).getVerify()){
                    case 0+"":
                        h.vertxt.setText("待审核");
                        h.dtxt.setVisibility(View.GONE);
                        h.edit.setVisibility(View.GONE);
                        break;
                    case 1+"":
                        h.dtxt.setVisibility(View.VISIBLE);
                        h.vertxt.setVisibility(View.GONE);
                        break;
                    case 2+"":
                        h.vertxt.setText("审核拒绝");
                        h.dtxt.setVisibility(View.GONE);
                        break;

                }
               final Holder finalH = h;
                final Holder finalH1 = h;
                // The listener is set again on each bind, so it always acts on the current
                // position rather than the one the view was first made for.
                h.dtxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LDialog = Loading.createLoadingDialog(context,"上传中...");
                        // The button stays disabled until dudata's success or error callback
                        // enables it again, which blocks repeated taps while the request runs.
                        finalH1.dtxt.setEnabled(false);
                        // The request always asks for the opposite state: with status "1" it sends
                        // "0", and after success the item's status becomes "0", so the next tap
                        // sends "1".
                        if (arrayList.get(position).getStatus().equals("1")){//上线
                            // 0 下线
                            dudata(position,"0", finalH.dtxt,0);
                        }else {//下线
                            // 1 上线
                            dudata(position,"1", finalH.dtxt,0);
                        }
                    }
                });


                h.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Region values held in the shared application object are cleared before
                        // the editor opens, and the editor receives only the item id.
                        mapp.setCuar("");
                        mapp.setRegion("");
                        Intent intent=new Intent(context, ElActivity.class);
                        intent.putExtra("id",arrayList.get(position).getId());
                        context.startActivity(intent);
                    }
                });
                // Deleting always goes through a confirmation dialog; the final 0 picks the
                // freelance delete endpoint in deitem.
                h.deg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getDialog(context,position,0);
                    }
                });
                //距离
                boolean d= DensityUtil.istrue(arrayList.get(position).getDistance());
                // The distance text is cleared when there is no value, so a reused row does not
                // keep the previous row's distance.
                if (d){
                    h.dis.setText("距离"+arrayList.get(position).getDistance()+"km");
                }else {
                    h.dis.setText("");
                }
                break;
            // Merchant rows follow the same steps, but show name and address and pass 1 to dudata
            // and getDialog so the merchant endpoints are used.
            case TYPE_2:
                if (position==arrayList.size()-1){
                    h1.btmv.setVisibility(View.VISIBLE);
                }else {
                    h1.btmv.setVisibility(View.GONE);
                }
                h1.unam.setText(arrayList.get(position).getName());
                h1.desct.setText("地址:"+ arrayList.get(position).getAddress());
                //图片
                RequestOptions option = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.zw)//占位图
                        .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
                if (DensityUtil.isfalse(arrayList.get(position).getImage())){//没有图片
                    Glide.with(context).load(R.mipmap.zw).into(h1.img);
                }else {//有图片
                    String img= DensityUtil.getimg(arrayList.get(position).getImage());
                    Glide.with(context).load(img).apply(option).into(h1.img);
                }
                if (arrayList.get(position).getStatus().equals("1")){//上线
                    h1.dtxt.setText("下架");
                    h1.dtxt.setBackgroundResource(R.drawable.ngrbg);
                    h1.dtxt.setTextColor(context.getResources().getColor(R.color.shadow));
                }else {
                    h1.dtxt.setText("上架");
                    h1.dtxt.setBackgroundResource(R.drawable.orbg);
                    h1.dtxt.setTextColor(context.getResources().getColor(R.color.recolor));
                }
                h1.edit.setVisibility(View.VISIBLE);
                h1.vertxt.setVisibility(View.VISIBLE);
                switch (arrayList.get(position).getVerify()){
                    case 0+"":
                        h1.vertxt.setText("待审核");
                        h1.dtxt.setVisibility(View.GONE);
                        h1.edit.setVisibility(View.GONE);
                        break;
                    case 1+"":
                        h1.dtxt.setVisibility(View.VISIBLE);
                        h1.vertxt.setVisibility(View.GONE);
                        break;
                    case 2+"":
                        h1.vertxt.setText("审核拒绝");
                        h1.dtxt.setVisibility(View.GONE);
                        break;

                }
                final Holder1 finalH2 = h1;
                final Holder1 finalH3 = h1;
                h1.dtxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LDialog = Loading.createLoadingDialog(context,"上传中...");
                        finalH3.dtxt.setEnabled(false);
                        if (arrayList.get(position).getStatus().equals("1")){//上线
                            // 0 下线
                            dudata(position,"0",finalH2.dtxt,1);
                        }else {//下线
                            // 1 上线
                            dudata(position,"1",finalH2.dtxt,1);
                        }
                    }
                });
                h1.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mapp.setCuar("");
                        mapp.setRegion("");
                        // Besides the region values, every entry of the shared array is blanked in
                        // place before MetActivity starts.
                        for (int i = 0; i <mapp.getGdul().length ; i++) {
                            mapp.getGdul()[i]="";
                        }
                        Intent intent=new Intent(context, MetActivity.class);
                        intent.putExtra("id",arrayList.get(position).getId());
                        context.startActivity(intent);
                    }
                });
                h1.deg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getDialog(context,position,1);
                    }
                });
                break;

        }
        return view;
    }

    /**
     * Posts the item id and the requested status to the freelance endpoint when i is 0, and to the
     * merchant endpoint otherwise; txt is the button to re-enable and restyle when the reply
     * arrives.
     */
    public void dudata(final int pos, final String status, final TextView txt, int i) {
        String id=arrayList.get(pos).getId();
        // The item object is captured now, so the status update on success lands on this item even
        // if positions shift while the request is in flight.
        final fItem item=arrayList.get(pos);
        PostRequest postRequest=null;
        if (i==0){//自由职业
             postRequest=DensityUtil.getpr(mapp,BaseUrl.jobmove);
        }else {//商户
            postRequest=DensityUtil.getpr(mapp,BaseUrl.mste);
        }
            postRequest.params("id",id)
                    .params("status", status)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String string=response.body();
                            // The dialog is closed and the button enabled before parsing, so a
                            // reply that is not valid JSON still leaves the button usable.
                            Loading.closeDialog(LDialog);
                            txt.setEnabled(true);
                            try {
                                JSONObject object=new JSONObject(string);
                                boolean s=object.getBoolean("success");
                                final String m=object.getString("message");
                                // Only a successful reply restyles the button and changes the
                                // item's status; a failure shows the server's message and leaves
                                // both as they were.
                                if (s) {
                                    if (status.equals("0")){//下线
                                        txt.setText("上架");
                                        txt.setBackgroundResource(R.drawable.orbg);
                                        txt.setTextColor(context.getResources().getColor(R.color.recolor));
                                    }else {//上线
                                        txt.setText("下架");
                                        txt.setBackgroundResource(R.drawable.ngrbg);
                                        txt.setTextColor(context.getResources().getColor(R.color.shadow));
                                    }
                                    // Keeping the item's status in step with the button means the
                                    // next getView and the next tap see the new state.
                                    item.setStatus(status);
                                }else {
                                    BToast.showText(context,m,false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // A network failure restores the button and shows a connection message
                            // without changing the item.
                            super.onError(response);
                            Loading.closeDialog(LDialog);
                            txt.setEnabled(true);
                            BToast.showText(context,context.getResources().getString(R.string.cutnet),false);
                        }
                    });
    }

    /**
     * Holds the child views of a merchant row; it has no job, skill or pay fields.
     */
    public class Holder1{
        View btmv;
        TextView unam,desct,edit,vertxt,dtxt,dis;
        ImageView img,deg;
    }
    /**
     * Holds the child views of a freelance row.
     */
    public class Holder{
        View btmv;
        TextView fwnam,lv,artxt,unam,info,money,edit,vertxt,dis;
        ImageView img,deg;
        TextView dtxt;
    }
    /**
     * Shows a full-screen confirmation dialog that closes when touched outside; cancel only
     * dismisses it, and confirm dismisses it and then calls deitem.
     */
    public void getDialog(final Context context,final int pos,final int type){
        final View view= LayoutInflater.from(context).inflate(R.layout.de_layout,null);
        final Dialog dialog=new Dialog(context,R.style.MyDialogStyle);
        dialog.show();
        dialog.setContentView(view,new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.ocancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        final TextView txt=(TextView) view.findViewById(R.id.dgtxt);
        view.findViewById(R.id.osure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                deitem(pos,type);
            }
        });
    }

    /**
     * Posts only the item id to the freelance delete endpoint when type is 0, and to the merchant
     * endpoint otherwise.
     */
    public void deitem(final int pos, int type) {
        String id=arrayList.get(pos).getId();
        final fItem item=arrayList.get(pos);
        PostRequest postRequest=null;
        if (type==0){//自由职业
            postRequest=DensityUtil.getpr(mapp,BaseUrl.jobde);
        }else {//商户
            postRequest=DensityUtil.getpr(mapp,BaseUrl.nmde);
        }
        postRequest.params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String string=response.body();
                        try {
                            JSONObject object=new JSONObject(string);
                            final String m=object.getString("message");
                            String co=object.getString("code");
                            // When the code equals 1100003, DensityUtil.outl is called, and the
                            // success check below still runs.
                            if (co.equals(1100003+"")){
                                DensityUtil.outl(mapp,context);
                            }
                            // On success the list shrinks by one and the adapter is notified; on
                            // failure the server's message is shown and the list stays the same.
                            if (object.getBoolean("success")) {
                                BToast.showText(context,"删除成功",true);
                                // The item read when the request was sent is removed, wherever it
                                // now sits, and notifying shifts every later row up by one.
                                arrayList.remove(item);
                                notifyDataSetChanged();
                            }else {
                                BToast.showText(context,m,false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network failure only shows a message; the item stays in the list.
                        BToast.showText(context,context.getResources().getString(R.string.cutnet),false);
                    }
                });
    }
}
