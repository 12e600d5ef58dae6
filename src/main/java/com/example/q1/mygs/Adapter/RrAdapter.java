/*
 * Binds a list of RrItem orders to rr_layout rows and handles each row's actions. getView shows a
 * status label and picks which buttons to show from the status, flag, job_arrive and rec_arrive
 * fields. The cancel button posts to BaseUrl.mrcl through cleda, and the confirm button posts
 * rec_arrive "1" to BaseUrl.ret through gepdat. The other buttons hand off to RrActivity.showPopUp
 * or open CtActivity. The adapter holds the caller's list, so a successful cancel removes that
 * entry from the same list the activity sees.
 */
package com.example.q1.mygs.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.q1.mygs.Activity.CtActivity;
import com.example.q1.mygs.Activity.RrActivity;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.RrItem;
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

public class RrAdapter extends BaseAdapter {
    Context context;
    ArrayList<RrItem> arrayList;
    LayoutInflater inflater;
    RrActivity rrActivity;
    MyApplication mapp;
    /**
     * Loading dialog of the most recent cancel request, closed in that request's success or error
     * callback.
     */
    private Dialog LDialog;

    public RrAdapter(Context context, ArrayList<RrItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
        // The context must be an RrActivity, otherwise this cast throws ClassCastException; its
        // application must also be a MyApplication.
        rrActivity = (RrActivity) context;
        mapp = (MyApplication) rrActivity.getApplication();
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
        // Ids are plain positions, so they shift when cleda removes an entry.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        View view = convertView;
        // A fresh row inflates rr_layout and caches its views in a Holder tag; a recycled row
        // reuses the cached Holder.
        if (convertView == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.rr_layout, null, false);
            holder.ptxt = (TextView) view.findViewById(R.id.ptxt);
            holder.prm = (TextView) view.findViewById(R.id.prm);
            holder.artxt = (TextView) view.findViewById(R.id.artxt);
            holder.info = (TextView) view.findViewById(R.id.info);
            holder.satxt = (TextView) view.findViewById(R.id.satxt);
            holder.kname = (TextView) view.findViewById(R.id.kname);
            holder.chtxt = (TextView) view.findViewById(R.id.chtxt);
            holder.cancle = (TextView) view.findViewById(R.id.cancle);
            holder.odsta = (TextView) view.findViewById(R.id.odsta);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final RrItem rrItem = arrayList.get(position);
        holder.kname.setText(rrItem.getPost_name());
        //状态  1进行中 2已完成 3已取消
        holder.cancle.setVisibility(View.GONE);
        holder.ptxt.setVisibility(View.GONE);
        holder.prm.setVisibility(View.GONE);
        holder.chtxt.setVisibility(View.GONE);
        switch (rrItem.getStatus()) {
            case "1":
                holder.odsta.setText("进行中");
                holder.cancle.setVisibility(View.VISIBLE);
                holder.prm.setVisibility(View.VISIBLE);
                // The chtxt button appears only when job_arrive is "2", and its click handler
                // checks the same value again.
                if (rrItem.getJob_arrive().equals("2")) {
                    holder.chtxt.setVisibility(View.VISIBLE);
                }
                // Styles the confirm button by rec_arrive: "0" uses odxt text on upbg (still
                // clickable to confirm), "1" uses white on fupbg, and "2" uses white on ftbg.
                switch (rrItem.getRec_arrive()) {
                    case "0":
                        holder.prm.setTextColor(context.getResources().getColor(R.color.odxt));
                        holder.prm.setBackgroundResource(R.drawable.upbg);
                        break;
                    case "1":
                        holder.prm.setTextColor(context.getResources().getColor(R.color.white));
                        holder.prm.setBackgroundResource(R.drawable.fupbg);
                        break;
                    case "2":
                        holder.prm.setBackgroundResource(R.drawable.ftbg);
                        holder.prm.setTextColor(context.getResources().getColor(R.color.white));
                        break;
                }
                break;
            case "2":
                holder.odsta.setText("已完成");
                if (rrItem.getJob_arrive().equals("2")) {
                    holder.chtxt.setVisibility(View.VISIBLE);
                }
                break;
            case "3":
                holder.odsta.setText("已取消");
                //增加取消订单后的显示
                if (rrItem.getFlag().equals("1")) {
                    holder.ptxt.setVisibility(View.VISIBLE);
                    if (DensityUtil.istrue(rrItem.getMobile())) {
                        holder.ptxt.setTextColor(context.getResources().getColor(R.color.white));
                        holder.ptxt.setBackgroundResource(R.drawable.fpbg);
                    } else {
                        holder.ptxt.setTextColor(context.getResources().getColor(R.color.wrecolor));
                        holder.ptxt.setBackgroundResource(R.drawable.pbg);

                    }

                }
                break;
        }


        holder.info.setText(rrItem.getContent());
        // job_type 薪资方式 0小时计酬 1月薪
        switch (rrItem.getJob_type()) {
            case "0":
                // For job_type "0" (hourly) salary 25 shows "小时计酬:25元", while monthly pay shows
                // the salary without the unit suffix.
                holder.satxt.setText("小时计酬:" + rrItem.getSalary() + "元");
                break;
            case "1":
                holder.satxt.setText("月薪:" + rrItem.getSalary());
                break;
        }
        holder.artxt.setText("地址:" + rrItem.getAddress());
        // Every row gets the listeners, but only visible buttons can be tapped; position is
        // captured at bind time.
        holder.cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleda(position);
            }
        });
        holder.ptxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Which popup appears is up to RrActivity.showPopUp, keyed by the row position.
                rrActivity.showPopUp(position);

            }
        });
        // Tagging the button with its item lets gepdat's async callback check whether the recycled
        // view still shows that item before restyling it.
        holder.prm.setTag(rrItem);
        holder.prm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an unconfirmed item ("0") sends a request. For example, a tap sends "1",
                // and on success the item becomes "1", so a second tap just shows "状态已确认".
                if (rrItem.getRec_arrive().equals("0")) {
                    //如果未确认
                    gepdat(holder.prm, position, "1");
                } else {
                    BToast.showText(context, "状态已确认", false);
                }

            }
        });
        holder.chtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rrItem.getJob_arrive().equals("2")) {
                    Intent intent = new Intent(context, CtActivity.class);
                    // CtActivity receives the order id under the "id" extra.
                    intent.putExtra("id", rrItem.getId());
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    //确认收到接工单
    public void gepdat(final TextView holde, final int position, final String status) {
        // Posts the item's id and the new rec_arrive value. On success it updates the item in
        // memory and, if the button still belongs to this item, its style.
        final RrItem item = arrayList.get(position);
        DensityUtil.postpr(mapp, BaseUrl.ret)
                .params("id", item.getId())
                .params("rec_arrive", status)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String datt = response.body();
                        System.out.println("------------->确认==" + datt);
                        try {
                            JSONObject jsonObject = new JSONObject(datt);
                            String meg = jsonObject.getString("message");
                            String code = jsonObject.getString("code");
                            // A missing message, code or success key throws JSONException, which
                            // is only printed, so neither the item nor the button changes.
                            boolean op = jsonObject.getBoolean("success");
                            //重新登陆
                            if (code.equals("1100003")) {
                                // The code the comment above marks as re-login is handled by
                                // DensityUtil.outl, and success is not read in that case.
                                DensityUtil.outl(mapp, context);
                            } else {
                                if (op) {
                                    // Status "0" restores ftbg and stores "0"; any other value,
                                    // including the "1" sent from the click handler, applies fupbg
                                    // and stores "1".
                                    switch (status) {
                                        case "0":
                                            // The style is applied only if the recycled button
                                            // still carries this item as its tag, but the item
                                            // field is updated either way.
                                            if (holde.getTag() == item) {
                                                holde.setBackgroundResource(R.drawable.ftbg);
                                                holde.setTextColor(context.getResources().getColor(R.color.white));
                                            }
                                            item.setRec_arrive("0");
                                            break;
                                        default:
                                            if (holde.getTag() == item) {
                                                holde.setBackgroundResource(R.drawable.fupbg);
                                                holde.setTextColor(context.getResources().getColor(R.color.white));
                                            }
                                            item.setRec_arrive("1");
                                            break;

                                    }

                                } else {
                                    BToast.showText(context, meg, false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed request leaves the item unchanged and shows no message of its
                        // own.
                        super.onError(response);
                    }
                });

    }

    //取消订单请求
    public void cleda(final int position) {
        // Shows a blocking loading dialog, then posts the order id for cancellation; both
        // callbacks close the dialog.
        LDialog = Loading.createLoadingDialog(context, "加载中...");
        DensityUtil.postpr(mapp, BaseUrl.mrcl)
                .params("id", arrayList.get(position).getId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The dialog is closed before parsing, so a malformed body still dismisses
                        // it.
                        Loading.closeDialog(LDialog);
                        String datt = response.body();
                        System.out.println("------------->取消订单==" + datt);
                        try {
                            JSONObject jsonObject = new JSONObject(datt);
                            String meg = jsonObject.getString("message");
                            String code = jsonObject.getString("code");
                            boolean op = jsonObject.getBoolean("success");
                            //重新登陆
                            if (code.equals("1100003")) {
                                DensityUtil.outl(mapp, context);
                            } else {
                                if (op) {
                                    BToast.showText(context, meg, true);
                                    // On success the entry is removed from the shared list and the
                                    // list is refreshed. Later rows move up one position, and
                                    // their listeners are bound again with the new positions.
                                    arrayList.remove(position);
                                    notifyDataSetChanged();
                                    // When the last order is removed, RrActivity.vsetwd is called
                                    // with the activity's view to switch the screen to its empty
                                    // state.
                                    if (arrayList.size() == 0) {
                                        rrActivity.vsetwd(0, rrActivity.getView(), true, 0);
                                    }
                                } else {
                                    BToast.showText(context, meg, false);

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The dialog is closed after the default error handling, so the user can
                        // retry.
                        Loading.closeDialog(LDialog);
                    }
                });

    }

    /**
     * Caches the row's TextViews so recycled rows skip repeated findViewById lookups.
     */
    public class Holder {
        TextView prm, kname, odsta, satxt, info, artxt, ptxt, chtxt, cancle;
    }
}
