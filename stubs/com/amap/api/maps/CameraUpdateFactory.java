// Plain stand-in for the AMap map renderer: makes camera changes.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return from -> new CameraPosition(from.target, zoom);
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return from -> new CameraPosition(target, from.zoom);
    }
}
