// Stand-in for the shop SDK's RNShopMall (no registry serves it): it only keeps the configuration.
package com.meltara.shopsmall.module;

import android.content.Context;

public class RNShopMall {

    public static String appId;
    public static String appKey;

    public static void config(Context context, String appId, String appKey, Object adapter) {
        RNShopMall.appId = appId;
        RNShopMall.appKey = appKey;
    }
}
