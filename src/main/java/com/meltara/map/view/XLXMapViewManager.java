package com.meltara.map.view;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * @description JS component "XLXMapView"
 */
public class XLXMapViewManager extends SimpleViewManager<XLXMapView> {

    @Override
    @NonNull
    public String getName() {
        return "XLXMapView";
    }

    @Override
    @NonNull
    protected XLXMapView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new XLXMapView(reactContext);
    }
}
