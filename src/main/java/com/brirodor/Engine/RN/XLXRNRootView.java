package com.brirodor.Engine.RN;

import android.content.Context;

import com.facebook.react.ReactRootView;

/**
 * The app's React root view.
 */
public class XLXRNRootView extends ReactRootView {

    public XLXRNRootView(Context context) {
        super(context);
    }
}
