// Stand-in for the IFY JPush library's logger (no registry serves it).
package com.ffly.libjpush.common;

import android.util.Log;

public class JLogger {

    public static void d(String message) {
        Log.d("JPush", message);
    }
}
