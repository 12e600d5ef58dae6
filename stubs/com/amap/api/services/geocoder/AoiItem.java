// Plain stand-in for AMap's search servers: a named area (building, campus) at an address.
package com.amap.api.services.geocoder;

public class AoiItem {
    private final String aoiName;

    AoiItem(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getAoiName() {
        return aoiName;
    }
}
