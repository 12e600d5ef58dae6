/*
 * Lets the user choose a location, either the device's current position or a place suggested while
 * typing, and saves it as the app-wide city record. onCreate binds the views and starts a one-shot
 * AMap location request; its listener keeps the result in amapLoca and shows the street and AOI
 * name in cuadr. Tapping cuadr or a suggestion writes coordinates, province, city, short address
 * and adcode into mapp.getCityItem(). The same step sets the region to the adcode, stores the
 * record as JSON under "city" in mapp.getStore(), and closes the screen. The city label, which can
 * be changed through CityPicker, limits typed suggestions to that city.
 */
package com.example.q1.mygs.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.example.q1.mygs.Adapter.FrAdapter;
import com.example.q1.mygs.Item.CityItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.google.gson.Gson;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class FistLoca extends BaseActivity implements Inputtips.InputtipsListener{
    TextView city,cuadr,loca;
    EditText setxt;
    ListView list;
    /**
     * The suggestion list is shared with FrAdapter. onGetInputtips refills it in place, so the
     * adapter must be notified after every change.
     */
    ArrayList<Tip> listdt=new ArrayList<>();
    FrAdapter frAdapter=null;
    MyApplication mapp;
    AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * This holds the latest successful fix. It stays null until a location with error code 0
     * arrives, and while it is null cuadr closes the screen without saving.
     */
    AMapLocation amapLoca=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fist_loca);
        mapp=(MyApplication)getApplication();
        intift();
        getCurrentLocationLatLng();//高德sdk定位
    }

    public void intift(){
        city=(TextView)this.findViewById(R.id.city);
        cuadr=(TextView)this.findViewById(R.id.cuadr);
        loca=(TextView)this.findViewById(R.id.loca);
        setxt=(EditText)this.findViewById(R.id.setxt);
        list=(ListView)this.findViewById(R.id.list);

        frAdapter=new FrAdapter(FistLoca.this,listdt);
        list.setAdapter(frAdapter);
        city.setOnClickListener(this);
        loca.setOnClickListener(this);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The province is cut from the district text: everything before "省" if present,
                // otherwise before "市". For example, "浙江省杭州市西湖区" gives "浙江" and "北京市朝阳区" gives
                // "北京". A district with neither character is used whole.
                int indexs;
                String provice;
                //省市县区
                if(listdt.get(position).getDistrict().contains("省")){//省==》市级
                    indexs=listdt.get(position).getDistrict().indexOf("省");
                    provice=listdt.get(position).getDistrict().substring(0,indexs);
                }else{//直辖市==》市级
                    indexs=listdt.get(position).getDistrict().indexOf("市");
                    provice=indexs<0?listdt.get(position).getDistrict():listdt.get(position).getDistrict().substring(0,indexs);
                }
                // Coordinates are set only when DensityUtil.istrue accepts the tip's point. A tip
                // without a point keeps the previous lat and lon in the record.
                if(DensityUtil.istrue(listdt.get(position).getPoint())){
                    mapp.getCityItem().setLat(listdt.get(position).getPoint().getLatitude());
                    mapp.getCityItem().setLon(listdt.get(position).getPoint().getLongitude());
                }
                mapp.getCityItem().setProvice(provice);
                // The city comes from the label, not from the tip, so it is either the CityPicker
                // choice or the city shown on resume.
                mapp.getCityItem().setCity(city.getText().toString());
                mapp.getCityItem().setShstr(listdt.get(position).getName());
                mapp.getCityItem().setAdcode(listdt.get(position).getAdcode());
                mapp.setRegion(listdt.get(position).getAdcode());
               String json= new Gson().toJson(mapp.getCityItem());
               SharedPreferences.Editor editor=mapp.getStore().edit();
               editor.putString("city",json);
               // commit writes synchronously, so the record is saved before the screen finishes.
               editor.commit();
               FistLoca.this.finish();
            }
        });
        setxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Blank or whitespace-only text sends no query and leaves the current suggestions
                // in place. Text that is not blank is sent untrimmed.
                if(editable.toString().trim().length()!=0){
                    gettip(editable.toString());
                }
            }
        });
        cuadr.setOnClickListener(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Each time the screen comes back to the front, the city label is refilled from the shared
        // record.
        if(DensityUtil.istrue(mapp.getCityItem())){//返回OK显示城市文字
            city.setText(mapp.getCityItem().getCity());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.city:
                toloca();
                break;
            case R.id.cuadr://使用当前位置
                // Without a fix the screen still closes, and the stored record is left unchanged.
                if(DensityUtil.istrue(amapLoca)){
                    double lat=amapLoca.getLatitude();
                    double lon=amapLoca.getLongitude();
                    mapp.getCityItem().setLat(lat);
                    mapp.getCityItem().setLon(lon);
                    mapp.getCityItem().setProvice(amapLoca.getProvince());
                    mapp.getCityItem().setCity(amapLoca.getCity());
                    // The short address is the street and AOI name joined together, the same text
                    // that the listener shows in cuadr.
                    mapp.getCityItem().setShstr(amapLoca.getStreet()+amapLoca.getAoiName());
                    mapp.getCityItem().setAdcode(amapLoca.getAdCode());
                    mapp.setRegion(amapLoca.getAdCode());
                    String json= new Gson().toJson(mapp.getCityItem());
                    SharedPreferences.Editor editor=mapp.getStore().edit();
                    editor.putString("city",json);
                    editor.commit();
                }
                FistLoca.this.finish();
                break;
            case R.id.loca:
                // The button stays disabled until the listener runs; it is re-enabled on every
                // callback.
                loca.setEnabled(false);
                loca.setText("正在定位...");
                getCurrentLocationLatLng();
                break;
        }
    }

    public void gettip(String ky){
        String ct=city.getText().toString();
        // The city label's text is used as the query's city, and setCityLimit(true) keeps results
        // inside that city.
        InputtipsQuery inputquery=new InputtipsQuery(ky,ct);
        inputquery.setCityLimit(true);
        Inputtips inputtips = new Inputtips(FistLoca.this, inputquery);
        inputtips.setInputtipsListener(this);//设置监听接口
        inputtips.requestInputtipsAsyn();//配置完成后通过requestInputtipsAsyn方法获取联想结果
    }


    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // Each callback replaces the whole list, and a null result leaves it empty. The int status
        // argument is not checked.
        listdt.clear();
        if (list != null) {
            listdt.addAll(list);
        }
        frAdapter.notifyDataSetChanged();
    }


    public void toloca(){//使用城市选择器
         CityItem cityItem=mapp.getCityItem();
         // Without a record there is no located city to give the picker, so the method shows a
         // toast and returns.
         if(cityItem==null){
            BToast.showText(this,"定位失败",false);
            return;
        }
        LocatedCity locatedCity = new LocatedCity(cityItem.getCity(),cityItem.getProvice(), "10128601");
        CityPicker.getInstance()
                .setFragmentManager(getSupportFragmentManager())
                .enableAnimation(true)
                .setAnimationStyle(R.style.DefaultCityPickerAnimation)
                .setLocatedCity(locatedCity)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        // A pick updates both the label and the shared record's city. Nothing is
                        // written to the store until a place is chosen.
                        if (data != null) {
                            city.setText(data.getName());
                            mapp.getCityItem().setCity(data.getName());
                        }
                    }

                    @Override
                    public void onLocate() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, 3000);
                    }
                })
                .show();
    }
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
           // The button is re-enabled before the null and error checks, so a manual retry is
           // possible after any callback.
           loca.setEnabled(true);
            if(amapLocation != null){
                if (amapLocation.getErrorCode() == 0) {
                    amapLoca=amapLocation;
                    int locationType = amapLocation.getLocationType();
                    float accuracy = amapLocation.getAccuracy();
                    loca.setText("定位成功");
                    System.out.println("--------->定位成功==="+amapLocation.getStreet()+"======定位code==="+amapLocation.getAdCode());
                    cuadr.setText(amapLocation.getStreet()+amapLocation.getAoiName());
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    loca.setText("定位失败");
                }
            }
        }
    };

    /**
     * 获取当前位置的经纬度
     **/
    private void getCurrentLocationLatLng() {
        // Any earlier client is destroyed first, so repeated manual retries don't leave several
        // clients running.
        if(mLocationClient!=null){
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // In one-shot mode each startLocation call yields a single callback, so loca starts a new
        // request for every retry.
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        // The client is released when the screen is destroyed.
        if(mLocationClient!=null){
            mLocationClient.onDestroy();
            mLocationClient=null;
        }
        super.onDestroy();
    }
}
