/*
 * Lets the user pick an address for the shared item that the application holds (mapp.getArItem()),
 * either from points of interest near the map centre or from typed search tips. On start, a
 * one-shot location fix moves the camera. Every camera move that finishes asks for up to 10 points
 * of interest within 1000 metres of the visible centre, and these fill the lower list with the
 * first entry marked chosen. Typing into the search box requests input tips limited to the city
 * shown in the header, which the user can change through the city picker. Tapping an entry in
 * either list copies its name, address, coordinates, region name and adcode into the shared item
 * and closes the screen.
 */
package com.example.q1.mygs.Activity;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.q1.mygs.Adapter.FrAdapter;
import com.example.q1.mygs.Adapter.SaDapter;
import com.example.q1.mygs.Item.CityItem;
import com.example.q1.mygs.Item.SItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for three asynchronous map-service callbacks: input tips, finished camera
 * moves and POI searches. Each result comes back to this instance and refills an adapter's list.
 */
public class CrActivity extends BaseActivity implements Inputtips.InputtipsListener,AMap.OnCameraChangeListener,
        PoiSearch.OnPoiSearchListener{
    TextView city;
    LinearLayout shwlin;
    EditText setxt;
    ImageView glo;
    ListView dtlistView,list;
    /**
     * Refilled in place by onGetInputtips and never reassigned, so the list object handed to
     * FrAdapter in inticr stays the one being changed.
     */
    ArrayList<Tip> listdt = new ArrayList<>();
    FrAdapter frAdapter = null;

    /**
     * Points of interest around the map centre, rebuilt by onPoiSearched; the first entry is
     * flagged chosen after each search that returns items.
     */
    ArrayList<SItem> arrayList = new ArrayList<>();
    SaDapter saDapter = null;
    MyApplication mapp;
    MapView mMapView = null;
    AMap aMap;
    /**
     * Overwritten in onCreate from the launching intent. The value "1" makes the first location
     * fix centre the map on the shared item's stored coordinates instead of the device position.
     * The location listener calls equals on it, so the intent is expected to carry this extra.
     */
    String type="0";
    int num = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cr);
        type = getIntent().getStringExtra("type");
        mapp = (MyApplication) getApplication();
        mMapView = (MapView) findViewById(R.id.map);
        // The MapView needs its lifecycle forwarded. This call and the overrides below for resume,
        // pause, save and destroy each pass the matching call through.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setMyLocationButtonEnabled(false); //去掉默认的定位按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);//去掉默认缩放插件
        aMap.getUiSettings().setLogoBottomMargin(-50);  //将默认logo放到不可见位置
        //初始化定位
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        // Starts the location request before the camera listener is registered; the fix arrives
        // later through mLocationListener.
        getCurrentLocationLatLng();
        // Registered after the initial zoom, so that moveCamera happens before this listener
        // exists. From here on, each finished camera move triggers a POI search, including the
        // animation started by the first fix.
        aMap.setOnCameraChangeListener(this);


       inticr();
    }

    public void inticr(){
        city = (TextView) findViewById(R.id.city);
        shwlin = (LinearLayout) findViewById(R.id.shwlin);
        shwlin.setVisibility(View.GONE);
        setxt = (EditText) findViewById(R.id.setxt);
        glo = (ImageView) findViewById(R.id.glo);
        dtlistView = (ListView) findViewById(R.id.dtlistView);
        // Seeds the label with the application's stored city; gettip reads this label as the city
        // that limits tip results.
        city.setText(mapp.getCityItem().getCity());
       frAdapter = new FrAdapter(CrActivity.this, listdt);
        dtlistView.setAdapter(frAdapter);
        // Clicks on city and glo go to this activity's onClick, which switches on the view id.
        city.setOnClickListener(this);
        glo.setOnClickListener(this);
        dtlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tip whose point DensityUtil.isfalse flags is refused with a toast and the
                // screen stays open; only other tips are copied into the shared item.
                if(DensityUtil.isfalse(listdt.get(position).getPoint())){
                    BToast.showText(CrActivity.this,"改地址不可选择",false);
                    return;
                }else {
                    if (DensityUtil.istrue(listdt.get(position))) {
                        mapp.getArItem().setBuild_name(listdt.get(position).getName());
                        // District and street address are joined with no separator, e.g. district
                        // "X District" and address "Y Road" give "X DistrictY Road".
                        mapp.getArItem().setBuild_address(listdt.get(position).getDistrict() + listdt.get(position).getAddress());
                        mapp.getArItem().setLongitude(listdt.get(position).getPoint().getLongitude());
                        mapp.getArItem().setLatitude(listdt.get(position).getPoint().getLatitude());
                        mapp.getArItem().setRegion_name(listdt.get(position).getDistrict());
                        System.out.println("------------->详细地址=="+listdt.get(position).getDistrict());
                        // The region id stays an empty string unless DensityUtil.istrue accepts
                        // the tip's adcode.
                        String rid = "";
                        if(DensityUtil.istrue(listdt.get(position).getAdcode())){
                            rid = listdt.get(position).getAdcode();
                        }
                        mapp.getArItem().setRegion_id(rid);
                        // The selection reaches the caller only through the shared application
                        // item; no result intent is set here.
                        finish();
                    }
                }
            }
        });

        setxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                    // Whitespace-only text counts as empty and hides the tip panel. Otherwise the
                    // untrimmed text is sent as the keyword, so each edit starts a new tip
                    // request.
                    if (s.toString().trim().length() != 0) {
                        //可输入搜索地址
                        shwlin.setVisibility(View.VISIBLE);
                        gettip(s.toString());
                    } else {
                        //不可输入搜索地址
                        shwlin.setVisibility(View.GONE);
                    }
            }

        });

        // A tap on the tip panel itself hides it, through the shwlin case in onClick.
        shwlin.setOnClickListener(this);
        list = (ListView) findViewById(R.id.list);
        saDapter = new SaDapter(this,arrayList);
        list.setAdapter(saDapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("------------->podiontlist=="+position+"===="+arrayList.size());
                if(DensityUtil.istrue(arrayList.get(position))){
                    // Moves the chosen flag to the tapped row by clearing it on every other row;
                    // e.g. tapping position 2 of 5 rows leaves only index 2 set.
                    for (int j=0;j<arrayList.size();j++){
                        if(position==j){
                            arrayList.get(j).setIschose(true);
                        }else {
                            arrayList.get(j).setIschose(false);
                        }
                    }
                    // Unlike the tip branch, the address is the POI snippet alone, and the region
                    // name is the string built in onPoiSearched.
                    mapp.getArItem().setBuild_name(arrayList.get(position).getBnam());
                    mapp.getArItem().setBuild_address(arrayList.get(position).getAdre());
                    mapp.getArItem().setLongitude(arrayList.get(position).getLongitude());
                    mapp.getArItem().setLatitude(arrayList.get(position).getLatitude());
                    mapp.getArItem().setRegion_name(arrayList.get(position).getRegnam());
                    String rid = "";
                    if(DensityUtil.istrue(arrayList.get(position).getAdcode())){
                        rid = arrayList.get(position).getAdcode();
                    }
                    mapp.getArItem().setRegion_id(rid);
                    System.out.println("----------->选择坐标==="+arrayList.get(position).getLatitude()+"===lon=="+arrayList.get(position).getLongitude());
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // BaseActivity's onClick runs first for every click; the switch then handles only the
        // three views wired in inticr.
        super.onClick(view);
        switch (view.getId()){
            case R.id.city:
                toloca();
                break;
            case R.id.shwlin:
                shwlin.setVisibility(View.GONE);
                break;
            case R.id.glo:
                //还未定位成功时无位置可回
                if (amapLoca != null) {
                    // Only recentres the camera; the camera-finish callback that follows runs a
                    // fresh POI search around the device position.
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(amapLoca.getLatitude(),amapLoca.getLongitude())));
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client created in getCurrentLocationLatLng, together with the map
        // view.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mMapView.onDestroy();
    }

    /**
     * Converts the pixel at the middle of the MapView into map coordinates. Width and height come
     * from the view's edges and are halved with integer division, then offset by the view's
     * getX/getY position. For example, a view at x=0, y=200 that is 1080 by 1200 pixels gives the
     * point (540, 800).
     */
    public LatLng getMapCenterPoint() {
        int left = mMapView.getLeft();
        int top = mMapView.getTop();
        int right = mMapView.getRight();
        int bottom = mMapView.getBottom();
        // 获得地图的中心点位置
        int x = (int) (mMapView.getX() + (right - left) / 2);
        int y = (int) (mMapView.getY() + (bottom - top) / 2);
        LatLng centerpoint = aMap.getProjection().fromScreenLocation(new Point(x, y));

        return centerpoint;
    }
    //根据改变的txt获取地点坐标
    public void gettip(String keyword){
        // The city label's text becomes the query's city. With setCityLimit(true), tips are
        // confined to that city, so picking a new city in toloca changes later results.
        String newText = city.getText().toString();
        InputtipsQuery inputquery = new InputtipsQuery(keyword, newText);
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(CrActivity.this, inputquery);
        inputTips.setInputtipsListener(this);
        // The answer arrives in onGetInputtips on this instance.
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // Failed or null responses return early and leave the previous tips showing.
        if (i != AMapException.CODE_AMAP_SUCCESS || list == null) {
            return;
        }
        // Clears and refills the list, then notifies the adapter so the dropdown redraws with the
        // new tips.
        listdt.clear();
        listdt.addAll(list);
        frAdapter.notifyDataSetChanged();
    }
    //选择城市
    public void toloca(){
        // Without a stored city item, the picker is not shown and a toast reports that location
        // failed.
        CityItem cityItem = mapp.getCityItem();
        if(cityItem==null){
            BToast.showText(CrActivity.this, "定位失败", false);
        }else {
            // Builds the picker's located-city entry from the stored city and province.
            LocatedCity locatedCity = new LocatedCity(cityItem.getCity(), cityItem.getProvice(), "10128601");
            CityPicker.getInstance()
                    .setFragmentManager(getSupportFragmentManager())
                    .enableAnimation(true)
                    .setAnimationStyle(R.style.DefaultCityPickerAnimation)
                    .setLocatedCity(locatedCity)
                    .setOnPickListener(new OnPickListener() {
                        @Override
                        public void onPick(int position, City data) {
                            if (null != data) {
                                // A pick updates both the label, which sets the tip search city,
                                // and the application's city item, so other code reading the
                                // application sees the new city.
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
                            },3000);
                        }
                    }).show();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
       // Searches around the centre of the view rather than using cameraPosition's target. The
       // same centre is then stored on the application.
       LatLng centerpoint = getMapCenterPoint();
        LatLonPoint llp = new LatLonPoint(centerpoint.latitude,centerpoint.longitude);
        System.out.println("------------->地图改变后的位置11=="+centerpoint.latitude+"===="+centerpoint.longitude);
        sear(centerpoint.latitude,centerpoint.longitude);
        // Coordinates are stored as decimal strings through string concatenation, e.g. 39.9
        // becomes "39.9".
        mapp.setLat(llp.getLatitude()+"");
        mapp.setLon(llp.getLongitude()+"");
    }

    /**
     * Builds a query with an empty keyword, type and city, so the 1000-metre circle set below is
     * the filter that varies. Only the first page of results is requested, and the answer arrives
     * in onPoiSearched.
     */
    public void sear(double lat,double lon){
        PoiSearch.Query query = new PoiSearch.Query("","","");
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);//设置查询页码
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(new LatLonPoint(lat, lon), 1000);//设置搜索的中心点以及半径
        poiSearch.setBound(searchBound);
        poiSearch.searchPOIAsyn();//开始异步搜索
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Errors and missing results return early and leave the previous list unchanged.
        if (i != AMapException.CODE_AMAP_SUCCESS || poiResult == null || poiResult.getPois() == null) {
            return;
        }
        // Each PoiItem becomes a new SItem carrying its title, snippet, adcode, coordinates and a
        // region string.
        ArrayList<PoiItem> arrayList_search = poiResult.getPois();
        arrayList.clear();
        for (PoiItem item:arrayList_search) {
            SItem sItem = new SItem();
            sItem.setBnam(item.getTitle());
            sItem.setAdre(item.getSnippet());
            sItem.setAdcode(item.getAdCode());
            sItem.setLongitude(item.getLatLonPoint().getLongitude());
            sItem.setLatitude(item.getLatLonPoint().getLatitude());
            String cap="";
            // The province is skipped when it equals the city name. For example, province
            // "Beijing", city "Beijing" and district "Chaoyang" give "BeijingChaoyang". Differing
            // names give province, city and district joined together.
            if(item.getProvinceName().equals(item.getCityName())){
                cap = item.getCityName()+item.getAdName();
            }else {
                cap = item.getProvinceName()+item.getCityName()+item.getAdName();
            }
            System.out.println("---------->cap==="+cap);
            sItem.setRegnam(cap);
            arrayList.add(sItem);
        }
        //默认选择第一个Item
        if(arrayList.size()>0){
            arrayList.get(0).setIschose(true);
        }
        // Tells the list adapter that arrayList was rebuilt, so the rows redraw.
        saDapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Created in getCurrentLocationLatLng and released in onDestroy.
     */
    AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    AMapLocation amapLoca = null;//搜索到的当前位置
    //定位回调
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Null fixes are ignored and non-zero error codes are only logged. A successful fix is
            // kept in amapLoca for the recentre button.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    amapLoca = amapLocation;
                    int locationType = amapLocation.getLocationType();
                    // With type "1", the camera moves to the shared item's saved coordinates;
                    // otherwise it moves to the device fix. Either animation ends in a
                    // camera-finish callback that loads nearby points.
                    if(type.equals("1")){
                        aMap.animateCamera(CameraUpdateFactory
                                .changeLatLng(new LatLng(mapp.getArItem().getLatitude(), mapp.getArItem().getLongitude())));
                        mapp.setLat(mapp.getArItem().getLatitude()+"");
                        mapp.setLon(mapp.getArItem().getLongitude()+"");
                    }else {
                        aMap.animateCamera(CameraUpdateFactory
                                .changeLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
                        mapp.setLat(amapLocation.getLatitude()+"");
                        mapp.setLon(amapLocation.getLongitude()+"");
                    }


                    // The marker is placed at the device position even when type "1" centres the
                    // camera elsewhere.
                    LatLng latLng =new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()) ;
                    BitmapDescriptor bitmapDescriptor1 = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.blca));

                    aMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(bitmapDescriptor1));
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };
    /**
     * Sets up a single high-accuracy fix that is reported to mLocationListener. Because
     * setOnceLocation is true, the client does not keep tracking afterwards.
     */
    private void getCurrentLocationLatLng() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        // The options must be set before startLocation so that the single-fix, high-accuracy mode
        // applies to this request.
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

}
