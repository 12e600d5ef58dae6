/*
 * Binds RaItem orders into ra_layout rows showing seller, status label, title and the first goods
 * entry with its image, and lets the user ask for customer-service intervention. getView fills a
 * recycled Holder; a click on sertxt opens a confirm dialog through getDialog, whose confirm
 * button calls conctser with the item's refund_id. conctser sends the request through DensityUtil
 * and, on success, shows the intervene label in place of the sertxt control on that row's views.
 * setMapp has to be called before any intervention is confirmed, since conctser reads shared
 * preferences from mapp and nothing else here assigns it.
 */
package com.example.q1.mygs.Adapter;

import android.app.Dialog;
import android.content.Context;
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
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.RaItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RAdapter extends BaseAdapter{

    Context context;
    ArrayList<RaItem> arrayList;
    LayoutInflater inflater;

    /**
     * Dialog from the latest getDialog call; its two buttons dismiss it through this field.
     */
    Dialog dialog;

    public RAdapter(Context context, ArrayList<RaItem> arrayList) {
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

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (null==view){
            holder=new Holder();
            view=inflater.inflate(R.layout.ra_layout,null,false);
            holder.stnam=view.findViewById(R.id.stnam);
            holder.interveneText =view.findViewById(R.id.kftxt);
            holder.orstu=view.findViewById(R.id.orstu);
            holder.destxt=view.findViewById(R.id.destxt);
            holder.specificationText =view.findViewById(R.id.siztxt);
            holder.priceQuantityText =view.findViewById(R.id.pmtxt);
            holder.totalFeeText =view.findViewById(R.id.prtxt);
            holder.sertxt=view.findViewById(R.id.sertxt);
            holder.cancle=view.findViewById(R.id.cancle);
            holder.img=view.findViewById(R.id.img);
            view.setTag(holder);
        }else {
            holder=(Holder) view.getTag();
        }
        holder.stnam.setText(arrayList.get(i).getSeller_name());
        holder.orstu.setText(arrayList.get(i).getStatus_label());
        holder.destxt.setText(arrayList.get(i).getTitle());

        // goodslist must pass istrue and hold at least one entry before index 0 is read. Otherwise
        // the goods texts and image stay cleared on this bind.
        holder.specificationText.setText("");
        holder.priceQuantityText.setText("");
        holder.totalFeeText.setText("");
        // Clearing first cancels any Glide load still pending for the recycled ImageView, so an
        // image requested for the previous row can't land here after the placeholder is set.
        Glide.with(context).clear(holder.img);
        holder.img.setImageResource(R.mipmap.zw);
        if (DensityUtil.istrue(arrayList.get(i).getGoodslist())){
            if (arrayList.get(i).getGoodslist().length>0){
                holder.specificationText.setText(arrayList.get(i).getGoodslist()[0].getSpecification());
                holder.priceQuantityText.setText(arrayList.get(i).getGoodslist()[0].getPrice()
                        + "  x"
                        + arrayList.get(i).getGoodslist()[0].getQuantity() );

                // The total uses the first entry's quantity with the order's total_fee: quantity 2
                // and total_fee 39.8 give 共计2件商品 合计¥39.8.
                holder.totalFeeText.setText("共计"+arrayList.get(i).getGoodslist()[0].getQuantity()
                        +"件商品 合计¥"
                        +arrayList.get(i).getTotal_fee());

                // Loads only when the image path passes istrue; the path goes through
                // DensityUtil.getimg, and zw shows while loading and on error.
                if (DensityUtil.istrue(arrayList.get(i).getGoodslist()[0].getGoods_image())){
                    String getimg = DensityUtil.getimg(arrayList.get(i).getGoodslist()[0].getGoods_image());
                    RequestOptions options = new RequestOptions().centerCrop()
                            .placeholder(R.mipmap.zw).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.mipmap.zw);
                    Glide.with(context).load(getimg).apply(options).into(holder.img);
                }

            }
        }
        // The listener captures this row's position and its two views; it is set again on every
        // bind, so a recycled row points at its current item.
        final Holder finalHolder = holder;
        holder.sertxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog(i, finalHolder.interveneText,finalHolder.sertxt);
            }
        });
       // Statuses other than SUCCESS and CLOSE (compared case-sensitively) keep the cancel
       // control; among them, intervene "1" shows 客服已介入 and hides the service control, any other
       // value shows the control. SUCCESS and CLOSE hide all three.
       if (!arrayList.get(i).getStatus().equals("SUCCESS")&&!arrayList.get(i).getStatus().equals("CLOSE")){
           holder.cancle.setVisibility(View.VISIBLE);

           if (arrayList.get(i).getIntervene().equals("1")){
               holder.interveneText.setVisibility(View.VISIBLE);
               holder.interveneText.setText("客服已介入");
               holder.sertxt.setVisibility(View.GONE);
           }else {
               holder.interveneText.setVisibility(View.GONE);
               holder.sertxt.setVisibility(View.VISIBLE);
           }
       }else {
            holder.cancle.setVisibility(View.GONE);
            holder.sertxt.setVisibility(View.GONE);
            holder.interveneText.setVisibility(View.GONE);
       }

       holder.cancle.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

           }
       });

        return view;
    }



    /**
     * Assigned only through setMapp; conctser dereferences it, so it must be set before a dialog
     * is confirmed.
     */
    MyApplication mapp;
    public MyApplication getMapp() {
        return mapp;
    }
    public void setMapp(MyApplication mapp) {
        this.mapp = mapp;
    }
    /**
     * The dialog is shown first, then filled with upv_layout at match-parent size; tapping outside
     * closes it. txt and txh are the row's intervene label and service control, handed to conctser
     * so the reply can update them.
     */
    public void getDialog(final int position, final TextView txt, final TextView txh) {

        final View vw = LayoutInflater.from(context).inflate(R.layout.upv_layout, null);
        TextView view = vw.findViewById(R.id.title);
        TextView view1 = vw.findViewById(R.id.dgtxt);
        view.setText("提示");
        view1.setText("确定要客服介入吗?");
        dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.show();

        dialog.setContentView(vw, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);

        vw.findViewById(R.id.ocancle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        vw.findViewById(R.id.osure).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Closes the dialog, then sends the intervention request for this row's refund_id.
                conctser(arrayList.get(position).getRefund_id(),txt,txh);//客服介入
            }
        });

    }

    //客服介入
    public void conctser(String id, final TextView ttv, final TextView thv) {
        String token = mapp.getSp().getString("token", "");
        String uid = mapp.getSp().getString("uid", "");
        // Sends the refund id as the id parameter to BaseUrl.mrt through DensityUtil.getpr.
        DensityUtil.getpr(mapp, BaseUrl.mrt)
                .params("id", id)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String message = jsonObject.getString("message");
                    String code = jsonObject.getString("code");
                    // Code 1100003 is tested first, and success is read only in the else branch,
                    // so a reply with that code and no success field doesn't throw.
                    if (code.equals("1100003")) {
                        DensityUtil.outl(mapp,context);
                    } else {
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            BToast.showText(context, "客服已介入", true);
                            // Only the views passed in change; the RaItem's intervene value, which
                            // the next bind reads, is not touched here.
                            ttv.setVisibility(View.VISIBLE);
                            ttv.setText("客服已介入");
                            thv.setVisibility(View.GONE);

                        } else {
                            BToast.showText(context, message, false);
                        }
                    }
                } catch (JSONException e) {
                    // Unparseable replies, or a missing message, code or success field, show the
                    // same failure toast as a network error.
                    e.printStackTrace();
                    BToast.showText(context, "客服介入失败", false);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                BToast.showText(context, "客服介入失败", false);

            }
        });
    }



    /**
     * cancle, sertxt and interveneText change visibility on every bind in getView; the other
     * fields only get text or an image.
     */
    public class Holder{
        ImageView img;
        TextView destxt, orstu, specificationText, interveneText, priceQuantityText, totalFeeText, cancle, stnam, sertxt;
    }

}
