/*
 * Holds engine-wide state in a lazily created singleton. init must run once with the application
 * before startActivity can fall back to it. Its lifecycle callbacks track the current activity as
 * the last one created or resumed, and clear it only when that same activity is destroyed.
 */
package com.brirodor.Engine;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * Engine-wide state: the application, the current activity and the back-key flag.
 */
public class XLXEngineData {

    private static XLXEngineData instance = null;

    /**
     * Set by XLXSystem.setBackKeyInvalid; while true MainActivity ignores back presses.
     */
    public boolean backKeyInvalid = false;

    private Application application;
    private Activity activity;

    /**
     * Synchronized, so concurrent first calls still share a single instance.
     */
    public static synchronized XLXEngineData getInstance() {
        if (instance == null) {
            instance = new XLXEngineData();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        // Each call to init registers another set of callbacks.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                activity = a;
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                // Resuming also sets it, so returning to an earlier activity makes that one
                // current again.
                activity = a;
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // The destroyed activity must be the current one. If an older activity further
                // back finishes, the current reference stays.
                if (activity == a) {
                    activity = null;
                }
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    // From the current activity when there is one, else from the application (the intent then
    // needs FLAG_ACTIVITY_NEW_TASK).
    public void startActivity(Intent intent) {
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            application.startActivity(intent);
        }
    }
}
