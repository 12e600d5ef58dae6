/*
 * Lists the entries of the JSONArray kept on the application by getClams, with no network call.
 * Each element is parsed with Gson into a ClmItem. The screen shows the entry count and the summed
 * service money, and a tap opens CteActivity with that entry's CteItem details and its money.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.q1.mygs.Adapter.CmAdapter;
import com.example.q1.mygs.Item.ClmItem;
import com.example.q1.mygs.Item.CteItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ClmActivity extends BaseActivity {
    ImageView backView;
    ListView cmlist;
    TextView clmney,countText;
    ArrayList<ClmItem> clmItems=new ArrayList<>();
    MyApplication mapp;
    /**
     * Read from the application in onCreate and may be null, which is why every use is guarded
     * with DensityUtil.istrue.
     */
    JSONArray data=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clm);
        mapp= (MyApplication) getApplication();
        data=mapp.getClams();
        System.out.println("------------>数据返回测试===="+data);

        if(DensityUtil.istrue(data)){
            try {
                clmItems.clear();
                for (int a=0;a<data.length();a++){
                    Gson gson = new Gson();
                    Type type = new TypeToken<ClmItem>(){}.getType();
                    // getString(a) hands Gson the element's JSON text; if it throws, parsing stops
                    // and the items parsed so far are kept.
                    ClmItem item=gson.fromJson(data.getString(a),type);
                    clmItems.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs after parsing, so the adapter is created over the filled list.
        initvc();
    }

    public void initvc(){
        backView=findViewById(R.id.clmbg);
        clmney=findViewById(R.id.clmney);
        countText=findViewById(R.id.numtxt);
        cmlist=findViewById(R.id.cmlist);
        backView.setOnClickListener(this);
        //listview
        CmAdapter cmAdapter=new CmAdapter(this,clmItems);
        cmlist.setAdapter(cmAdapter);
        cmlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An entry without result info does nothing when tapped.
                CteItem[] cti=clmItems.get(position).getResultInfo();
                if(DensityUtil.istrue(cti)){
                    ArrayList<CteItem> arrayList =new ArrayList<>();
                    for (int f=0;f<cti.length;f++){
                        arrayList.add(cti[f]);
                    }

                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    // The detail array is copied into an ArrayList and passed in the bundle under
                    // "ja"; the entry's service money goes along as "money".
                    bundle.putSerializable("ja",arrayList);

                    intent.setClass(ClmActivity.this,CteActivity.class);
                    intent.putExtras(bundle);
                    intent.putExtra("money",clmItems.get(position).getServiceMoney());
                    startActivity(intent);
                }
            }
        });
        if(DensityUtil.istrue(data)){
            // Counts the raw array, so it can be higher than the number of rows shown if parsing
            // stopped early.
            countText.setText(data.length()+"");
        }
        // Sums the service money of the parsed rows, for example 12.5 + 7.5 = 20.0, formats it
        // with DensityUtil.divda and shows it as "¥:…元"; with no rows the label is left unchanged.
        double dob=0.0;
        if(DensityUtil.istrue(clmItems)){
            if(clmItems.size()>0){
                for (int a=0;a<clmItems.size();a++){
                    dob=dob+clmItems.get(a).getServiceMoney();
                }
                String ser=DensityUtil.divda(dob);
                clmney.setText("¥:"+ser+"元");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.clmbg){
            finish();
        }
    }
}
