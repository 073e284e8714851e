/*
 * Holds a latitude and longitude pair and turns it into the Baidu or Google LatLng, or into any
 * class that XLXMapUtils.createInstance builds from the pair.
 */
package com.meltara.map.model;

import com.baidu.mapapi.model.LatLng;
import com.meltara.map.utils.XLXMapUtils;

import java.io.Serializable;

/**
 * @description 经 纬度
 */
public class MapPosition implements Serializable {
    public double latitude = 0.0;
    public double longitude = 0.0;

    public <T> T latLng(Class <T> class_name) {
        // Latitude is passed before longitude.
        return XLXMapUtils.createInstance(class_name, this.latitude, this.longitude);
    }

    /**
     * 百度经纬度
     */
    public LatLng latLngBD() {
        return new LatLng(this.latitude, this.longitude);
    }

    public com.google.android.gms.maps.model.LatLng latLngGMS() {
        return new com.google.android.gms.maps.model.LatLng(this.latitude, this.longitude);
    }

    public MapPosition(double lat, double lng) {
        this.latitude = lat;
        this.longitude = lng;
    }

    public MapPosition () {

    }
}
