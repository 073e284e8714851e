// Stand-in for the XLX Umeng React package (no registry serves it): no modules; hands on to the real Umeng SDK.
package com.meltara.umeng;

import android.content.Context;

import com.rallalia.rn.EmptyReactPackage;
import com.umeng.commonsdk.UMConfigure;

public class XLXUMengPackage extends EmptyReactPackage {

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.preInit(context, appKey, channel);
    }

    public static void init(Context context, String appKey, String channel, String pushSecret) {
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
    }
}
