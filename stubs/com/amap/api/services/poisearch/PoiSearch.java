// Plain stand-in for AMap's search servers: the only place known is the device's last fix (see
// AMapLocation); it is found when it lies inside the search bound. Answers come on the main thread
// with code 1000 (success).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    public static class Query {
        final String keyword;
        /**
         * The type and city are never read in this stub, while the real search limits its results
         * by category and city.
         */
        final String type;
        final String city;
        int pageSize = 20;
        int pageNum = 1;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        AMapLocation fix = new AMapLocationClient(context).getLastKnownLocation();
        ArrayList<PoiItem> pois = new ArrayList<>();
        LatLng at = new LatLng(fix.getLatitude(), fix.getLongitude());
        boolean inBound = bound == null || AMapUtils.calculateLineDistance(at,
                new LatLng(bound.center.getLatitude(), bound.center.getLongitude())) <= bound.radius;
        boolean named = query.keyword.isEmpty() || fix.getAoiName().contains(query.keyword);
        if (fix.getErrorCode() == 0 && inBound && named && query.pageNum == 1 && query.pageSize > 0) {
            pois.add(new PoiItem(fix.getAoiName(), fix.getStreet(), new LatLonPoint(at.latitude, at.longitude),
                    fix.getProvince(), fix.getCity(), fix.getDistrict(), fix.getAdCode()));
        }
        PoiResult result = new PoiResult(pois);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, 1000);
            }
        });
    }
}
