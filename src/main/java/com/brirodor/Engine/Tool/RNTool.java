package com.brirodor.Engine.Tool;

import android.content.Context;

import com.rallalia.ZJBaseUtils.System.ZJSystem;

public class RNTool {

    // The application's meta-data string, null when absent.
    public static String getMetaData(Context context, String key) {
        return ZJSystem.getMetaDataString(context, key);
    }
}
