// Stand-in for the Baidu map SDK's BaiduMap (not served by any registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    final List<Overlay> overlays = new ArrayList<>();
    private final MapView view;
    // Opens on Beijing at zoom 12.
    private final MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);

    BaiduMap(MapView view) {
        this.view = view;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }
}
