// Plain stand-in for the AMap map renderer: a change of the camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public interface CameraUpdate {
    CameraPosition apply(CameraPosition from);
}
