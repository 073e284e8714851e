// Stand-in for ZJBaseUtils' ZJSystem (no registry serves it): app and device facts from Android.
package com.rallalia.ZJBaseUtils.System;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

public class ZJSystem {

    private static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // aapt may store a value typed (a number, a boolean): it is given as a string.
    public static String getMetaDataString(Context context, String key) {
        Bundle metaData = getMetaData(context);
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static boolean getMetaDataBoolean(Context context, String key) {
        Bundle metaData = getMetaData(context);
        return metaData != null && metaData.getBoolean(key);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static void setScreenBrightOn(Activity activity, boolean on) {
        int flag = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        activity.runOnUiThread(() -> activity.getWindow().setFlags(on ? flag : 0, flag));
    }

    public static String getWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getSSID().replace("\"", "");
    }
}
