// Stand-in for the Baidu map SDK's DistanceUtil (not served by any registry).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {
    /** Great-circle distance in metres (haversine, sphere of radius 6378137 m). */
    public static double getDistance(LatLng p1, LatLng p2) {
        double lat1 = Math.toRadians(p1.latitude), lat2 = Math.toRadians(p2.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(p2.longitude - p1.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(h));
    }
}
