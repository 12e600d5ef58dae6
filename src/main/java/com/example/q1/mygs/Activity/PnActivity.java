/*
 * Shows the server's printer list and fetches it again on every resume. getdat posts a request. On
 * a successful reply it rebuilds pnItems in place and notifies pnAdapter, which initpn bound to
 * that same list. The reply's "printer" object maps type keys to names. It is kept three ways: as
 * raw JSON text, as a comma-joined name string passed to Adpt by the add button, and as a parsed
 * lookup used to name each list item. When printer_list is judged empty, the tpre view is shown
 * and the list is cleared instead.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.q1.mygs.Adapter.PnAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.PnItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PnActivity extends BastActivity {
    ImageView pnback;
    ListView list;
    TextView add;
    /**
     * Parsed "printer" object from the latest successful reply, null until then; getdat looks up
     * each item's display name here by the item's type.
     */
    JSONObject printer;
    PnAdapter pnAdapter=null;
    RelativeLayout tpre;
    MyApplication mapp;
    /**
     * This exact list instance is handed to PnAdapter, so getdat clears and refills it in place;
     * reassigning the field would leave the adapter showing the old list.
     */
    ArrayList<PnItem>pnItems=new ArrayList<>();
    /**
     * Both strings stay empty until the first successful reply, so tapping add before that sends
     * empty extras to Adpt.
     */
    String printerJson="";
    String printerNames="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pn);
        mapp= (MyApplication) getApplication();
        initpn();
    }
    public void initpn(){
        pnback=(ImageView) findViewById(R.id.pnback);
        add=(TextView) findViewById(R.id.add);
        list=(ListView)findViewById(R.id.list);
        tpre=(RelativeLayout)findViewById(R.id.tpre);
        pnback.setOnClickListener(this);
        add.setOnClickListener(this);
        tpre.setOnClickListener(this);
        pnAdapter=new PnAdapter(this,pnItems);
        list.setAdapter(pnAdapter);
        pnAdapter.setMapp(mapp);

    }

    /**
     * Fetching in onResume covers the first display right after onCreate and also the return from
     * Adpt, so printers added there show up without a manual refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getdat();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.pnback:
                finish();
                break;
            case R.id.add:
                Intent intent=new Intent(this,Adpt.class);
                intent.putExtra("str",printerNames);
                intent.putExtra("astr",printerJson);
                startActivity(intent);
                break;
            case R.id.ndtlin:
                getdat();
                break;
            // Tapping tpre only hides it; the next fetch that finds printer_list empty shows it
            // again.
            case R.id.tpre:
                tpre.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Any reply whose code is "1100003" goes to DensityUtil.outl and stops, before success is
     * read; otherwise success decides between rebuilding the list and toasting the server's
     * message.
     */
    public void getdat(){
        DensityUtil.postpr(mapp, BaseUrl.ant).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String res=response.body();
                try {
                    JSONObject jo=new JSONObject(res);
                    String message=jo.getString("message");
                    String code=jo.getString("code");
                    if (code.equals("1100003")){
                        DensityUtil.outl(mapp,PnActivity.this);
                       return;
                    }
                    if (jo.getBoolean("success")){
                        JSONObject data=jo.getJSONObject("data");
                        // The same "printer" value is kept twice: as text for the intent extra and
                        // as a parsed object for the name lookups below.
                        printerJson=data.getString("printer");
                        printer=data.getJSONObject("printer");
                        Iterator<String> iterator= printer.keys();
                        // Reset before joining so repeated fetches do not append to earlier names;
                        // the empty check keeps a leading comma out, e.g. values "A" then "B" give
                        // "A,B".
                        printerNames="";
                        while (iterator.hasNext()){
                            String str=iterator.next();
                            if (printerNames.equals("")){
                                printerNames=printerNames+printer.getString(str);
                            }else {
                                printerNames=printerNames+","+printer.getString(str);
                            }

                        }
                        String ps=data.getString("printer_list");
                        // isfalse is tested on the raw string form of printer_list; when it
                        // returns true the list is cleared and shown empty.
                        if (DensityUtil.isfalse(ps)){
                            tpre.setVisibility(View.VISIBLE);
                            pnItems.clear();
                            pnAdapter.notifyDataSetChanged();
                            return;
                        }else {
                            tpre.setVisibility(View.GONE);
                        }
                            // A printer_list that is not a JSON array throws here, and the catch
                            // below leaves the previous items on screen.
                            JSONArray printer_list= data.getJSONArray("printer_list");
                            pnItems.clear();
                            for (int i=0;i<printer_list.length();i++){
                                Gson gson=new Gson();
                                Type type=new TypeToken<PnItem>(){}.getType();
                                PnItem pnItem=gson.fromJson(printer_list.getJSONObject(i).toString(),type);
                                // Each item's name comes from the "printer" map keyed by its type;
                                // a type with no entry throws JSONException and ends the loop at
                                // the catch below.
                                pnItem.setName(printer.getString(pnItem.getType()));
                                pnItems.add(pnItem);
                            }
                            pnAdapter.notifyDataSetChanged();

                    }else {
                        BToast.showText(PnActivity.this,message,false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a network failure, the current item count and the pnct view are passed to the
                // base class's vsetwd.
                vsetwd(pnItems.size(),findViewById(R.id.pnct),true,1);
            }
        });
    }
}
