/*
 * Renders a mixed feed of ScITem records in a ListView, picking one of nine row layouts from each
 * record's model string. getItemViewType maps the model to a type code. getView either inflates
 * that layout and caches its child views in the matching HolderN, or reuses a recycled view's
 * holder. It then parses the record's JSON data with Gson into the item class for that type and
 * fills the views. Images load through Glide, and car rows get their location text later through
 * recode's asynchronous reverse geocoding. setMapp has to be called before SecondHouse or Rental
 * rows are bound, because their distance code reads mapp.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.Item.CasItem;
import com.example.q1.mygs.Item.EpItem;
import com.example.q1.mygs.Item.Ptem;
import com.example.q1.mygs.Item.ReItem;
import com.example.q1.mygs.Item.Rmcz;
import com.example.q1.mygs.Item.ScITem;
import com.example.q1.mygs.Item.SeItem;
import com.example.q1.mygs.Item.WrItem;
import com.example.q1.mygs.Item.fItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.RoundedCornersTransform;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ScAdapter extends BaseAdapter {
    /**
     * The caller's list, stored as passed in without copying. getCount, getItem and every bind
     * read it directly, so the caller's edits show once the list view refreshes. Position
     * arguments index straight into it.
     */
    ArrayList<ScITem> arrayList;
    Context context;
    /**
     * Created once in the constructor from context and reused for every row inflation.
     */
    LayoutInflater inflater;

    /**
     * Supplies the user's city item for the SecondHouse and Rental distance text. It is null until
     * setMapp runs, and those two row types call mapp.getCityItem() directly, so setMapp must come
     * first.
     */
    MyApplication mapp;


    /**
     * Row type codes returned by getItemViewType and switched on twice in getView. Code N pairs
     * with holder class HolderN and one layout file. TYP6 is the fallback for every model string
     * the switch does not list.
     */
    public static final int TYP0 = 0;
    public static final int TYP1 = 1;
    public static final int TYP2 = 2;
    public static final int TYP3 = 3;
    public static final int TYP4 = 4;
    public static final int TYP5 = 5;
    public static final int TYP6 = 6;
    public static final int TYP7 = 7;
    public static final int TYP8 = 8;



    /**
     * Keeps the context for inflation, Glide loads and GeocodeSearch. mapp is not set here and
     * must be supplied separately through setMapp.
     */
    public ScAdapter(Context context, ArrayList<ScITem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle pool per type and requires every getItemViewType result to be
        // below this count. Results here range from 0 to 8, so 10 covers them.
        return 10;
    }


    @Override
    public int getCount() {
        // One row per ScITem. The last position also shows the btmv view that getView reveals only
        // there.
        return arrayList.size();
    }

    /**
     * Must run before any SecondHouse or Rental row is bound, since their distance code reads
     * mapp.getCityItem().
     */
    public void setMapp(MyApplication mapp) {
        this.mapp = mapp;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw ScITem. The parsed per-type item exists only inside getView.
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift whenever items are inserted into or removed
        // from the list ahead of a row.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Matching is exact and case-sensitive on the model string: "Car" gives TYP4, while "car"
        // falls to the default TYP6. A null model makes the String switch throw
        // NullPointerException.
        switch (arrayList.get(position).getModel()) {
            case "SecondHouse"://二手房
                return TYP0;

            case "Rental"://租房
                return TYP1;

            case "Job"://求职
                return TYP2;

            case "Service"://服务
                return TYP3;

            case "Car"://车辆
                return TYP4;
            case "Waimai"://外卖
                return TYP5;
            case "CmsStore"://商店
                return TYP7;

            case "Recruit"://招聘
                return TYP8;

            // Any model not listed above is bound as a goods row with the lp_layout views and
            // EpItem parsing.
            default:
                return TYP6;
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is the recycled row or null. view starts as it and is replaced only when a
        // new layout is inflated.
        View view = convertView;
        int type = getItemViewType(position);

        // Only the holder for this row's type gets assigned. The others stay null and are never
        // touched, because both switches below branch on the same type value.
        Holder0 secondHouseHolder = null;
        Holder1 rentalHolder = null;
        Holder2 jobHolder = null;
        Holder3 serviceHolder = null;
        Holder4 carHolder = null;
        Holder5 waimaiHolder = null;
        Holder6 goodsHolder = null;
        Holder7 cmsStoreHolder = null;
        Holder8 recruitHolder = null;
        // A fresh row: inflate this type's layout, look up each child once, and store the lookups
        // in the view's tag so later binds skip findViewById.
        if (view == null) {
           switch (type) {
               case TYP0:
                   secondHouseHolder = new Holder0();
                   // Inflating with a null root means the layout's root LayoutParams are not
                   // applied; the ListView gives the row default params when it adds it.
                   view = inflater.inflate(R.layout.rel_layout, null, false);
                   secondHouseHolder.img = view.findViewById(R.id.img);
                   secondHouseHolder.deg = view.findViewById(R.id.deg);
                   secondHouseHolder.btmv = view.findViewById(R.id.btmv);
                   secondHouseHolder.info = view.findViewById(R.id.info);
                   secondHouseHolder.are = view.findViewById(R.id.are);
                   secondHouseHolder.dare = view.findViewById(R.id.dare);
                   secondHouseHolder.price = view.findViewById(R.id.price);
                   secondHouseHolder.tstxt = view.findViewById(R.id.tstxt);
                   secondHouseHolder.mjtxt = view.findViewById(R.id.mjtxt);
                   secondHouseHolder.dis = view.findViewById(R.id.dis);
                   secondHouseHolder.edit = view.findViewById(R.id.edit);
                   secondHouseHolder.dtxt = view.findViewById(R.id.dtxt);
                   // The tag is the only link from a recycled view back to its holder. The else
                   // branch below reads it.
                   view.setTag(secondHouseHolder);
                   break;
               case TYP1:
                   rentalHolder = new Holder1();
                   view = inflater.inflate(R.layout.zf_layout, null, false);
                   rentalHolder.btmv = view.findViewById(R.id.btmv);
                   rentalHolder.deg = view.findViewById(R.id.deg);
                   rentalHolder.info = view.findViewById(R.id.info);
                   rentalHolder.adre = view.findViewById(R.id.adre);
                   rentalHolder.dare = view.findViewById(R.id.dare);
                   rentalHolder.price = view.findViewById(R.id.price);
                   rentalHolder.tstxt = view.findViewById(R.id.tstxt);
                   rentalHolder.area = view.findViewById(R.id.area);
                   rentalHolder.dis = view.findViewById(R.id.dis);
                   rentalHolder.edit = view.findViewById(R.id.edit);
                   rentalHolder.dtxt = view.findViewById(R.id.dtxt);
                   rentalHolder.img = view.findViewById(R.id.img);
                   view.setTag(rentalHolder);
                   break;
               case TYP2:
                   jobHolder = new Holder2();
                   view = inflater.inflate(R.layout.wr_layout, null, false);
                   jobHolder.btmv = view.findViewById(R.id.btmv);
                   jobHolder.deg = view.findViewById(R.id.deg);
                   jobHolder.wnam = view.findViewById(R.id.wnam);
                   jobHolder.skil = view.findViewById(R.id.skil);
                   jobHolder.adre = view.findViewById(R.id.adre);
                   jobHolder.uname = view.findViewById(R.id.uname);
                   jobHolder.money = view.findViewById(R.id.money);
                   jobHolder.info = view.findViewById(R.id.info);
                   jobHolder.dtxt = view.findViewById(R.id.dtxt);
                   jobHolder.edit = view.findViewById(R.id.edit);
                   jobHolder.img = view.findViewById(R.id.img);
                   view.setTag(jobHolder);
                   break;
               case TYP3:
                   serviceHolder = new Holder3();
                   view = inflater.inflate(R.layout.fl_layout, null, false);
                   serviceHolder.btmv = view.findViewById(R.id.btmv);
                   serviceHolder.deg = view.findViewById(R.id.deg);
                   serviceHolder.fwnam = view.findViewById(R.id.fwnam);
                   serviceHolder.lv = view.findViewById(R.id.lv);
                   serviceHolder.artxt = view.findViewById(R.id.artxt);
                   serviceHolder.unam = view.findViewById(R.id.unam);
                   serviceHolder.info = view.findViewById(R.id.info);
                   serviceHolder.money = view.findViewById(R.id.money);
                   serviceHolder.edit = view.findViewById(R.id.edit);
                   serviceHolder.vertxt = view.findViewById(R.id.vertxt);
                   serviceHolder.dis = view.findViewById(R.id.dis);
                   serviceHolder.dtxt = view.findViewById(R.id.dtxt);
                   serviceHolder.img = view.findViewById(R.id.img);
                   view.setTag(serviceHolder);
                   break;
               case TYP4:
                   carHolder = new Holder4();
                   // Car rows use sec_layout, and their are field is filled later by recode
                   // instead of during this bind.
                   view = inflater.inflate(R.layout.sec_layout, null, false);
                   carHolder.btmv = view.findViewById(R.id.btmv);
                   carHolder.img = view.findViewById(R.id.img);
                   carHolder.deg = view.findViewById(R.id.deg);
                   carHolder.info = view.findViewById(R.id.info);
                   carHolder.are = view.findViewById(R.id.are);
                   carHolder.price = view.findViewById(R.id.price);
                   carHolder.dist = view.findViewById(R.id.dist);
                   carHolder.edit = view.findViewById(R.id.edit);
                   carHolder.dtxt = view.findViewById(R.id.dtxt);
                   view.setTag(carHolder);
                   break;
               case TYP5:
                   waimaiHolder = new Holder5();
                   view = inflater.inflate(R.layout.wl_layout, null, false);
                   waimaiHolder.btmv = view.findViewById(R.id.btmv);
                   waimaiHolder.img = view.findViewById(R.id.img);
                   waimaiHolder.smg = view.findViewById(R.id.smg);
                   waimaiHolder.info = view.findViewById(R.id.info);
                   waimaiHolder.price = view.findViewById(R.id.price);
                   waimaiHolder.sale = view.findViewById(R.id.sale);
                   waimaiHolder.spname = view.findViewById(R.id.spname);
                   waimaiHolder.scor = view.findViewById(R.id.scor);
                   waimaiHolder.starp = view.findViewById(R.id.starp);
                   waimaiHolder.dist = view.findViewById(R.id.dist);
                   waimaiHolder.dtance = view.findViewById(R.id.dtance);
                   view.setTag(waimaiHolder);
                   break;
               case TYP6:
                   // The fallback goods row has no btmv-adjacent image named img; its picture goes
                   // into gmg.
                   goodsHolder = new Holder6();
                   view = inflater.inflate(R.layout.lp_layout, null, false);
                   goodsHolder.btmv = view.findViewById(R.id.btmv);
                   goodsHolder.gmg = view.findViewById(R.id.gmg);
                   goodsHolder.gname = view.findViewById(R.id.gname);
                   goodsHolder.stnum = view.findViewById(R.id.stnum);
                   goodsHolder.sale = view.findViewById(R.id.sale);
                   goodsHolder.spek = view.findViewById(R.id.spek);
                   goodsHolder.distan = view.findViewById(R.id.distan);
                   view.setTag(goodsHolder);
                   break;
               case TYP7:
                   cmsStoreHolder = new Holder7();
                   view = inflater.inflate(R.layout.st, null, false);
                   cmsStoreHolder.btmv = view.findViewById(R.id.btmv);
                   cmsStoreHolder.smg = view.findViewById(R.id.smg);
                   cmsStoreHolder.snam = view.findViewById(R.id.snam);
                   cmsStoreHolder.desct = view.findViewById(R.id.desct);
                   cmsStoreHolder.dis = view.findViewById(R.id.dis);
                   view.setTag(cmsStoreHolder);
                   break;

               case TYP8:
                   recruitHolder = new Holder8();
                   // Recruit rows cache only text views and btmv, and no image is loaded for them.
                   view = inflater.inflate(R.layout.kp_layout, null, false);
                   recruitHolder.cname = view.findViewById(R.id.cname);
                   recruitHolder.artxt = view.findViewById(R.id.artxt);
                   recruitHolder.satxt = view.findViewById(R.id.satxt);
                   recruitHolder.btmv = view.findViewById(R.id.btmv);
                   view.setTag(recruitHolder);
                   break;
           }
        } else {
            // A recycled row. ListView hands back only a view from the same type's pool, so the
            // tag cast below matches the holder this type created when it was inflated.
            switch (type) {
                case TYP0:
                    secondHouseHolder = (Holder0) view.getTag();
                    break;
                case TYP1:
                    rentalHolder = (Holder1) view.getTag();
                    break;
                case TYP2:
                    jobHolder = (Holder2) view.getTag();
                    break;
                case TYP3:
                    serviceHolder = (Holder3) view.getTag();
                    break;
                case TYP4:
                    carHolder = (Holder4) view.getTag();
                    break;
                case TYP5:
                    waimaiHolder = (Holder5) view.getTag();
                    break;
                case TYP6:
                    goodsHolder = (Holder6) view.getTag();
                    break;
                case TYP7:
                    cmsStoreHolder = (Holder7) view.getTag();
                    break;
                case TYP8:
                    recruitHolder = (Holder8) view.getTag();
                    break;
            }
        }


             // Binding runs for fresh and recycled rows alike. Any field that one row sets and
             // another leaves alone keeps the previous row's value, which is why most branches set
             // or clear each field explicitly.
             switch (type){
                 case TYP0:
                     // btmv is shown only on the final row. With 5 items, position 4 shows it and
                     // positions 0 to 3 hide it. The hide branch matters because a view that was
                     // last used as the final row can be recycled at an earlier position.
                     if (position == arrayList.size() - 1) {
                         secondHouseHolder.btmv.setVisibility(View.VISIBLE);
                     } else {
                         secondHouseHolder.btmv.setVisibility(View.GONE);
                     }
                     // getData() holds this row's JSON. The anonymous TypeToken subclass captures
                     // ReItem as the target type. A new Gson is built on every bind.
                     Gson gson = new Gson();
                     Type type0 = new TypeToken<ReItem>() {
                     }.getType();
                     ReItem reItem = gson.fromJson(arrayList.get(position).getData(), type0);
                     secondHouseHolder.info.setText(reItem.getTitle());
                     secondHouseHolder.are.setText(reItem.getEstate_name());
                     secondHouseHolder.dare.setText(reItem.getAddress());
                     // The total price gets the 万 suffix, and room and hall counts are joined as
                     // "N室M厅", so 3 and 2 give "3室2厅".
                     secondHouseHolder.price.setText(reItem.getTotal_price() + "万");
                     secondHouseHolder.tstxt.setText(reItem.getRoom() + "室" + reItem.getTing() + "厅");
                     secondHouseHolder.mjtxt.setText(reItem.getMianji() + "㎡");
                     // edit, dtxt and deg belong to the shared layout but are always hidden in
                     // this list.
                     secondHouseHolder.edit.setVisibility(View.GONE);
                     secondHouseHolder.dtxt.setVisibility(View.GONE);
                     secondHouseHolder.deg.setVisibility(View.GONE);
                     // A non-null, non-empty cover is resolved through DensityUtil.getimg and
                     // drawn rounded. Anything else shows the zw drawable.
                     if (reItem.getCover()!=null && !reItem.getCover().equals("")){
                         String img = DensityUtil.getimg(reItem.getCover());
                         //使用Glide加载图片
                         int dp2px = DensityUtil.dp2px(context, 5);
                         RoundedCornersTransform transformation = new RoundedCornersTransform(context, dp2px);
                         // Rounding is applied only for the corners flagged true in this true,
                         // false, true, false order.
                         transformation.setNeedCorner(true, false, true, false);
                         // The white placeholder fills the image view while the bitmap downloads.
                         RequestOptions requestOptions = new RequestOptions()
                                 .placeholder(R.color.white)
                                 .transform(transformation);
                         Glide.with(context)
                                 .asBitmap()
                                 .load(img)
                                 .apply(requestOptions)
                                 .into(secondHouseHolder.img);
                     } else {
                         Glide.with(context)
                                 .load(R.mipmap.zw)
                                 .into(secondHouseHolder.img);
                     }
                     // Distance is shown only when both the user's city item and the listing's
                     // latitude pass DensityUtil.istrue. Otherwise dis is cleared.
                     if (DensityUtil.istrue(mapp.getCityItem()) && DensityUtil.istrue(reItem.getLatitude())) {
                         // The user's point comes from the application's city item, and the
                         // listing's point comes from the parsed ReItem.
                         LatLng mylt = new LatLng(mapp.getCityItem().getLat(), mapp.getCityItem().getLon());
                         LatLng latLng = new LatLng(reItem.getLatitude(), reItem.getLongitude());
                         // AMapUtils.calculateLineDistance gives the straight-line distance
                         // between the two points.
                         float distance = AMapUtils.calculateLineDistance(mylt, latLng);
                         // The single | evaluates both comparisons. If either latitude is exactly
                         // 0, the row shows "距离0" instead of a computed distance, whatever the
                         // other point is.
                         if (mylt.latitude == 0 | latLng.latitude == 0) {
                             secondHouseHolder.dis.setText("距离0");
                         } else {
                             // The distance passes through Math.abs and is formatted by
                             // DensityUtil.disda before the 距离 prefix is added.
                             String disda = DensityUtil.disda(Math.abs(distance));
                             secondHouseHolder.dis.setText("距离" + disda);
                         }
                     } else {
                         // Clearing is needed so a recycled row does not keep the previous
                         // listing's distance.
                         secondHouseHolder.dis.setText("");
                     }


                     break;
                 case TYP1:
                     Gson gson2 = new Gson();
                     Type type2 = new TypeToken<Rmcz>() {
                     }.getType();
                     // Rental rows parse their JSON into Rmcz. The binding mirrors SecondHouse
                     // with different fields.
                     Rmcz rentalItem = gson2.fromJson(arrayList.get(position).getData(), type2);

                     if (position == arrayList.size() - 1) {
                         rentalHolder.btmv.setVisibility(View.VISIBLE);
                     } else {
                         rentalHolder.btmv.setVisibility(View.GONE);
                     }
                     rentalHolder.info.setText(rentalItem.getTitle());
                     // adre shows the estate name, and dare shows the street address.
                     rentalHolder.adre.setText(rentalItem.getEstate_name());
                     rentalHolder.dare.setText(rentalItem.getAddress());
                     // The rent gets the 元/月 suffix, so a price of 2500 shows "2500元/月".
                     rentalHolder.price.setText(rentalItem.getPrice() + "元/月");
                     rentalHolder.tstxt.setText(rentalItem.getRoom() + "室" + rentalItem.getTing() + "厅");
                     rentalHolder.area.setText(rentalItem.getMianji() + "㎡");
                     rentalHolder.edit.setVisibility(View.GONE);
                     rentalHolder.dtxt.setVisibility(View.GONE);
                     rentalHolder.deg.setVisibility(View.GONE);
                     // If DensityUtil.isfalse accepts the cover, the zw drawable is shown.
                     // Otherwise the cover is loaded with the same 5 dp rounding and corner flags
                     // as SecondHouse rows.
                     if (DensityUtil.isfalse(rentalItem.getCover())) {
                         Glide.with(context)
                                 .load(R.mipmap.zw)
                                 .into(rentalHolder.img);
                     } else {
                         String imgrentl = DensityUtil.getimg(rentalItem.getCover());
                         int dpl = DensityUtil.dp2px(context, 5);
                         RoundedCornersTransform rounl = new RoundedCornersTransform(context, dpl);
                         rounl.setNeedCorner(true, false, true, false);
                         RequestOptions opl = new RequestOptions()
                                 .placeholder(R.color.white)
                                 .transform(rounl);
                         Glide.with(context)
                                 .asBitmap()
                                 .load(imgrentl)
                                 .apply(opl)
                                 .into(rentalHolder.img);
                     }

                     // Same distance rule as SecondHouse: both the city item and the listing
                     // latitude must pass istrue, and a zero latitude on either side gives "距离0".
                     if (DensityUtil.istrue(mapp.getCityItem()) && DensityUtil.istrue(rentalItem.getLatitude())) {
                         LatLng mylt = new LatLng(mapp.getCityItem().getLat(), mapp.getCityItem().getLon());
                         LatLng latLng = new LatLng(rentalItem.getLatitude(), rentalItem.getLongitude());
                         float distance = AMapUtils.calculateLineDistance(mylt, latLng);
                         if (mylt.latitude == 0 | latLng.latitude == 0) {
                             rentalHolder.dis.setText("距离0");
                         } else {

                             String disda = DensityUtil.disda(Math.abs(distance));
                             rentalHolder.dis.setText("距离" + disda);
                         }
                     } else {
                         rentalHolder.dis.setText("");
                     }

                     break;
                 case TYP2:
                     Gson gson3 = new Gson();
                     Type type3 = new TypeToken<WrItem>() {
                     }.getType();
                     // Job rows parse into WrItem. wnam gets the job, skil the skill, adre the
                     // city, uname the person's name and info the introduction.
                     WrItem wrItem = gson3.fromJson(arrayList.get(position).getData(), type3);

                     if (position == arrayList.size() - 1) {
                         jobHolder.btmv.setVisibility(View.VISIBLE);
                     } else {
                         jobHolder.btmv.setVisibility(View.GONE);
                     }
                     jobHolder.edit.setVisibility(View.GONE);
                     jobHolder.dtxt.setVisibility(View.GONE);
                     jobHolder.deg.setVisibility(View.GONE);
                     jobHolder.wnam.setText(wrItem.getJob());
                     jobHolder.skil.setText(wrItem.getSkill());
                     jobHolder.adre.setText(wrItem.getCity());
                     jobHolder.uname.setText(wrItem.getTruename());
                     jobHolder.info.setText(wrItem.getIntro());
                     // Salary text is set only when remuneration passes istrue. Otherwise money
                     // is cleared.
                     if (DensityUtil.istrue(wrItem.getRemuneration())) {
                         // A remuneration of 8000 shows "月薪: 8000元/月".
                         jobHolder.money.setText("月薪: " + wrItem.getRemuneration() + "元/月");
                     } else {
                         jobHolder.money.setText("");
                     }
                     // Job images are center-cropped with no rounding. zw serves as both
                     // placeholder and error image. DiskCacheStrategy.ALL keeps both the original
                     // and the transformed image on disk.
                     if (DensityUtil.istrue(wrItem.getImage())) {
                         String imgj = DensityUtil.getimg(wrItem.getImage());
                         RequestOptions options = new RequestOptions()
                                 .centerCrop()
                                 .placeholder(R.mipmap.zw)
                                 .diskCacheStrategy(DiskCacheStrategy.ALL)
                                 .error(R.mipmap.zw);
                         Glide.with(context)
                                 .load(imgj)
                                 .apply(options)
                                 .into(jobHolder.img);
                     } else {
                         Glide.with(context)
                                 .load(R.mipmap.zw)
                                 .into(jobHolder.img);
                     }
                     break;
                 case TYP3:
                     Gson gson4 = new Gson();
                     Type type4 = new TypeToken<fItem>() {
                     }.getType();
                     // Service rows parse into fItem, the same class the CmsStore rows use, but
                     // they read the job, skill, city and name fields.
                     fItem fItem = gson4.fromJson(arrayList.get(position).getData(), type4);

                     if (position == arrayList.size() - 1) {
                         serviceHolder.btmv.setVisibility(View.VISIBLE);
                     } else {
                         serviceHolder.btmv.setVisibility(View.GONE);
                     }
                     serviceHolder.fwnam.setText(fItem.getJob());
                     serviceHolder.artxt.setText(fItem.getCity());
                     serviceHolder.unam.setText(fItem.getTruename());
                     serviceHolder.lv.setText(fItem.getSkill());
                     serviceHolder.info.setText(fItem.getIntro());
                     // The remuneration is shown as is, with none of the prefix or suffix that job
                     // rows add.
                     serviceHolder.money.setText(fItem.getRemuneration());
                     serviceHolder.edit.setVisibility(View.GONE);
                     serviceHolder.dtxt.setVisibility(View.GONE);
                     // vertxt exists only in Service rows and is always hidden, along with edit,
                     // dtxt and deg.
                     serviceHolder.vertxt.setVisibility(View.GONE);
                     serviceHolder.deg.setVisibility(View.GONE);
                     // These options are built on every bind but are used only when the image is
                     // not rejected by isfalse.
                     RequestOptions ops = new RequestOptions()
                             .centerCrop()
                             .placeholder(R.mipmap.zw)
                             .diskCacheStrategy(DiskCacheStrategy.ALL)
                             .error(R.mipmap.zw);
                     if (DensityUtil.isfalse(fItem.getImage())) {
                         Glide.with(context)
                                 .load(R.mipmap.zw)
                                 .into(serviceHolder.img);
                     } else {
                         String datal = DensityUtil.getimg(fItem.getImage());
                         Glide.with(context)
                                 .load(datal)
                                 .apply(ops)
                                 .into(serviceHolder.img);
                     }
                     // Service distance comes from the record's own distance field rather than
                     // from mapp. It is formatted by getstr and followed by km, with no zero
                     // check, unlike CmsStore rows.
                     if (DensityUtil.istrue(fItem.getDistance())) {
                         serviceHolder.dis.setText("距离" + DensityUtil.getstr(fItem.getDistance()) + "km");
                     } else {
                         serviceHolder.dis.setText("");
                     }
                     break;
                 case TYP4:
                     if (position == arrayList.size() - 1) {
                         carHolder.btmv.setVisibility(View.VISIBLE);
                     } else {
                         carHolder.btmv.setVisibility(View.GONE);
                     }
                     Gson gson5 = new Gson();
                     Type type5 = new TypeToken<CasItem>() {
                     }.getType();
                     // Car rows parse into CasItem. The cover image uses the same rounded
                     // treatment as the housing rows.
                     CasItem casItem = gson5.fromJson(arrayList.get(position).getData(), type5);

                     carHolder.edit.setVisibility(View.GONE);
                     carHolder.dtxt.setVisibility(View.GONE);
                     carHolder.deg.setVisibility(View.GONE);
                     if (DensityUtil.isfalse(casItem.getCover())) {
                         Glide.with(context)
                                 .load(R.mipmap.zw)
                                 .into(carHolder.img);
                     } else {
                         String imgs = DensityUtil.getimg(casItem.getCover());
                         //使用Glide加载图片
                         int dpp = DensityUtil.dp2px(context, 5);
                         RoundedCornersTransform ro = new RoundedCornersTransform(context, dpp);
                         ro.setNeedCorner(true, false, true, false);
                         RequestOptions op = new RequestOptions()
                                 .placeholder(R.color.white)
                                 .transform(ro);
                         Glide.with(context)
                                 .asBitmap()
                                 .load(imgs)
                                 .apply(op)
                                 .into(carHolder.img);
                     }
                     carHolder.info.setText(casItem.getSale_name());
                     // The price gets the 万 suffix, and the mileage goes through getstr between
                     // the 行驶里程: label and 公里.
                     carHolder.price.setText(casItem.getPrice() + "万");
                     carHolder.dist.setText("行驶里程:" + DensityUtil.getstr(casItem.getMileage()) + "公里");
                     // Clearing the tag first means a reverse-geocode lookup still pending for
                     // whatever car this view showed before fails the tag check in recode and
                     // never overwrites this row.
                     carHolder.are.setTag(null);
                     // A lookup starts only when both coordinates are nonzero. Otherwise are gets
                     // no new text during this bind.
                     if (casItem.getLatitude() != 0 && casItem.getLongitude() != 0) {
                         // A fresh LatLonPoint is created on each bind. recode compares tags by
                         // identity, so only the lookup from the latest bind of this view can
                         // write its text.
                         recode(new LatLonPoint(casItem.getLatitude(), casItem.getLongitude()), carHolder.are);
                     }

                     break;
                 case TYP5:
                     if (position == arrayList.size() - 1) {
                         waimaiHolder.btmv.setVisibility(View.VISIBLE);
                     } else {
                         waimaiHolder.btmv.setVisibility(View.GONE);
                     }
                     Gson gson6 = new Gson();
                     Type type6 = new TypeToken<SeItem>() {
                     }.getType();
                     // Waimai rows parse into SeItem. The JSON must include shop and info objects,
                     // because getShop() and getInfo() are dereferenced below.
                     SeItem seItem = gson6.fromJson(arrayList.get(position).getData(), type6);
                     waimaiHolder.info.setText(seItem.getTitle());
                     // The price gets a ¥ prefix, and the sold count gets the 已售 prefix, so 12
                     // shows "已售12".
                     waimaiHolder.price.setText("¥" + seItem.getPrice());
                     waimaiHolder.sale.setText("已售" + seItem.getSell());
                     // Waimai images resolve through DensityUtil.wmgetimg, not getimg, and all
                     // four corner flags are true.
                     if (DensityUtil.istrue(seItem.getImage())) {
                         String wm = DensityUtil.wmgetimg(seItem.getImage());
                         int wmd = DensityUtil.dp2px(context, 5);
                         RoundedCornersTransform trans = new RoundedCornersTransform(context, wmd);
                         trans.setNeedCorner(true, true, true, true);
                         RequestOptions options = new RequestOptions()
                                 .placeholder(R.color.white)
                                 .transform(trans);

                         Glide.with(context)
                                 .asBitmap()
                                 .load(wm)
                                 .apply(options)
                                 .into(waimaiHolder.img);
                     } else {
                         Glide.with(context)
                                 .load(R.mipmap.zw)
                                 .into(waimaiHolder.img);
                     }

                     waimaiHolder.spname.setText(seItem.getShop().getName());
                     // Score, start price, delivery fee and distance are all turned into text by
                     // DensityUtil.getstr before their labels are added.
                     String score = DensityUtil.getstr(seItem.getShop().getScore());
                     String start_price = DensityUtil.getstr(seItem.getInfo().getStart_price());
                     String dist_fee = DensityUtil.getstr(seItem.getInfo().getDist_fee());
                     String distance = DensityUtil.getstr(seItem.getDistance());
                     waimaiHolder.scor.setText(score);
                     waimaiHolder.starp.setText("起送价:¥" + start_price);
                     waimaiHolder.dist.setText("配送费:¥" + dist_fee);
                     waimaiHolder.dtance.setText(distance + "km");
                     // The shop's own image goes into smg with the same rounding rule as the item
                     // image, and it falls back to zw when istrue rejects it.
                     if (DensityUtil.istrue(seItem.getShop().getImage())) {
                         String wms = DensityUtil.wmgetimg(seItem.getShop().getImage());
                         int wmp = DensityUtil.dp2px(context, 5);
                         RoundedCornersTransform pro = new RoundedCornersTransform(context, wmp);
                         pro.setNeedCorner(true, true, true, true);
                         RequestOptions pop = new RequestOptions()
                                 .placeholder(R.color.white)
                                 .transform(pro);
                         Glide.with(context)
                                 .asBitmap()
                                 .load(wms)
                                 .apply(pop)
                                 .into(waimaiHolder.smg);
                     } else {
                         Glide.with(context)
                                 .load(R.mipmap.zw)
                                 .into(waimaiHolder.smg);
                     }

                     break;
                 case TYP6:
                     if (position == arrayList.size() - 1) {
                         goodsHolder.btmv.setVisibility(View.VISIBLE);
                     } else {
                         goodsHolder.btmv.setVisibility(View.GONE);
                     }
                     Gson gson7 = new Gson();
                     Type type7 = new TypeToken<EpItem>() {
                     }.getType();
                     // Goods rows, the fallback for unknown models, parse into EpItem. EpItem must
                     // include an info object for the start price and fee line.
                     EpItem epItem = gson7.fromJson(arrayList.get(position).getData(), type7);
                     goodsHolder.gname.setText(epItem.getName());
                     goodsHolder.stnum.setText(DensityUtil.getstr(epItem.getScore()));
                     goodsHolder.sale.setText("已售" + epItem.getSales());
                     // The start price and fee are joined into one line, so 20 and 5 give "20元起送
                     // 5元配送费".
                     goodsHolder.spek.setText(epItem.getInfo().getStart_price() + "元起送 " +
                             epItem.getInfo().getDist_fee() + "元配送费");
                     goodsHolder.distan.setText(DensityUtil.getstr(epItem.getDistance()) + "km");
                     // The goods image uses wmgetimg and rounds all four corners, matching Waimai
                     // rows.
                     if (DensityUtil.istrue(epItem.getImage())) {
                         String eg = DensityUtil.wmgetimg(epItem.getImage());
                         int epuid = DensityUtil.dp2px(context, 5);
                         RoundedCornersTransform epUn = new RoundedCornersTransform(context, epuid);
                         epUn.setNeedCorner(true, true, true, true);
                         RequestOptions epPo = new RequestOptions()
                                 .placeholder(R.color.white)
                                 .transform(epUn);
                         Glide.with(context)
                                 .asBitmap()
                                 .load(eg)
                                 .apply(epPo)
                                 .into(goodsHolder.gmg);
                     } else {
                         Glide.with(context)
                                 .load(R.mipmap.zw)
                                 .into(goodsHolder.gmg);
                     }
                     break;
                 case TYP7:
                     Gson gson8 = new Gson();
                     Type type8 = new TypeToken<fItem>() {
                     }.getType();
                     // CmsStore rows also parse into fItem, but they read the store name, address,
                     // image and distance fields.
                     fItem fITem = gson8.fromJson(arrayList.get(position).getData(), type8);
                     if (position == arrayList.size() - 1) {
                         cmsStoreHolder.btmv.setVisibility(View.VISIBLE);
                     } else {
                         cmsStoreHolder.btmv.setVisibility(View.GONE);
                     }
                     // Each bind prints the store name to standard output.
                     System.out.println("---------->数据显示==" + fITem.getStore_name());
                     cmsStoreHolder.snam.setText(fITem.getStore_name());
                     // The address gets the 地址: prefix, and the same prefix is used for recruit
                     // rows.
                     cmsStoreHolder.desct.setText("地址:" + fITem.getAddress());
                     RequestOptions optionsth = new RequestOptions()
                             .centerCrop()
                             .placeholder(R.mipmap.zw)
                             .diskCacheStrategy(DiskCacheStrategy.ALL)
                             .error(R.mipmap.zw);
                     // Store images use center-crop, the zw placeholder and error image, and no
                     // rounding.
                     if (DensityUtil.isfalse(fITem.getImage())) {
                         Glide.with(context)
                                 .load(R.mipmap.zw)
                                 .into(cmsStoreHolder.smg);
                     } else {
                         String data2 = DensityUtil.getimg(fITem.getImage());
                         Glide.with(context)
                                 .load(data2)
                                 .apply(optionsth)
                                 .into(cmsStoreHolder.smg);
                     }
                     // The store distance is shown only when it passes istrue and is not 0. A zero
                     // distance clears the field, so "距离0km" is never printed.
                     if (DensityUtil.istrue(fITem.getDistance()) && fITem.getDistance() != 0) {
                         cmsStoreHolder.dis.setText("距离" + DensityUtil.getstr(fITem.getDistance()) + "km");
                     } else {
                         cmsStoreHolder.dis.setText("");
                     }
                     break;
                 case TYP8:
                     Gson gson9 = new Gson();
                     Type type9 = new TypeToken<Ptem>() {
                     }.getType();
                     // Recruit rows parse into Ptem, and only the post name, address and salary
                     // are shown.
                     Ptem fxItem = gson9.fromJson(arrayList.get(position).getData(), type9);
                     if (position == arrayList.size() - 1) {
                         recruitHolder.btmv.setVisibility(View.VISIBLE);
                     } else {
                         recruitHolder.btmv.setVisibility(View.GONE);
                     }
                     recruitHolder.cname.setText(fxItem.getPost_name());
                     recruitHolder.artxt.setText("地址:" + fxItem.getAddress());
                     // Job type "0" shows an hourly wage with a 元 suffix, and "1" shows a monthly
                     // salary with no suffix. Any other value leaves satxt as it was, which on a
                     // recycled view is the earlier row's text. A null job type makes the String
                     // switch throw NullPointerException.
                     switch (fxItem.getJob_type()) {
                         case "0":
                             recruitHolder.satxt.setText("小时计酬:" + fxItem.getSalary() + "元");
                             break;
                         case "1":
                             recruitHolder.satxt.setText("月薪:" + fxItem.getSalary());
                             break;
                     }
                     break;


             }


        // Returns the same view it filled, whether it was freshly inflated or recycled.
        return view;
    }



    /**
     * Cached child views for SecondHouse rows from rel_layout. This is a non-static inner class,
     * so each instance holds a reference to the adapter. deg, edit and dtxt are only ever hidden
     * here.
     */
    public class Holder0 {
        ImageView img;
        View btmv;
        TextView info;//标题
        ImageView deg;
        TextView are;//小区
        TextView dare;//具体地址
        TextView price;//总价
        TextView tstxt;//室厅
        TextView mjtxt;//面积
        TextView dis;//距离当前
        TextView edit;
        TextView dtxt;
    }

    /**
     * Cached child views for Rental rows from zf_layout. adre receives the estate name, area the
     * floor area, and deg, edit and dtxt are always hidden.
     */
    public class Holder1 {
        ImageView img;
        View btmv;
        TextView info;
        ImageView deg;
        TextView adre;
        TextView dare;
        TextView price;
        TextView tstxt;
        TextView area;
        TextView dis;
        TextView edit;
        TextView dtxt;
    }
    /**
     * Cached child views for Job rows from wr_layout. money is cleared when no remuneration passes
     * istrue.
     */
    public class Holder2{
        ImageView img;
        View btmv;
        TextView wnam;
        ImageView deg;
        TextView skil;
        TextView adre;
        TextView uname;
        TextView money;
        TextView info;
        TextView dtxt;
        TextView edit;
    }

    /**
     * Cached child views for Service rows from fl_layout. fwnam shows the job, lv the skill, artxt
     * the city and unam the name.
     */
    public class Holder3{
        ImageView img;
        View btmv;
        TextView fwnam;
        ImageView deg;
        TextView lv;
        TextView artxt;
        TextView unam;
        TextView info;
        TextView money;
        TextView edit;
        TextView vertxt;
        TextView dis;
        TextView dtxt;
    }

    /**
     * Cached child views for Car rows from sec_layout. The tag on are holds the LatLonPoint of the
     * most recent reverse-geocode request for this view, or null.
     */
    public class Holder4{
        View btmv;
        ImageView img;
        ImageView deg;
        TextView info;
        TextView are;
        TextView price;
        TextView dist;
        TextView edit;
        TextView dtxt;
    }

    /**
     * Cached child views for Waimai rows from wl_layout. img holds the item image and smg the shop
     * image. dist shows the delivery fee and dtance the distance.
     */
    public class Holder5{
        View btmv;
        ImageView img;
        ImageView smg;
        TextView info;
        TextView price;
        TextView sale;
        TextView spname;
        TextView scor;
        TextView starp;
        TextView dist;
        TextView dtance;
    }

    /**
     * Cached child views for fallback goods rows from lp_layout. gmg holds the image, stnum the
     * score, spek the start price and fee line, and distan the distance.
     */
    public class Holder6{
        View btmv;
        ImageView gmg;
        TextView gname;
        TextView stnum;
        TextView sale;
        TextView spek;
        TextView distan;
    }

    /**
     * Cached child views for CmsStore rows from the st layout. smg holds the store image, snam the
     * name and desct the address.
     */
    public class Holder7{
        View btmv;
        ImageView smg;
        TextView snam;
        TextView desct;
        TextView dis;
    }

    /**
     * Cached child views for Recruit rows from kp_layout. There is no image view, and satxt holds
     * the salary line chosen by job type.
     */
    public class Holder8{
        View btmv;
        TextView cname;
        TextView artxt;
        TextView satxt;
    }

    /**
     * Starts an asynchronous reverse-geocode lookup and writes "province + city" into txt when the
     * callback arrives. The text is written when a successful result comes back, not during
     * getView, and only if txt is still tagged with this point.
     * Each call builds a new GeocodeSearch.
     */
    public void recode(LatLonPoint point, TextView txt) {
        // The listener captures point and txt, so each call's callback checks against its own
        // point and writes only into its own text view.
        GeocodeSearch.OnGeocodeSearchListener listener = new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
               // A result is dropped on a non-success code, a null result, a null address, or when
               // txt's tag is no longer this exact point object. The tag test uses identity, so a
               // view that was rebound to another car, or cleared with setTag(null), ignores a
               // late answer.
               if (i != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null
                       || regeocodeResult.getRegeocodeAddress() == null || txt.getTag() != point) {
                   return;
               }
               // Province and city are concatenated with no separator, so a province "广东省" and
               // city "深圳市" produce "广东省深圳市".
               String result = regeocodeResult.getRegeocodeAddress().getProvince() + regeocodeResult.getRegeocodeAddress().getCity();
               txt.setText(result);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        };
        // The tag must be set before the query starts so the callback's identity check can match
        // this call.
        txt.setTag(point);
        // 200 is the search radius around the point, and "autonavi" names the coordinate system
        // the point is given in.
        RegeocodeQuery query = new RegeocodeQuery(point, 200, "autonavi");
        // Each call builds its own GeocodeSearch, so several car rows can have lookups in flight
        // at once without sharing a listener.
        GeocodeSearch geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.getFromLocationAsyn(query);
        geocoderSearch.setOnGeocodeSearchListener(listener);
    }



}
