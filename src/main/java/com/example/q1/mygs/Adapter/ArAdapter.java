/*
 * Backs a ListView of address entries held in a caller-supplied ArItem list, showing consignee,
 * phone, and region plus address for each row. Each row can be deleted, opened for editing, or
 * marked as the default. Delete and set-default each post a request through DensityUtil.getpr and
 * change the shared list in place only when the server reports success. setMapp must be called
 * before any row is tapped, because both requests read mapp. The context must be a MaRctivity,
 * which is told to switch views when the last entry is deleted.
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

import com.example.q1.mygs.Activity.Adactivity;
import com.example.q1.mygs.Activity.MaRctivity;
import com.example.q1.mygs.Activity.YrActivity;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.ArItem;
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

public class ArAdapter extends BaseAdapter {
    Context context;
    ArrayList<ArItem> arrayList;
    LayoutInflater inflater;
    /**
     * uid and token are only stored and returned through their getters and setters; no request in
     * this class reads them.
     */
    String uid="",token="";
    MyApplication mapp;
    /**
     * One loading dialog is shared by all rows. A delete tap creates it, and removeid's success or
     * error callback closes it.
     */
    private Dialog LDialog;
    MaRctivity maRctivity;
    public ArAdapter(Context context, ArrayList<ArItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater= LayoutInflater.from(context);
        // The cast throws ClassCastException unless the adapter is built with a MaRctivity. The
        // reference is needed to switch views after the last entry is removed.
        maRctivity= (MaRctivity) context;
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
            view=inflater.inflate(R.layout.ar_layout,null,false);
            holder.chmg= view.findViewById(R.id.chmg);
            holder.dete=view.findViewById(R.id.dete);
            holder.etlin=view.findViewById(R.id.etlin);
            holder.dttxt=view.findViewById(R.id.dttxt);
            holder.name=view.findViewById(R.id.name);
            holder.sex=view.findViewById(R.id.sex);
            holder.pnum=view.findViewById(R.id.pnum);
            view.setTag(holder);
        }else{
            holder= (Holder) view.getTag();
        }
        final Holder finalHolder = holder;
        holder.dete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete icon stays disabled until removeid's callback re-enables it on
                // success or error, which stops repeated taps from sending duplicate delete
                // requests for the row.
                finalHolder.dete.setEnabled(false);
                LDialog = Loading.createLoadingDialog(context, "上传中...");
                removeid(position,finalHolder.dete);
            }
        });
        holder.etlin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "1" opens YrActivity and any other type opens Adactivity. Both get the
                // extra type "1" and the whole entry as "AItem", so ArItem must be Serializable or
                // Parcelable for putExtra to accept it.
                if (arrayList.get(position).getType().equals("1")){
                    Intent intent = new Intent(context, YrActivity.class);
                    intent.putExtra("type","1");
                    intent.putExtra("AItem",arrayList.get(position));
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, Adactivity.class);
                    intent.putExtra("type","1");
                    intent.putExtra("AItem",arrayList.get(position));
                    context.startActivity(intent);
                }

            }
        });
        holder.dttxt.setText(arrayList.get(position).getRegion_name()+arrayList.get(position).getAddress());
        holder.name.setText(arrayList.get(position).getConsignee());
        holder.pnum.setText(arrayList.get(position).getPhone_mob());
        // Only "1" shows the blca icon; every other value, including "0", shows armg.
        if (arrayList.get(position).getSetdefault().equals("1")){
            holder.chmg.setBackgroundResource(R.mipmap.blca);
        }else{
            holder.chmg.setBackgroundResource(R.mipmap.armg);
        }
        holder.chmg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an entry whose flag is exactly "0" sends a request, so tapping the current
                // default does nothing.
                if (arrayList.get(position).getSetdefault().equals("0")){
                    setdefalt(position);
                }
            }
        });
        return view;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setMapp(MyApplication mapp) {
        this.mapp = mapp;
    }

    /**
     * The id and the item object are captured before the request goes out. The callback then
     * removes the item by identity, not by pos, which may point elsewhere once the list has
     * changed.
     */
    public void removeid(final int pos, final ImageView img){
        final String adrid=arrayList.get(pos).getAddr_id();
        final ArItem item=arrayList.get(pos);
        DensityUtil.getpr(mapp, BaseUrl.mremove).params("addr_id",adrid).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // setArid runs on every successful HTTP response before the body is parsed, so it
                // is recorded even when the server later reports failure.
                mapp.setArid(adrid);
                String s=response.body();
                // The icon is re-enabled and the dialog closed before parsing, so a JSONException
                // still leaves the row usable.
                img.setEnabled(true);
                Loading.closeDialog(LDialog);
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    String msg=jsonObject.getString("message");
                    // A response code of 1100003 goes to DensityUtil.outl, and the success flag is
                    // not examined.
                    if (jsonObject.getString("code").equals("1100003")){
                        DensityUtil.outl(mapp,context);
                    }else {
                        boolean suc=jsonObject.getBoolean("success");
                        if (suc) {
                            BToast.showText(context, "删除成功", true);
                            String cat = item.getType();
                            // The type is read from the item taken when the request was sent, which
                            // is the one removed. When the last item goes, the type picks which of the
                            // activity's views is passed to vsetwd: index 0 for type "1", index 1
                            // otherwise.
                            arrayList.remove(item);
                            notifyDataSetChanged();
                            if (arrayList.size() == 0) {
                                if (cat.equals("1")) {
                                    maRctivity.vsetwd(0, maRctivity.getmViews().get(0), true, 0);
                                } else {
                                    maRctivity.vsetwd(0, maRctivity.getmViews().get(1), true, 0);
                                }
                            }
                        } else {
                            BToast.showText(context, msg, false);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Response<String> response) {
                // Network failure restores the same state as success: the icon is enabled, the
                // dialog is closed, and the cutnet string is shown.
                super.onError(response);
                img.setEnabled(true);
                Loading.closeDialog(LDialog);
                BToast.showText(context,context.getResources().getString(R.string.cutnet),false);
            }
        });
    }

    /**
     * Sends the entry's addr_id and type. On success it makes the tapped entry the only default in
     * the list. Example: defaults [A=1, B=0, C=0]; tapping B gives A=0, B=1, C=0 after the
     * response, and the list redraws.
     */
    public void setdefalt(final int pos){
        String addrid=arrayList.get(pos).getAddr_id();
        final ArItem item=arrayList.get(pos);
        String type=arrayList.get(pos).getType();
        DensityUtil.getpr(mapp, BaseUrl.mds).params("addr_id",addrid)
                .params("type",type)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String str=response.body();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    String msg="";
                    msg=jsonObject.getString("message");
                    if (jsonObject.getString("code").equals("1100003")){
                        DensityUtil.outl(mapp,context);
                    }else {
                        boolean suc = jsonObject.getBoolean("success");
                        if (suc) {
                            BToast.showText(context, "设置成功", true);
                            for (int b = 0; b < arrayList.size(); b++) {
                                // The comparison is by reference, so the right entry is marked
                                // even if the list shifted during the request. If the entry was
                                // removed meanwhile, every remaining entry ends up "0".
                                if (arrayList.get(b) == item) {
                                    arrayList.get(b).setSetdefault("1");
                                } else {
                                    arrayList.get(b).setSetdefault("0");
                                }
                            }
                            notifyDataSetChanged();
                        } else {
                            BToast.showText(context, msg, false);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // This path opened no dialog and disabled no view, so a failure only shows the
                // cutnet message.
                BToast.showText(context,context.getResources().getString(R.string.cutnet),false);
            }
        });
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row instead of on each
     * bind.
     */
    public class Holder{
        ImageView chmg,dete;
        LinearLayout etlin;
        TextView dttxt,name,sex,pnum;
    }
}
