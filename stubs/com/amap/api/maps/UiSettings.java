// Plain stand-in for the AMap map renderer: the map's on-screen controls, kept as set.
package com.amap.api.maps;

public class UiSettings {
    int logoBottomMargin;
    boolean zoomControlsEnabled = true;
    boolean myLocationButtonEnabled;

    public void setLogoBottomMargin(int margin) {
        logoBottomMargin = margin;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
