/*
 * Binds a list of ReItem listings to rows of rel_layout, each showing the title, estate, address,
 * price, layout and area, a cover image, a distance and a status button. getView wires three row
 * actions to the other methods: the delete icon opens getDialog, whose confirm button calls
 * deitem; the status button calls dudata; the edit button opens EtRmActivity. Both network methods
 * post through DensityUtil.getpr and change the shared arrayList or its items only when the
 * server's JSON reports success. setMapp must be called before the first row is bound, since
 * getView and both requests read mapp.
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
import com.example.q1.mygs.Activity.EtRmActivity;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.ReItem;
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

/**
 * Adapter over a caller-owned list: arrayList is kept by reference, so deitem's removals also
 * change the caller's list.
 */
public class ReAdapter extends BaseAdapter {

    Context context;
    ArrayList<ReItem> arrayList;
    LayoutInflater inflater;
    MyApplication mapp;

    private Dialog LDialog;

    public ReAdapter(Context context, ArrayList<ReItem> arrayList) {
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
        // The id is simply the position, so it shifts when deitem removes an earlier item.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Holder caches the row's child views in the view tag, so recycled rows skip the
        // findViewById lookups.
        Holder holder = null;
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.rel_layout, null, false);

            holder.img = view.findViewById(R.id.img);
            holder.deg = view.findViewById(R.id.deg);

            holder.btmv = view.findViewById(R.id.btmv);

            holder.info = view.findViewById(R.id.info);
            holder.are = view.findViewById(R.id.are);

            holder.dare = view.findViewById(R.id.dare);
            holder.price = view.findViewById(R.id.price);

            holder.tstxt = view.findViewById(R.id.tstxt);
            holder.mjtxt = view.findViewById(R.id.mjtxt);

            holder.dis = view.findViewById(R.id.dis);

            holder.edit = view.findViewById(R.id.edit);

            holder.dtxt = view.findViewById(R.id.dtxt);

            view.setTag(holder);

        } else
            holder = (Holder) view.getTag();

        // The bottom view shows only on the last row; the else branch is needed because a recycled
        // row may still have it visible.
        if (position == arrayList.size() - 1)

            holder.btmv.setVisibility(View.VISIBLE);
        else
            holder.btmv.setVisibility(View.GONE);

        holder.info.setText(arrayList.get(position).getTitle());
        holder.are.setText(arrayList.get(position).getEstate_name());
        holder.dare.setText(arrayList.get(position).getAddress());

        // The price is shown with the 万 unit appended, e.g. 120 becomes "120万"; the layout line
        // joins room and hall counts, e.g. 3 and 2 give "3室2厅".
        holder.price.setText(arrayList.get(position).getTotal_price() + "万");

        holder.tstxt.setText(arrayList.get(position).getRoom() + "室" + arrayList.get(position).getTing() + "厅");

        holder.mjtxt.setText(arrayList.get(position).getMianji() + "㎡");

        // Each listener captures the position it was bound with; rebinding replaces the listener,
        // so clicks act on the current item.
        holder.deg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getDialog(context, position);

            }
        });


        // Status "1" shows the 下架 label and any other value shows 上架; dudata uses the same mapping
        // when it redraws the button after a change.
        if (arrayList.get(position).getStatus().equals("1")) {

            holder.dtxt.setText("下架");
            holder.dtxt.setBackgroundResource(R.drawable.ngrbg);
            holder.dtxt.setTextColor(context.getResources().getColor(R.color.shadow));

        } else {
            holder.dtxt.setText("上架");
            holder.dtxt.setBackgroundResource(R.drawable.orbg);
            holder.dtxt.setTextColor(context.getResources().getColor(R.color.recolor));
        }

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The region, area and district values held in MyApplication are cleared before
                // the editor opens.
                mapp.setRegion("");
                mapp.setCuar("");
                mapp.setDtare("");

                Intent intent = new Intent(context, EtRmActivity.class);
                // The whole ReItem goes to EtRmActivity as the "item" extra.
                intent.putExtra("item", arrayList.get(position));

                context.startActivity(intent);


            }
        });

        final Holder finalHolder = holder;
        holder.dtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // LDialog keeps the latest loading dialog, and dudata's callbacks close whatever
                // it holds when they run. The button stays disabled until one of those callbacks
                // re-enables it, which blocks repeated taps during the request.
                LDialog = Loading.createLoadingDialog(context, "上传中...");
                finalHolder.dtxt.setEnabled(false);

                // The request asks for the opposite status: "1" sends "0", and anything else sends
                // "1".
                if (arrayList.get(position).getStatus().equals("1")) {
                    dudata(position, "0", finalHolder.dtxt);
                } else {

                    dudata(position, "1", finalHolder.dtxt);
                }


            }
        });

        // A null or empty cover falls back to the R.mipmap.zw image. Otherwise the cover loads as
        // a bitmap with a 5dp corner radius, converted to pixels, applied only to the corners
        // chosen by setNeedCorner.
        if (arrayList.get(position).getCover() != null && !arrayList.get(position).getCover().equals("")) {

            int r = DensityUtil.dp2px(context, 5);
            RoundedCornersTransform transform = new RoundedCornersTransform(context, r);
            transform.setNeedCorner(true, false, true, false);
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.color.white)
                    .transform(transform);

            Glide.with(context)
                    .asBitmap()
                    .load(arrayList.get(position).getCover())
                    .apply(requestOptions)
                    .into(holder.img);
        } else {

            Glide.with(context)
                    .load(R.mipmap.zw)
                    .into(holder.img);
        }

        // Distance is shown only when both the city item and this row's latitude pass istrue.
        // Otherwise dis is cleared.
        if (DensityUtil.istrue(mapp.getCityItem()) && DensityUtil.istrue(arrayList.get(position).getLatitude())) {
            LatLng latLng = new LatLng(mapp.getCityItem().getLat(), mapp.getCityItem().getLon());
            LatLng latLng1 = new LatLng(arrayList.get(position).getLatitude(), arrayList.get(position).getLongitude());

            // calculateLineDistance gives the straight-line distance between the city point and
            // the listing; DensityUtil.disda formats its absolute value.
            float f = AMapUtils.calculateLineDistance(latLng, latLng1);

            boolean ed = false;
            // If either latitude is exactly 0, the text is "距离0" and the computed distance is
            // ignored. For example, a city item with lat 0 gives "距离0" for every row.
            if (latLng.latitude == 0 | latLng1.latitude == 0) {
                ed = true;
            }

            if (ed) {
                holder.dis.setText("距离0");

            } else {

                String dom = DensityUtil.disda(Math.abs(f));
                holder.dis.setText("距离" + dom);
            }
        } else {
            holder.dis.setText("");
        }


        return view;
    }

    public class Holder {

        ImageView img, deg;

        View btmv;

        TextView info, are, dare, price, tstxt, mjtxt, dis;

        TextView edit, dtxt;

    }

    public void setMapp(MyApplication mapp) {
        this.mapp = mapp;
    }


    /**
     * Sends the id and the new status to BaseUrl.sremove. status is expected to be "0" or "1", and
     * txt is the button the request was started from.
     */
    public void dudata(final int pos, String status, final TextView txt) {

        mapp.getSp().getString("token", "");
        mapp.getSp().getString("uid", "");

        String id = arrayList.get(pos).getId();
        final ReItem item = arrayList.get(pos);

        final String finalStatus = status;
        DensityUtil.getpr(mapp, BaseUrl.sremove)
                .params("id", id, new boolean[0])
                .params("status", status, new boolean[0])
                .execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                String data = response.body();
                // The dialog is closed and the button re-enabled before parsing, so a
                // JSONException still leaves the button usable.
                Loading.closeDialog(LDialog);
                txt.setEnabled(true);
                try {
                    JSONObject object = new JSONObject(data);
                    boolean suc = object.getBoolean("success");
                    String me = object.getString("message");

                    if (suc) {

                        // A successful "0" redraws the button as 上架 and a successful "1" as 下架.
                        // The item's status is then updated, so later rebinds of this row show the
                        // same state.
                        if (finalStatus.equals("0")) {

                            txt.setText("上架");
                            txt.setBackgroundResource(R.drawable.orbg);
                            txt.setTextColor(context.getResources().getColor(R.color.recolor));

                        } else {

                            txt.setText("下架");
                            txt.setBackgroundResource(R.drawable.ngrbg);
                            txt.setTextColor(context.getResources().getColor(R.color.shadow));

                        }

                        item.setStatus(finalStatus);

                    } else {
                        // On failure, the server's message is shown in a toast and neither the
                        // button nor the item changes.
                        BToast.showText(context, me, false);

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
            }
        });

    }

    /**
     * Shows a confirmation dialog from de_layout in full size; tapping outside or cancel only
     * dismisses it. The confirm button dismisses it and then deletes the item at pos.
     */
    public void getDialog(Context context, final int pos) {
        final View vvv = LayoutInflater.from(context).inflate(R.layout.de_layout, null);
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.show();
        dialog.setContentView(vvv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        vvv.findViewById(R.id.ocancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView dttxt = vvv.findViewById(R.id.dgtxt);

        vvv.findViewById(R.id.osure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                deitem(pos);

            }
        });

    }

    /**
     * Posts the item's id to BaseUrl.msedl. The item is captured now, so removal on success
     * targets that object, not whatever sits at pos when the reply arrives.
     */
    public void deitem(final int pos) {
        mapp.getSp().getString("token", "");
        mapp.getSp().getString("uid", "");

        String id = arrayList.get(pos).getId();
        final ReItem item = arrayList.get(pos);

        StringCallback stringCallback = new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                String data = response.body();
                try {
                    JSONObject object = new JSONObject(data);
                    String me = object.getString("message");
                    String code = object.getString("code");
                    // The code "1100003" is handed to DensityUtil.outl before success is checked,
                    // so that call and the success or failure toast can both run.
                    if (code.equals("1100003")) {

                        DensityUtil.outl(mapp, context);
                    }

                    boolean suc = object.getBoolean("success");
                    if (suc) {

                        BToast.showText(context, "删除成功", true);

                        // Removing the item sent for deletion shifts the following items down one
                        // place, and notifyDataSetChanged rebinds the rows so their captured
                        // positions are renewed.
                        arrayList.remove(item);
                        notifyDataSetChanged();


                    } else {
                        BToast.showText(context, me, false);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network errors show the cutnet string resource and leave the list unchanged.
                BToast.showText(context, context.getResources().getString(R.string.cutnet), false);
            }
        };

        DensityUtil.getpr(mapp, BaseUrl.msedl)
                .params("id", id, new boolean[0])
                .execute(stringCallback);
    }

}
