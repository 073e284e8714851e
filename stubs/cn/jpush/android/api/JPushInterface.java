// Stand-in for JPush's JPushInterface (no registry serves it): a plain stand-in that does nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void requestPermission(Context context) {
    }
}
