/*
 * Turns a list passed in the "garay" extra into id and name rows, shows them in an editable
 * DragSortListLayout, and on confirm sends the rows' ids to the server. The "type" extra picks the
 * element class: "0" means ChItem, "1" means DhItem (whose title becomes the name), and any other
 * value means GrItem. The same type later picks the endpoint: "1" goes to BaseUrl.gts through
 * subgs, and every other value goes to BaseUrl.ats through subcls. Ids are gathered from odrItems
 * only when sure is tapped, so they follow the order that shared list holds at that moment.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.q1.mygs.Adapter.DgAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Drop.DragSortListLayout;
import com.example.q1.mygs.Item.ChItem;
import com.example.q1.mygs.Item.DhItem;
import com.example.q1.mygs.Item.GrItem;
import com.example.q1.mygs.Item.OdrItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CgActivity extends BastActivity {
    DragSortListLayout recyview;
    DgAdapter dgAdapter;
    MyApplication mapp;
    ImageView agback;
    TextView sure;
    /**
     * This is the list handed to DgAdapter, and it is the source that the confirm handler reads
     * ids from.
     */
    ArrayList<OdrItem> odrItems=new ArrayList<>();
    String type="0";
    ArrayList<ChItem> chItems;
    ArrayList<DhItem> dhItems;
    ArrayList<GrItem> grs;
    /**
     * Rebuilt on every confirm tap and shared with subcls and subgs, which read it while building
     * their requests.
     */
    ArrayList<String> ids=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cg);
        mapp=(MyApplication)getApplication();
        type=getIntent().getStringExtra("type");
        // The three branches differ only in the element class and the getter used for the name.
        // Each one copies just the id and a display string into a new OdrItem, keeping the
        // incoming order.
        if (type.equals("0")){
            chItems= (ArrayList<ChItem>) getIntent().getSerializableExtra("garay");
            for (int i=0;i<chItems.size();i++){
                OdrItem odrItem=new OdrItem();
                odrItem.setId(chItems.get(i).getId());
                odrItem.setName(chItems.get(i).getName());
                odrItems.add(odrItem);
            }
        }else if(type.equals("1")){
            dhItems= (ArrayList<DhItem>) getIntent().getSerializableExtra("garay");
            for (int i=0;i<dhItems.size();i++){
                OdrItem odrItem=new OdrItem();
                odrItem.setId(dhItems.get(i).getId());
                odrItem.setName(dhItems.get(i).getTitle());
                odrItems.add(odrItem);
            }
        }else {
            grs= (ArrayList<GrItem>) getIntent().getSerializableExtra("garay");
            for (int i=0;i<grs.size();i++){
                OdrItem odrItem=new OdrItem();
                odrItem.setId(grs.get(i).getId());
                odrItem.setName(grs.get(i).getName());
                odrItems.add(odrItem);
            }
        }

        intcg();
    }

    public void intcg(){
        agback=(ImageView) findViewById(R.id.agback);
        sure =(TextView) findViewById(R.id.sure);
        agback.setOnClickListener(this);
        sure.setOnClickListener(this);

        recyview  = (DragSortListLayout)findViewById(R.id.recyview);
        recyview.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));

        dgAdapter=new DgAdapter(this,odrItems);
        // Edit mode is switched on before the adapter is attached, so the rows are editable from
        // the first time they are drawn.
        dgAdapter.setEdit(true);
        recyview.setAdapter(dgAdapter);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.agback:
                finish();
                break;
            case R.id.sure:
                // Clearing first means a second tap after a failed request sends each id once, not
                // twice.
                ids.clear();
                for (int i=0;i<odrItems.size();i++){
                    ids.add(odrItems.get(i).getId());
                }
                // Only "1" goes to subgs. Both "0" and any unmatched type go to subcls.
                if (type.equals("1")){
                    subgs();
                }else {
                    subcls();
                }

                break;
        }
    }

    public void subcls(){
        PostRequest postRequest = DensityUtil.postpr(mapp,BaseUrl.ats);
        // One addUrlParams call per id, each with a one-element sublist under the key "ids[]". For
        // ids [7,3,9] the loop makes three calls, with [7], [3] and [9] in that order. An empty
        // list sends the request with no ids.
        for (int i = 0; i < ids.size(); i++) {
            postRequest.addUrlParams("ids[]", ids.subList(i, i + 1));
        }

        postRequest
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();

                        try {
                            JSONObject object = new JSONObject(body);
                            String message = object.getString("message");
                            String code = object.getString("code");
                            // success is read before the code check, so a body with no "success"
                            // field goes to the catch even when code is "1100003". That catch only
                            // prints the stack trace and shows no toast.
                            boolean success = object.getBoolean("success");

                            if(code.equals("1100003")){
                                DensityUtil.outl(mapp,CgActivity.this);
                                return;
                            }

                            // On success the server message is shown and the screen closes. On
                            // failure the message is shown and the screen stays open, so sure can
                            // be tapped again.
                            if (success) {
                                BToast.showText(CgActivity.this,message,true);
                                finish();
                            } else {
                                BToast.showText(CgActivity.this,message,false);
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


    public void subgs(){
        // Builds the same ids[] parameters as subcls but posts to BaseUrl.gts. The reply handling
        // below is identical.
        PostRequest postRequest = DensityUtil.postpr(mapp,BaseUrl.gts);
        for (int i = 0; i < ids.size(); i++) {
            postRequest.addUrlParams("ids[]", ids.subList(i, i + 1));
        }

        postRequest
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();

                        try {
                            JSONObject object = new JSONObject(body);
                            String message = object.getString("message");
                            String code = object.getString("code");
                            boolean success = object.getBoolean("success");

                            if(code.equals("1100003")){
                                DensityUtil.outl(mapp,CgActivity.this);
                                return;
                            }

                            if (success) {
                                BToast.showText(CgActivity.this,message,true);
                                finish();
                            } else {
                                BToast.showText(CgActivity.this,message,false);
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
