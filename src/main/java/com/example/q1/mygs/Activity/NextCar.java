/*
 * Collects the used-car form (place, transfer count, mileage, price, description) and hands it to
 * CarlActivity as text extras. A type extra of "1" switches to editing the CasItem held by
 * MyApplication, which pre-fills the form and is updated before moving on. Focusing or tapping the
 * empty place field opens AreActivity, first asking for location permission under request code 20
 * when needed. onResume fills the place field from MyApplication's getCuar and getDtare when
 * getCuar is non-empty.
 */
package com.example.q1.mygs.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.q1.mygs.Item.CasItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;

/**
 * 添加二手车
 */
public class NextCar extends BaseActivity {

    ImageView nrback;
    Button cnext;
    LinearLayout archose;
    EditText etmj;
    EditText etnum;
    EditText dist;
    EditText pret;
    EditText descp;
    MyApplication mapp;
    String type;
    /**
     * Set only in edit mode and null otherwise; the lat and lon extras are added only when it is
     * present.
     */
    CasItem casItem=null;
    /**
     * True while a permission request started from the place field's focus listener is pending, so
     * onRequestPermissionsResult knows to pass casItem's coordinates.
     */
    boolean focusreq=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_car);
        mapp= (MyApplication) getApplication();
        // The intent must carry type; "1" means edit mode.
        type=getIntent().getStringExtra("type");
        getnec();
        if(type.equals("1")){
            //我的二手车编辑
            casItem=mapp.getCasItem();
            setada();
        }
    }

    //获取组件
    public void getnec(){
        nrback= (ImageView) findViewById(R.id.nrback);
        cnext= (Button) findViewById(R.id.cnext);
        archose= (LinearLayout) findViewById(R.id.archose);
        etmj= (EditText) findViewById(R.id.etmj);
        etnum= (EditText) findViewById(R.id.etnum);
        dist= (EditText) findViewById(R.id.dist);
        pret= (EditText) findViewById(R.id.pret);
        descp= (EditText) findViewById(R.id.descp);

        nrback.setOnClickListener(this);
        cnext.setOnClickListener(this);
        archose.setOnClickListener(this);

        etmj.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Reacts only when the field gains focus while empty, so a place already entered
                // is left alone; the keyboard is hidden before AreActivity opens.
                if(b && etmj.getText().toString().equals("")){
                    InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //检查权限
                    if (ActivityCompat.checkSelfPermission(NextCar.this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED) {
                        focusreq=true;
                        ActivityCompat.requestPermissions(NextCar.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 20);
                    }else{
                        // In edit mode the car's stored coordinates go along as lat and lon
                        // extras.
                        if(DensityUtil.istrue(casItem)){
                            Intent intent=new Intent(NextCar.this,AreActivity.class);
                            intent.putExtra("lat",casItem.getLatitude());
                            intent.putExtra("lon",casItem.getLongitude());
                            startActivity(intent);
                        }else{
                            Intent intent=new Intent(NextCar.this,AreActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // A click also runs the empty-field check, because tapping a field that already has focus
        // raises no new focus event.
        etmj.setOnClickListener(this);
    }

    //设置默认数据
    public void setada(){
        etmj.setText(casItem.getPlace());
        etnum.setText(casItem.getTransfer_times());
        // Mileage is numeric on CasItem and is turned into text by DensityUtil.getstr.
        dist.setText(DensityUtil.getstr(casItem.getMileage()));
        pret.setText(casItem.getPrice());
        descp.setText(casItem.getDetail());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty getCuar wins over the field's text and is shown with getDtare appended.
        // Otherwise the field's current text is stored as getCuar, and in edit mode the car's
        // latitude, longitude and region are copied into MyApplication as defaults.
        if(!mapp.getCuar().equals("")){
            etmj.setText(mapp.getCuar()+mapp.getDtare());
        }else{
            String menm=etmj.getText().toString();
            if(DensityUtil.istrue(menm)){
                mapp.setCuar(menm);
            }
            if(type.equals("1")){//编辑二手车
                //二手车编辑时默认地址和经纬度
                mapp.setLat(casItem.getLatitude()+"");
                mapp.setLon(casItem.getLongitude()+"");
                mapp.setRegion(casItem.getRegion_id());
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.archose://地区选择
                InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Unlike the place field's focus path, this row opens AreActivity without
                // coordinates and does not set focusreq.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                //检查权限
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(NextCar.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 20);
                }else{
                    startActivity(new Intent(NextCar.this,AreActivity.class));
                }
                break;
            case R.id.etmj:
                if(etmj.getText().toString().equals("")){
                    InputMethodManager inputMethodManager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //检查权限
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(NextCar.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 20);
                    }else{
                        startActivity(new Intent(NextCar.this,AreActivity.class));
                    }
                }
                break;
            case R.id.cnext://下一步
                String place=etmj.getText().toString();
                String trtimes=etnum.getText().toString();
                String mileage=dist.getText().toString();
                String price=pret.getText().toString();
                String detail=descp.getText().toString();
                // Price is the only required field; the others may be empty.
                if(price.equals("")){
                    BToast.showText(this,"售价为空",false);
                    return;
                }
                // In edit mode the shared CasItem is updated as well, with mileage parsed as a
                // double when it is numeric.
                if(type.equals("1")){
                    casItem.setPlace(etmj.getText().toString());
                    casItem.setTransfer_times(etnum.getText().toString());
                    try{
                        // A non-numeric mileage leaves the previous value in place, while the raw
                        // text is still sent in the mileage extra.
                        casItem.setMileage(Double.parseDouble(dist.getText().toString()));
                    }catch(NumberFormatException e){
                    }
                    casItem.setPrice(pret.getText().toString());
                    casItem.setDetail(descp.getText().toString());
                    mapp.setCasItem(casItem);
                }
                // CarlActivity receives every value as text, plus type.
                Intent intent=new Intent(this,CarlActivity.class);
                intent.putExtra("place",place);
                intent.putExtra("trtimes",trtimes);
                intent.putExtra("mileage",mileage);
                intent.putExtra("price",price);
                intent.putExtra("detail",detail);
                intent.putExtra("type",type);
                startActivity(intent);
                break;
            case R.id.nrback://返回
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 20:
                //有权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Intent intent=new Intent(NextCar.this,AreActivity.class);
                    if(focusreq && DensityUtil.istrue(casItem)){
                        intent.putExtra("lat",casItem.getLatitude());
                        intent.putExtra("lon",casItem.getLongitude());
                    }
                    startActivity(intent);
                }else{
                    //没有权限
                    BToast.showText(NextCar.this,"未获定位权限",false);
                }
                // Cleared whether or not permission was granted, so a later request from archose
                // or a click passes no coordinates.
                focusreq=false;
                break;
        }
    }
}
