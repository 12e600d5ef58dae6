// Plain stand-in for the AMap navigation renderer: a navigation report type; the stand-in sends none.
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
