/*
 * Binds WrItem records to rows showing job, skill, city, name, pay, intro, image and a status
 * label, each row with edit and delete controls. Tapping the label sends the opposite status to
 * BaseUrl.jobmove through dudata, and on success it restyles the label and stores the new status
 * in the item. The delete icon opens a confirmation dialog whose confirm button calls deitem,
 * which posts to BaseUrl.jobde and, on success, removes the item and refreshes the list. setMapp
 * must be called before any such tap, because both requests read mapp.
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
import com.example.q1.mygs.Activity.CkActivity;
import com.example.q1.mygs.Activity.WrActivity;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.WrItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Loading;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WrAdapter extends BaseAdapter {
    Context context;
    ArrayList<WrItem> arrayList;
    LayoutInflater inflater;

    public WrAdapter(Context context, ArrayList<WrItem> arrayList) {
        this.context=context;
        this.arrayList=arrayList;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view==null){
            holder=new Holder();
            view=inflater.inflate(R.layout.wr_layout,null,false);
            holder.bottomView=view.findViewById(R.id.btmv);
            holder.wnam=view.findViewById(R.id.wnam);
            holder.skil=view.findViewById(R.id.skil);
            holder.adre=view.findViewById(R.id.adre);
            holder.uname=view.findViewById(R.id.uname);
            holder.money=view.findViewById(R.id.money);
            holder.statusText=view.findViewById(R.id.dtxt);
            holder.edit=view.findViewById(R.id.edit);
            holder.info=view.findViewById(R.id.info);
            holder.img=view.findViewById(R.id.img);
            holder.deleteButton=view.findViewById(R.id.deg);
            view.setTag(holder);
        }else {
            holder= (Holder) view.getTag();
        }
        // Only the final row shows bottomView. With three items only position 2 has it visible,
        // and the other rows are set GONE so that a recycled former last row loses it.
        if (i==arrayList.size()-1){
            holder.bottomView.setVisibility(View.VISIBLE);
        }else {
            holder.bottomView.setVisibility(View.GONE);
        }
        holder.wnam.setText(arrayList.get(i).getJob());
        holder.skil.setText(arrayList.get(i).getSkill());
        holder.adre.setText(arrayList.get(i).getCity());
        holder.uname.setText(arrayList.get(i).getTruename());
        holder.money.setText(arrayList.get(i).getRemuneration()+"元/月");
        holder.info.setText(arrayList.get(i).getIntro());
        // Status "1" shows 下架 with ngrbg and the shadow colour, and any other value shows 上架 with
        // orbg and recolor. dudata applies the same two styles after a change, so the two places
        // must stay in step.
        if (arrayList.get(i).getStatus().equals("1")){
            holder.statusText.setText("下架");
            holder.statusText.setBackgroundResource(R.drawable.ngrbg);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.shadow));
        }else {
            holder.statusText.setText("上架");
            holder.statusText.setBackgroundResource(R.drawable.orbg);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.recolor));
        }
        // The listener needs an effectively final holder. Each bind replaces the listener, so a
        // recycled row always acts on its current position i.
        Holder finalHolder = holder;
        holder.statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog goes into the shared LDialog field so that dudata's callbacks can
                // close it. The label stays disabled until those callbacks re-enable it, which
                // blocks repeat taps during the request.
                LDialog = Loading.createLoadingDialog(context, "上传中...");
                finalHolder.statusText.setEnabled(false);
                // The opposite of the current status is sent: "1" becomes "0", and anything else
                // becomes "1".
                if (arrayList.get(i).getStatus().equals("1")){
                    dudata(i,"0", finalHolder.statusText);
                }else {
                    dudata(i,"1", finalHolder.statusText);
                }
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "1" opens WrActivity with a "type" extra of "1", and any other type opens
                // CkActivity. Both pass the item as the "item" extra, which putExtra accepts only
                // for a Serializable or Parcelable value.
                if (arrayList.get(i).getType().equals("1")) {
                    Intent intent=new Intent(context, WrActivity.class);
                    intent.putExtra("type","1");
                    intent.putExtra("item", arrayList.get(i));
                    context.startActivity(intent);
                }else{
                    Intent intent=new Intent(context, CkActivity.class);
                    intent.putExtra("item", arrayList.get(i));
                    context.startActivity(intent);
                }
            }
        });
        if (DensityUtil.istrue(arrayList.get(i).getImage())){
            String url= DensityUtil.getimg(arrayList.get(i).getImage());
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.zw)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.zw);
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(holder.img);
        }else {
            // Loading the placeholder through Glide replaces any earlier request on this recycled
            // ImageView, so a previous row's image cannot appear here.
            Glide.with(context).load(R.mipmap.zw).into(holder.img);
        }
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog(context, i);
            }
        });
        return view;
    }

    /**
     * Holds the loading dialog from the most recent status tap, and dudata's callbacks close
     * whatever it holds when they run.
     */
    private Dialog LDialog;
    MyApplication mapp;
    public MyApplication getMapp() {
        return mapp;
    }

    public void setMapp(MyApplication mapp) {
        this.mapp = mapp;
    }
    /**
     * Both callbacks first close the loading dialog and re-enable txt, whatever the result. When
     * success is true, the label is restyled and the item's status is stored, so the next bind and
     * the next tap read the new value. When success is false, the server message is shown, and a
     * network error shows the cutnet string.
     */
    public void dudata(int pi, String status, TextView txt){
        String tok=mapp.getSp().getString("token", "");
        String fg=mapp.getSp().getString("uid", "");
        String item_id=arrayList.get(pi).getId();
        DensityUtil.getpr(mapp,BaseUrl.jobmove)
                .params("id",item_id)
                .params("status",status)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String dta=response.body();
                        Loading.closeDialog(LDialog);
                        txt.setEnabled(true);
                        try {
                            // A body that is not valid JSON, or that lacks success or message,
                            // goes to the catch and leaves the label and the item unchanged.
                            JSONObject jso = new JSONObject(dta);
                            boolean success=jso.getBoolean("success");
                            String message=jso.getString("message");
                            if (success){
                                if (status.equals("0")){
                                    txt.setText("上架");
                                    txt.setBackgroundResource(R.drawable.orbg);
                                    txt.setTextColor(context.getResources().getColor(R.color.recolor));
                                }else {
                                    txt.setText("下架");
                                    txt.setBackgroundResource(R.drawable.ngrbg);
                                    txt.setTextColor(context.getResources().getColor(R.color.shadow));
                                }
                                arrayList.get(pi).setStatus(status);
                            }else {
                                BToast.showText(context, message, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Loading.closeDialog(LDialog);
                        txt.setEnabled(true);
                        BToast.showText(context,context.getResources().getString(R.string.cutnet),false);
                    }
                });
    }
    /**
     * Builds a full-size confirmation dialog from de_layout in MyDialogStyle. Tapping outside it
     * or on ocancle only dismisses it, while osure dismisses it and then calls deitem with the
     * same position.
     */
    public void getDialog(Context c, int pi){
        View layout= LayoutInflater.from(c).inflate(R.layout.de_layout,null);
        Dialog dialog = new Dialog(c, R.style.MyDialogStyle);
        dialog.show();
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        View cencal=layout.findViewById(R.id.ocancle);
        cencal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView texct=layout.findViewById(R.id.dgtxt);
        View ensure=layout.findViewById(R.id.osure);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                deitem(pi);
            }
        });
    }
    public void deitem(int pi){
        String tok=mapp.getSp().getString("token", "");
        String fg=mapp.getSp().getString("uid", "");
        // The item object is taken before the request, so the removal after the response targets
        // this object rather than whatever sits at position pi by then.
        WrItem target=arrayList.get(pi);
        String item_id=target.getId();
        DensityUtil.getpr(mapp,BaseUrl.jobde)
                .params("id",item_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String dta=response.body();
                        try {
                            JSONObject jso = new JSONObject(dta);
                            String message=jso.getString("message");
                            String code=jso.getString("code");
                            // code is read before success, so a response without a code field goes
                            // to the catch and nothing is removed. When code equals "1100003",
                            // DensityUtil.outl runs, and the success check still follows.
                            if (code.equals("1100003")){
                                DensityUtil.outl(mapp,context);
                            }
                            boolean success=jso.getBoolean("success");
                            if (success){
                                BToast.showText(context, "删除成功", true);
                                // Removes the item that was confirmed for deletion, then
                                // redraws the list.
                                arrayList.remove(target);
                                notifyDataSetChanged();
                            }else {
                                BToast.showText(context, message, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        BToast.showText(context, context.getResources().getString(R.string.cutnet),false);
                    }
                });
    }
    /**
     * Caches every view of a wr_layout row, and is stored as the row's tag so that recycled rows
     * skip the lookups.
     */
    public class Holder{
        TextView wnam;
        TextView skil;
        TextView adre;
        TextView uname;
        TextView money;
        TextView edit;
        TextView statusText;
        ImageView deleteButton;
        ImageView img;
        TextView info;
        View bottomView;
    }
}
