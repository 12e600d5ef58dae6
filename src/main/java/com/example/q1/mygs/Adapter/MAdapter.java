/*
 * Renders order rows whose details arrive as a model name plus an origin payload. For each row,
 * getView picks a type by getModel, reparses the origin with Gson into that type, then fills the
 * order number, title, a detail line, a price line and an image, before mapping the status code to
 * a label. Five model names have their own types; any other value is read as a SeItem with nested
 * info and shop data. Views are reused through a Holder stored in the row's tag.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.Item.CasItem;
import com.example.q1.mygs.Item.MItem;
import com.example.q1.mygs.Item.ReItem;
import com.example.q1.mygs.Item.Rmcz;
import com.example.q1.mygs.Item.SeItem;
import com.example.q1.mygs.Item.WrItem;
import com.example.q1.mygs.Item.fItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.RoundedCornersTransform;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MAdapter extends BaseAdapter {
    Context context;
    ArrayList<MItem> arrayList;
    LayoutInflater inflater;

    public MAdapter(Context context, ArrayList<MItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count comes from the caller's list, which the constructor stored without copying.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Holder holder;
        // A fresh row from ma_layout has its six views looked up once and kept in a Holder on the
        // tag; recycled rows skip that search.
        if (convertView == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.ma_layout, null, false);
            holder.tname = view.findViewById(R.id.tname);
            holder.tsta = view.findViewById(R.id.tsta);
            holder.cname = view.findViewById(R.id.cname);
            holder.cstxt = view.findViewById(R.id.cstxt);
            holder.cpr = view.findViewById(R.id.cpr);
            holder.mg=view.findViewById(R.id.mg);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        // The image is cleared before the switch because no branch sets an image when its check
        // fails, so without this a recycled row would keep the previous order's picture.
        Glide.with(context).clear(holder.mg);
        // The model is matched as an exact string and must not be null, since switching on a null
        // String throws NullPointerException.
        switch (arrayList.get(position).getModel()) {
            case "SecondHouse":
                Gson gson1 = new Gson();
                // An anonymous TypeToken subclass captures ReItem as a Type for Gson; each branch
                // builds its own Gson and token the same way.
                Type type1 = new TypeToken<ReItem>() {
                }.getType();
                // The origin object's toString() text is parsed as JSON, so it must print as valid
                // JSON with fields matching ReItem; a parse failure propagates out of getView.
                ReItem reItem = gson1.fromJson(arrayList.get(position).getOrigin().toString(), type1);
                // Only an accepted cover is loaded, decoded as a Bitmap with white as placeholder
                // and a rounded-corner transform whose radius comes from
                // DensityUtil.dp2px(context, 5), with all four corner flags set true.
                if (DensityUtil.istrue(reItem.getCover())){
                    String path=DensityUtil.getimg(reItem.getCover());
                    int dp = DensityUtil.dp2px(context, 5);
                    RoundedCornersTransform rct = new RoundedCornersTransform(context,dp);
                    rct.setNeedCorner(true,true,true,true);
                    RequestOptions options = new RequestOptions().placeholder(R.color.white).transform(rct);
                    Glide.with(context).asBitmap().load(path).apply(options).into(holder.mg);
                }
                // Every branch sets tname from the order itself, not from the parsed payload.
                holder.tname.setText(arrayList.get(position).getOrder_sn());
                holder.cname.setText(reItem.getTitle());
                // Units are appended to raw values, so an area of 89 shows as 89㎡ and a total
                // price of 120 as 120万.
                holder.cstxt.setText(reItem.getMianji() + "㎡");
                holder.cpr.setText(reItem.getTotal_price() + "万");
                break;
            case "Rental":
                Gson gson2 = new Gson();
                Type type2 = new TypeToken<Rmcz>() {
                }.getType();
                // Rental payloads are read as Rmcz; the row matches the SecondHouse branch except
                // that the price line is monthly, so 2500 shows as 2500元/月.
                Rmcz rmcz = gson2.fromJson(arrayList.get(position).getOrigin().toString(), type2);
                if (DensityUtil.istrue(rmcz.getCover())){
                    String path=DensityUtil.getimg(rmcz.getCover());
                    int dp = DensityUtil.dp2px(context, 5);
                    RoundedCornersTransform rct = new RoundedCornersTransform(context,dp);
                    rct.setNeedCorner(true,true,true,true);
                    RequestOptions options = new RequestOptions().placeholder(R.color.white).transform(rct);
                    Glide.with(context).asBitmap().load(path).apply(options).into(holder.mg);
                }
                holder.tname.setText(arrayList.get(position).getOrder_sn());
                holder.cname.setText(rmcz.getTitle());
                holder.cstxt.setText(rmcz.getMianji() + "㎡");
                holder.cpr.setText(rmcz.getPrice() + "元/月");
                break;
            case "Job":
                Gson gson3 = new Gson();
                Type type3 = new TypeToken<WrItem>() {
                }.getType();
                // Job payloads fill the title with the job name and the detail line with the skill
                // text, taking the picture from getImage rather than a cover.
                WrItem wrItem = gson3.fromJson(arrayList.get(position).getOrigin().toString(), type3);
                if (DensityUtil.istrue(wrItem.getImage())){
                    String path=DensityUtil.getimg(wrItem.getImage());
                    int dp = DensityUtil.dp2px(context, 5);
                    RoundedCornersTransform rct = new RoundedCornersTransform(context,dp);
                    rct.setNeedCorner(true,true,true,true);
                    RequestOptions options = new RequestOptions().placeholder(R.color.white).transform(rct);
                    Glide.with(context).asBitmap().load(path).apply(options).into(holder.mg);
                }
                holder.tname.setText(arrayList.get(position).getOrder_sn());
                holder.cname.setText(wrItem.getJob());
                holder.cstxt.setText(wrItem.getSkill());
                holder.cpr.setText(wrItem.getRemuneration() + "元/月");
                break;
            case "Service":
                Gson gson4 = new Gson();
                Type type4 = new TypeToken<fItem>() {
                }.getType();
                // Service payloads read as fItem fill the same fields as Job, including the
                // monthly remuneration line.
                fItem fItem = gson4.fromJson(arrayList.get(position).getOrigin().toString(), type4);
                if (DensityUtil.istrue(fItem.getImage())){
                    String path=DensityUtil.getimg(fItem.getImage());
                    int dp = DensityUtil.dp2px(context, 5);
                    RoundedCornersTransform rct = new RoundedCornersTransform(context,dp);
                    rct.setNeedCorner(true,true,true,true);
                    RequestOptions options = new RequestOptions().placeholder(R.color.white).transform(rct);
                    Glide.with(context).asBitmap().load(path).apply(options).into(holder.mg);
                }
                holder.tname.setText(arrayList.get(position).getOrder_sn());
                holder.cname.setText(fItem.getJob());
                holder.cstxt.setText(fItem.getSkill());
                holder.cpr.setText(fItem.getRemuneration() + "元/月");
                break;
            case "Car":
                Gson gson5 = new Gson();
                Type type5 = new TypeToken<CasItem>() {
                }.getType();
                // For cars the mileage goes through DensityUtil.getstr before 公里 is appended,
                // while the price gets 万 directly.
                CasItem casItem = gson5.fromJson(arrayList.get(position).getOrigin().toString(), type5);
                if (DensityUtil.istrue(casItem.getCover())){
                    String path=DensityUtil.getimg(casItem.getCover());
                    int dp = DensityUtil.dp2px(context, 5);
                    RoundedCornersTransform rct = new RoundedCornersTransform(context,dp);
                    rct.setNeedCorner(true,true,true,true);
                    RequestOptions options = new RequestOptions().placeholder(R.color.white).transform(rct);
                    Glide.with(context).asBitmap().load(path).apply(options).into(holder.mg);
                }
                holder.tname.setText(arrayList.get(position).getOrder_sn());
                holder.cname.setText(casItem.getSale_name());
                holder.cstxt.setText(DensityUtil.getstr(casItem.getMileage()) + "公里");
                holder.cpr.setText(casItem.getPrice() + "万");
                break;
            // Any model not named above, including an unexpected one, is parsed as SeItem;
            // getInfo() and getShop() must then be non-null or the calls below throw.
            default:
                Gson gson6 = new Gson();
                Type type6 = new TypeToken<SeItem>() {
                }.getType();
                SeItem sitem = gson6.fromJson(arrayList.get(position).getOrigin().toString(), type6);
                if (DensityUtil.istrue(sitem.getImage())){
                    String path=DensityUtil.getimg(sitem.getImage());
                    int dp = DensityUtil.dp2px(context, 5);
                    RoundedCornersTransform rct = new RoundedCornersTransform(context,dp);
                    rct.setNeedCorner(true,true,true,true);
                    RequestOptions options = new RequestOptions().placeholder(R.color.white).transform(rct);
                    Glide.with(context).asBitmap().load(path).apply(options).into(holder.mg);
                }
                // Start price and distance both pass through DensityUtil.getstr, then show as
                // 起送价:¥ plus the price and as the distance plus km.
                String ssalo = DensityUtil.getstr(sitem.getInfo().getStart_price());
                String ssdis = DensityUtil.getstr(sitem.getDistance());
                holder.tname.setText(arrayList.get(position).getOrder_sn());
                holder.cname.setText(sitem.getShop().getName());
                holder.cstxt.setText(ssdis + "km");
                holder.cpr.setText("起送价:¥" + ssalo);
        }

        // Status is compared as text, so "11" matches but "011" does not. Codes 20, 30 and 40
        // share one label, and other codes clear tsta.
        switch (arrayList.get(position).getStatus()) {
            // Status handling is the same for every model and runs after the payload branch, so
            // tsta is set on each call.
            case "0":
                holder.tsta.setText("已取消");
                break;
            case "11":
                holder.tsta.setText("等待买家付款");
                break;
            case "20":
                holder.tsta.setText("已完成");
                break;
            case "30":
                holder.tsta.setText("已完成");
                break;
            case "40":
                holder.tsta.setText("已完成");
                break;
            default:
                holder.tsta.setText("");
                break;
        }

        return view;
    }

    /**
     * Holder caches the six row views found in ma_layout.
     */
    public class Holder {
        TextView tname;
        TextView tsta;
        TextView cname;
        TextView cstxt;
        TextView cpr;
        ImageView mg;
    }
}
