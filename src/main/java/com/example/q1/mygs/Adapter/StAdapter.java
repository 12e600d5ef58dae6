/*
 * Lists DhItem goods for a MyStore screen, with per-row buttons to change a listing status and to
 * delete the item, shown only while MyStore reports edit mode. Taps go to gud and demygd, which
 * post through DensityUtil.postpr. On a successful reply they update the item and its label, or
 * remove the item and refresh. setMyStore must be called before the list is drawn, because getView
 * and both requests read it. The last row never shows the buttons.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.q1.mygs.Activity.MyStore;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.DhItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StAdapter extends BaseAdapter {
    ArrayList<DhItem> arrayList;
    Context context;
    /**
     * Set through setMyStore; supplies the edit-mode flag and the application object passed to the
     * requests.
     */
    MyStore myStore;
    LayoutInflater inflater;

    public StAdapter(Context context, ArrayList<DhItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
        Holder holder = null;
        View view = null;
        if (convertView == null){
            holder = new Holder();
            view = inflater.inflate(R.layout.st_layout,null,false);
            holder.stxt = view.findViewById(R.id.stxt);
            holder.dutxt = view.findViewById(R.id.dutxt);
            holder.detxt = view.findViewById(R.id.detxt);
            holder.tpv = view.findViewById(R.id.tpv);
            holder.stmg = view.findViewById(R.id.stmg);
            view.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
            view = convertView;
        }
        holder.stxt.setText(arrayList.get(position).getTitle());
        // status_text is written first, but for every row except the last it is overwritten below
        // by the label derived from status.
        if (DensityUtil.istrue(arrayList.get(position).getStatus_text())){
            holder.dutxt.setText(arrayList.get(position).getStatus_text());
        }
        // Visibility is reset on each bind so recycled rows follow the current edit mode.
        if (myStore.isIsedt()){
            holder.dutxt.setVisibility(View.VISIBLE);
            holder.detxt.setVisibility(View.VISIBLE);
        }else {
            holder.dutxt.setVisibility(View.GONE);
            holder.detxt.setVisibility(View.GONE);
        }
        // The final row always shows stmg and hides both buttons, overriding the edit-mode setting
        // above; with 5 items, position 4 gets no buttons.
        if (position == arrayList.size() - 1){
            holder.stmg.setVisibility(View.VISIBLE);
            holder.dutxt.setVisibility(View.GONE);
            holder.detxt.setVisibility(View.GONE);
        }else {
            holder.stmg.setVisibility(View.GONE);
            // Status "1" shows 下架 and any other status shows 上架, the same mapping gud applies
            // after a successful change.
            if(arrayList.get(position).getStatus().equals("1")){
                holder.dutxt.setText("下架");
            }else {
                holder.dutxt.setText("上架");
            }
        }
        // holder is reassigned above, so the anonymous listener needs this final copy.
        final Holder finalHolder = holder;
        // Listeners are replaced on every bind so a recycled view acts on its current position; a
        // tap on an item with status "0" does nothing.
        holder.dutxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tp = arrayList.get(position).getStatus();
                if (!tp.equals("0")){
                    gud(position,finalHolder.dutxt);
                }
            }
        });
        holder.detxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                demygd(position);
            }
        });
        return  view;
    }

    public void setMyStore(MyStore myStore) {
        this.myStore = myStore;
    }

    public class Holder{
        TextView stxt,dutxt,detxt;
        View tpv;
        ImageView stmg;
    }

    //上架下架，0不可操作，1下架，2上架
    public void gud(int pos,final TextView txt){
        // The item is captured now so the success callback updates that object even if the list
        // changes before the reply.
        final DhItem item = arrayList.get(pos);
        String status = arrayList.get(pos).getStatus();//现在的状态
        System.out.println("----------"+"---" + status + "=====" + arrayList.get(pos).getStatus_text());
        //根据修改
        final String stxt; //要修改成的状态
        // The target status flips "1" to "2" and anything else to "1", so status "2" sends "1".
        // Status "0" does not reach here through the click listener.
        if (status.equals("1")){
            stxt = "2";
        }else{
            stxt = "1";
        }
        // Posts the item id and target status to BaseUrl.ash. The local item and its label change
        // only after the server reports success.
        DensityUtil.postpr(myStore.getMapp(),BaseUrl.ash).params("id", arrayList.get(pos).getId(), new boolean[0])
                .params("status",stxt, new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String message = jsonObject.getString("message");
                            String code = jsonObject.getString("code");
                            boolean success = jsonObject.getBoolean("success");
                            // A code of 1100003 is passed to DensityUtil.outl with no local
                            // change; any other code lets the success flag decide.
                            if (code.equals("1100003")){
                                DensityUtil.outl(myStore.getMapp(),context);
                            }else{
                                if (success){
                                    //修改对象属性
                                    item.setStatus(stxt);
                                    // The label follows the new status exactly as getView sets it,
                                    // so the row stays consistent without a full refresh.
                                    if (stxt.equals("1")){
                                        txt.setText("下架");
                                    }else{
                                        txt.setText("上架");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A reply that fails to parse is printed and ignored, leaving status
                            // and label unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network errors go to the library default handling; the row keeps its old
                        // state.
                        super.onError(response);
                    }
                });
    }

    //删除
    public void demygd(int pos) {
        // pos is the index at tap time. The removal on success uses the item taken at that index,
        // so later changes to the list while the request is pending do not shift the target.
        final DhItem item = arrayList.get(pos);
        String gid = item.getId();
        // Only the id is posted, to BaseUrl.det.
        DensityUtil.postpr(myStore.getMapp(),BaseUrl.det).params("id",gid, new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String message = jsonObject.getString("message");
                            String code = jsonObject.getString("code");
                            boolean success = jsonObject.getBoolean("success");
                            // Same 1100003 handling as gud.
                            if (code.equals("1100003")){
                                DensityUtil.outl(myStore.getMapp(),context);
                            }else{
                                if (success){
                                    //移除这个索引然后刷新
                                    arrayList.remove(item);
                                    //刷新
                                    notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            // A reply that fails to parse leaves the item in the list.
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
