/*
 * Registers XLXMapView as a React Native component, creates one map view per JS instance and
 * forwards the markers prop to it.
 */
package com.meltara.map.view;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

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

    // key -> marker, as MarkerInfo(key, value) takes them; replaces the markers set before
    @ReactProp(name = "markers")
    public void setMarkers(XLXMapView view, ReadableMap markers) {
        // toHashMap turns nested ReadableMaps into HashMaps, which is the form the cast in
        // setMarkers expects.
        view.setMarkers(markers.toHashMap());
    }
}
