/*
 * Binds a list of OrdItem orders to the rows of an order list and turns each row's image buttons
 * into order actions: pay, cancel, refund or cancel a refund, ask for service help, remind,
 * confirm receipt, track and review. getView picks which buttons show from the order's status and
 * refund fields. The click listeners either start another Activity or call one of the network
 * methods below. Each network method sends a request through DensityUtil using values from mapp
 * and parses the JSON reply; on code "1100003" it calls DensityUtil.outl instead of reading
 * success. Payment runs getodp, then topay, then pay, towx or OthActivity, depending on the chosen
 * code.
 */
package com.example.q1.mygs.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.Activity.CedActivity;
import com.example.q1.mygs.Activity.EvaActivity;
import com.example.q1.mygs.Activity.MyOrder;
import com.example.q1.mygs.Activity.OthActivity;
import com.example.q1.mygs.Activity.ReFActivity;
import com.example.q1.mygs.Activity.TranActivity;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.OrdItem;
import com.example.q1.mygs.Item.PItem;
import com.example.q1.mygs.Item.PyItem;
import com.example.q1.mygs.Item.RfItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.POP;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are recycled through Holder. Every bind hides all action buttons and attaches the listeners
 * again, so a reused view does not keep the previous order's buttons or click targets.
 */
public class MoAdapter extends BaseAdapter {
    /**
     * Message.what value set by pay, so the handler given to setmHandler can tell the Alipay
     * result message apart from others.
     */
    private static final int SDK_PAY_FLAG = 1;
    Context context;
    LayoutInflater inflater;
    /**
     * The constructor stores the caller's list without copying it, so when cancleg removes an
     * entry the caller's list shrinks too.
     */
    ArrayList<OrdItem> arrayList;
    /**
     * Supplies shared preferences, the payment method array, the current order id and the payment
     * API. It is null until setMapp runs.
     */
    MyApplication mapp;
    /**
     * Holds the dialog built by the latest getDialog call so its buttons can dismiss it. Each call
     * replaces it.
     */
    Dialog dialog;
    /**
     * Receives the Alipay result posted from the background thread in pay. It is set through
     * setmHandler.
     */
    Handler mHandler;
    /**
     * Payment choices rebuilt by getodp and shared with its PayAdapter. After a non-empty build or
     * a list click, only the selected entry has istrue set.
     */
    ArrayList<PyItem> pyItems=new ArrayList<>();
    /**
     * Payment code currently selected in the sheet. getodp sets it to the first method, list
     * clicks overwrite it, and topay sends it as payment_code. It starts empty.
     */
    String type="";
    /**
     * Popup that hosts the payment sheet. getodp shows it, and it is dismissed when topay's
     * request returns.
     */
    POP pop;

    public MoAdapter(Context context, ArrayList<OrdItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.inflater=LayoutInflater.from(context);
        // The popup is created and initialised once per adapter, so every getodp call reuses it.
        pop=new POP();
        pop.intiwv(context);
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
        // The position doubles as the id, so ids shift once cancleg removes a row.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View inflate;
        Holder holder;
        // Only a fresh row is inflated and looked up view by view; a recycled row reuses the
        // Holder stored in its tag.
        if (view==null){
            holder=new Holder();
            inflate = inflater.inflate(R.layout.mo_layout, null, false);
            holder.stnam=inflate.findViewById(R.id.stnam);
            holder.orstu=inflate.findViewById(R.id.orstu);
            holder.destxt=inflate.findViewById(R.id.destxt);
            holder.siztxt=inflate.findViewById(R.id.siztxt);
            holder.pmtxt=inflate.findViewById(R.id.pmtxt);
            holder.prtxt=inflate.findViewById(R.id.prtxt);
            holder.img=inflate.findViewById(R.id.img);
            holder.exg=inflate.findViewById(R.id.exg);
            holder.topay=inflate.findViewById(R.id.topay);
            holder.sertxt=inflate.findViewById(R.id.sertxt);
            holder.cancle=inflate.findViewById(R.id.cancle);
            holder.trsta=inflate.findViewById(R.id.trsta);
            holder.notic=inflate.findViewById(R.id.notic);
            holder.sugd=inflate.findViewById(R.id.sugd);
            holder.argu=inflate.findViewById(R.id.argu);
            holder.btmv=inflate.findViewById(R.id.btmv);
            inflate.setTag(holder);
        }else {
            inflate=view;
            holder= (Holder) inflate.getTag();
        }
        // The bottom spacer btmv shows only under the last row. With five orders, position 4 shows
        // it and positions 0 to 3 hide it.
        if (i==arrayList.size()-1){
            holder.btmv.setVisibility(View.VISIBLE);
        }else {
            holder.btmv.setVisibility(View.GONE);
        }
        holder.stnam.setText(arrayList.get(i).getSeller_name());
        // Only the first getOrderGoods entry is shown, so the array must hold at least one item.
        // The total line below covers every item through goods_quantities and goods_amount.
        holder.destxt.setText(arrayList.get(i).getOrderGoods()[0].getGoods_name());
        holder.siztxt.setText(arrayList.get(i).getOrderGoods()[0].getSpecification());
        // Unit price and quantity are joined with an x; a price of 12.5 and a quantity of 2
        // display as 12.5x2.
        holder.pmtxt.setText(arrayList.get(i).getOrderGoods()[0].getPrice()+"x"+arrayList.get(i).getOrderGoods()[0].getQuantity());
        holder.prtxt.setText("共计"+arrayList.get(i).getGoods_quantities()+"件商品 合计:¥"+arrayList.get(i).getGoods_amount());
        // An image value that passes DensityUtil.istrue is turned into a URL by getimg and loaded
        // with zw as placeholder and error image. Otherwise the Glide request on the view is
        // cleared first, so a recycled row cannot later receive the previous order's image.
        if (DensityUtil.istrue(arrayList.get(i).getOrderGoods()[0].getGoods_image())){
            String url = DensityUtil.getimg(arrayList.get(i).getOrderGoods()[0].getGoods_image());
            RequestOptions options=new RequestOptions().centerCrop()
                    .placeholder(R.mipmap.zw)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.zw);
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(holder.img);
        }else {
            Glide.with(context).clear(holder.img);
            holder.img.setImageResource(R.mipmap.zw);
        }
        // The status string drives the switch below, while the refund fields decide the layout
        // inside statuses "30" and "20".
        String status = arrayList.get(i).getStatus();
        // All eight action buttons are hidden before the switch, which reveals only those that
        // belong to this status. Without this step a recycled row would keep buttons from another
        // order.
        holder.exg.setVisibility(View.GONE);
        holder.topay.setVisibility(View.GONE);
        holder.sertxt.setVisibility(View.GONE);
        holder.cancle.setVisibility(View.GONE);
        holder.trsta.setVisibility(View.GONE);
        holder.notic.setVisibility(View.GONE);
        holder.sugd.setVisibility(View.GONE);
        holder.argu.setVisibility(View.GONE);
        // holder is assigned in two branches and so is not effectively final; the listeners
        // capture this final copy to reach the views they restyle after a request.
        Holder finalHolder1 = holder;
        // With a refund id, a click cancels that refund through cancleg unless refund_status is
        // SUCCESS or CLOSE, in which case nothing happens. Without a refund id, it stores the
        // order id in mapp and opens ReFActivity with an RfItem built from the first goods entry
        // and the status.
        holder.exg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DensityUtil.istrue(arrayList.get(i).getRefund_id())){
                    if (!arrayList.get(i).getRefund_status().equals("SUCCESS")&&!arrayList.get(i).getRefund_status().equals("CLOSE")){
                        cancleg(i,arrayList.get(i).getRefund_id(), finalHolder1.exg);
                    }
                }else {
                    // istrue is applied here to the OrdItem itself; when it fails, a toast reports
                    // empty data instead of opening the refund screen.
                    if (DensityUtil.istrue(arrayList.get(i))){
                        mapp.setOderid(arrayList.get(i).getOrder_id());
                        RfItem rfItem=new RfItem();
                        rfItem.setOdG(arrayList.get(i).getOrderGoods()[0]);
                        rfItem.setStatus(arrayList.get(i).getStatus());
                        Intent intent=new Intent(context, ReFActivity.class);
                        intent.putExtra("rf",rfItem);
                        context.startActivity(intent);
                    }else {
                        BToast.showText(context,"数据为空",false);
                    }
                }
            }
        });
        // The review screen opens only when evaluation_status is "0". The button itself shows in
        // status "40" for any value other than "1".
        holder.argu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrayList.get(i).getEvaluation_status().equals("0")){
                    Intent intent=new Intent(context, EvaActivity.class);
                    intent.putExtra("orid",arrayList.get(i).getOrder_id());
                    context.startActivity(intent);
                }

            }
        });
        // The service request is sent only after the user confirms in getDialog.
        holder.sertxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog(i,finalHolder1.sertxt);
            }
        });
        holder.cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, CedActivity.class);
                intent.putExtra("orid",arrayList.get(i).getOrder_id());
                context.startActivity(intent);
            }
        });
        holder.topay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getodp(i);
            }
        });
        // notic sends the request to BaseUrl.mbr for this order. It is visible only in status "20"
        // when there is no refund id.
        holder.notic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                regod(arrayList.get(i).getOrder_id(),finalHolder1.notic);
            }
        });
        // The tracking screen gets the order id through mapp rather than through the Intent.
        holder.trsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapp.setOderid(arrayList.get(i).getOrder_id());
                context.startActivity(new Intent(context, TranActivity.class));
            }
        });
        // Status strings other than "40", "30", "20", "11" and "0" match no case, so every action
        // stays hidden and orstu is not set on this bind.
        switch (status){
            case "40":
                holder.orstu.setText("已完成");
                if (arrayList.get(i).getEvaluation_status().equals("1")){
                    holder.argu.setVisibility(View.GONE);
                }else {
                    holder.argu.setVisibility(View.VISIBLE);
                }

                break;
            // In "30" and "20", a refund id decides the row. SUCCESS and CLOSE only set a label.
            // Any other refund status shows the cancel-refund icon ctk and, when refund_intervene
            // is "0", the service button. Without a refund id, the tk icon offers a new refund.
            case "30":
                if (DensityUtil.istrue(arrayList.get(i).getRefund_id())){
                    if (arrayList.get(i).getRefund_status().equals("SUCCESS")){
                        holder.orstu.setText("退款成功");
                    }else if (arrayList.get(i).getRefund_status().equals("CLOSE")){
                        holder.orstu.setText("退款失败");
                    }else {
                        holder.exg.setVisibility(View.VISIBLE);
                        holder.orstu.setText("退款中");
                        holder.exg.setBackgroundResource(R.mipmap.ctk);
                        if (DensityUtil.istrue(arrayList.get(i).getRefund_intervene())&&arrayList.get(i).getRefund_intervene().equals("0")){
                            holder.sertxt.setVisibility(View.VISIBLE);
                        }
                    }
                }else {
                    holder.trsta.setVisibility(View.VISIBLE);
                    holder.sugd.setVisibility(View.VISIBLE);
                    holder.exg.setVisibility(View.VISIBLE);
                    holder.orstu.setText("卖家已发货");
                    holder.exg.setBackgroundResource(R.mipmap.tk);
                }

                // This listener is attached in every "30" row, but sugd is visible only when there
                // is no refund id.
                holder.sugd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        regood(arrayList.get(i).getOrder_id(),finalHolder1.sugd);
                    }
                });

                break;
            case "20":
                if (DensityUtil.istrue(arrayList.get(i).getRefund_id())){

                    if (arrayList.get(i).getRefund_status().equals("SUCCESS")){
                        holder.orstu.setText("退款成功");
                    }else if (arrayList.get(i).getRefund_status().equals("CLOSE")){
                        holder.orstu.setText("退款失败");
                    }else {
                        holder.exg.setVisibility(View.VISIBLE);
                        holder.orstu.setText("退款中");
                        holder.exg.setBackgroundResource(R.mipmap.ctk);
                        if (DensityUtil.istrue(arrayList.get(i).getRefund_intervene())&&arrayList.get(i).getRefund_intervene().equals("0")){
                            holder.sertxt.setVisibility(View.VISIBLE);
                        }
                    }
                }else {
                    holder.notic.setVisibility(View.VISIBLE);
                    holder.exg.setVisibility(View.VISIBLE);
                    holder.orstu.setText("等待卖家发货");
                    holder.exg.setBackgroundResource(R.mipmap.tk);
                }

                break;
            // Only this status shows the cancel and pay buttons.
            case "11":
                holder.orstu.setText("等待买家付款");
                holder.cancle.setVisibility(View.VISIBLE);
                holder.topay.setVisibility(View.VISIBLE);
                break;
            case "0":
                holder.orstu.setText("已取消");
                break;
        }


        return inflate;
    }

    public MyApplication getMapp() {
        return mapp;
    }

    /**
     * Must run before any row click or network call, since all of them read mapp.
     */
    public void setMapp(MyApplication mapp) {
        this.mapp = mapp;
    }



    /**
     * Needed before an Alipay payment, because pay posts its result to this handler.
     */
    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Caches a row's views. The nine ImageViews act as buttons whose visibility getView sets for
     * each status.
     */
    public class Holder{
        TextView stnam,orstu,destxt,siztxt,pmtxt,prtxt;
        ImageView img,exg,topay,sertxt,cancle,trsta,notic,sugd,argu;
        View btmv;
    }
    /**
     * Posts order_id to BaseUrl.boc through DensityUtil.postpr. On success it shows the server
     * message and hides the passed button until the row is bound again.
     */
    public void regood(String orid, ImageView txt){
        String token = mapp.getSp().getString("token", "");
        String uid = mapp.getSp().getString("uid", "");
        DensityUtil.postpr(mapp, BaseUrl.boc)
                .params("order_id",orid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        System.out.println("-------------->确认收货===="+body);
                        try {
                            JSONObject object=new JSONObject(body);
                            String message = object.getString("message");
                            String code = object.getString("code");
                            // Code "1100003" is checked before success and routes to
                            // DensityUtil.outl. A reply missing message, code or success throws
                            // JSONException, which is only printed.
                            if (code.equals("1100003")){
                                DensityUtil.outl(mapp,  context);
                            }else {
                                boolean success = object.getBoolean("success");
                                if (success){
                                    BToast.showText(context,message,true);
                                    txt.setVisibility(View.GONE);
                                }else {
                                    BToast.showText(context,message,false);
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
     * Sends the refund id to BaseUrl.mfc with the stored token and uid as headers. On success it
     * resets the icon to tk and removes the order at posi, so every later row moves up one
     * position and its id changes.
     */
    public void cancleg(int posi, String reid, ImageView img){
        String token = mapp.getSp().getString("token", "");
        String uid = mapp.getSp().getString("uid", "");
        DensityUtil.getpr(mapp, BaseUrl.mfc)
                .headers("access-token",token)
                .headers("uuid",uid)
                .params("id",reid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject object=new JSONObject(body);
                            String message = object.getString("message");
                            String code = object.getString("code");
                            if (code.equals("1100003")){
                                DensityUtil.outl(mapp,  context);
                            }else {
                                boolean success = object.getBoolean("success");
                                if (success){
                                    BToast.showText(context,message,true);
                                    img.setBackgroundResource(R.mipmap.tk);
                                    arrayList.remove(posi);
                                    notifyDataSetChanged();
                                }else {
                                    BToast.showText(context,message,false);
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
     * Builds a new confirmation dialog from upv_layout on each call. ocancle only closes it; osure
     * closes it and passes the refund id of the order at pos to conctser.
     */
    public void getDialog(final int pos, ImageView txh) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.upv_layout, null);
        TextView txt = inflate.findViewById(R.id.title);
        TextView dgtxt = inflate.findViewById(R.id.dgtxt);
        txt.setText("提示");
        dgtxt.setText("确定要客服介入吗?");
        dialog=new Dialog(context,R.style.MyDialogStyle);
        dialog.show();
        dialog.setContentView(inflate, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);

        inflate.findViewById(R.id.ocancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.osure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                conctser(arrayList.get(pos).getRefund_id(),txh);
            }
        });

    }

    /**
     * Requests service intervention for refund reid at BaseUrl.mrt. On success it shows a fixed
     * message rather than the server's and hides the passed button.
     */
    public void conctser(String reid,ImageView txt){
        String token = mapp.getSp().getString("token", "");
        String uid = mapp.getSp().getString("uid", "");
        DensityUtil.getpr(mapp, BaseUrl.mrt)
                .params("id",reid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject object=new JSONObject(body);
                            String message = object.getString("message");
                            String code = object.getString("code");
                            if (code.equals("1100003")){
                                DensityUtil.outl(mapp,  context);
                            }else {
                                boolean success = object.getBoolean("success");
                                if (success){
                                    BToast.showText(context,"客服已介入",true);
                                    txt.setVisibility(View.GONE);
                                }else {
                                    BToast.showText(context,message,false);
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
     * Rebuilds pyItems from mapp.getPyment, marks index 0 as selected and copies its code into
     * type, then shows the sheet in pop. With three methods the flags start true, false, false; a
     * click on index 2 turns them into false, false, true and makes type that method's code.
     */
    public void getodp(final int posi){
        try {
            JSONArray pyment = mapp.getPyment();
            // When the array fails istrue, pyItems and type keep whatever the previous call left.
            if (DensityUtil.istrue(pyment)){
                pyItems.clear();
                for (int j=0;j<pyment.length();j++){
                    // Each entry is turned back into a JSON string and parsed by Gson into a
                    // PItem.
                    Gson gson=new Gson();
                    Type itemType=new TypeToken<PItem>(){}.getType();
                    PItem item = gson.fromJson(pyment.getJSONObject(j).toString(), itemType);
                    PyItem pyItem=new PyItem();
                    pyItem.setpItem(item);
                    if (j==0){
                        pyItem.setIstrue(true);
                        type=pyItem.getpItem().getPayment_code();
                    }else {
                        pyItem.setIstrue(false);
                    }
                    pyItems.add(pyItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        View inflate = inflater.inflate(R.layout.pay_layout, null,false);
        ListView listView=inflate.findViewById(R.id.list);
        Button tbuy=inflate.findViewById(R.id.tbuy);
        TextView txt=inflate.findViewById(R.id.total);
        PayAdapter payAdapter = new PayAdapter(context, pyItems);
        listView.setAdapter(payAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                type=pyItems.get(i).getpItem().getPayment_code();
                for (int j=0;j<pyItems.size();j++){
                    if (j==i){
                        pyItems.get(j).setIstrue(true);
                    }else {
                        pyItems.get(j).setIstrue(false);
                    }
                }
                // PayAdapter reads the same pyItems list, so the changed flags appear once it is
                // notified.
                payAdapter.notifyDataSetChanged();
            }
        });
        // The total shows order_amount followed by the yuan sign.
        txt.setText("总计:"+arrayList.get(posi).getOrder_amount()+"元");
        tbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While disabled, further taps send no second request. topay enables the button
                // again whether the request succeeds or fails.
                tbuy.setEnabled(false);
                topay(type,posi,tbuy);
            }
        });

        pop.show(inflate);
    }

    /**
     * Sends the order's first trade id and the payment code to BaseUrl.mcp, then acts on the code.
     * alipay_app passes payform's params to pay. wxpay_app passes payform to towx only if the app
     * is installed. other_pay opens OthActivity with payform as a string and goods_amount. Any
     * other code does nothing after success.
     */
    public void topay(final String pycode,final int posi, Button tbuy){
        String token = mapp.getSp().getString("token", "");
        String uid = mapp.getSp().getString("uid", "");
        // Only the first trade id is sent, so getTrade must hold at least one entry.
        String s = arrayList.get(posi).getTrade()[0];
        System.out.println("--------->adapter===uid=="+uid+"==="+s+"==pycode="+pycode);
        DensityUtil.postpr(mapp, BaseUrl.mcp)
                .params("orderId",s)
                .params("payment_code",pycode)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        // The button and popup are restored before parsing, so they recover even
                        // when the body is not valid JSON.
                        tbuy.setEnabled(true);
                        pop.dismis();
                        try {
                            JSONObject object=new JSONObject(body);
                            String message = object.getString("message");
                            String code = object.getString("code");
                            if (code.equals("1100003")){
                                DensityUtil.outl(mapp,  context);
                            }else {
                                boolean success = object.getBoolean("success");
                                if (success){
                                    JSONObject data = object.getJSONObject("data");
                                    JSONObject pf = data.getJSONObject("payform");
                                    switch (pycode){
                                        case "alipay_app":
                                            String s1 = pf.getString("params");
                                            pay(s1);
                                            break;
                                        case "wxpay_app":
                                            if (DensityUtil.isWeChatAppInstalled(context)){
                                                towx(pf);
                                            }else {
                                                BToast.showText(context,"未安装微信",false);
                                            }
                                            break;
                                        case "other_pay":
                                            System.out.println("---------->价格11==="+arrayList.get(posi).getGoods_amount());
                                            Intent intent=new Intent(context, OthActivity.class);
                                            intent.putExtra("payform",pf.toString());
                                            intent.putExtra("mon",arrayList.get(posi).getGoods_amount());
                                            context.startActivity(intent);
                                            break;
                                    }


                                }else {
                                    BToast.showText(context,message,false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        pop.dismis();
                        tbuy.setEnabled(true);
                    }
                });

    }

    /**
     * payV2 waits for the payment to finish, so it runs on a new thread. The result map returns
     * through mHandler with what set to SDK_PAY_FLAG. PayTask gets the context cast to MyOrder, so
     * the adapter must live in that Activity.
     */
    public void pay(String s){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((MyOrder) context);
                Map<String, String> result = alipay.payV2(s, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Copies the payform fields into a WeChat PayReq with the fixed package value and sends it
     * through mapp.getApi, after setting mapp's istde to 0. A missing field throws JSONException
     * before anything is sent.
     */
    public void towx(JSONObject object) {
        mapp.setIstde(0);
        try {
            String prepay = object.getString("prepayid");
            String appi = object.getString("appid");
            String pnid = object.getString("partnerid");
            String timt = object.getString("timestamp");
            String num = object.getString("noncestr");
            String sign = object.getString("sign");
            PayReq req = new PayReq();
            req.appId =appi;
            req.partnerId = pnid;
            req.prepayId = prepay;
            req.nonceStr = num;
            req.timeStamp = timt;
            req.packageValue = "Sign=WXPay";
            req.sign = sign;
            mapp.getApi().sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables the button while the request to BaseUrl.mbr runs and enables it again on success or
     * error. Unlike regood, it leaves the button visible after success.
     */
    public void regod(String orid, ImageView txt){
        String token = mapp.getSp().getString("token", "");
        String uid = mapp.getSp().getString("uid", "");
        txt.setEnabled(false);
        DensityUtil.getpr(mapp, BaseUrl.mbr)
                .params("order_id",orid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        txt.setEnabled(true);
                        try {
                            JSONObject object=new JSONObject(body);
                            String message = object.getString("message");
                            String code = object.getString("code");
                            if (code.equals("1100003")){
                                DensityUtil.outl(mapp,  context);
                            }else {
                                boolean success = object.getBoolean("success");
                                if (success){
                                    BToast.showText(context,message,true);

                                }else {
                                    BToast.showText(context,message,false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        txt.setEnabled(true);
                    }
                });
    }
}
