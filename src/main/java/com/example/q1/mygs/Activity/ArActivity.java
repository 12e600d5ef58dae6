/*
 * Lets the user pick a point on a map and records it on mapp.getwItem(). On the first location fix
 * the camera moves to the intent's lat/lon when both are nonzero, otherwise to the device
 * position. Each time the camera stops, the map centre is stored and reverse-geocoded.
 * onRegeocodeSearched fills apet with a township-level address, keeps the city in ncity, and
 * stores the ad code and full address. Typing in setxt requests input tips limited to ncity, shown
 * in the shwlin/dtlistView panel. Picking a tip moves the camera there, and isclck stops that one
 * move from clearing apet.
 */
package com.example.q1.mygs.Activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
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

public class ArActivity extends BaseActivity implements AMap.OnMyLocationChangeListener, GeocodeSearch.OnGeocodeSearchListener,
        AMap.OnCameraChangeListener, Inputtips.InputtipsListener {
    AMap aMap;
    MapView mMapView = null;
    /**
     * Only the first location fix is acted on. onMyLocationChange clears this afterwards, so
     * location keeps that first fix and later fixes neither move the camera nor start a geocode.
     */
    boolean isFirstLoc = true;
    GeocodeSearch geocoderSearch;
    /**
     * Short address built in onRegeocodeSearched from the township plus the building or the first
     * AOI name. It is shown in apet and forms the tail of the full address string.
     */
    String adstr = "";
    /**
     * City from the latest reverse-geocode result, used by gettip as the tip city filter; it stays
     * empty until the first result arrives.
     */
    String ncity = "";
    /**
     * First device fix; the glo button recentres on it and does nothing while it is still null.
     */
    Location location = null;
    ImageView glo, sback;
    EditText apet, setxt;
    Button arsure;
    MyApplication mapp;
    ListView dtlistView;
    LinearLayout shwlin;
    ArrayList<Tip> listdt = new ArrayList<Tip>();
    FrAdapter frAdapter;
    String aretxt = "";
    TextView seatxt;
    /**
     * Coordinates read from the launching intent's "lat" and "lon" extras on the first fix; 0.0 in
     * either one means no preset point.
     */
    Double lat = 0.0;
    Double lon = 0.0;
    /**
     * Set when a tip is picked so that the camera-finish callback which follows keeps apet's text
     * instead of clearing it; that callback resets it to false.
     */
    boolean isclck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar2);
        mapp = (MyApplication) getApplicationContext();
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState); // 此方法必须重写
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // Zoom 17 is set before any fix, and the later changeLatLng moves only pan, so this zoom
        // stays in place.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap((BitmapFactory.decodeResource(getResources(), R.mipmap.blca))));
        // Alpha 0 on both the stroke and the fill makes the accuracy circle fully transparent, so
        // only the blca icon marks the position.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Enabling my-location starts the fixes delivered to onMyLocationChange, which drive the
        // first camera move and geocode.
        aMap.setMyLocationEnabled(true);
        aMap.setOnMyLocationChangeListener(this);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        aMap.setOnCameraChangeListener(this);
        initva();
        aMap.getUiSettings().setLogoBottomMargin(-50);//隐藏logo
    }

    /**
     * Binds the views and wires the listeners. shwlin holds the tip list and starts hidden, and
     * clicks registered with this are dispatched in onClick.
     */
    public void initva() {
        dtlistView = (ListView) findViewById(R.id.dtlistView);
        setxt = (EditText) findViewById(R.id.setxt);
        arsure = (Button) findViewById(R.id.arsure);
        apet = (EditText) findViewById(R.id.apet);
        glo = (ImageView) findViewById(R.id.glo);
        shwlin = (LinearLayout) findViewById(R.id.shwlin);
        shwlin.setVisibility(View.GONE);
        sback = (ImageView) findViewById(R.id.sback);
        seatxt = (TextView) findViewById(R.id.seatxt);
        sback.setOnClickListener(this);
        seatxt.setOnClickListener(this);
        glo.setOnClickListener(this);
        arsure.setOnClickListener(this);
        frAdapter = new FrAdapter(ArActivity.this, listdt);
        dtlistView.setAdapter(frAdapter);
        dtlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tip without a point has nowhere to move to, so the pick is ignored and the
                // panel stays open.
                if (listdt.get(position).getPoint() == null) {
                    return;
                }
                aretxt = listdt.get(position).getName();
                shwlin.setVisibility(View.GONE);
                // These coordinates are provisional: when the animation ends, onCameraChangeFinish
                // writes the computed map centre over them.
                mapp.getwItem().setLat(listdt.get(position).getPoint().getLatitude());
                mapp.getwItem().setLon(listdt.get(position).getPoint().getLongitude());
                // isclck must be set before the camera animates so that the finish callback sees
                // it and leaves apet alone.
                isclck = true;
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(listdt.get(position).getPoint().getLatitude(), listdt.get(position).getPoint().getLongitude())));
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
                // Whitespace-only text hides the panel without sending a request. Otherwise the
                // untrimmed text is sent, so each edit starts a fresh tip request.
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
                // Only an Enter key-down hides the keyboard; returning false still lets the
                // EditText handle the key itself.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
    }

    /**
     * Replaces the whole tip list with the latest results whatever the code i; a null list leaves
     * the panel empty.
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
     * Starts an asynchronous reverse geocode of the point with radius 200 and the AMAP coordinate
     * type; the answer arrives in onRegeocodeSearched.
     */
    public void recode(LatLonPoint findlat) {
        RegeocodeQuery query = new RegeocodeQuery(findlat, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    public void gettip(String tip) {
        // setCityLimit(true) restricts tips to the city held in ncity, which comes from the latest
        // reverse geocode.
        InputtipsQuery inputquery = new InputtipsQuery(tip, ncity);
        inputquery.setCityLimit(true);
        Inputtips inputtips = new Inputtips(ArActivity.this, inputquery);
        inputtips.setInputtipsListener(this);
        inputtips.requestInputtipsAsyn();
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first for every view before the ids below are matched; sback also
        // clears the app's cuar before closing.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.sback:
                mapp.setCuar("");
                finish();
                break;
            case R.id.arsure:
                // Only an exactly empty apet blocks closing; text made of spaces passes.
                if (apet.getText().toString().equals("")) {
                    BToast.showText(ArActivity.this, "详细地址未填写", false);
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

    //获取镜头中心在地图上所对应的坐标
    public LatLng getMapCenterPoint() {
        // The centre pixel is the view's x/y plus half its width and height, halved as ints. For
        // example, a view at (0,0) sized 1081 by 1920 gives (540, 960), which the projection turns
        // into a LatLng.
        int left = mMapView.getLeft();
        int top = mMapView.getTop();
        int right = mMapView.getRight();
        int bottom = mMapView.getBottom();
        //获得地图中心点所在屏幕上的坐标
        int x = (int) (mMapView.getX() + (right - left) / 2);
        int y = (int) (mMapView.getY() + (bottom - top) / 2);
        LatLng point = aMap.getProjection().fromScreenLocation(new Point(x, y));
        return point;
    }

    @Override
    public void onMyLocationChange(Location location) {
        // On the first fix the device position is always reverse-geocoded, so ncity and apet start
        // from where the device is even when the camera goes to the intent's point. mapp receives
        // the point the camera targets, as strings.
        if (isFirstLoc) {
            this.location = location;
            recode(new LatLonPoint(location.getLatitude(), location.getLongitude()));
            lat = getIntent().getDoubleExtra("lat", 0.0);
            lon = getIntent().getDoubleExtra("lon", 0.0);
            // The Double values are compared after unboxing. For example, lat 30.5 with lon 0.0
            // falls back to the device position, because a zero in either counts as missing.
            if (lat == 0.0 || lon == 0.0) {
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                mapp.setLat(location.getLatitude() + "");
                mapp.setLon(location.getLongitude() + "");
            } else {
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lon)));
                mapp.setLat(lat + "");
                mapp.setLon(lon + "");
            }
            isFirstLoc = false;
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // A null result or a null address leaves every field unchanged; otherwise the result is
        // used whatever the code i.
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        ncity = regeocodeResult.getRegeocodeAddress().getCity();
        // adstr is township plus building when DensityUtil.istrue accepts the building; otherwise
        // township plus the first AOI name, or the township alone.
        if (DensityUtil.istrue(regeocodeResult.getRegeocodeAddress().getBuilding())) {
            adstr = regeocodeResult.getRegeocodeAddress().getTownship() + regeocodeResult.getRegeocodeAddress().getBuilding();
        } else if (!regeocodeResult.getRegeocodeAddress().getAois().isEmpty()) {
            adstr = regeocodeResult.getRegeocodeAddress().getTownship() + regeocodeResult.getRegeocodeAddress().getAois().get(0).getAoiName();
        } else {
            adstr = regeocodeResult.getRegeocodeAddress().getTownship();
        }
        // The ad code and the full address (city plus district plus adstr) are stored on
        // mapp.getwItem(), next to the lat and lon set by the camera callback.
        mapp.getwItem().setCode(regeocodeResult.getRegeocodeAddress().getAdCode());
        apet.setText(adstr);
        String strfin = regeocodeResult.getRegeocodeAddress().getCity() + regeocodeResult.getRegeocodeAddress().getDistrict() + adstr;
        mapp.getwItem().setDtare(strfin);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Every camera stop, whether from a drag, a tip pick or the first-fix move, reads the
        // centre through getMapCenterPoint rather than cameraPosition, stores it and geocodes it
        // again.
        LatLng center = getMapCenterPoint();
        LatLonPoint reg = new LatLonPoint(center.latitude, center.longitude);
        mapp.getwItem().setLat(center.latitude);
        mapp.getwItem().setLon(center.longitude);
        // After a drag, clearing apet keeps the old address hidden until the new geocode result
        // fills it in. A tip pick skips the clear once and resets the flag.
        if (isclck) {
            isclck = false;
        } else {
            apet.getText().clear();
        }
        recode(reg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always clears cuar. When the tip panel is open, it only closes the panel and the
        // keyboard and consumes the event; otherwise the default back handling runs.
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
