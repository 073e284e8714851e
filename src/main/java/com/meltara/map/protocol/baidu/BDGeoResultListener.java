/*
 * Answers reverse-geocode results through a single React Native callback and ignores forward
 * geocode results. A result that is missing or carries any error other than NO_ERROR yields false
 * with two empty strings.
 */
package com.meltara.map.protocol.baidu;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.facebook.react.bridge.Callback;

/**
 * @description 百度地理反编码回调: (isSuccess, address, POI text), as MapTool.systemReverseGeoCode answers
 */
public class BDGeoResultListener implements OnGetGeoCoderResultListener {
    private final Callback callback;

    public BDGeoResultListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            // JavaScript still gets three arguments on failure, so it can read both texts without
            // checking for null.
            callback.invoke(false, "", "");
            return;
        }
        callback.invoke(true, result.getAddress(), result.getSematicDescription());
    }
}
