/*
 * Opens a third-party navigation app with an ACTION_VIEW intent pinned to that app's package, for
 * a destination given in WGS-84. Tencent gets the point converted to GCJ-02, Baidu and Gaode are
 * told it is WGS-84, and Google gets it as is. If the app cannot be started, the exception is only
 * logged, so callers get no result. getSupportedNavMaps lists the installed apps by the names in
 * NAV_MAPS.
 */
package com.meltara.map.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;

/**
 * @description 第三方地图导航; the destination is WGS-84
 */
public class XLXMapNavUtils {
    // Names as in MapTool's constants, and their apps
    private static final String[] NAV_MAPS = {"BaiduMap", "GaodeMap", "TXMap", "GoogleMap"};
    /**
     * Each entry is the same index as its name in NAV_MAPS, and Google's index 3 is fixed in code
     * below, so both arrays must keep this order.
     */
    private static final String[] NAV_PACKAGES = {"com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map",
            "com.google.android.apps.maps"};

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when no such package is visible to this
            // app.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void openNav(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Pinned to the package, so no other app can take the intent and a missing app ends in
        // ActivityNotFoundException.
        intent.setPackage(packageName);
        // Needed because the context may be an application rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean isGoogleMapSupported(Context context) {
        return isInstalled(context, NAV_PACKAGES[3]);
    }

    public static void openBaiduNav(Context context, LatLng end) {
        // coord_type=wgs84 is what lets the WGS-84 point be sent unchanged.
        openNav(context, "baidumap://map/navi?location=" + end.latitude + "," + end.longitude
                + "&coord_type=wgs84&src=" + context.getPackageName(), NAV_PACKAGES[0]);
    }

    public static void openGoogleNav(Context context, LatLng end) {
        openNav(context, "google.navigation:q=" + end.latitude + "," + end.longitude, NAV_PACKAGES[3]);
    }

    public static void openTencentNav(Context context, LatLng end) {
        // 腾讯地图使用 GCJ-02
        double[] gcj = XLXGpsUtils.wgs84ToGcj02(end.latitude, end.longitude);
        // The point is converted first, and a point outside the China box is sent unchanged.
        openNav(context, "qqmap://map/routeplan?type=drive&tocoord=" + gcj[0] + "," + gcj[1]
                + "&referer=" + context.getPackageName(), NAV_PACKAGES[2]);
    }

    // 高德; dev=1: WGS-84, the app adds the offset
    public static void openDefaultNav(Context context, LatLng end) {
        openNav(context, "androidamap://navi?sourceApplication=" + context.getPackageName() + "&lat=" + end.latitude
                + "&lon=" + end.longitude + "&dev=1&style=2", NAV_PACKAGES[1]);
    }

    // 已安装的导航地图; only Google counts on the Google map
    public static WritableArray getSupportedNavMaps(Context context, boolean isGoogle) {
        WritableArray maps = Arguments.createArray();
        // With isGoogle true the loop starts at 3 and checks only Google. With isGoogle false it
        // checks all four in order, so having Baidu and Google installed gives ["BaiduMap",
        // "GoogleMap"].
        for (int i = isGoogle ? 3 : 0; i < NAV_MAPS.length; i++) {
            if (isInstalled(context, NAV_PACKAGES[i])) {
                maps.pushString(NAV_MAPS[i]);
            }
        }
        return maps;
    }
}
