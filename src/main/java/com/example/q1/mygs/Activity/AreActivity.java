/*
 * Lets the user choose an area on a map and writes it as strings to the shared MyApplication: lat,
 * lon, cuar, dtare and region. On the first fix the camera moves to the intent's lat/lon when both
 * are nonzero; otherwise it moves to the device position and reverse-geocodes it. Every camera
 * stop stores the camera target and reverse-geocodes it. A successful result sets cuar to city
 * plus district and puts a township-level address in apet and dtare. Typing in setxt fetches tips
 * filtered by ncity, and picking one moves the camera there.
 */
package com.example.q1.mygs.Activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.example.q1.mygs.Adapter.FrAdapter;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class AreActivity extends BaseActivity implements AMap.OnMyLocationChangeListener, GeocodeSearch.OnGeocodeSearchListener,
        AMap.OnCameraChangeListener, Inputtips.InputtipsListener {
    AMap aMap;
    MapView mMapView = null;
    /**
     * Only the first location fix is handled; onMyLocationChange clears this, so later fixes
     * neither move the camera nor geocode.
     */
    boolean isFirstLoc = true;
    GeocodeSearch geocoderSearch;
    /**
     * Holds city plus district first, then is reused for the shorter township-level address within
     * the same onRegeocodeSearched call.
     */
    String adstr = "";
    /**
     * City from the latest successful reverse geocode, used by gettip as its city filter; empty
     * until then.
     */
    String ncity = "";
    /**
     * First device fix; glo recentres on it and does nothing while it is null.
     */
    Location location = null;
    ImageView glo, sback;
    EditText apet, setxt;
    MyApplication mapp;
    Button arsure;
    ListView dtlistView;
    FrAdapter frAdapter = null;
    ArrayList<Tip> listdt = new ArrayList<Tip>();
    String aretxt = "";
    LinearLayout shwlin;
    TextView seatxt;
    /**
     * Read from the intent's "lat" and "lon" extras on the first fix; the preset point is used
     * only when both are nonzero.
     */
    Double lat = 0.0;
    Double lon = 0.0;
    /**
     * Set by a tip pick so that the next onCameraChangeFinish keeps apet's text; that callback
     * resets it.
     */
    boolean isclck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_are);
        mapp = (MyApplication) getApplicationContext();
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState); // 此方法必须重写
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // Zoom 17 is set up front, and the later changeLatLng moves only pan, so this zoom is
        // kept.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap((BitmapFactory.decodeResource(getResources(), R.mipmap.blca))));

        // Alpha 0 on the stroke and the fill hides the accuracy circle, leaving only the blca
        // icon.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0)); //定位精度

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Enabling my-location starts the fixes that reach onMyLocationChange, which makes the
        // first camera move.
        aMap.setMyLocationEnabled(true);
        aMap.setOnMyLocationChangeListener(this);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        aMap.setOnCameraChangeListener(this);
        initva();
        aMap.getUiSettings().setLogoBottomMargin(-50);//隐藏logo
    }


    /**
     * Binds the views and wires the listeners; shwlin, the tip panel, starts hidden, and clicks
     * registered with this go to onClick.
     */
    public void initva() {
        dtlistView = (ListView) findViewById(R.id.dtlistView);
        setxt = (EditText) findViewById(R.id.setxt);
        apet = (EditText) findViewById(R.id.apet);
        arsure = (Button) findViewById(R.id.arsure);
        glo = (ImageView) findViewById(R.id.glo);
        shwlin = (LinearLayout) findViewById(R.id.shwlin);
        shwlin.setVisibility(View.GONE);
        sback = (ImageView) findViewById(R.id.sback);
        seatxt = (TextView) findViewById(R.id.seatxt);
        sback.setOnClickListener(this);
        seatxt.setOnClickListener(this);
        glo.setOnClickListener(this);
        arsure.setOnClickListener(this);
        frAdapter = new FrAdapter(AreActivity.this, listdt);
        dtlistView.setAdapter(frAdapter);
        dtlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tip whose point DensityUtil.isfalse rejects only shows a toast, and the panel
                // stays open.
                if (DensityUtil.isfalse(listdt.get(position).getPoint())) {
                    BToast.showText(AreActivity.this, "改地址不可选择", false);
                } else {
                    shwlin.setVisibility(View.GONE);
                    aretxt = listdt.get(position).getName();
                    System.out.println("--------->赋值==" + aretxt);
                    // The tip name goes to cuar and its coordinates to mapp as strings. When the
                    // camera stops, the following reverse geocode replaces cuar with city plus
                    // district, and the camera callback rewrites lat and lon.
                    mapp.setCuar(aretxt);
                    mapp.setLat(listdt.get(position).getPoint().getLatitude() + "");
                    mapp.setLon(listdt.get(position).getPoint().getLongitude() + "");
                    // Set before the animation so that the finish callback finds it and skips
                    // clearing apet.
                    isclck = true;
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(listdt.get(position).getPoint().getLatitude(), listdt.get(position).getPoint().getLongitude())));
                }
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
                // Whitespace-only text hides the panel without a request. Otherwise the untrimmed
                // text is sent, one request per edit.
                if (editable.toString().trim().length() != 0) {
                    shwlin.setVisibility(View.VISIBLE);
                    gettip(editable.toString());
                } else {
                    shwlin.setVisibility(View.GONE);
                }
            }
        });
        shwlin.setOnClickListener(this);
        setxt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Enter key-down hides the keyboard; returning false lets the EditText still
                // process the key.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
    }

    /**
     * The latest results replace the whole list whatever the code i; a null list empties the
     * panel.
     */
    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        listdt.clear();
        if (list != null) {
            listdt.addAll(list);
        }
        frAdapter.notifyDataSetChanged();
    }

    /**
     * Asynchronous reverse geocode with radius 200 and the AMAP coordinate type; the result lands
     * in onRegeocodeSearched.
     */
    public void recode(LatLonPoint findlat) {
        RegeocodeQuery query = new RegeocodeQuery(findlat, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    public void gettip(String tip) {
        InputtipsQuery inputquery = new InputtipsQuery(tip, ncity);
        // setCityLimit(true) keeps tips inside the city held in ncity.
        inputquery.setCityLimit(true);
        Inputtips inputtips = new Inputtips(AreActivity.this, inputquery);
        inputtips.setInputtipsListener(this);
        inputtips.requestInputtipsAsyn();
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs for every view first. sback clears cuar before closing, and arsure
        // closes only when apet is not exactly empty.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.sback:
                mapp.setCuar("");
                finish();
                break;
            case R.id.arsure:
                if (apet.getText().toString().equals("")) {
                    BToast.showText(AreActivity.this, "详细地址未填写", false);
                } else {
                    finish();
                }
                break;
            case R.id.glo:
                if (location != null) {
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                }
                break;
            case R.id.shwlin:
                shwlin.setVisibility(View.GONE);
                break;
            case R.id.seatxt:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMyLocationChange(Location location) {
        // With a preset point nothing is geocoded here. The camera move to that point ends in
        // onCameraChangeFinish, which geocodes it.
        if (isFirstLoc) {
            this.location = location;
            LatLonPoint reg = new LatLonPoint(location.getLatitude(), location.getLongitude());
            lat = getIntent().getDoubleExtra("lat", 0.0);
            lon = getIntent().getDoubleExtra("lon", 0.0);
            // Both extras must be nonzero. For example, lat 30.5 with lon 0.0 takes the device
            // branch, which also starts the first reverse geocode.
            if (lat != 0.0 && lon != 0.0) {
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lon)));
                mapp.setLat(lat + "");
                mapp.setLon(lon + "");
            } else {
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                mapp.setLat(location.getLatitude() + "");
                mapp.setLon(location.getLongitude() + "");
                recode(reg);
            }
            isFirstLoc = false;
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Only a success code with a non-null address is used. A failed lookup leaves cuar, ncity
        // and apet as they were, and apet may already have been cleared by the camera callback.
        if (i != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        ncity = regeocodeResult.getRegeocodeAddress().getCity();
        // cuar is set from city plus district before adstr is overwritten. For example, city A and
        // district B give cuar "AB".
        adstr = regeocodeResult.getRegeocodeAddress().getCity() + regeocodeResult.getRegeocodeAddress().getDistrict();
        System.out.println("---------->反编码赋值===" + adstr);
        mapp.setCuar(adstr);
        // Prefers township plus building when DensityUtil.istrue accepts the building, then
        // township plus the first AOI name, then the township alone.
        if (DensityUtil.istrue(regeocodeResult.getRegeocodeAddress().getBuilding())) {
            adstr = regeocodeResult.getRegeocodeAddress().getTownship() + regeocodeResult.getRegeocodeAddress().getBuilding();
        } else if (!regeocodeResult.getRegeocodeAddress().getAois().isEmpty()) {
            adstr = regeocodeResult.getRegeocodeAddress().getTownship() + regeocodeResult.getRegeocodeAddress().getAois().get(0).getAoiName();
        } else {
            adstr = regeocodeResult.getRegeocodeAddress().getTownship();
        }
        // apet and dtare both get the short address, and region gets the ad code.
        apet.setText(adstr);
        mapp.setDtare(adstr);
        mapp.setRegion(regeocodeResult.getRegeocodeAddress().getAdCode());
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Uses the camera target itself as the point to store and geocode.
        LatLonPoint arepoi = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        mapp.setLat(arepoi.getLatitude() + "");
        mapp.setLon(arepoi.getLongitude() + "");
        // After a drag, apet is cleared until the new geocode result fills it. A tip pick skips
        // the clear once and resets the flag.
        if (isclck) {
            isclck = false;
        } else {
            apet.getText().clear();
        }
        recode(arepoi);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always clears cuar. With the tip panel open, it only closes the panel and the
        // keyboard and consumes the event; otherwise the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            mapp.setCuar("");
            if (shwlin.getVisibility() == View.VISIBLE) {
                shwlin.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
