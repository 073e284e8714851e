// Stand-in for the Baidu map SDK's MarkerOptions (not served by any registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private BitmapDescriptor icon;

    // The stand-in map draws nothing: the position and the anchor are not kept.
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    Overlay create() {
        Marker marker = new Marker();
        marker.setIcon(icon);
        return marker;
    }
}
