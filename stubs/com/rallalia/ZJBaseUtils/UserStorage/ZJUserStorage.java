// Stand-in for ZJBaseUtils' ZJUserStorage (no registry serves it): the user's SharedPreferences.
package com.rallalia.ZJBaseUtils.UserStorage;

import android.content.Context;
import android.content.SharedPreferences;

public class ZJUserStorage {

    private static final ZJUserStorage instance = new ZJUserStorage();
    private SharedPreferences preferences;

    public static ZJUserStorage getInstance() {
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("ZJUserStorage", Context.MODE_PRIVATE);
    }
}
