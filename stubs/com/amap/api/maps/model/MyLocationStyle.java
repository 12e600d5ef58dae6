// Plain stand-in for the AMap map renderer: how the device's position is drawn.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public static final int LOCATION_TYPE_LOCATE = 1;

    int type;
    BitmapDescriptor icon;
    int strokeColor;
    int radiusFillColor;

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }
}
