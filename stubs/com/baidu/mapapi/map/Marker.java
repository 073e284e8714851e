// Stand-in for the Baidu map SDK's Marker (not served by any registry).
package com.baidu.mapapi.map;

public class Marker extends Overlay {
    private float rotate;
    private BitmapDescriptor icon;

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getRotate() {
        return rotate;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
