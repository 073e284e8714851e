package com.brirodor.SplashScreen;

import android.app.Activity;
import android.app.Dialog;

import com.tutu.app.R;

/**
 * A full-screen dialog with the launch screen, shown until JavaScript hides it.
 */
public class SplashScreen {

    private static Dialog splashDialog;

    // Both run on the UI thread: at once when called there (MainActivity.onCreate), else posted
    // (JavaScript calls them from its own thread).
    public static void show(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                splashDialog = new Dialog(activity, R.style.SplashScreenTheme);
                splashDialog.setContentView(R.layout.launch_screen);
                splashDialog.setCancelable(false);
                splashDialog.show();
            }
        });
    }

    public static void hide(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (splashDialog != null && splashDialog.isShowing()) {
                    splashDialog.dismiss();
                }
                splashDialog = null;
            }
        });
    }
}
