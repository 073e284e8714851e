// Stand-in for the Baidu map SDK's Projection (not served by any registry).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final MapStatus status;
    private final int width, height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    /** Web Mercator (256-pixel tiles) around the map centre, which sits at the view's centre. */
    public Point toScreenLocation(LatLng p) {
        double size = 256 * Math.pow(2, status.zoom);
        double[] c = world(status.target, size), w = world(p, size);
        return new Point((int) Math.round(width / 2.0 + w[0] - c[0]), (int) Math.round(height / 2.0 + w[1] - c[1]));
    }

    private static double[] world(LatLng p, double size) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return new double[]{(p.longitude + 180) / 360 * size, (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }
}
