/*
 * Builds MainActivity and takes the React instance manager from its root view. It prints the
 * application and activity classes, the JS component and each launch property. It also prints the
 * bundle in use and every native module and view manager in the current context.
 */
package com.brirodor;

import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app under Robolectric, the host (MainApplication from the manifest, then MainActivity),
 * and prints what started. Run with `mvn -q test -Dtest=Start`; kept out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactRootView rootView = activity.getReactActivityDelegate().getRootView();
        ReactInstanceManager manager = rootView.getReactInstanceManager();
        ReactContext reactContext = manager.getCurrentReactContext();
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Activity: " + activity.getClass().getName());
        System.out.println("Component: " + rootView.getJSModuleName());
        Bundle props = rootView.getAppProperties();
        // Each launch property is printed as key = value, one per line.
        for (String key : props.keySet()) {
            System.out.println("  " + key + " = " + props.get(key));
        }
        String bundle = manager.getJSBundleFile();
        // A null path means the host loads the bundle packaged in the app's assets.
        System.out.println("JS bundle: " + (bundle == null ? "packaged (assets)" : bundle));
        // Modules and view managers are listed from the running context, so only those the host
        // created appear.
        for (NativeModule module : reactContext.getNativeModules()) {
            System.out.println("Native module: " + module.getName() + " (" + module.getClass().getName() + ")");
        }
        for (ViewManager viewManager : reactContext.getViewManagers()) {
            System.out.println("View manager: " + viewManager.getName() + " (" + viewManager.getClass().getName() + ")");
        }
    }
}
