/*
 * Shows coupons from a list of CxItem in lcx_layout rows and lets the user invalidate an active
 * one. A row whose status is "1" shows the invtxt button. Tapping it opens a confirmation Dialog
 * from getDialog, and confirming calls invale, which posts the coupon id to BaseUrl.spd through
 * DensityUtil.postpr. On success the item's status becomes "0" and notifyDataSetChanged re-binds
 * the rows, hiding the button. setMapp must be called before any confirmation, since invale hands
 * mapp to postpr and outl and nothing else assigns it.
 */
package com.example.q1.mygs.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.CxItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.TimUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CxAdapter extends BaseAdapter{

    Context context;
    ArrayList<CxItem> arrayList;
    LayoutInflater inflater;
    /**
     * Null until setMapp is called.
     */
    MyApplication mapp;
    /**
     * Holds the most recently opened dialog; each getDialog call replaces it, and both button
     * handlers dismiss whichever dialog this field holds when clicked.
     */
    Dialog dialog;

    public CxAdapter(Context context, ArrayList<CxItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.lcx_layout, null, false);
            holder.prce = (TextView)convertView.findViewById(R.id.prce);
            holder.surplutxt = (TextView)convertView.findViewById(R.id.surplutxt);
            holder.limtxt = (TextView)convertView.findViewById(R.id.limtxt);
            holder.tmtxt= (TextView)convertView.findViewById(R.id.tmtxt);
            holder.invtxt= (TextView)convertView.findViewById(R.id.invtxt);
            holder.colin= (LinearLayout)convertView.findViewById(R.id.colin);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Amount, remaining count and minimum spend are inserted as the getters return them, with
        // currency and wording around them.
        holder.prce.setText("¥"+arrayList.get(position).getCoupon_amount()+"元");
        holder.surplutxt.setText("剩余"+arrayList.get(position).getSurplus_num()+"张优惠券");
        holder.limtxt.setText("满"+arrayList.get(position).getLimit_amount()+"元可用");


        String stm=TimUtil.getodtm(arrayList.get(position).getValid_time());
        String  etm=TimUtil.getodtm(arrayList.get(position).getExpire_time());
        holder.tmtxt.setText(stm+" - "+etm);

        // Status "1" selects the wqbg background and shows the invalidate button, and any other
        // status gets vaqbg with the button hidden; getStatus must be non-null.
        if (arrayList.get(position).getStatus().equals("1")){
            holder.colin.setBackgroundResource(R.mipmap.wqbg);
            holder.invtxt.setVisibility(View.VISIBLE);
        }else {
            holder.colin.setBackgroundResource(R.mipmap.vaqbg);
            holder.invtxt.setVisibility(View.GONE);
        }

        // A new listener is set on each bind, so a recycled row's button captures the position it
        // now shows, not the one it was first bound to.
        holder.invtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("---------->调用失效接口===");
                getDialog(position,"优惠券失效后将无法发放和编辑确定失效吗?");
            }
        });


        return convertView;
    }

    public void setMapp(MyApplication mapp) {
        this.mapp = mapp;
    }

    /**
     * Inflates upv_layout into a full-size dialog that closes on an outside touch. Cancel only
     * dismisses, while confirm dismisses and then calls invale for pos.
     */
    public void getDialog(final int pos, String content){
        View view= LayoutInflater.from(context).inflate(R.layout.upv_layout,null);
        dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.show();
        dialog.setContentView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                ,LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);

        view.findViewById(R.id.ocancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView title=(TextView)view.findViewById(R.id.title);
        TextView dgtxt=(TextView)view.findViewById(R.id.dgtxt);
        title.setText("提示");
        dgtxt.setText(content);

        view.findViewById(R.id.osure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                invale(pos);
            }
        });
    }

    /**
     * The item is looked up by pos before sending and again in onSuccess, so the list must keep
     * the same order until the reply arrives.
     */
    public  void invale(final int pos){
        String aid=arrayList.get(pos).getId();

        DensityUtil.postpr(mapp,BaseUrl.spd)
                .params("id", aid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data=response.body();
                        try {
                            JSONObject object=new JSONObject(data);
                            String msg=object.getString("message");
                            String code=object.getString("code");
                            boolean success=object.getBoolean("success");
                            // Code "1100003" is checked first and goes to DensityUtil.outl
                            // whatever success says. Otherwise success updates the coupon, and any
                            // other reply shows the server message in a toast.
                            if (code.equals("1100003")){
                                DensityUtil.outl(mapp,context);
                                return;
                            }else if (success){
                                arrayList.get(pos).setStatus("0");
                                notifyDataSetChanged();
                            }else {
                                BToast.showText( context,msg, false);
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

    public class Holder {
        TextView prce,surplutxt,limtxt,tmtxt,invtxt;
        LinearLayout colin;
    }
}
