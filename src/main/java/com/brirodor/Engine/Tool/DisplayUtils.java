/*
 * Reads screen metrics in pixels from the default Display and from the system's named dimension
 * resources. The bar heights come from resources, while getVisibleBottomNavHeight measures the gap
 * between the real and the usable display size.
 */
package com.brirodor.Engine.Tool;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen sizes in px, for the launch properties.
 */
public class DisplayUtils {

    // Display.getCutout needs API 29; older screens count as without a notch.
    public static boolean isNotchScreen(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && activity.getWindowManager().getDefaultDisplay().getCutout() != null;
    }

    public static float getDensity(Context context) {
        // This is pixels per dp, so a density of 3.0 means 10 dp is 30 px.
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getBottomNavHeight(Context context) {
        // This is the system's configured height whether or not the bar is showing;
        // getVisibleBottomNavHeight gives what is actually taken.
        return getSystemDimension(context, "navigation_bar_height");
    }

    // The real screen height less the height the app may use: 0 when no navigation bar shows.
    public static int getVisibleBottomNavHeight(Context context) {
        Point size = new Point();
        getDisplay(context).getSize(size);
        // For example, a real height of 2400 and a usable height of 2274 give 126.
        return getRealScreenSize(context).y - size.y;
    }

    public static Point getRealScreenSize(Context context) {
        Point size = new Point();
        getDisplay(context).getRealSize(size);
        return size;
    }

    private static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform has no such resource, and that case reports 0
        // px.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
