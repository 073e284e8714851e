// Stand-in for React Native's ReactContext: holds the current activity and the native modules; events "sent to
// JavaScript" are kept in a list that a run can read.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.ReactPackage;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private final List<ViewManager> viewManagers = new ArrayList<>();
    private final List<Object[]> emittedEvents = new CopyOnWriteArrayList<>();
    /**
     * Held strongly here; React Native keeps the activity through a weak reference.
     */
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void addPackage(ReactPackage reactPackage) {
        ReactApplicationContext applicationContext = (ReactApplicationContext) this;
        nativeModules.addAll(reactPackage.createNativeModules(applicationContext));
        viewManagers.addAll(reactPackage.createViewManagers(applicationContext));
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    public List<NativeModule> getNativeModules() {
        return nativeModules;
    }

    public List<ViewManager> getViewManagers() {
        return viewManagers;
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        // Any requested interface gets this event emitter, so other JavaScript modules fail their
        // cast at the caller; React Native proxies the requested interface.
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (eventName, data) -> emittedEvents.add(new Object[]{eventName, data});
        return (T) emitter;
    }

    // Each event as {eventName, data}, in the order sent.
    public List<Object[]> getEmittedEvents() {
        return emittedEvents;
    }
}
