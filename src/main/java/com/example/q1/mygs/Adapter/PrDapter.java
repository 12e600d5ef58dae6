/*
 * Binds a list of Ptem job orders into pl_layout rows for a PrActivity screen and runs the actions
 * each row offers. getView fills each recycled row through a Holder, chooses which controls show
 * from the job type and order status, and wires the clicks. The bargain control opens a popup
 * through getmpop, whose submit calls upd. Cancel calls cleda, pay hands order data to the hosting
 * activity, and the other two controls start CwActivity or PleActivity. upd and cleda post to the
 * server through DensityUtil and, on success, edit arrayList in place and call
 * notifyDataSetChanged. The list reference is stored as given, so those edits reach whoever passed
 * it in.
 */
package com.example.q1.mygs.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.q1.mygs.Activity.CwActivity;
import com.example.q1.mygs.Activity.PleActivity;
import com.example.q1.mygs.Activity.PrActivity;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.Ptem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Loading;
import com.example.q1.mygs.Util.POP;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PrDapter extends BaseAdapter {

    /**
     * Popup host set up once in the constructor with intiwv and reused by getmpop for every
     * bargain popup; both the submit and close buttons dismiss it.
     */
    POP pop;

    Context context;
    LayoutInflater inflater;
    ArrayList<Ptem> arrayList;
    PrActivity prActivity;

    /**
     * Loading dialog of the latest cleda call; it is closed in both the success and error
     * callbacks of that request.
     */
    private Dialog LDialog;

    public PrDapter(Context context, ArrayList<Ptem> arrayList) {

        this.context = context;
        this.arrayList = arrayList;
        this.inflater = LayoutInflater.from(context);
        // The context passed in must be a PrActivity, or this cast throws ClassCastException; the
        // pay button and cleda call back into it.
        prActivity = (PrActivity) context;

        pop = new POP();
        pop.intiwv(context);
        // Taken from the activity's application; upd and cleda need it to build their requests.
        mapp = (MyApplication) prActivity.getApplication();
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
        // The row position doubles as the id, so ids shift when cleda removes an item.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final Holder holder;
        // The view lookups run only for a new row; a recycled row reuses the Holder in its tag, so
        // every visibility and text set below has to be set again on each bind.
        if (null == view) {
            holder = new Holder();
            view = inflater.inflate(R.layout.pl_layout, null, false);
            holder.payButton = view.findViewById(R.id.ptxt);
            holder.bargainButton = view.findViewById(R.id.prm);
            holder.artxt = view.findViewById(R.id.artxt);
            holder.info = view.findViewById(R.id.info);
            holder.satxt = view.findViewById(R.id.satxt);
            holder.kname = view.findViewById(R.id.kname);
            holder.checkButton = view.findViewById(R.id.chtxt);
            holder.cancle = view.findViewById(R.id.cancle);
            holder.odsta = view.findViewById(R.id.odsta);
            holder.demn = view.findViewById(R.id.demn);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // Held as final so the listeners below act on this row's item; listeners are set again on
        // every bind, so a recycled view doesn't keep the previous row's handlers.
        final Ptem ptem = arrayList.get(i);

        holder.bargainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getmpop(i);
            }
        });
        holder.checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens CwActivity only when receipt_num is 0; with any other value the click does
                // nothing.
                if (ptem.getReceipt_num() == 0) {
                    Intent cwc = new Intent(context, CwActivity.class);
                    cwc.putExtra("id", ptem.getId());
                    context.startActivity(cwc);
                }
            }
        });
        holder.demn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PleActivity.class);
                // The whole Ptem goes in as an extra, so Ptem has to be Serializable or Parcelable
                // for this putExtra overload to compile.
                intent.putExtra("item", ptem);
                context.startActivity(intent);
            }
        });

        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gives the hosting activity this row's order number and amount, then calls its
                // getpy.
                prActivity.setOrder_no(ptem.getOrder_no());
                prActivity.setOrder_amount(ptem.getOrder_amount());
                prActivity.getpy();
            }
        });

        holder.cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cleda(i);
            }
        });

        holder.kname.setText(ptem.getPost_name());
        holder.artxt.setText(ptem.getAddress());
        holder.info.setText(ptem.getContent());

        // Job type "0" shows an hourly rate ending in 元, "1" a monthly salary with no unit
        // appended; "2" and any other value don't set satxt.
        switch (ptem.getJob_type()) {
            case "0":
                holder.satxt.setText("小时计酬:" + ptem.getSalary() + "元");
                break;
            case "1":
                holder.satxt.setText("月薪:" + ptem.getSalary());
                break;
            case "2":
                break;
            default:
                break;
        }

        // Defaults are restored before the status branches, because a recycled row may carry a pay
        // button shown, or a demn or cancel control hidden, by the row it showed before.
        holder.payButton.setVisibility(View.GONE);
        holder.demn.setVisibility(View.VISIBLE);
        holder.cancle.setVisibility(View.VISIBLE);

        // Hourly jobs ("0") show the bargain and check controls and other types hide both. In both
        // branches status "0" (待付款, awaiting payment) swaps demn for the pay button, "2" (已完成,
        // done) and "3" (已取消, cancelled) hide cancel, and "3" also hides demn; hourly jobs in "2"
        // and "3" also lose bargain and check.
        if (ptem.getJob_type().equals("0")) {
            holder.bargainButton.setVisibility(View.VISIBLE);
            holder.checkButton.setVisibility(View.VISIBLE);

            switch (ptem.getStatus()) {
                case "0":
                    holder.payButton.setVisibility(View.VISIBLE);
                    holder.demn.setVisibility(View.GONE);
                    holder.odsta.setText("待付款");
                    break;
                case "1":
                    holder.odsta.setText("进行中");
                    break;
                case "2":
                    holder.odsta.setText("已完成");
                    holder.checkButton.setVisibility(View.GONE);
                    holder.cancle.setVisibility(View.GONE);
                    holder.bargainButton.setVisibility(View.GONE);
                    break;
                case "3":
                    holder.odsta.setText("已取消");
                    holder.demn.setVisibility(View.GONE);
                    holder.checkButton.setVisibility(View.GONE);
                    holder.cancle.setVisibility(View.GONE);
                    holder.bargainButton.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.bargainButton.setVisibility(View.GONE);
            holder.checkButton.setVisibility(View.GONE);

            switch (ptem.getStatus()) {
                case "0":
                    holder.payButton.setVisibility(View.VISIBLE);
                    holder.demn.setVisibility(View.GONE);
                    holder.odsta.setText("待付款");
                    break;
                case "1":
                    holder.odsta.setText("进行中");
                    break;
                case "2":
                    holder.odsta.setText("已完成");
                    holder.cancle.setVisibility(View.GONE);
                    break;
                case "3":
                    holder.odsta.setText("已取消");
                    holder.demn.setVisibility(View.GONE);
                    holder.cancle.setVisibility(View.GONE);
                    break;
            }

        }

        return view;
    }

    MyApplication mapp;
    /**
     * Builds the bargain popup from up_layout for the row at position and shows it through pop;
     * the value typed is sent to upd for that same position.
     */
    public void getmpop(final int position) {
        View mview = inflater.inflate(R.layout.up_layout, null, false);
        ImageView mg = mview.findViewById(R.id.mg);
        Button subt = mview.findViewById(R.id.subt);
        final ImageView dsp = mview.findViewById(R.id.dsp);
        final EditText etsa = mview.findViewById(R.id.etsa);
        LinearLayout linearLayout = mview.findViewById(R.id.uplin);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        double v = (double) widthPixels;
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        // The panel is 70% of the screen width, truncated to int: a 1000-pixel-wide display gives
        // (int)(1000 * 0.7) = 700.
        layoutParams.width = (int) (v * 0.7);
        linearLayout.setLayoutParams(layoutParams);

        subt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("-------------->执行提价=="+position);
                String s = etsa.getText().toString();
                // Empty input shows a toast and leaves the popup open; any other text is sent as
                // typed, with no numeric check.
                if (s.equals("")){
                    BToast.showText(context,"薪资为空",false);
                }else {
                    // The popup closes right after upd queues the request, without waiting for the
                    // reply; the result comes later as a toast from upd.
                    upd(position, s);
                    pop.dismis();
                }

            }
        });

        dsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismis();
            }
        });
        pop.show(mview);

    }

    /**
     * Posts the row's id and the new salary to BaseUrl.jra. On success the local item's salary is
     * replaced and notifyDataSetChanged redraws the row, so the new value shows without reloading
     * the list; otherwise the server's message is toasted.
     */
    public void upd(final int position, final String s) {
        PostRequest<String> jra = DensityUtil.postpr(mapp, BaseUrl.jra)
                .params("id", arrayList.get(position).getId())
                .params("salary", s);
        jra.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                System.out.println("------------->提价数据==" + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String message = jsonObject.getString("message");
                    String code = jsonObject.getString("code");
                    boolean success = jsonObject.getBoolean("success");
                    // Code 1100003 is checked before success and goes to DensityUtil.outl instead
                    // of showing the message.
                    if (code.equals("1100003")) {
                        DensityUtil.outl(mapp, context);
                    } else if (success) {
                        BToast.showText(context, message, true);
                        arrayList.get(position).setSalary(s);
                        notifyDataSetChanged();
                    } else {
                        BToast.showText(context, message, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Network errors get only the default callback handling; nothing is shown to the
                // user.
                super.onError(response);
            }
        });
    }

    /**
     * Cancels the order at posit on the server while a loading dialog covers the request; the
     * dialog is closed first in both callbacks, before the body is parsed.
     */
    public void cleda(final int posit) {
        LDialog = Loading.createLoadingDialog(context, "加载中...");
        PostRequest<String> mcle = DensityUtil.postpr(mapp, BaseUrl.mcle)
                .params("id", arrayList.get(posit).getId());
        mcle.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Loading.closeDialog(LDialog);
                String body = response.body();
                System.out.println("------------->取消订单==" + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String message = jsonObject.getString("message");
                    String code = jsonObject.getString("code");
                    boolean success = jsonObject.getBoolean("success");
                    if (code.equals("1100003")) {
                        DensityUtil.outl(mapp, context);
                    } else if (success) {
                        BToast.showText(context, message, true);
                        // The item leaves the shared list and the rows redraw; once the last one
                        // is gone, the activity's vsetwd is called with the arguments below.
                        arrayList.remove(posit);
                        notifyDataSetChanged();
                        if (arrayList.size() == 0) {
                            prActivity.vsetwd(0, prActivity.getView1(), true, 0);
                        }
                    } else {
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
            }
        });
    }

    /**
     * Every cached control is a TextView, so pay, bargain, check, cancel and demn are clickable
     * text rather than Button widgets.
     */
    public class Holder {
        TextView artxt, checkButton, info, satxt, payButton, kname, odsta, cancle, bargainButton, demn;
    }

}
