// Plain stand-in for the AMap navigation renderer: initialises for each listener, takes a drive route
// between the given points (no road data: the route is the points themselves) and starts guidance.
// Reports come on the main thread.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class AMapNavi {
    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private final List<NaviLatLng> route = new ArrayList<>();
    private boolean innerVoice;
    private int naviType;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        listeners.add(listener);
        handler.post(() -> {
            if (listeners.contains(listener)) {
                listener.onInitNaviSuccess();
            }
        });
    }

    /**
     * Only stored here and never read; the real navigator speaks its guidance with a built-in
     * voice when this is on.
     */
    public void setUseInnerVoice(boolean use) {
        innerVoice = use;
    }

    /** The strategy as bit flags, in the order of the arguments. */
    public int strategyConvert(boolean congestion, boolean avoidHighway, boolean avoidCost, boolean highway,
                               boolean multipleRoute) {
        return (congestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0) | (highway ? 8 : 0)
                | (multipleRoute ? 16 : 0);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
                                       int strategy) {
        route.clear();
        boolean ok = from != null && !from.isEmpty() && to != null && !to.isEmpty();
        if (ok) {
            route.addAll(from);
            if (wayPoints != null) {
                route.addAll(wayPoints);
            }
            route.addAll(to);
        }
        report(listener -> {
            if (ok) {
                listener.onCalculateRouteSuccess(new int[]{1});
            } else {
                listener.onCalculateRouteFailure(2);
            }
        });
        return ok;
    }

    public boolean startNavi(int type) {
        if (route.isEmpty()) {
            return false;
        }
        naviType = type;
        report(listener -> listener.onStartNavi(type));
        return true;
    }

    /**
     * This only clears the stored type and reports nothing, while the real navigator ends the
     * running guidance.
     */
    public void stopNavi() {
        naviType = 0;
    }

    public synchronized void destroy() {
        listeners.clear();
        route.clear();
        instance = null;
    }

    private void report(Consumer<AMapNaviListener> report) {
        handler.post(() -> {
            for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                report.accept(listener);
            }
        });
    }
}
