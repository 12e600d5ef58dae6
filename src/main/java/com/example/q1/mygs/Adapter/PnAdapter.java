/*
 * Shows PnItem entries with name and device number, and each row offers two actions. Tapping menu
 * opens a confirmation dialog from getDialog, and confirming calls demq. demq posts the item id to
 * BaseUrl.pstd and, on success, removes the item from the shared list, refreshes the rows and,
 * once the list is empty, calls back into the hosting PnActivity. Tapping the number opens
 * ScActivity with the item's id and multi_num. The constructor does not set the MyApplication used
 * for the request; it has to be supplied through setMapp before demq runs.
 */
package com.example.q1.mygs.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.q1.mygs.Activity.PnActivity;
import com.example.q1.mygs.Activity.ScActivity;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.PnItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PnAdapter extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList<PnItem> arrayList;
    Context context;
    PnActivity pnActivity;
    MyApplication mapp;
    /**
     * Holds the most recently built dialog; both the cancel and confirm listeners dismiss through
     * this field.
     */
    Dialog dialog;

    public PnAdapter(Context context, ArrayList<PnItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(this.context);
        // The context must be a PnActivity; demq later uses this reference to reach the activity
        // and its views.
        pnActivity = (PnActivity) context;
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
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.pn_layout, null, false);
            holder.mname = (TextView) convertView.findViewById(R.id.mname);
            holder.menu = (TextView) convertView.findViewById(R.id.menu);
            holder.mnum = (TextView) convertView.findViewById(R.id.mnum);

            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();
        holder.mname.setText(arrayList.get(position).getName());
        holder.mnum.setText(arrayList.get(position).getDevice_num());
        // Listeners are replaced on every bind, so the captured position always matches the row's
        // current item.
        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog(position);
            }
        });
        holder.mnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are read from the list at tap time, not at bind time.
                Intent sci = new Intent(context, ScActivity.class);
                sci.putExtra("id", arrayList.get(position).getId());
                sci.putExtra("num", arrayList.get(position).getMulti_num());
                context.startActivity(sci);
            }
        });
        return convertView;
    }

    /**
     * Until this is called, mapp is null, and demq hands it to DensityUtil.postpr as it is.
     */
    public void setMapp(MyApplication mapp) {
        this.mapp = mapp;
    }

    public class Holder {
        TextView mnum;
        TextView mname;
        TextView menu;
    }

    public void getDialog(final int pos) {
        LayoutInflater factory = LayoutInflater.from(context);
        View reView = factory.inflate(R.layout.upv_layout, null);
        final TextView title = reView.findViewById(R.id.title);
        final TextView msg = reView.findViewById(R.id.dgtxt);
        title.setText("提示");
        msg.setText("确定解绑此打印机吗?");
        // The dialog uses the MyDialogStyle theme, is shown before its content view is set, and
        // its content is stretched to MATCH_PARENT in both directions.
        dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.show();
        dialog.setContentView(reView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        reView.findViewById(R.id.ocancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        reView.findViewById(R.id.osure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, so the row stays on screen until
                // the reply comes back.
                dialog.dismiss();
                demq(pos);
            }
        });
    }

    public void demq(final int pos) {
        // The item object is captured now and later removed by identity rather than by index, so
        // if the list shifts while the request is in flight the confirmed item is still the one
        // removed; if it is already gone, remove does nothing.
        final PnItem item = arrayList.get(pos);
        String id = item.getId();
        DensityUtil.postpr(mapp, BaseUrl.pstd).params("id", id, new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject object = new JSONObject(body);
                            String massage = object.getString("message");
                            String code = object.getString("code");
                            // Code is checked before success is read, so a 1100003 reply goes to
                            // DensityUtil.outl even without a success field, while a reply missing
                            // message or code ends in the JSONException handler.
                            if (code.equals("1100003")) {
                                DensityUtil.outl(mapp, context);
                                return;
                            }
                            boolean suc = object.getBoolean("success");
                            if (suc) {
                                // The row tapped in the menu is removed, and then the list is
                                // redrawn.
                                arrayList.remove(item);
                                notifyDataSetChanged();
                                // The activity's vsetwd is called with the pnct view only after
                                // the last item is removed; a list that still has items skips it.
                                if (arrayList.size() == 0) {
                                    pnActivity.vsetwd(0, pnActivity.findViewById(R.id.pnct), true, 0);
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
                        // Failed requests get only StringCallback's default handling, and the list
                        // is left unchanged.
                        super.onError(response);
                    }
                });
    }
}
