// Stand-in for JPush's JCollectionAuth (no registry serves it): keeps the collection consent.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    public static boolean auth;

    public static void setAuth(Context context, boolean enable) {
        auth = enable;
    }
}
