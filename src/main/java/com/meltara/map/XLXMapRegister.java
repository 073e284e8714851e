/*
 * Holds the map settings in a lazily created singleton: map type, project id, the tile server and
 * the tile URLs built from it. init starts the Baidu SDK and then tries register. register leaves
 * everything untouched until serverUrl and serverKey are set, so it may be called again once they
 * are. Map views are kept by tag string.
 */
package com.meltara.map;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

import java.util.HashMap;

/**
 * @description 地图注册: map type, tile server, and the map views on screen by their React tag
 */
public class XLXMapRegister {
    private static XLXMapRegister instance;

    /**
     * Becomes true only once register has built both URLs, and nothing here sets it back to false.
     */
    public boolean registered = false;
    public String normalTileUrl = null;
    public String satelliteTileUrl = null;
    // Set by MapTool.configMapServer
    public String serverUrl = null;
    public String serverKey = null;

    /**
     * This must be set before register runs to appear in the URLs.
     */
    private String projectId = null;
    // 0 Baidu, 1 Google, 2 Gaode, 3 CNG
    private int mapType = 0;
    /**
     * Adding a view under a tag that is already present replaces the earlier view.
     */
    private final HashMap<String, View> mapViews = new HashMap<>();

    public static synchronized XLXMapRegister getInstance() {
        if (instance == null) {
            instance = new XLXMapRegister();
        }
        return instance;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void init(Context context) {
        // The SDK gets the application context, not the passed context.
        SDKInitializer.initialize(context.getApplicationContext());
        register(context);
    }

    /**
     * Builds the tile URLs from the configured server; CNGLocalTileProvider appends "&x=..&y=..&z=..".
     * Stays unregistered until the server is configured.
     */
    public void register(Context context) {
        if (TextUtils.isEmpty(serverUrl) || TextUtils.isEmpty(serverKey)) {
            return;
        }

        // If serverUrl already has a query part, the key is appended with "&". For example,
        // "S/tiles?a=1" with key k gives "S/tiles?a=1&key=k", while "S/tiles" gives
        // "S/tiles?key=k".
        String url = serverUrl + (serverUrl.contains("?") ? "&" : "?") + "key=" + Uri.encode(serverKey);
        if (!TextUtils.isEmpty(projectId)) {
            url += "&projectId=" + Uri.encode(projectId);
        }
        // The two URLs differ only in their type parameter.
        normalTileUrl = url + "&type=normal";
        satelliteTileUrl = url + "&type=satellite";
        registered = true;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public View getMapView(String tag) {
        return mapViews.get(tag);
    }

    public void addMapView(String tag, View mapView) {
        mapViews.put(tag, mapView);
    }

    public void removeMapView(String tag) {
        mapViews.remove(tag);
    }
}
