// Plain stand-in for the device's location (AMap location SDK): hears of a fix or an error.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
