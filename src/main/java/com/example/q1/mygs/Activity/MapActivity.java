/*
 * Shows one point on an AMap map from the lat and lon extras, which default to 0, with a dloc
 * marker at zoom 17 and the zoom buttons turned off. The MapView gets the activity's create,
 * resume, pause and destroy calls, as the AMap MapView requires.
 */
package com.example.q1.mygs.Activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;

public class MapActivity extends BaseActivity {
    AMap aMap;
    MapView mMapView = null;
    double lat,lon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        lat= getIntent().getDoubleExtra("lat",0);
        lon = getIntent().getDoubleExtra("lon",0);
        mMapView = (MapView) findViewById(R.id.map);
        // MapView.onCreate must receive the saved bundle before getMap is called, or the map is
        // not ready to use.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
        }

        // The zoom is set first, so the later camera moves to the point keep zoom level 17.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        DensityUtil.setupLocationStyle(aMap);
        LatLng latLng = new LatLng(lat, lon);
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
        UiSettings settings = aMap.getUiSettings();
        settings.setLogoBottomMargin(-50);//隐藏logo
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.dloc));
        aMap.addMarker(new MarkerOptions().position(latLng).icon(bitmapDescriptor));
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
        mMapView.onDestroy();
    }
}
