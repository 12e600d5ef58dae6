/*
 * Lists the user's vehicle entries from a CasItem list. Each row has a rounded cover image, sale
 * name, price, mileage, a province and city resolved by AMap reverse geocoding, a status toggle,
 * an edit button and a delete button. The toggle posts the opposite status through dudata and
 * changes only that row's label and the item's status on success. Delete asks for confirmation in
 * getDialog, then deitem removes the item once the server agrees. setMapp must be called before
 * any tap, because edit, toggle and delete all read mapp.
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

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.Activity.CarActivity;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.CasItem;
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

public class CarAdapter extends BaseAdapter {
    Context context;
    ArrayList<CasItem> arrayList;
    LayoutInflater inflater;

    MyApplication mapp;
    /**
     * One loading dialog is shared by all rows. A status tap creates it, and dudata's callbacks
     * close it.
     */
    private Dialog LDialog;

    public CarAdapter(Context context, ArrayList<CasItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater= LayoutInflater.from(context);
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Holder holder;
        if (view==null){
            holder=new Holder();
            view=inflater.inflate(R.layout.sec_layout,null,false);
            holder.img=view.findViewById(R.id.img);
            holder.deg=view.findViewById(R.id.deg);
            holder.info=view.findViewById(R.id.info);
            holder.are=view.findViewById(R.id.are);
            holder.price=view.findViewById(R.id.price);
            holder.dist=view.findViewById(R.id.dist);
            holder.edit=view.findViewById(R.id.edit);
            holder.dtxt=view.findViewById(R.id.dtxt);
            view.setTag(holder);
        }else{
            holder= (Holder) view.getTag();
        }
        // A null or empty cover loads the zw placeholder. Otherwise a 5 dp radius, converted to
        // pixels, rounds the corners chosen by the four setNeedCorner flags.
        if (arrayList.get(position).getCover() == null|| arrayList.get(position).getCover().equals("")){
            Glide.with(context).load(R.mipmap.zw).into(holder.img);
        }else{
            int radius = DensityUtil.dp2px(context, 5);
            RoundedCornersTransform transform = new RoundedCornersTransform(context, radius);
            transform.setNeedCorner(true, false,true, false);
            //图片圆角加载
            RequestOptions options = new RequestOptions().placeholder(R.color.white).transform(transform);
            Glide.with(context).asBitmap().load(arrayList.get(position).getCover()).apply(options).into(holder.img);

        }

        holder.info.setText(arrayList.get(position).getSale_name());
        holder.price.setText(arrayList.get(position).getPrice()+"万");
        // The mileage is formatted by DensityUtil.getstr before being put between the fixed label
        // and unit text.
        String strs=DensityUtil.getstr(arrayList.get(position).getMileage());
        holder.dist.setText("行驶里程:"+strs+"公里");
        // Status "1" shows "下架" with ngrbg and shadow styling; any other value shows "上架" with
        // orbg and recolor. dudata applies the same pairs after a change.
        if (arrayList.get(position).getStatus().equals("1")){
            holder.dtxt.setText("下架");
            holder.dtxt.setBackgroundResource(R.drawable.ngrbg);
            holder.dtxt.setTextColor(context.getResources().getColor(R.color.shadow));
        }else{
            holder.dtxt.setText("上架");
            holder.dtxt.setBackgroundResource(R.drawable.orbg);
            holder.dtxt.setTextColor(context.getResources().getColor(R.color.recolor));
        }
        final  Holder finalHolder = holder;
        holder.dtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LDialog = Loading.createLoadingDialog(context, "上传中...");;
                finalHolder.dtxt.setEnabled(false);
                // The request carries the opposite status: "1" becomes "0", and anything else
                // becomes "1". The label stays disabled until dudata's callback re-enables it.
                if (arrayList.get(position).getStatus().equals("1")){
                    dudata(position,"0",finalHolder.dtxt);
                }else{
                    dudata(position,"1",finalHolder.dtxt);
                }
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry reaches CarActivity through mapp rather than the intent. cuar, region
                // and dtare are reset to empty first, so values left from earlier use are not
                // shown.
                mapp.setCasItem(arrayList.get(position));
                mapp.setCuar("");
                mapp.setRegion("");
                mapp.setDtare("");
                Intent intent= new Intent(context, CarActivity.class);
                intent.putExtra("type","1");
                context.startActivity(intent);
            }
        });
        // Clearing the text and tag first leaves a recycled row blank until its own lookup
        // returns. It also makes any earlier lookup for this view fail the tag check in recode.
        holder.are.setText("");
        holder.are.setTag(null);
        // The lookup is skipped when either coordinate is exactly 0.0, so the area stays empty.
        if (!(arrayList.get(position).getLatitude()==0.0||arrayList.get(position).getLongitude()==0.0)){
            recode(new LatLonPoint(arrayList.get(position).getLatitude(),arrayList.get(position).getLongitude()),holder.are);
        }

        holder.deg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog(context,position);
            }
        });
        return view;
    }

    /**
     * The TextView is tagged with this exact point object before the asynchronous query starts
     * with a radius of 200. The listener checks the tag on return, so only the newest lookup for a
     * view can write to it.
     */
    public void recode(final LatLonPoint latLonPoint, final TextView txt){
        txt.setTag(latLonPoint);
        //逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        GeocodeSearch geocoderSearch=new GeocodeSearch(context);
        geocoderSearch.getFromLocationAsyn(query);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // The identity check drops results for a point the row no longer shows.
                // Non-success codes and null results are also ignored, which leaves the text
                // blank.
                if (txt.getTag() != latLonPoint || i != AMapException.CODE_AMAP_SUCCESS
                        || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
                    return;
                }
                // Province and city are joined with no separator.
                String adrsname=regeocodeResult.getRegeocodeAddress().getProvince()+regeocodeResult.getRegeocodeAddress().getCity();
                txt.setText(adrsname);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    public class Holder{
        ImageView img,deg;
        TextView info,are,price,dist,edit,dtxt;
    }

    public MyApplication getMapp() {
        return mapp;
    }

    public void setMapp(MyApplication mapp) {
        this.mapp = mapp;
    }

    /**
     * Posts the entry id with the new status. On success it updates the label to match and saves
     * the status into the item, so the next getView and the next tap read the new value.
     */
    public void dudata(final int pos, final String status, final TextView txt){
        String tok = mapp.getSp().getString("token","");
        String id = mapp.getSp().getString("uid","");
        String pohs=arrayList.get(pos).getId();
        DensityUtil.getpr(mapp, BaseUrl.carsta).params("id",pohs)
                .params("status",status).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String strs=response.body();
                // The dialog is closed and the label re-enabled before parsing, so a malformed
                // body does not leave the row stuck.
                Loading.closeDialog(LDialog);
                txt.setEnabled(true);
                try {
                    JSONObject jsonObject=new JSONObject(strs);
                    boolean sucess=jsonObject.getBoolean("success");
                    String msg=jsonObject.getString("message");
                    if (sucess){
                        if (status.equals("0")){
                            txt.setText("上架");
                            txt.setBackgroundResource(R.drawable.orbg);
                            txt.setTextColor(context.getResources().getColor(R.color.recolor));
                        }else{
                            txt.setText("下架");
                            txt.setBackgroundResource(R.drawable.ngrbg);
                            txt.setTextColor(context.getResources().getColor(R.color.shadow));
                        }
                        arrayList.get(pos).setStatus(status);
                    }else{
                        BToast.showText(context,msg,false);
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
     * The context parameter shadows the field. Cancel only dismisses the dialog; confirm dismisses
     * it and then calls deitem with the same position.
     */
    public void getDialog(Context context, final int pos){
        View view= LayoutInflater.from(context).inflate(R.layout.de_layout,null);
        final Dialog dialog = new Dialog(context,R.style.MyDialogStyle);
        dialog.show();
        dialog.setContentView(view,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.ocancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView txt=view.findViewById(R.id.dgtxt);
        view.findViewById(R.id.osure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                deitem(pos);
            }
        });
    }

    /**
     * Captures the item before the request and removes it by reference on success. There is no
     * loading dialog and no disabled view on this path.
     */
    public void deitem(final int pos){
        String tok = mapp.getSp().getString("token","");
        String id = mapp.getSp().getString("uid","");
        String pohs=arrayList.get(pos).getId();
        final CasItem item=arrayList.get(pos);
        DensityUtil.getpr(mapp, BaseUrl.carde).params("id",pohs).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String strs=response.body();
                try {
                    JSONObject jsonObject=new JSONObject(strs);
                    String msg=jsonObject.getString("message");
                    // Unlike ArAdapter, the success flag is still read after outl runs for code
                    // 1100003, and that flag decides the toast and the removal.
                    if (jsonObject.getString("code").equals("1100003")){
                        DensityUtil.outl(mapp,context);
                    }
                    boolean sucess=jsonObject.getBoolean("success");
                    if (sucess){
                        BToast.showText(context,"删除成功",true);
                        arrayList.remove(item);
                        notifyDataSetChanged();
                    }else {
                        BToast.showText(context,msg,false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On network failure the list is left unchanged and only the cutnet message is
                // shown.
                BToast.showText(context,context.getResources().getString(R.string.cutnet),false);
            }
        });
    }
}
