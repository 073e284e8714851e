// Stand-in for the IFY download library's file module (no registry serves it).
package com.ffly.libdownload;

import android.content.Context;

public class IFYFileModule {

    public static String getFilesPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
