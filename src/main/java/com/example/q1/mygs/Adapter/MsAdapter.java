/*
 * Displays groups of MsITem entries as one flat list and keeps a running price total for the
 * selected group. A list position is turned into a group index and an index within that group by
 * subtracting each group's size in turn, and getItem, getItemViewType and getView each repeat that
 * walk. Each row uses one of four layouts depending on whether it is a group's only, first, middle
 * or last row. The quantity buttons send the new count to the server through addcar and dlecar,
 * and the model changes only on a successful reply; decar removes a row the same way. setMapp,
 * setTmon, setPgtxt and setPop must be called before the list draws, because every getView ends in
 * gettal, which writes to tmon and pgtxt.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.Activity.WmActivity;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.DtItem;
import com.example.q1.mygs.Item.MsITem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MsAdapter extends BaseAdapter {

    Context context;
    /**
     * The outer list holds groups and each inner list holds that group's rows. The constructor
     * keeps the caller's reference without copying it, so when decar removes a row, the caller's
     * data changes too.
     */
    ArrayList<ArrayList<MsITem>> arrayLists;
    LayoutInflater inflater;

    /**
     * Injected through setMapp. It is passed to DensityUtil.postpr for every request, and it
     * receives the shop id when a group is selected or its shop row is tapped.
     */
    MyApplication mapp;
    /**
     * Both values are rebuilt from zero by each gettal call. getTotal returns total as of the last
     * recompute.
     */
    double total=0.0,pgmon=0.0;
    /**
     * Injected through setPop and dismissed before WmActivity is opened from a shop row.
     */
    PopupWindow pop;
    TextView tmon,pgtxt;//共计

    /**
     * These must match the values getItemViewType returns and must stay below the count of 4
     * reported by getViewTypeCount, or the ListView cannot recycle rows by type.
     */
    private static final int Type0 = 0;
    private static final int Type1 = 1;
    private static final int Type2 = 2;
    private static final int Type3 = 3;
    public MsAdapter(Context context, ArrayList<ArrayList<MsITem>> arrayLists) {
        this.context = context;
        this.arrayLists = arrayLists;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        int count=0;
        for(int i=0;i<arrayLists.size();i++){
            ArrayList<MsITem> arrayitem=arrayLists.get(i);
            count = count+arrayitem.size();
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Subtracts group sizes until position goes negative, then adds the last size back to get
        // the index inside that group. With sizes [1,3] and position 2: after group 0 position is
        // 1, after group 1 it is -2, so first=1 and last=-2+3=1, the second row of group 1.
        int first = 0, last = 0;
        for (int i = 0; i < arrayLists.size(); i++) {
            position -= arrayLists.get(i).size();
            if (position < 0) {
                first = i;
                last = position + arrayLists.get(i).size();
                break;
            }
        }
        return arrayLists.get(first).get(last);
    }

    @Override
    public int getViewTypeCount() {
        // One type each for a lone row, a group's first row, a middle row and a last row.
        return 4;
    }


    @Override
    public int getItemViewType(int position) {
        // Uses the same walk as getItem to find the group and the index within it.
        int first = 0, last = 0;
        for (int i = 0; i < arrayLists.size(); i++) {
            position -= arrayLists.get(i).size();
            if (position < 0) {
                last = position+arrayLists.get(i).size();
                first = i;
                break;
            }
        }
        // The single-row check must come first, because a lone row is both first and last. With
        // one group of size 3, positions 0, 1 and 2 give types 1, 2 and 3. A group of size 1 gives
        // type 0.
        if(arrayLists.get(first).size()==1)return 0;
        if(last==0)return 1;
        if(last==arrayLists.get(first).size()-1)return 3;
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder0 holder0 =null;
        Holder1 holder1 =null;
        Holder2 holder2=null;
        Holder3 holder3=null;
        // The type is read while position is still the list position, because the walk further
        // down in this method decrements position.
        int type=getItemViewType(position);
        // The ListView hands back only views of the same type, so the holder class stored in a
        // recycled view's tag matches the type, and the cast in the else branch holds.
        if(null==convertView){
            switch (type){
                case Type0:
                    holder0 =  new Holder0();
                    // Types 0 and 1 inflate the same header layout, with shop name, check mark and
                    // shop link. They differ only in the background of alin.
                    convertView = inflater.inflate(R.layout.ms_layout,null,false);
                    holder0.shv= (View) convertView.findViewById(R.id.shv);
                    holder0.spnam = (TextView) convertView.findViewById(R.id.spnam);
                    holder0.protxt = (TextView) convertView.findViewById(R.id.protxt);
                    holder0.gprice = (TextView) convertView.findViewById(R.id.gprice);
                    holder0.alin = (LinearLayout) convertView.findViewById(R.id.alin);
                    holder0.splin= (LinearLayout) convertView.findViewById(R.id.splin);

                    holder0.reda = (ImageView) convertView.findViewById(R.id.reda);
                    holder0.gmg = (ImageView) convertView.findViewById(R.id.gmg);
                    holder0.iscmg = (ImageView) convertView.findViewById(R.id.iscmg);
                    holder0.adda = (ImageView) convertView.findViewById(R.id.adda);

                    holder0.txta = (TextView) convertView.findViewById(R.id.txta);
                    holder0.delete = (TextView) convertView.findViewById(R.id.delete);

                    // The background is set once at creation, because a recycled view is only
                    // reused for rows of the same type.
                    holder0.alin.setBackgroundResource(R.drawable.gbbg);
                    convertView.setTag(holder0);
                    break;
                case Type1:
                    holder1= new Holder1();
                    convertView = inflater.inflate(R.layout.ms_layout,null,false);
                    holder1.shv= (View) convertView.findViewById(R.id.shv);
                    holder1.spnam = (TextView) convertView.findViewById(R.id.spnam);
                    holder1.protxt = (TextView) convertView.findViewById(R.id.protxt);
                    holder1.gprice = (TextView) convertView.findViewById(R.id.gprice);
                    holder1.alin = (LinearLayout) convertView.findViewById(R.id.alin);
                    holder1.splin= (LinearLayout) convertView.findViewById(R.id.splin);

                    holder1.iscmg = (ImageView) convertView.findViewById(R.id.iscmg);
                    holder1.gmg = (ImageView) convertView.findViewById(R.id.gmg);
                    holder1.reda = (ImageView) convertView.findViewById(R.id.reda);
                    holder1.adda = (ImageView) convertView.findViewById(R.id.adda);

                    holder1.txta = (TextView) convertView.findViewById(R.id.txta);
                    holder1.delete = (TextView) convertView.findViewById(R.id.delete);
                    holder1.alin.setBackgroundResource(R.color.white);
                    convertView.setTag(holder1);
                    break;
                case Type2:
                    holder2= new Holder2();
                    // Middle rows use mst_layout and last rows use msh_layout. These have no shop
                    // name, check mark or shop link, only quantity, price, image and delete.
                    convertView = inflater.inflate(R.layout.mst_layout,null,false);
                    holder2.shv= (View) convertView.findViewById(R.id.shv);
                    holder2.protxt = (TextView) convertView.findViewById(R.id.protxt);
                    holder2.gprice = (TextView) convertView.findViewById(R.id.gprice);
                    holder2.gmg = (ImageView) convertView.findViewById(R.id.gmg);
                    holder2.redb= (ImageView) convertView.findViewById(R.id.redb);
                    holder2.addb = (ImageView) convertView.findViewById(R.id.addb);
                    holder2.txtb = (TextView) convertView.findViewById(R.id.txtb);
                    // In both tail layouts the delete control has the id menu.
                    holder2.tdelete= (TextView) convertView.findViewById(R.id.menu);
                    convertView.setTag(holder2);
                    break;
                case Type3:
                    holder3= new Holder3();
                    convertView = inflater.inflate(R.layout.msh_layout,null,false);
                    holder3.shv= (View) convertView.findViewById(R.id.shv);
                    holder3.protxt = (TextView) convertView.findViewById(R.id.protxt);
                    holder3.gprice = (TextView) convertView.findViewById(R.id.gprice);
                    holder3.gmg = (ImageView) convertView.findViewById(R.id.gmg);
                    holder3.redc= (ImageView) convertView.findViewById(R.id.redc);
                    holder3.addc = (ImageView) convertView.findViewById(R.id.addc);
                    holder3.txtc = (TextView) convertView.findViewById(R.id.txtc);
                    holder3.hdelete= (TextView) convertView.findViewById(R.id.menu);
                    convertView.setTag(holder3);
                    break;
            }

        }else {
            switch (type){
                case Type0:
                    holder0 =  (Holder0) convertView.getTag();
                    break;
                case Type1:
                    holder1 = (Holder1) convertView.getTag();
                    break;
                case Type2:
                    holder2 = (Holder2) convertView.getTag();
                    break;
                case Type3:
                    holder3 = (Holder3) convertView.getTag();
                    break;
            }
        }
        // Repeats the position walk to get the group index first and the row index last, which are
        // used to read the model and are captured by the listeners.
        int first = 0, last = 0;
        for (int i = 0; i < arrayLists.size(); i++) {
            position -= arrayLists.get(i).size();
            if (position < 0) {
                last = position+arrayLists.get(i).size();
                first = i;
                break;
            }
        }
        switch (type) {
            case Type0:
                holder0.txta.setText(arrayLists.get(first).get(last).getDtItem().getNumber()+"");
                // Final copies let the anonymous listeners capture this row's indices. Listeners
                // are set again on every bind, so a recycled view always acts on the row it
                // currently shows.
                final int finalFirste = first;
                final int finalLaste = last;
                final Holder0 finalHolder0 = holder0;
                holder0.reda.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The minus and plus buttons update the count text through the holder's
                        // own TextView once the server accepts the change.
                        dlecar(finalFirste, finalLaste, finalHolder0.txta);
                    }
                });
                holder0.adda.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addcar(finalFirste, finalLaste, finalHolder0.txta);
                    }
                });
                holder0.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        System.out.println("---------------->删除数据===="+finalFirste+"===finpos=="+finalLaste);

                        // Deletion goes through decar, which removes the row only after the server
                        // confirms.
                        decar(finalFirste,finalLaste);
                    }
                });
                holder0.txta.setText(arrayLists.get(first).get(last).getDtItem().getNumber()+"");
                holder0.spnam.setText(arrayLists.get(first).get(last).getDtItem().getName());
                holder0.protxt.setText(arrayLists.get(first).get(last).getDtItem().getTitle());
                String onstr= DensityUtil.getstr(arrayLists.get(first).get(last).getDtItem().getPrice());
                holder0.gprice.setText("¥"+onstr);
                // The image goes through DensityUtil.wmgetimg before Glide loads it. zw is shown
                // while loading and on error, and results are cached on disk.
                if(DensityUtil.istrue(arrayLists.get(first).get(last).getDtItem().getImage())){
                    String img= DensityUtil.wmgetimg(arrayLists.get(first).get(last).getDtItem().getImage());
                    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.zw).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
                    Glide.with(context).load(img).apply(options).into(holder0.gmg);
                }
                // shv shows when the wanted number is above stock. gettal uses the same test to
                // leave such rows out of the total.
                if(arrayLists.get(first).get(last).getDtItem().getNumber() > arrayLists.get(first).get(last).getDtItem().getStock())
                    holder0.shv.setVisibility(View.VISIBLE);
                else holder0.shv.setVisibility(View.GONE);
                // The check mark reflects isIssuc of this header row, which gettal reads as the
                // selection flag for the whole group.
                if(arrayLists.get(first).get(last).isIssuc()){
                    holder0.iscmg.setBackgroundResource(R.mipmap.wrmg);
                }else {
                    holder0.iscmg.setBackgroundResource(R.mipmap.wcmg);
                }
                final int finalFirst = first;
                final int finalLast = last;
                final Holder0 finalHolder01 = holder0;
                // Selection is exclusive. The flag on the first row of every other non-empty group
                // is cleared first, then this row's flag is toggled. Selecting also sends the
                // group's shop id to mapp. notifyDataSetChanged then redraws the other groups'
                // check marks.
                holder0.iscmg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        System.out.println("---------------->控件点击执行=="+finalLast);
                        // Only index 0 of other groups is cleared, because gettal and the header
                        // rows read the selection only from a group's first row.
                        for(int i=0;i<arrayLists.size();i++){
                            if(i!=finalFirst && arrayLists.get(i).size()>0){
                                arrayLists.get(i).get(0).setIssuc(false);
                            }
                        }
                        if(arrayLists.get(finalFirst).get(finalLast).isIssuc()){
                            finalHolder01.iscmg.setBackgroundResource(R.mipmap.wcmg);
                            arrayLists.get(finalFirst).get(finalLast).setIssuc(false);
                            gettal();
                        }else {
                            mapp.setSpid(arrayLists.get(finalFirst).get(finalLast).getDtItem().getShop_id());
                            finalHolder01.iscmg.setBackgroundResource(R.mipmap.wrmg);
                            arrayLists.get(finalFirst).get(finalLast).setIssuc(true);
                            gettal();
                        }
                        notifyDataSetChanged();
                    }
                });
                // Tapping the shop row dismisses the popup, records the shop id and opens
                // WmActivity with gid and id both set to "-1".
                holder0.splin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pop.dismiss();
                        mapp.setSpid(arrayLists.get(finalFirst).get(finalLast).getDtItem().getShop_id());
                        Intent it=new Intent(context, WmActivity.class);
                        it.putExtra("gid","-1");
                        it.putExtra("id","-1");
                        context.startActivity(it);
                    }
                });
                break;
            case Type1:
                // Type 1 binds the same fields and listeners as type 0. The header layout is
                // shared, and only the background set at creation differs.
                holder1.txta.setText(arrayLists.get(first).get(last).getDtItem().getNumber()+"");
                final int finalFirst1 = first;
                final int finalLast1 = last;
                final Holder1 finalHolder11 = holder1;
                holder1.reda.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dlecar(finalFirst1, finalLast1, finalHolder11.txta);

                    }
                });
                holder1.adda.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        addcar(finalFirst1, finalLast1, finalHolder11.txta);
                    }
                });
                holder1.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        decar(finalFirst1,finalLast1);
                    }
                });
                holder1.txta.setText(arrayLists.get(first).get(last).getDtItem().getNumber()+"");
                holder1.spnam.setText(arrayLists.get(first).get(last).getDtItem().getName());
                holder1.protxt.setText(arrayLists.get(first).get(last).getDtItem().getTitle());
                onstr= DensityUtil.getstr(arrayLists.get(first).get(last).getDtItem().getPrice());
                holder1.gprice.setText("¥"+onstr);
                if(arrayLists.get(first).get(last).getDtItem().getNumber() > arrayLists.get(first).get(last).getDtItem().getStock())
                    holder1.shv.setVisibility(View.VISIBLE);
                else holder1.shv.setVisibility(View.GONE);
                if(DensityUtil.istrue(arrayLists.get(first).get(last).getDtItem().getImage())){
                    String img= DensityUtil.wmgetimg(arrayLists.get(first).get(last).getDtItem().getImage());
                    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.zw).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
                    Glide.with(context).load(img).apply(options).into(holder1.gmg);
                }
                if(arrayLists.get(first).get(last).isIssuc()){
                    holder1.iscmg.setBackgroundResource(R.mipmap.wrmg);
                }else {
                    holder1.iscmg.setBackgroundResource(R.mipmap.wcmg);
                }
                final int finalFirstd = first;
                final int finalLastd = last;
                final Holder1 finalHolder11d = holder1;
                // Same exclusive toggle as the type 0 header: clear the other groups' first rows,
                // flip this flag, set the shop id when selecting, then recompute and redraw.
                holder1.iscmg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        System.out.println("---------------->控件点击执行11=="+finalLastd);
                        for(int i=0;i<arrayLists.size();i++){
                            if(i!=finalFirstd && arrayLists.get(i).size()>0){
                                arrayLists.get(i).get(0).setIssuc(false);
                            }
                        }
                        if(arrayLists.get(finalFirstd).get(finalLastd).isIssuc()){
                            finalHolder11d.iscmg.setBackgroundResource(R.mipmap.wcmg);
                            arrayLists.get(finalFirstd).get(finalLastd).setIssuc(false);
                            gettal();
                        }else {
                            mapp.setSpid(arrayLists.get(finalFirstd).get(finalLastd).getDtItem().getShop_id());
                            finalHolder11d.iscmg.setBackgroundResource(R.mipmap.wrmg);
                            arrayLists.get(finalFirstd).get(finalLastd).setIssuc(true);
                            gettal();
                        }
                        notifyDataSetChanged();
                    }
                });
                holder1.splin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pop.dismiss();
                        mapp.setSpid(arrayLists.get(finalFirst1).get(finalLast1).getDtItem().getShop_id());
                        Intent it=new Intent(context, WmActivity.class);
                        it.putExtra("gid","-1");
                        it.putExtra("id","-1");
                        context.startActivity(it);
                    }
                });
                break;
            case Type2:
                // Middle rows take part in the total only through their group's header flag. They
                // have no check mark of their own, only quantity, delete, price and image.
                holder2.txtb.setText(arrayLists.get(first).get(last).getDtItem().getNumber()+"");
                final int finalFirst2 = first;
                final int finalLast2 = last;
                final Holder2 finalHolder2 = holder2;
                holder2.redb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dlecar(finalFirst2, finalLast2, finalHolder2.txtb);

                    }
                });
                holder2.addb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        addcar(finalFirst2, finalLast2, finalHolder2.txtb);

                    }
                });
                // In mst_layout the delete control is the view with id menu, held here as tdelete.
                holder2.tdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        System.out.println("---------------->删除数据===="+finalFirst2+"===finpos=="+finalLast2);

                        decar(finalFirst2,finalLast2);
                    }
                });
                holder2.txtb.setText(arrayLists.get(first).get(last).getDtItem().getNumber()+"");
                holder2.protxt.setText(arrayLists.get(first).get(last).getDtItem().getTitle());
                onstr= DensityUtil.getstr(arrayLists.get(first).get(last).getDtItem().getPrice());
                holder2.gprice.setText("¥"+onstr);
                // Over-stock rows show shv here as well, matching the exclusion in gettal.
                if(arrayLists.get(first).get(last).getDtItem().getNumber() > arrayLists.get(first).get(last).getDtItem().getStock())
                    holder2.shv.setVisibility(View.VISIBLE);
                else holder2.shv.setVisibility(View.GONE);
                if(DensityUtil.istrue(arrayLists.get(first).get(last).getDtItem().getImage())){
                    String img= DensityUtil.wmgetimg(arrayLists.get(first).get(last).getDtItem().getImage());
                    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.zw).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
                    Glide.with(context).load(img).apply(options).into(holder2.gmg);
                }
                break;
            case Type3:
                // Last rows bind exactly like middle rows, but with the controls from msh_layout.
                holder3.txtc.setText(arrayLists.get(first).get(last).getDtItem().getNumber()+"");
                final int finalFirst3 = first;
                final int finalLast3 = last;
                final Holder3 finalHolder3 = holder3;
                holder3.redc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dlecar(finalFirst3, finalLast3, finalHolder3.txtc);

                    }
                });
                holder3.addc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        addcar(finalFirst3, finalLast3, finalHolder3.txtc);

                    }
                });
                // hdelete is the menu view in msh_layout and deletes through decar like the other
                // row types.
                holder3.hdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        decar(finalFirst3,finalLast3);
                    }
                });
                holder3.txtc.setText(arrayLists.get(first).get(last).getDtItem().getNumber()+"");
                holder3.protxt.setText(arrayLists.get(first).get(last).getDtItem().getTitle());
                onstr= DensityUtil.getstr(arrayLists.get(first).get(last).getDtItem().getPrice());
                holder3.gprice.setText("¥"+onstr);
                if(arrayLists.get(first).get(last).getDtItem().getNumber() > arrayLists.get(first).get(last).getDtItem().getStock())
                    holder3.shv.setVisibility(View.VISIBLE);
                else holder3.shv.setVisibility(View.GONE);
                if(DensityUtil.istrue(arrayLists.get(first).get(last).getDtItem().getImage())){
                    String img= DensityUtil.wmgetimg(arrayLists.get(first).get(last).getDtItem().getImage());
                    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.zw).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
                    Glide.with(context).load(img).apply(options).into(holder3.gmg);
                }
                break;

        }
        // Every bind refreshes the total labels, so they follow the model even when a change came
        // from a click or a reply.
        gettal();
        return convertView;
    }
    /**
     * Rebuilds total and pgmon from scratch over every group whose first item is selected. Inside
     * a selected group, only rows whose number is not above stock are counted. A row with number 2,
     * price 10 and pack_fee 1 adds 2*10+2*1=22 to total and 2 to pgmon. The packing fee is part of
     * total, and pgmon shows that share.
     */
    public void gettal(){
        total=0.0;
        pgmon=0.0;
        for(int i=0;i<arrayLists.size();i++){
            ArrayList<MsITem> meslis=arrayLists.get(i);
            // Skips empty groups and goes on with the next one.
            if(meslis.size()==0)continue;
            if (DensityUtil.istrue(meslis.get(0))&&meslis.get(0).isIssuc()){
                for(int w=0;w<meslis.size();w++){
                    MsITem tem=meslis.get(w);
                    // The test uses <=, so a row asking for exactly the stock still counts.
                    // Example: number 3 with stock 3 is included, while number 4 is excluded and
                    // shows shv.
                    if(tem.getDtItem().getNumber()<=tem.getDtItem().getStock()){
                        total=total+tem.getDtItem().getNumber()*tem.getDtItem().getPrice()+tem.getDtItem().getNumber()*tem.getDtItem().getPack_fee();
                        pgmon=pgmon+tem.getDtItem().getNumber()*tem.getDtItem().getPack_fee();
                    }
                }
            }
        }

        // Both sums are formatted by DensityUtil.getstr before they are shown.
        String onstr= DensityUtil.getstr(total);
        String mon1=DensityUtil.getstr(pgmon);
        // tmon and pgtxt must already be injected, since this runs on every getView.
        tmon.setText("共计:"+onstr);
        pgtxt.setText("(含"+mon1+"元包装费)");
    }
    /**
     * Must be called before any row is clicked, since both requests and selection use mapp.
     */
    public void setMapp(MyApplication mapp) {
        this.mapp = mapp;
    }
    /**
     * Receives the label that shows the total. Required before the list draws.
     */
    public void setTmon(TextView tmon) {
        this.tmon = tmon;
    }
    /**
     * Receives the popup that a shop-row tap dismisses before navigating.
     */
    public void setPop(PopupWindow pop) {
        this.pop = pop;
    }
    /**
     * Receives the label that shows the packing-fee share. Required before the list draws.
     */
    public void setPgtxt(TextView pgtxt) {
        this.pgtxt = pgtxt;
    }

    /**
     * Returns total from the most recent gettal run. The value does not change until gettal runs
     * again.
     */
    public double getTotal() {
        return total;
    }




    /**
     * Holds the views of a lone-row header. Its fields match Holder1, but it is a separate class
     * so the cast by type in getView matches the layout it was made for.
     */
    public class Holder0{
        LinearLayout splin,alin;
        ImageView adda;
        ImageView iscmg;
        TextView delete;
        TextView spnam,txta;
        ImageView reda,gmg;
        TextView protxt;
        View shv;
        TextView gprice;
    }
    /**
     * Holds the views of a first row in a multi-row group, inflated from the same header layout as
     * Holder0.
     */
    public class Holder1{
        LinearLayout splin,alin;
        ImageView reda,gmg;
        ImageView adda;
        ImageView iscmg;
        TextView spnam,txta;
        TextView delete;
        View shv;
        TextView protxt;
        TextView gprice;
    }
    /**
     * Holds the views of a middle row from mst_layout. It has no shop name, check mark or shop
     * link.
     */
    public class Holder2{
        ImageView redb,gmg;
        ImageView addb;
        TextView protxt;
        TextView txtb;
        View shv;
        TextView gprice;
        TextView tdelete;
    }
    /**
     * Holds the views of a last row from msh_layout, with the same controls as a middle row.
     */
    public class Holder3{
        TextView protxt;
        TextView txtc;
        View shv;
        ImageView redc,gmg;
        ImageView addc;
        TextView gprice;
        TextView hdelete;
    }




    /**
     * Computes number+1 and checks it locally before any request. It must not exceed stock, and it
     * must not exceed max_number unless max_number is 0, which means no cap. With number 4, stock
     * 5 and max 0, adnum is 5 and is sent. With number 5, adnum 6 is above stock and only a toast
     * is shown.
     */
    public void addcar(final int gpos, final int pos, final TextView tv_count) {
        DtItem dtItem = arrayLists.get(gpos).get(pos).getDtItem();


        final long adnum = dtItem.getNumber() + 1;
        if (adnum > dtItem.getStock()) {
            BToast.showText(context, "库存不足", false);

            return;
        }
        if (dtItem.getMax_number() != 0&&adnum>dtItem.getMax_number()){
            BToast.showText(context, "已达上限", false);
            return;
        }

        // Sends the absolute new count, not a step, to BaseUrl.mca along with the shop and item
        // ids. dlecar uses the same endpoint.
        DensityUtil.postpr( mapp, BaseUrl.mca)
                .params("shop_id", dtItem.getShop_id(), new boolean[0])
                .params("items_id", dtItem.getItems_id(), new boolean[0])
                .params("number", adnum + "", new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body1 = response.body();
                        try {
                            JSONObject jsonObject1= new JSONObject(body1);
                            String message=jsonObject1.getString("message");
                            String code=jsonObject1.getString("code");
                            // When the reply code is 1100003, the reply is handed to
                            // DensityUtil.outl and the count is left unchanged.
                            if(code.equals("1100003")){
                                DensityUtil.outl(mapp,context);
                                return;
                            }
                            // The text, the model number and the totals change only on success, so
                            // a later rebind shows the same count the server holds.
                            if(jsonObject1.getBoolean("success")){
                                tv_count.setText(adnum + "");
                                arrayLists.get(gpos).get(pos).getDtItem().setNumber(adnum);
                                gettal();
                            }else {

                                BToast.showText(context, message, false);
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
     * Computes number-1 and refuses it when it falls below min_number. With min_number 1 and
     * number 1, pzNum is 0 and only a toast is shown. Otherwise the request and reply handling
     * mirror addcar.
     */
    public void dlecar(final  int gpos, final int pos, final TextView tv_count) {

        DtItem dtItem = arrayLists.get(gpos).get(pos).getDtItem();
        final long pzNum=dtItem.getNumber() - 1;
        if(pzNum<dtItem.getMin_number()){

            BToast.showText(context, "不能在减少了", false);
            return;
        }
        DensityUtil.postpr( mapp, BaseUrl.mca)
                .params("shop_id", dtItem.getShop_id(), new boolean[0])
                .params("items_id", dtItem.getItems_id(), new boolean[0])
                .params("number", pzNum + "", new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body1 = response.body();
                        try {
                            JSONObject jsonObject1= new JSONObject(body1);
                            String message=jsonObject1.getString("message");
                            String code=jsonObject1.getString("code");
                            // The same 1100003 code leads to DensityUtil.outl with no change to
                            // the row.
                            if(code.equals("1100003")){
                                DensityUtil.outl(mapp,context);
                                return;
                            }
                            // As in addcar, the model is updated only after the server accepts the
                            // new count.
                            if(jsonObject1.getBoolean("success")){
                                tv_count.setText(pzNum + "");
                                arrayLists.get(gpos).get(pos).getDtItem().setNumber(pzNum);
                                gettal();
                            }else {

                                BToast.showText(context, message, false);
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
     * Deletes a row by its DtItem id through BaseUrl.mcde. The group and row indices were captured
     * when the row was bound, and the row is removed from its group only after a successful reply.
     */
    public  void  decar(final int gpos,final int pos){
        DtItem dtItem = arrayLists.get(gpos).get(pos).getDtItem();
        DensityUtil.postpr( mapp, BaseUrl.mcde)
                .params("id", dtItem.getId(), new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body1 = response.body();
                        try {
                            JSONObject jsonObject1= new JSONObject(body1);
                            String message=jsonObject1.getString("message");
                            String code=jsonObject1.getString("code");
                            // On code 1100003, the reply goes to DensityUtil.outl and nothing is
                            // removed.
                            if(code.equals("1100003")){
                                DensityUtil.outl(mapp,context);
                                return;
                            }
                            if(jsonObject1.getBoolean("success")){
                                // Removing index 0 moves the next row of the group to the front,
                                // and that row's own isIssuc then decides whether the group is
                                // selected. notifyDataSetChanged rebinds every visible row so its
                                // listeners capture fresh indices.
                                arrayLists.get(gpos).remove(pos);
                                notifyDataSetChanged();
                                gettal();           //重新获取总数和总价格
                            }else {
                                BToast.showText(context, message, false);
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
}
