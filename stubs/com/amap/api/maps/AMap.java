// Plain stand-in for the AMap map renderer: keeps the markers, camera and settings the app sets,
// reports camera changes, and shows the device's position from the location stand-in.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);
    private MyLocationStyle myLocationStyle;
    private AMapLocationClient locationClient;
    private OnCameraChangeListener cameraListener;
    private OnMyLocationChangeListener myLocationListener;
    // Camera moves made in one go end in one report, as an animation cut short by the next does.
    private final Runnable cameraChanged = () -> {
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
            cameraListener.onCameraChangeFinish(camera);
        }
    };

    public AMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        handler.removeCallbacks(cameraChanged);
        handler.post(cameraChanged);
    }

    public void animateCamera(CameraUpdate update) {
        // Moves at once with no animation, unlike AMap, which eases the camera over time. The
        // listener still hears only after the main looper runs.
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(view, camera);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        // Gives every added marker, whether or not it lies in view. AMap answers only the markers
        // on the current screen.
        return new ArrayList<>(markers);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    /** When enabled, one fix of the device is shown: the camera moves there and the listener hears of it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (!enabled && locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        if (!enabled || locationClient != null) {
            return;
        }
        locationClient = new AMapLocationClient(view.getContext());
        locationClient.setLocationListener(location -> {
            if (location.getErrorCode() != 0) {
                return;
            }
            moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            if (myLocationListener != null) {
                myLocationListener.onMyLocationChange(location);
            }
        });
        locationClient.startLocation();
    }
}
