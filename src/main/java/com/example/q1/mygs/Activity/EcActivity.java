/*
 * Screen for creating or editing a business card: it receives a mode string and an SdItem through
 * the launching Intent, fills the name, company, phone list and background grid from that item,
 * and on submit posts the form to one of two endpoints. The field thm is shared between the grid's
 * click handler and the submit requests, and phnums is shared with ElAdapter so the footer row can
 * append entries. Every network callback reads the same JSON shape: a code of "1100003" goes to
 * DensityUtil.outl, otherwise a true success shows the message, returns result code 18 and closes
 * the screen, and a false one shows the message and stays open.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.q1.mygs.Adapter.EgAdapter;
import com.example.q1.mygs.Adapter.ElAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.EgItem;
import com.example.q1.mygs.Item.SdItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.MyGridView;
import com.example.q1.mygs.Util.MyListView;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

//编辑名片
public class EcActivity extends BaseActivity {
    ImageView ecback;
    MyApplication mapp;
    TextView delt;
    Button subtn;
    //0添加新名片
    //1编辑旧名片
    String type = "0";
    EditText natxt;
    EditText comtxt;
    MyGridView mgrd;
    EgAdapter egAdapter;
    ArrayList<EgItem> egItems = new ArrayList<>();

    /**
     * Background choices in grid order; the index into this array is what thm holds and what is
     * sent as the theme parameter.
     */
    int[] its = {R.mipmap.bucd,
            R.mipmap.lblck,R.mipmap.blubg,R.mipmap.rlbg,R.mipmap.pigbg};

    //名片背景
    int thm = 0;
    MyListView mlist;
    ElAdapter elAdapter;
    SdItem item;

    /**
     * Backs the phone-number list; intec replaces it with the item's own list, which the footer
     * click then grows.
     */
    ArrayList<String>phnums = new ArrayList<>();
        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ec);
        mapp = (MyApplication) getApplication();

        // Any value other than "0" makes the submit button edit the existing card instead of
        // creating one.
        type = getIntent().getStringExtra("type");
        // intec reads this item unconditionally, so the launcher must pass one in both modes.
        item = (SdItem) getIntent().getSerializableExtra("item");
        intec();
    }

    public  void  intec(){
        ecback = (ImageView) findViewById(R.id.ecback);
        delt = (TextView) findViewById(R.id.delt);
        natxt = (EditText) findViewById(R.id.natxt);
        comtxt = (EditText) findViewById(R.id.comtxt);
        mlist = (MyListView) findViewById(R.id.mlist);

        // The adapter gets this same list object, so appending to phnums and notifying the adapter
        // is enough to add a row.
        phnums = item.getArmob();
        elAdapter = new ElAdapter(this,phnums);
        mlist.setAdapter(elAdapter);
        // Footer row that acts as an add button: each tap appends an empty number, giving the list
        // one more row.
        View view = LayoutInflater.from(this).inflate(R.layout.ef_layout,null,false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                phnums.add("");
                elAdapter.notifyDataSetChanged();
            }
        });
        mlist.addFooterView(view);
        //名片背景
        mgrd = (MyGridView) findViewById(R.id.mgrd);
        // One EgItem is built per background, in the same order as its.
        for (int i = 0;i<its.length;i++){
            EgItem ei = new EgItem();
            ei.setNam(its[i]);
            // The card's stored theme picks the highlighted item and sets thm, and a theme
            // outside 0..4 highlights nothing and leaves thm at 0.
            if (i == item.getTheme()){
                ei.setIschos(true);
                thm = i;
            }else {
                ei.setIschos(false);
            }

            egItems.add(ei);
        }

        egAdapter = new EgAdapter(this,egItems);
        mgrd.setAdapter(egAdapter);

        mgrd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Clears every other selection so exactly one background stays highlighted, then
                // records the tapped position as the theme to submit; tapping the third cell sets
                // thm to 2.
                for (int j = 0; j < egItems.size(); j++) {
                    if (j == i){
                        egItems.get(j).setIschos(true);
                    }else {
                        egItems.get(j).setIschos(false);
                    }
                }
                egAdapter.notifyDataSetChanged();
                thm = i;
            }
        });

        subtn = (Button) findViewById(R.id.subtn);


        ecback.setOnClickListener(this);
        delt.setOnClickListener(this);
        subtn.setOnClickListener(this);

        // Prefilled from the passed item in both modes.
        natxt.setText(item.getName());
        comtxt.setText(item.getCompany());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Submit dispatches on the launch mode: "0" creates a card, anything else edits the card
        // with item's id.
        switch (view.getId()){
            case R.id.ecback:
                finish();;
                break;
            case R.id.delt:
                dlcard(item.getId());
                break;
            case R.id.subtn:
                if (type.equals("0")){
                    adcard();
                }else {
                    etcard();
                }

        }

    }

    //删除名片
    public void dlcard(String id){
        // Posts only the card id; success reports the same result code 18 as adding and editing.
        DensityUtil.postpr(mapp, BaseUrl.mdl)
                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String a = response.body();
                        System.out.println("------------->删除名片==="+a);
                        try {
                            JSONObject obj =new JSONObject(a);
                            String m = obj.getString("message");
                            // The code "1100003" is checked before success and handed to
                            // DensityUtil.outl instead of showing the message.
                            if (obj.getString("code").equals("1100003")){
                                DensityUtil.outl(mapp,EcActivity.this);
                            }else {
                                if (obj.getBoolean("success")){
                                    BToast.showText(EcActivity.this,m,true);
                                    Intent it = new Intent(EcActivity.this,MActivity.class);
                                    setResult(18,it);
                                    finish();
                                }else {
                                    BToast.showText(EcActivity.this,m,false);
                                }
                            }

                        } catch (JSONException e) {
                            // Malformed JSON is only logged; the screen stays open with no
                            // message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Adds no handling beyond the library's default error path, so nothing is
                        // shown to the user here.
                        super.onError(response);
                    }
                });
    }


    //编辑名片
    public void etcard(){
        // Phone numbers are read from the edit fields ElAdapter holds rather than from phnums.
        String name = natxt.getText().toString();
        String mobile = "";
        System.out.println("---------->编辑endt=="+elAdapter.geteTxts().size());

        // Joins the entries accepted by DensityUtil.istrue with commas and skips the rest; fields
        // "111", "", "222" where istrue rejects the middle one give "111,222".
        for (int i = 0; i < elAdapter.geteTxts().size(); i++) {
            String s = elAdapter.geteTxts().get(i).getText().toString();
            if (DensityUtil.istrue(s)){
                if (mobile.equals("")){
                    mobile = mobile +s;
                }else {
                    mobile = mobile +","+s;
                }


            }
        }
        String company = comtxt.getText().toString();

        // Only the joined number list is validated here; name and company are sent as typed.
        if (DensityUtil.isfalse(mobile)){
            BToast.showText(EcActivity.this,"电话号码为空",false);
            return;
        }

        // Sends item's id with the form so the existing card is updated; theme is the grid index
        // held in thm.
        DensityUtil.postpr(mapp, BaseUrl.mbe)
                .params("id",item.getId())
                .params("name",name)
                .params("mobile",mobile)
                .params("company",company)
                .params("theme",thm)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String a = response.body();
                        System.out.println("------------->编辑名片==="+a);
                        try {
                            JSONObject obj =new JSONObject(a);
                            String m = obj.getString("message");
                            if (obj.getString("code").equals("1100003")){
                                DensityUtil.outl(mapp,EcActivity.this);
                            }else {
                                if (obj.getBoolean("success")){
                                    BToast.showText(EcActivity.this,m,true);

                                    Intent it = new Intent(EcActivity.this,MActivity.class);
                                    setResult(18,it);
                                    finish();
                                }else {
                                    BToast.showText(EcActivity.this,m,false);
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

    //添加名片
    public  void  adcard(){
        String name = natxt.getText().toString();
        String mobile = "";
        System.out.println("---------->编辑endt=="+elAdapter.geteTxts().size());
        // Same comma-joining of the accepted phone fields as in etcard.
        for (int i = 0; i < elAdapter.geteTxts().size(); i++) {
            String s = elAdapter.geteTxts().get(i).getText().toString();
            if (DensityUtil.istrue(s)){
                if (mobile.equals("")){
                    mobile = mobile +s;
                }else {
                    mobile = mobile +","+s;
                }


            }
        }
        String company = comtxt.getText().toString();

        // Name is checked before the phone list, so an empty name is the one reported when both
        // are missing.
        if (DensityUtil.isfalse(name)){
            BToast.showText(EcActivity.this,"姓名为空",false);
            return;
        }


        if (DensityUtil.isfalse(mobile)){
            BToast.showText(EcActivity.this,"电话号码为空",false);
            return;
        }



        // Creation sends no id, unlike etcard, and company is not validated.
        DensityUtil.postpr(mapp, BaseUrl.mba)
                .params("company",company)
                .params("name",name)
                .params("mobile",mobile)
                .params("theme",thm)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String a = response.body();
                        System.out.println("-------->添加名片=="+a);
                        try {
                            JSONObject obj =new JSONObject(a);
                            String m = obj.getString("message");
                            if (obj.getString("code").equals("1100003")){
                                DensityUtil.outl(mapp,EcActivity.this);
                            }else {
                                if (obj.getBoolean("success")){
                                    BToast.showText(EcActivity.this,m,true);
                                    // Result code 18 with an Intent naming MActivity is how
                                    // delete, edit and add all report completion.
                                    Intent it = new Intent(EcActivity.this,MActivity.class);
                                    setResult(18,it);
                                    finish();
                                }else {
                                    BToast.showText(EcActivity.this,m,false);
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
