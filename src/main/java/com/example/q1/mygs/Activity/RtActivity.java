/*
 * Runs turn-by-turn driving navigation from the position saved in MyApplication to a destination
 * passed in the launching Intent. onCreate builds one-point start and end lists, binds the
 * navigation view and registers this activity as listener on the shared AMapNavi instance. After
 * that, control is event-driven: init success computes a drive route, route success starts GPS
 * guidance, and cancel closes the screen. The map view's lifecycle is forwarded by hand, and
 * onDestroy stops and destroys the navigator.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;

import java.util.ArrayList;

public class RtActivity extends BaseActivity implements AMapNaviViewListener, AMapNaviListener{
    AMapNavi mAMapNavi;
    AMapNaviView mAMapNaviView;
    MyApplication mapp;
    /**
     * Each list holds exactly one point. calculateDriveRoute in onInitNaviSuccess reads them, so
     * onCreate must fill them before the navigator reports that it is ready.
     */
    ArrayList<NaviLatLng> sList = new ArrayList<NaviLatLng>();
    ArrayList<NaviLatLng> eList = new ArrayList<NaviLatLng>();
    AMap aMap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rt);
        mapp=(MyApplication)getApplication();
        // The start point is whatever latitude and longitude MyApplication last stored.
        // SActivity's location listener writes them through setRlat and setRlon.
        NaviLatLng sLat = new NaviLatLng();
        sLat.setLatitude(mapp.getRlat());
        sLat.setLongitude(mapp.getRlon());
        sList.add(sLat);
        // If the Intent has no "lat" or "lon" extra, the value defaults to 0, and the route is
        // planned to that point.
        double lat=getIntent().getDoubleExtra("lat",0);
        double lon=getIntent().getDoubleExtra("lon",0);
        NaviLatLng eLat = new NaviLatLng();
        eLat.setLatitude(lat);
        eLat.setLongitude(lon);
        eList.add(eLat);
        mAMapNaviView=(AMapNaviView)findViewById(R.id.navi_view);
        // The navigation view needs the saved state and each later lifecycle call forwarded to it,
        // as onResume, onPause and onDestroy do.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);

        // getInstance returns an application-wide navigator. Registering here is what routes its
        // init, route and guidance events to the callbacks below.
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
        if (aMap == null) {
            aMap = mAMapNaviView.getMap();
            // The negative bottom margin pushes the map logo below the visible edge of the view.
            aMap.getUiSettings().setLogoBottomMargin(-50);
        }
        mAMapNavi.setUseInnerVoice(true);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the navigation map resumes drawing along with the activity.
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mAMapNaviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**
         * 结束导航并销毁导航对象。
         */
        mAMapNaviView.onDestroy();
        // Guidance is stopped before the shared navigator is destroyed, so no guidance is left
        // running on an instance that is being torn down.
        mAMapNavi.stopNavi();
        mAMapNavi.destroy();
    }
    @Override
    public void onNaviCancel() {
        // Cancelling from the navigation view closes the activity, and its onDestroy then releases
        // the navigator.
        finish();
    }

    /**
     * Most callbacks from both listener interfaces are left empty. Only init success, the
     * int-array route success and cancel change behaviour.
     */
    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviMapMode(int i) {

    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onLockMap(boolean b) {

    }

    @Override
    public void onNaviViewLoaded() {

    }

    @Override

    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {
        // If strategyConvert throws, strategy stays 0 and the route is still requested with that
        // value.
        int strategy=0;
        try {
            //最后一个参数为true时代表多路径，否则代表单路径
            strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**
         * 方法:
         *   int strategyConvert(boolean congestion, boolean avoidhightspeed, boolean cost, boolean hightspeed, boolean multipleroute)
         * 参数:
         *   @congestion 躲避拥堵
         *   @avoidhightspeed 不走高速
         *   @cost 避免收费
         *   @hightspeed 高速优先
         *   @multipleroute 多路径
         */
        mAMapNavi.calculateDriveRoute(sList, eList, null, strategy);
    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    /**
     * Guidance starts as soon as any route is computed. The argument 1 selects real GPS
     * navigation, not simulation.
     */
    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        //GPS 真实导航
        mAMapNavi.startNavi(1);
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onNaviViewShowMode(int i) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    /**
     * This overload of route success does nothing; only the int-array overload above starts
     * navigation.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onMapTypeChanged(int i) {

    }


    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }
}
