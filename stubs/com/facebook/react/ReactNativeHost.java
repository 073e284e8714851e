// Stand-in for React Native's ReactNativeHost: makes one ReactInstanceManager from the packages and the chosen bundle.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager(application, getPackages(), getJSBundleFile());
        }
        return reactInstanceManager;
    }

    // null: the bundle packaged in the app's assets
    protected String getJSBundleFile() {
        return null;
    }

    public boolean getUseDeveloperSupport() {
        return false;
    }

    protected String getJSMainModuleName() {
        return "index.android";
    }

    protected abstract List<ReactPackage> getPackages();
}
