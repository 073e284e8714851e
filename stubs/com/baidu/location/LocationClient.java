// Stand-in for the Baidu location SDK's LocationClient (not served by any registry): GPS fixes from Android's LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager manager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final LocationListener gps = this::deliver;
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    // The SDK reports a failed fix to the listeners rather than throwing: no permission, or no
    // location to be had while the GPS is off (it goes on and reports fixes once it is back on).
    public void start() {
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.minTime, option.minDistance, gps, Looper.getMainLooper());
        } catch (SecurityException e) {
            fail(BDLocation.TypeServerError, "Location failed: no location permission");
            return;
        }
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            fail(BDLocation.TypeCriteriaException, "Location failed: location service is off");
        }
    }

    private void fail(int locType, String description) {
        BDLocation error = new BDLocation();
        error.setLocType(locType);
        error.setLocTypeDescription(description);
        send(error);
    }

    public void stop() {
        manager.removeUpdates(gps);
    }

    // A WGS-84 fix in the option's coordinate type: bd09ll, gcj02, or as is. Outside China the SDK
    // gives WGS-84 whatever the option asks.
    private void deliver(Location l) {
        double[] p = {l.getLatitude(), l.getLongitude()};
        boolean inChina = p[1] > 72.004 && p[1] < 137.8347 && p[0] > 0.8293 && p[0] < 55.8271;
        if (inChina && "bd09ll".equals(option.getCoorType())) {
            LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(p[0], p[1])).convert();
            p = new double[]{bd.latitude, bd.longitude};
        } else if (inChina && "gcj02".equals(option.getCoorType())) {
            p = CoordinateConverter.wgsToGcj(p[0], p[1]);
        }
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeGpsLocation);
        fix.setLocTypeDescription("GPS location successful");
        fix.setLatitude(p[0]);
        fix.setLongitude(p[1]);
        fix.setAltitude(l.getAltitude());
        fix.setSpeed(l.getSpeed() * 3.6f);
        fix.setDirection(l.getBearing());
        fix.setRadius(l.getAccuracy());
        send(fix);
    }

    // A copy: a listener may unregister itself while it is told.
    private void send(BDLocation location) {
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
