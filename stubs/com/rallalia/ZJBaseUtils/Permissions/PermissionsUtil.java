// Stand-in for ZJBaseUtils' PermissionsUtil (no registry serves it): runtime permissions via the ReactActivity.
package com.rallalia.ZJBaseUtils.Permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.facebook.react.ReactActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.Manifest.permission.*;

public class PermissionsUtil {

    public interface RequestPermissionLisener {
        void onGranted(List<String> permissions, boolean isAllGranted);

        void onDenied(List<String> permissions, boolean isAllGranted);
    }

    public static void requestAlbum(Activity activity, RequestPermissionLisener listener) {
        request(activity, listener, Build.VERSION.SDK_INT >= 33 ? READ_MEDIA_IMAGES : READ_EXTERNAL_STORAGE);
    }

    public static void requestCamera(Activity activity, RequestPermissionLisener listener) {
        request(activity, listener, CAMERA);
    }

    public static void requestContact(Activity activity, RequestPermissionLisener listener) {
        request(activity, listener, READ_CONTACTS);
    }

    public static void requestPhoneState(Activity activity, RequestPermissionLisener listener) {
        request(activity, listener, READ_PHONE_STATE);
    }

    public static void requestLocation(Activity activity, RequestPermissionLisener listener) {
        request(activity, listener, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    }

    public static void requestMicrophone(Activity activity, RequestPermissionLisener listener) {
        request(activity, listener, RECORD_AUDIO);
    }

    // All granted answers at once; else it asks for the missing ones.
    private static void request(Activity activity, RequestPermissionLisener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted(Arrays.asList(permissions), true);
            return;
        }
        ((ReactActivity) activity).requestPermissions(missing.toArray(new String[0]), 1, (requestCode, names, results) -> {
            // An interrupted request comes back empty: all stay denied.
            List<String> denied = new ArrayList<>(missing);
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    denied.remove(names[i]);
                }
            }
            if (denied.isEmpty()) {
                listener.onGranted(Arrays.asList(permissions), true);
            } else {
                listener.onDenied(denied, false);
            }
            return true;
        });
    }
}
