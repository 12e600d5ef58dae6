// Plain stand-in for AMap's search servers: a reverse geocode knows only the address of the device's
// last fix (see AMapLocation); a point within the query's radius of that fix gets its address, any
// other point an empty one. Answers come on the main thread with code 1000 (success).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        AMapLocation fix = new AMapLocationClient(context).getLastKnownLocation();
        List<AoiItem> aois = new ArrayList<>();
        RegeocodeAddress address;
        if (fix.getErrorCode() == 0 && AMapUtils.calculateLineDistance(new LatLng(fix.getLatitude(), fix.getLongitude()),
                new LatLng(query.point.getLatitude(), query.point.getLongitude())) <= query.radius) {
            if (!fix.getAoiName().isEmpty()) {
                aois.add(new AoiItem(fix.getAoiName()));
            }
            address = new RegeocodeAddress(fix.getProvince(), fix.getCity(), fix.getDistrict(), fix.getAdCode(), aois);
        } else {
            address = new RegeocodeAddress("", "", "", "", aois);
        }
        RegeocodeResult result = new RegeocodeResult(address);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(result, 1000);
            }
        });
    }
}
