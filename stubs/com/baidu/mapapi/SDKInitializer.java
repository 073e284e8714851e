// Stand-in for the Baidu map SDK's SDKInitializer (not served by any registry).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    /** Stand-in helper (not SDK API): the kept application context, for the other stand-ins. */
    public static Context getContext() {
        return context;
    }
}
