// Stand-in for the AMap map SDK (com.amap.api.maps.model): what a marker is built from; the
// setters return this for chaining.
package com.amap.api.maps.model;

import java.util.ArrayList;

public final class MarkerOptions {

    private LatLng position;
    private final ArrayList<BitmapDescriptor> icons = new ArrayList<>();

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    // Anchor, perspective and period only affect drawing, which this stand-in does not do.
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        icons.clear();
        icons.add(icon);
        return this;
    }

    // Frames the marker cycles through.
    public MarkerOptions icons(ArrayList<BitmapDescriptor> frames) {
        icons.clear();
        icons.addAll(frames);
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        return this;
    }

    public MarkerOptions period(int period) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }
}
