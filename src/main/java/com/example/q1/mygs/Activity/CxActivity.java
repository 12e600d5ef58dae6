/*
 * Lists coupons and lets the user open, add or delete them. getcx reloads the list from
 * BaseUrl.spn on every onResume, clearing and refilling cxItems in place before notifying the
 * adapter built on it. Tapping a coupon whose status is "1" opens AdQuan with that item. A long
 * press asks for confirmation, and deitm then posts the id to BaseUrl.pde and removes the matching
 * entry only after the server reports success. admg opens AdQuan with a null item when
 * mapp.isIsload() is true, and the Login screen otherwise.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.q1.mygs.Adapter.CxAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.CxItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CxActivity extends BaseActivity {
    CxAdapter cxAdapter = null;
    ImageView cxback;
    ImageView admg;
    ListView list;
    /**
     * getcx and deitm change this list in place and then notify the adapter that was constructed
     * with it.
     */
    ArrayList<CxItem> cxItems = new ArrayList<>();
    Dialog dialog;
    MyApplication mapp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cx);
        mapp = (MyApplication) getApplication();
        initcx();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the screen comes back to the front, for
        // example after returning from AdQuan.
        getcx();
    }

    public void initcx() {
        cxback = (ImageView) findViewById(R.id.cxback);
        admg = (ImageView) findViewById(R.id.admg);
        list = (ListView) findViewById(R.id.list);
        cxAdapter = new CxAdapter(this,cxItems);
        cxAdapter.setMapp(mapp);
        list.setAdapter(cxAdapter);
        cxback.setOnClickListener(this);
        admg.setOnClickListener(this);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String status = cxItems.get(position).getStatus();
                // Taps on coupons with any status other than "1" do nothing.
                if (status.equals("1")) {
                    Intent intent = new Intent(CxActivity.this,AdQuan.class);
                    intent.putExtra("item",cxItems.get(position));
                    startActivity(intent);
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                getDialog(position,"确定删除?");
                // Returning true consumes the long press, so no item click fires after the delete
                // dialog opens.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cxback:
                finish();
                break;
            case R.id.admg:
                if (mapp.isIsload()) {
                    Intent intent = new Intent(this,AdQuan.class);
                    // The cast picks the putExtra(String, Serializable) overload; a bare null
                    // would match several overloads and not compile.
                    intent.putExtra("item",(Serializable)null);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this,Login.class);
                    startActivity(intent);
                }
                break;
            case R.id.ndtlin:
                getcx();
                break;
        }
    }

    /**
     * Builds a new dialog on every call and keeps it in the field so the inner listeners can
     * dismiss it. pos is final so the confirm listener can pass it to deitm.
     */
    public void getDialog(final int pos,String nrmg) {
        View view = LayoutInflater.from(this).inflate(R.layout.upv_layout,null);
        dialog = new Dialog(this,R.style.MyDialogStyle);
        dialog.show();
        dialog.setContentView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.ocancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //标题
        TextView title = (TextView) view.findViewById(R.id.title);
        //内容
        TextView dgt = (TextView) view.findViewById(R.id.dgtxt);
        title.setText("提示");
        dgt.setText(nrmg);
        view.findViewById(R.id.osure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The delete request is sent only on confirm; ocancle and tapping outside just
                // close the dialog.
                deitm(pos);
            }
        });
    }

    //获取优惠券的接口
    public void getcx() {
        DensityUtil.postpr(mapp, BaseUrl.spn)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String message = jsonObject.getString("message");
                            String code = jsonObject.getString("code");
                            boolean success = jsonObject.getBoolean("success");
                            // The "1100003" code is checked before success and goes to
                            // DensityUtil.outl without touching the list.
                            if (code.equals("1100003")) {
                                DensityUtil.outl(mapp,CxActivity.this);
                            }else {
                                if (success) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    int total = data.getInt("total_pages");
                                    // Passes true to vsetwd when total_pages is 0 and false
                                    // otherwise; the list is rebuilt from coupon_list either way.
                                    if (total == 0) {
                                        vsetwd(0,findViewById(R.id.cx),true,0);
                                    } else {
                                        vsetwd(0,findViewById(R.id.cx),false,0);
                                    }
                                    JSONArray jsonArray = data.getJSONArray("coupon_list");
                                    // Clearing before the refill stops repeated onResume loads
                                    // from stacking duplicate coupons.
                                    cxItems.clear();
                                    for (int i = 0;i < jsonArray.length();i++) {
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<CxItem>(){}.getType();
                                        CxItem cxItem = gson.fromJson(jsonArray.getJSONObject(i).toString(),type);
                                        cxItems.add(cxItem);
                                    }
                                    cxAdapter.notifyDataSetChanged();
                                } else {
                                    BToast.showText(CxActivity.this,message,false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network error the old list stays, and vsetwd receives its current
                        // size with flag 1.
                        vsetwd(cxItems.size(),findViewById(R.id.cx),true,1);
                    }
                });
    }

    //删除优惠券的接口
    public void deitm(final int pos) {
        // pos is used only to read the id now. getcx may refill the list before this response
        // arrives, so the removal below searches by id rather than by position.
        final String id = cxItems.get(pos).getId();
        DensityUtil.postpr(mapp, BaseUrl.pde)
                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String message = jsonObject.getString("message");
                            String code = jsonObject.getString("code");
                            boolean success = jsonObject.getBoolean("success");
                            if (code.equals("1100003")) {
                                DensityUtil.outl(mapp,CxActivity.this);
                            }else {
                                if (success) {
                                    // Removes the entry with the deleted id, and only after
                                    // the server reports success.
                                    for (int i = 0; i < cxItems.size(); i++) {
                                        if (TextUtils.equals(id, cxItems.get(i).getId())) {
                                            cxItems.remove(i);
                                            break;
                                        }
                                    }
                                    cxAdapter.notifyDataSetChanged();
                                } else {
                                    BToast.showText(CxActivity.this,message,false);
                                }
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
