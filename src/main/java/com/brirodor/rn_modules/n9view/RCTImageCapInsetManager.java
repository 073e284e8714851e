package com.brirodor.rn_modules.n9view;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * JS component "RCTImageCapInset": an image stretched by its cap insets.
 */
public class RCTImageCapInsetManager extends SimpleViewManager<RCTImageCapInsetView> {

    @Override
    public String getName() {
        return "RCTImageCapInset";
    }

    @Override
    protected RCTImageCapInsetView createViewInstance(ThemedReactContext reactContext) {
        return new RCTImageCapInsetView(reactContext);
    }

    // {uri}: an asset name or a file path
    @ReactProp(name = "source")
    public void setSource(RCTImageCapInsetView view, ReadableMap source) {
        view.setSource(source.getString("uri"));
    }

    // {top, left, bottom, right} in px
    @ReactProp(name = "capInsets")
    public void setCapInsets(RCTImageCapInsetView view, ReadableMap capInsets) {
        view.setCapInsets(capInsets.getInt("left"), capInsets.getInt("top"), capInsets.getInt("right"), capInsets.getInt("bottom"));
    }
}
