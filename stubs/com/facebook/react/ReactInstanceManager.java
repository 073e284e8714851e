// Stand-in for React Native's ReactInstanceManager: runs no JavaScript; creates the context with every package's
// native modules and view managers.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public class ReactInstanceManager {
    private final Context context;
    private final List<ReactPackage> packages;
    private final String jsBundleFile;
    private ReactApplicationContext currentReactContext;
    private Activity currentActivity;

    public ReactInstanceManager(Context context, List<ReactPackage> packages, String jsBundleFile) {
        this.context = context;
        this.packages = packages;
        this.jsBundleFile = jsBundleFile;
    }

    public String getJSBundleFile() {
        return jsBundleFile;
    }

    public List<ReactPackage> getPackages() {
        return packages;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    // Synchronous here: the context is created once, on the calling thread.
    public void createReactContextInBackground() {
        // A second call does nothing in this stub, whereas React Native's own method fails its
        // assertion that initial context creation has not already started.
        if (currentReactContext != null) {
            return;
        }
        ReactApplicationContext reactContext = new ReactApplicationContext(context);
        reactContext.onHostResume(currentActivity);
        for (ReactPackage reactPackage : packages) {
            reactContext.addPackage(reactPackage);
        }
        currentReactContext = reactContext;
    }
}
