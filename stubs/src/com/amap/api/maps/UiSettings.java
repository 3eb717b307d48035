// Stand-in for the AMap map SDK (com.amap.api.maps): the map's on-screen controls; nothing is
// drawn, so the switches have no effect.
package com.amap.api.maps;

public class UiSettings {

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }
}
