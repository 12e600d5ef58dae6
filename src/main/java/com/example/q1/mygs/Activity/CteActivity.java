/*
 * Shows a read-only list of CteItem entries passed in through the "ja" intent extra. When
 * DensityUtil.istrue accepts the "money" extra, the amount is also shown after formatting with
 * DensityUtil.divda. Tapping ctebg closes the screen.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.q1.mygs.Adapter.CteAdapter;
import com.example.q1.mygs.Item.CteItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;

import java.util.ArrayList;

public class CteActivity extends BaseActivity {
    ImageView ctebg;
    ListView delist;
    TextView clmon;
    ArrayList<CteItem> cteItems;
    CteAdapter cteAdapter = null;
    double money = 0.0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cte);
        // A missing "money" extra falls back to 0.0.
        money = getIntent().getDoubleExtra("money",0.0);
        // The "ja" extra is read as a serialized ArrayList; this unchecked cast is null when the
        // extra is absent.
        cteItems = (ArrayList<CteItem>)getIntent().getSerializableExtra("ja");
        intce();
    }

    public void intce() {
        ctebg = (ImageView) findViewById(R.id.ctebg);
        delist = (ListView) findViewById(R.id.delist);
        clmon = (TextView) findViewById(R.id.clmon);
        cteAdapter = new CteAdapter(this,cteItems);
        delist.setAdapter(cteAdapter);
        ctebg.setOnClickListener(this);
        // The amount label is written only when istrue accepts the amount; otherwise the layout's
        // own text stays.
        if (DensityUtil.istrue(money)) {
            String mom = DensityUtil.divda(money);
            clmon.setText("¥:" + mom + "元");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ctebg:
                finish();
                break;
        }
    }
}
