/*
 * Lists Pltem entries with name and phone plus two buttons, ato and nto, whose colours and
 * backgrounds follow the item's job_arrive value of "0", "1" or "2". While an item is still "0",
 * tapping ato or nto calls gepdat, which posts the item id and the new value ("1" or "2") to
 * BaseUrl.bav through DensityUtil.postpr. Only a successful reply restyles the tapped button and
 * stores the new value in the item, and after that any further tap just shows a toast. The adapter
 * shares the caller's list and takes MyApplication from the hosting activity for its requests.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.q1.mygs.Activity.PleActivity;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.Pltem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlAdapter extends BaseAdapter{
     LayoutInflater inflater;
     ArrayList<Pltem> arrayList;
     Context context;
     MyApplication mapp;
    public PlAdapter(Context context, ArrayList<Pltem> arrayList) {
        this.context=context;
        this.arrayList=arrayList;

        inflater=LayoutInflater.from(this.context);
        // The context must be a PleActivity; any other Context makes this cast throw
        // ClassCastException when the adapter is built.
        mapp = (MyApplication) ((PleActivity)context).getApplication();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;

       // Read before the branch so the listeners can capture it; it is the same object gepdat
       // updates, so after a successful change the next tap sees the new job_arrive.
       final Pltem pltem=arrayList.get(position);
        if (convertView==null) {
            holder=new Holder();
            convertView=inflater.inflate(R.layout.pst_layout,null,false);
            holder.name=(TextView)convertView.findViewById(R.id.name);
            holder.phnm=(TextView)convertView.findViewById(R.id.phnm);
            holder.ato=(TextView)convertView.findViewById(R.id.ato);
            holder.nto=(TextView)convertView.findViewById(R.id.nto);


            convertView.setTag(holder);

        }
        else
            holder=(Holder)convertView.getTag();
            holder.name.setText(pltem.getReal_name());
            holder.phnm.setText(pltem.getTel());
       // The anonymous listeners need an effectively final reference, and holder is assigned in
       // two branches, so they capture this copy.
       final Holder finalHolder = holder;
       // "0" gives both buttons wrecolor text with upbg and bg, "1" switches ato to fupbg with
       // white text, and "2" switches nto to ftbg with white text; any other value skips all four
       // setters and leaves a recycled row's earlier styling.
       switch (pltem.getJob_arrive()) {
                case "0":
                    holder.ato.setTextColor(context.getResources().getColor(R.color.wrecolor));
                    holder.nto.setTextColor(context.getResources().getColor(R.color.wrecolor));
                    holder.ato.setBackgroundResource(R.drawable.upbg);

                    holder.nto.setBackgroundResource(R.drawable.bg);
                    break;
                case "1":
                    holder.ato.setTextColor(context.getResources().getColor(R.color.white));
                    holder.nto.setTextColor(context.getResources().getColor(R.color.wrecolor));
                    holder.ato.setBackgroundResource(R.drawable.fupbg);
                    holder.nto.setBackgroundResource(R.drawable.bg);
                    break;
                case "2":
                    holder.ato.setTextColor(context.getResources().getColor(R.color.wrecolor));
                    holder.nto.setTextColor(context.getResources().getColor(R.color.white));
                    holder.ato.setBackgroundResource(R.drawable.upbg);
                    holder.nto.setBackgroundResource(R.drawable.ftbg);
                    break;
            }
        // Listeners are set on every bind, replacing those from the row's previous item, so each
        // button acts on the current position.
        holder.ato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an item still at "0" can be changed; once it is "1" or "2", a tap only
                // shows a toast.
                if (pltem.getJob_arrive().equals("0")){
                    gepdat(finalHolder.ato,position,"1");
                }else
                    BToast.showText(context,"状态已选定",false);

            }
        });
        holder.nto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pltem.getJob_arrive().equals("0")){
                    gepdat(finalHolder.nto,position,"2");
                }else
                    BToast.showText(context,"状态已选定",false);

            }
        });
        return convertView;
    }
    public void gepdat(final TextView txt, final int pos, final String statu){
        // The request carries the row's id and the chosen job_arrive; neither the UI nor the item
        // changes until onSuccess confirms the change.
        DensityUtil.postpr(mapp, BaseUrl.bav).params("id",arrayList.get(pos).getId(), new boolean[0])
                .params("job_arrive", statu, new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        System.out.println("------------->人员详情=="+body);
                        try {
                            JSONObject object = new JSONObject(body);
                            // All three fields are read before any check, so a body missing
                            // message, code or success ends in the JSONException handler with
                            // nothing updated.
                            String massage = object.getString("message");
                            String code = object.getString("code");
                            boolean suc = object.getBoolean("success");
                                // When the code is 1100003, DensityUtil.outl is called and the
                                // success flag is ignored.
                                if (code.equals("1100003"))
                                {DensityUtil.outl(mapp,context);
                                    return;
                                }
                                if (suc) {
                                    // Only the tapped button is restyled, and the other keeps its
                                    // look until the row is next bound; storing the value in the
                                    // item as well sends later taps to the toast branch.
                                    switch (statu) {
                                        case "1":
                                            txt.setBackgroundResource(R.drawable.fupbg);
                                            txt.setTextColor(context.getResources().getColor(R.color.white));
                                            arrayList.get(pos).setJob_arrive("1");
                                            break;
                                        case "2":
                                            txt.setBackgroundResource(R.drawable.ftbg);
                                            txt.setTextColor(context.getResources().getColor(R.color.white));
                                            arrayList.get(pos).setJob_arrive("2");
                                            break;
                                    }
                                } else {
                                    BToast.showText(context, massage, false);
                                }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failures get only StringCallback's default handling: no message is shown
                        // and the item stays at "0", so the buttons can be tapped again.
                        super.onError(response);
                    }
                });
    }

    /**
     * Caches the four row TextViews so recycled rows are rebound without lookups.
     */
    public class Holder{
      TextView name;
      TextView phnm;
      TextView ato;
      TextView nto;
    }
}
