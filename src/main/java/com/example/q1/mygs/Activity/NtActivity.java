/*
 * Lets the user pick a type from a dropdown and bind a device to it by posting the device number
 * and secret key to the server. onCreate parses the "str" intent extra, a JSON object, into
 * arrayList, one WpItem per key, before inint wires the views and preselects the first entry.
 * Clicking the name field or the arrow icon opens the dropdown popup, and picking an item updates
 * both gname and the shared type field. sadg validates the two inputs and posts them with type,
 * then shows the server's message and closes the screen only on success.
 */
package com.example.q1.mygs.Activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.q1.mygs.Adapter.WlAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.WpItem;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NtActivity extends BastActivity {
    ImageView ntback;
    TextView gname;
    EditText gnum,srkey;
    Button bdtn;

    /**
     * Raw JSON passed by the launching screen; each key becomes an option id and its value the
     * label shown.
     */
    String jsonStr;

    ArrayList<WpItem> arrayList=new ArrayList<WpItem>();
    PopupWindow popupWindow;
    ImageView mg;
    /**
     * Id of the selected option, sent as the "type" parameter; stays empty if the JSON gave no
     * entries.
     */
    String type = "";

    LayoutInflater minflater;
    MyApplication mapp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nt);
        jsonStr = getIntent().getStringExtra("str");

        minflater= LayoutInflater.from(this);
        mapp=(MyApplication) this.getApplication();


        // Parsing runs only when DensityUtil.istrue accepts the string; otherwise the list stays
        // empty and no option is preselected.
        if(DensityUtil.istrue(jsonStr)){
            try {
                JSONObject jso = new JSONObject(jsonStr);
                // Options appear in the order jso.keys() yields them, which also fixes which one
                // becomes the default.
                Iterator iterator = jso.keys();

                arrayList.clear();

                String key = null;
                String value = null;
                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    // getString returns a string form even for non-string values, so numeric
                    // labels are accepted.
                    value = jso.getString(key);

                    WpItem wi=new WpItem();
                    wi.setId(key);
                    wi.setSch(value);
                    arrayList.add(wi);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Must run after parsing, since it reads arrayList to set the default selection.
        inint();

    }

    public void inint() {
        ntback=findViewById(R.id.ntback);
        mg=findViewById(R.id.mg);
        ntback.setOnClickListener(this);
        gname=findViewById(R.id.gname);
        gnum=findViewById(R.id.gnum);
        srkey=findViewById(R.id.srkey);
        bdtn=findViewById(R.id.bdtn);
        gname.setOnClickListener(this);
        bdtn.setOnClickListener(this);
        mg.setOnClickListener(this);


        mg.setBackgroundResource(R.mipmap.bdw);
        // Preselects the first option so a bind can be sent without opening the dropdown.
        if(arrayList.size()>0){
            gname.setText(arrayList.get(0).getSch());
            type = arrayList.get(0).getId();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.bdtn:
                sadg();
                break;
            case R.id.mg:
                // The arrow icon switches to its up state while the popup is open; the dismiss
                // listener in getpop switches it back.
                mg.setBackgroundResource(R.mipmap.bup);
                getpop(gname);
                break;
            case R.id.gname:
                mg.setBackgroundResource(R.mipmap.bup);
                getpop(gname);
                break;
            case R.id.ntback:
                finish();
                break;
            default:
                break;
        }
    }

    public void getpop(View v) {
        // A fresh popup and adapter are built on every open, so the list always reflects arrayList
        // as it is then.
        View contentView = minflater.inflate(R.layout.wrpop,null,false);
        ListView listView= (ListView) contentView.findViewById(R.id.list);
        listView.setAdapter(new WlAdapter(NtActivity.this,arrayList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gname.setText(arrayList.get(position).getSch());
                // Picking an item updates the label and type together, keeping what is shown and
                // what is sent in step.
                type = arrayList.get(position).getId();
                popupWindow.dismiss();
            }
        });

        popupWindow=new PopupWindow(contentView,WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // With outside touch enabled, a transparent background lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.popwin_popa);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Places the popup directly below the anchor; e.g. gname at screen (40, 300) with height
        // 50 gives a popup at (40, 350).
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]+v.getHeight());
        // Fires on both item selection and outside dismissal, so the arrow is restored in either
        // case.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mg.setBackgroundResource(R.mipmap.bdw);
            }
        });
    }


    /*绑定*/
    public void sadg() {
        String ec1 = gnum.getText().toString();
        String ec2 = srkey.getText().toString();
        if(DensityUtil.isfalse(ec1)){
            BToast.showText(this,"设备号错误",false);
            return;
        }

        if(DensityUtil.isfalse(ec2)){
            BToast.showText(this,"秘钥",false);
            return;
        }

        // Disabled during the request so repeated taps cannot send duplicate binds; both callbacks
        // enable it again.
        bdtn.setEnabled(false);
        DensityUtil.postpr(mapp,BaseUrl.psad).params("type",type)
                .params("device_num",ec1)
                .params("secret_key",ec2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String res = response.body();
                        bdtn.setEnabled(true);
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            String message=jsonObject.getString("message");
                            String  code=jsonObject.getString("code");
                            boolean hide=jsonObject.getBoolean("success");
                            // Code 1100003 is checked before success and hands off to
                            // DensityUtil.outl instead of showing the message.
                            if(code.equals("1100003")){
                                DensityUtil.outl(mapp,NtActivity.this);
                            }else{
                                if(hide){
                                    BToast.showText(NtActivity.this,message,true);
                                    // The screen closes only on a successful bind; on failure it
                                    // stays open so the user can correct the input.
                                    finish();
                                }else{
                                    BToast.showText(NtActivity.this,message,false);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On network failure the button is re-enabled and a toast is shown,
                        // leaving the entered values in place for a retry.
                        bdtn.setEnabled(true);
                        BToast.showText(NtActivity.this,"网络已断开",false);
                    }
                });
    }
}
