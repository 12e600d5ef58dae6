// Plain stand-in for AMap's search servers: the address found for a point; parts not known are "".
package com.amap.api.services.geocoder;

import java.util.List;

public class RegeocodeAddress {
    private final String province;
    private final String city;
    private final String district;
    private final String adCode;
    private final List<AoiItem> aois;

    RegeocodeAddress(String province, String city, String district, String adCode, List<AoiItem> aois) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.adCode = adCode;
        this.aois = aois;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Always "" in this stub, like getBuilding, while the real address gives the township it
     * found.
     */
    public String getTownship() {
        return "";
    }

    public String getBuilding() {
        return "";
    }

    public String getAdCode() {
        return adCode;
    }

    public List<AoiItem> getAois() {
        return aois;
    }
}
