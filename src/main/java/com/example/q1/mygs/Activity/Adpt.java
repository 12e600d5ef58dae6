/*
 * Guides the user to connect a printer, showing the supported brands from the "str" extra. One
 * button opens NtActivity with the "astr" extra and closes this screen; the other scans a QR code
 * through QrActivity, first requesting the camera permission if needed. A scan result is forwarded
 * to AcActivity as "barcode" and this screen finishes.
 */
package com.example.q1.mygs.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;

public class Adpt extends BastActivity {
    ImageView pnback;
    MyApplication mapp;
    Button acbtn,scbtn;
    TextView tpname;
    int type=0;
    String str,astr;
    /**
     * Request code for the scanner; onActivityResult only acts on results carrying this code.
     */
    public static final int Zx = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adpt);
        mapp=(MyApplication) getApplication();
        str=getIntent().getStringExtra("str");
        astr=getIntent().getStringExtra("astr");
        intdpt();
    }
    public  void intdpt(){
        pnback=(ImageView) findViewById(R.id.pnback);
        acbtn=(Button)findViewById(R.id.acbtn);
        scbtn=(Button)findViewById(R.id.scbtn);
        tpname=(TextView)findViewById(R.id.tpname);
        pnback.setOnClickListener(this);
        acbtn.setOnClickListener(this);
        scbtn.setOnClickListener(this);
        tpname.setText("如未购入,请先购买打印机,目前支持的设备品牌为:"+str);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.pnback:
                finish();
                break;
            case R.id.acbtn:
                Intent aIntent=new Intent(this,NtActivity.class);
                aIntent.putExtra("str",astr);
                startActivity(aIntent);
                finish();
                break;
            case R.id.scbtn:
                // Without the camera permission it only asks for it; onRequestPermissionsResult
                // then starts the scanner on grant, so the user need not tap again.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 18);

                } else {
                    // 二维码扫码
                    Intent intent = new Intent(this, QrActivity.class);
                    startActivityForResult(intent, Zx);

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as when the scanner closes without returning data, leaves this screen
        // open; resultCode is not checked.
        if (data == null) return;
        //处理扫描结果
        if (requestCode == Zx) {
            //获取到二维码里面的数据
            String barCode= data.getStringExtra("barCode");
            Intent aIntent=new Intent(this,AcActivity.class);
            aIntent.putExtra("barcode",barCode);
            startActivity(aIntent);
            finish();
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 18 matches the requestPermissions call above; only one permission is requested, so
        // grantResults[0] is the camera result.
        if (requestCode == 18) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, QrActivity.class);
                startActivityForResult(intent, Zx);
            } else {
                BToast.showText(this, "未获取相机权限", false);
            }
        }
    }
}
