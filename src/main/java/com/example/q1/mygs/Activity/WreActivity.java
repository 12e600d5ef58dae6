/*
 * Shows a menu of entry tiles, each of which opens another activity. Before each start, the tile
 * resets shared selection state held on MyApplication. Four tiles clear the application's dtare,
 * cuar and region values, and the live tile also blanks every slot of the gdul array. The qztxt
 * tile clears only the dtare of the application's wItem. RwActivty, LiveActivity and CarActivity
 * also receive the extra type "0". On creation the activity also requests a Baidu OCR access token
 * and logs the result.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;

public class WreActivity extends BaseActivity {
    ImageView wrback;
    ImageView romre;
    ImageView rlin,qztxt,lvetxt,carimg;
    MyApplication mapp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wre);
        mapp=(MyApplication)getApplication();
        initmy();
        initAccessToken();
    }
    public void initmy(){
        wrback=findViewById(R.id.wrback);
        romre=findViewById(R.id.romre);
        rlin=findViewById(R.id.rlin);
        qztxt=findViewById(R.id.qztxt);
        lvetxt=findViewById(R.id.lvetxt);
        carimg=findViewById(R.id.carimg);
        romre.setOnClickListener(this);
        rlin.setOnClickListener(this);
        wrback.setOnClickListener(this);
        qztxt.setOnClickListener(this);
        lvetxt.setOnClickListener(this);
        carimg.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.wrback:
                finish();
                break;
            case R.id.rlin:
                rlin.setEnabled(false);
                // Clears the shared area values so the next screen starts without an earlier
                // selection.
                mapp.setDtare("");
                mapp.setCuar("");
                mapp.setRegion("");
                Intent rin=new Intent(this,RomActivity.class);
                startActivity(rin);
                rlin.setEnabled(true);
                break;
            case R.id.romre:

                romre.setEnabled(false);
                mapp.setDtare("");
                mapp.setCuar("");
                mapp.setRegion("");
                Intent em=new Intent(this,RmActivity.class);
                startActivity(em);
                romre.setEnabled(true);
                break;
            case R.id.qztxt:
                qztxt.setEnabled(false);
                // Only the dtare of the application's wItem is reset here; the application-level
                // values are left as they are.
                mapp.getwItem().setDtare("");
                Intent intent=new Intent(this, RwActivty.class);
                intent.putExtra("type","0");
                startActivity(intent);
                qztxt.setEnabled(true);
                break;
            case R.id.lvetxt:
                lvetxt.setEnabled(false);
                mapp.setDtare("");
                mapp.setCuar("");
                mapp.setRegion("");
                // Writes "" into every index of the array returned by getGdul(), in addition to
                // the three area values.
                for(int i=0;i<mapp.getGdul().length;i++){
                    mapp.getGdul()[i]="";
                }
                Intent lv=new Intent(this,LiveActivity.class);
                lv.putExtra("type","0");
                startActivity(lv);
                lvetxt.setEnabled(true);
                break;
            case R.id.carimg:
                carimg.setEnabled(false);
                mapp.setDtare("");
                mapp.setCuar("");
                mapp.setRegion("");
                Intent ca=new Intent(this,CarActivity.class);
                ca.putExtra("type","0");
                startActivity(ca);
                carimg.setEnabled(true);
                break;

        }
    }
    /**
     * 获取OCR的token
     */
    private void initAccessToken() {
        // The token is requested with the application context. Success only prints the token and
        // failure only prints the error, so neither outcome changes the UI.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                System.out.println("------------>获取token=="+accessToken.getAccessToken());
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, getApplicationContext());
    }
}
