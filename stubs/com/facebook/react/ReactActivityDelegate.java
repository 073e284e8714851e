// Stand-in for React Native's ReactActivityDelegate: starts the root view with the component and its launch options.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;
    private ReactRootView rootView;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(getContext());
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    protected Context getContext() {
        return activity;
    }

    public ReactRootView getRootView() {
        return rootView;
    }

    protected void onCreate(Bundle savedInstanceState) {
        ReactInstanceManager manager = ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        // React Native's delegate resumes the manager only in onResume; here it happens first, so
        // the new context holds the activity.
        manager.onHostResume(activity);
        rootView = createRootView();
        rootView.startReactApplication(manager, mainComponentName, getLaunchOptions());
        activity.setContentView(rootView);
    }
}
