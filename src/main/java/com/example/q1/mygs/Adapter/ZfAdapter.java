/*
 * Backs a list of Rmcz listings: getView inflates a fresh row on each call, fills in its text,
 * distance and cover image, and wires three taps. Tapping the status label calls dudata, which
 * flips the status on the server and, on success, restyles the label and stores the new status in
 * the list item. The delete icon opens getDialog, whose confirm button calls deitem, which removes
 * the item and redraws the list. The edit tap clears three MyApplication fields and opens
 * EtRomActivity with the item. setMapp must be called before any row is drawn or tapped, because
 * every path reads mapp.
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

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.Activity.EtRomActivity;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.Rmcz;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Loading;
import com.example.q1.mygs.Util.RoundedCornersTransform;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ZfAdapter extends BaseAdapter {
    Context context;
    /**
     * The constructor keeps the caller's list reference, so removals in deitem and status changes
     * in dudata also change the caller's list.
     */
    ArrayList<Rmcz> arrayList;
    LayoutInflater inflater;
    /**
     * Null until setMapp is called; getView, dudata and deitem all dereference it.
     */
    MyApplication mapp;
    /**
     * Each status tap assigns this field, and dudata's callbacks close whatever dialog it refers
     * to when they return.
     */
    private Dialog LDialog;

    public ZfAdapter(Context context, ArrayList<Rmcz> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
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
        // The position doubles as the id, so ids shift after an item is removed.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view argument is ignored, so the
        // holder stored as the tag is never read back here.
        Holder holder =new Holder();
        view = inflater.inflate(R.layout.zf_layout,null,false);
        holder.btmv = view.findViewById(R.id.btmv);
        holder.info = view.findViewById(R.id.info);
        holder.adre = view.findViewById(R.id.adre);
        holder.dare = view.findViewById(R.id.dare);
        holder.price = view.findViewById(R.id.price);
        holder.tstxt = view.findViewById(R.id.tstxt);
        holder.area = view.findViewById(R.id.area);
        holder.edit = view.findViewById(R.id.edit);
        holder.dtxt = view.findViewById(R.id.dtxt);
        holder.dis = view.findViewById(R.id.dis);
        holder.img =view.findViewById(R.id.img);
        holder.deg =view.findViewById(R.id.deg);
        view.setTag(holder);

        // Only the last row shows btmv: with 5 items, position 4 shows it and positions 0 to 3
        // hide it.
        if (position == arrayList.size()-1){
            holder.btmv.setVisibility(View.VISIBLE);
        }else {
            holder.btmv.setVisibility(View.GONE);
        }

        holder.info.setText(arrayList.get(position).getTitle());
        holder.adre.setText(arrayList.get(position).getEstate_name());
        holder.dare.setText(arrayList.get(position).getAddress());
        holder.price.setText(arrayList.get(position).getPrice()+"元/月");
        // Concatenates the room count and the hall count, each followed by its unit character.
        holder.tstxt.setText(arrayList.get(position).getRoom()+"室"+arrayList.get(position).getTing()+"厅");
        holder.area.setText(arrayList.get(position).getMianji()+"㎡");

        // Distance is shown only when both the city item and the listing's latitude pass
        // DensityUtil.istrue; otherwise dis keeps the text from the layout.
        if (DensityUtil.istrue(mapp.getCityItem()) && DensityUtil.istrue(arrayList.get(position).getLatitude())){
            com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(mapp.getCityItem().getLat(), mapp.getCityItem().getLon());
            com.amap.api.maps.model.LatLng latLng1 = new com.amap.api.maps.model.LatLng(arrayList.get(position).getLatitude(), arrayList.get(position).getLongitude());
            // Straight-line distance in metres from the city's coordinates to the listing, as
            // computed by AMapUtils.
            float distance = AMapUtils.calculateLineDistance(latLng, latLng1);
            // A zero latitude on either side counts as missing and shows the fixed zero text
            // instead of the computed value; the single | evaluates both comparisons.
            boolean dist = latLng.latitude == 0 | latLng1.latitude == 0;
            if (dist){
                holder.dis.setText("距离0");
            }else {
                String dis1 = DensityUtil.disda(Math.abs(distance));
                holder.dis.setText("距离"+dis1);
            }
        }

        // When isfalse holds for the cover, a bundled image is loaded; otherwise the cover URL is
        // loaded with 5dp rounded corners on the corners chosen by setNeedCorner.
        if (DensityUtil.isfalse(arrayList.get(position).getCover())){
            Glide.with(context).load(R.mipmap.zw).into(holder.img);
        }else {
            int round = DensityUtil.dp2px(context, 5);
            RoundedCornersTransform transform =new RoundedCornersTransform(context,round);
            transform.setNeedCorner(true,false,true,false);
            RequestOptions options = new RequestOptions().placeholder(R.color.white).transform(transform);
            Glide.with(context).asBitmap().load(arrayList.get(position).getCover()).apply(options).into(holder.img);
        }

        // Status "1" gets the first label with ngrbg styling, and any other value gets the second
        // label with orbg; getStatus must not return null.
        if (arrayList.get(position).getStatus().equals("1")){
            holder.dtxt.setText("下架");
            holder.dtxt.setBackgroundResource(R.drawable.ngrbg);
            holder.dtxt.setTextColor(context.getResources().getColor(R.color.shadow));
        }else {
            holder.dtxt.setText("上架");
            holder.dtxt.setBackgroundResource(R.drawable.orbg);
            holder.dtxt.setTextColor(context.getResources().getColor(R.color.recolor));
        }

        holder.dtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading dialog opens before the request, and the label stays disabled until
                // dudata's callback re-enables it, so repeat taps on this row are ignored
                // meanwhile.
                LDialog = Loading.createLoadingDialog(context, "上传中...");
                holder.dtxt.setEnabled(false);
                // The status sent is the opposite of the current one: "1" sends "0", and anything
                // else sends "1".
                if (arrayList.get(position).getStatus().equals("1")){
                    dudata(position,"0",holder.dtxt);
                }else {
                    dudata(position,"1",holder.dtxt);
                }
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These three MyApplication fields are reset before EtRomActivity opens; putExtra
                // needs Rmcz to be Serializable or Parcelable.
                mapp.setRegion("");
                mapp.setCuar("");
                mapp.setDtare("");
                Intent intent = new Intent(context, EtRomActivity.class);
                intent.putExtra("item",arrayList.get(position));
                context.startActivity(intent);
            }
        });
        holder.deg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog(context,position);
            }
        });
        return view;
    }

    public MyApplication getMapp() {
        return mapp;
    }

    public void setMapp(MyApplication mapp) {
        this.mapp = mapp;
    }

    /**
     * Posts the listing's id and the target status to BaseUrl.remove. On success the label is
     * styled for the new status: "0" gets the orbg look and "1" the ngrbg look, matching getView.
     * The item's status is then updated so that the next getView and the next tap read it. On
     * failure the server message is shown and nothing changes.
     */
    public void dudata(int position, String status, TextView txt){
        mapp.getSp().getString("token", "");
        String uid = mapp.getSp().getString("uid", "");
        String id = arrayList.get(position).getId();
        System.out.println("---------------->uid=="+uid+"====id=="+id);
        DensityUtil.getpr(mapp, BaseUrl.remove)
                .params("id",id)
                .params("status",status)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        System.out.println("------------>二手房上下架==="+body);
                        // The dialog closes and the label re-enables before parsing, so a
                        // malformed body still frees the row; a JSONException is only printed.
                        Loading.closeDialog(LDialog);
                        txt.setEnabled(true);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            boolean success = jsonObject.getBoolean("success");
                            String message = jsonObject.getString("message");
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
                                // Without this update, a later tap would read the old status and
                                // send the same value again.
                                arrayList.get(position).setStatus(status);
                            }else {
                                BToast.showText(context,message,false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network error also frees the row and shows the cutnet string instead
                        // of a server message.
                        Loading.closeDialog(LDialog);
                        txt.setEnabled(true);
                        BToast.showText(context,context.getResources().getString(R.string.cutnet),false);
                    }
                });
    }

    /**
     * Shows a full-screen confirmation dialog. Only the osure button leads to deitem; ocancle or a
     * touch outside just dismisses it.
     */
    public void getDialog(Context context,int position){
        View v = LayoutInflater.from(context).inflate(R.layout.de_layout, null);
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.show();
        dialog.setContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        v.findViewById(R.id.ocancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView dgTextView = v.findViewById(R.id.dgtxt);
        v.findViewById(R.id.osure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the request starts, so the result appears only as
                // a toast and a redraw.
                dialog.dismiss();
                deitem(position);
            }
        });
    }

    /**
     * Row view references; stored as the tag, but since getView inflates anew on each call, they
     * are used only within that call.
     */
    public class Holder{
        View btmv;
        TextView info;
        TextView adre;
        TextView dare;
        TextView price;
        TextView tstxt;
        TextView area;
        TextView edit;
        TextView dtxt;
        TextView dis;
        ImageView img;
        ImageView deg;
    }

    /**
     删除租房
     **/
    public void deitem(int position){
        String token = mapp.getSp().getString("token", "");
        String uid = mapp.getSp().getString("uid", "");
        // The item is captured before the request, not just its index.
        final Rmcz item = arrayList.get(position);
        String id = item.getId();
        DensityUtil.getpr(mapp, BaseUrl.reedl)
                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String message = jsonObject.getString("message");
                            // getString throws if code is absent, which skips the success check
                            // and lands in the catch with no toast.
                            String code = jsonObject.getString("code");
                            // When code equals this value, DensityUtil.outl runs first, and the
                            // success check below still follows.
                            if (code.equals("1100003")){
                                DensityUtil.outl(mapp,context);
                            }
                            // A missing success key likewise throws into the catch, so the item
                            // stays in the list and no toast appears.
                            boolean success = jsonObject.getBoolean("success");
                            if (success){
                                BToast.showText(context,"删除成功",true);
                                // The item read when the request was sent is removed, wherever it
                                // now sits; notifyDataSetChanged redraws the rows so each later
                                // row's listeners get its new index.
                                arrayList.remove(item);
                                notifyDataSetChanged();
                            }else {
                                BToast.showText(context,message,false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network error the list is left unchanged and only the cutnet string
                        // is shown.
                        BToast.showText(context,context.getResources().getString(R.string.cutnet),false);
                    }
                });
    }
}
