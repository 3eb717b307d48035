// Stand-in for the AMap map SDK (com.amap.api.maps): a camera change, a new target, a new zoom
// or both; AMap.moveCamera applies it.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
