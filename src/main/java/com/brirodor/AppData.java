/*
 * Keeps one lazily created AppData per process, holding an application Context used to read the
 * shop-mall ID and key from manifest metadata and pass them to RNShopMall.config. setContext must
 * run before putShopMallConfig because the metadata lookups use the stored context.
 */
package com.brirodor;

import android.content.Context;
import android.os.Bundle;

import com.rallalia.ZJBaseUtils.System.ZJSystem;
import com.meltara.shopsmall.module.RNShopMall;

public class AppData {

    private Context context = null;
    private static AppData instance = null;

    public static synchronized AppData getInstance() {
        if (instance == null) {
            instance = new AppData();
        }
        return instance;
    }

    public boolean enabled = false;

    public AppData() {

    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void putShopMallConfig(Bundle config) {
        String appID = ZJSystem.getMetaDataString(context, "ShopMallYZID");
        String appKey = ZJSystem.getMetaDataString(context, "ShopMallYZKey");
        // Both metadata values must be present, or nothing is configured and the Bundle stays
        // untouched.
        if (appID != null && appKey != null) {
            if (config != null) {
                config.putString("shopMallID", appID);
                config.putString("shopMallKey", appKey);
            }
            RNShopMall.config(context, appID, appKey, null);
        }
    }

    public void onLaunchBundle(Bundle initialProperties) {
    }
}
