// Stand-in for the Baidu search SDK's GeoCoder (not served by any registry): reverse geocoding by Android's Geocoder.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The BD-09 point goes back to WGS-84 for Android's Geocoder; the result is delivered before this returns. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        double[] p = CoordinateConverter.bdToWgs(option.location.latitude, option.location.longitude);
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        try {
            List<Address> list = new Geocoder(SDKInitializer.getContext(), Locale.getDefault()).getFromLocation(p[0], p[1], 1);
            if (list != null && !list.isEmpty()) {
                Address a = list.get(0);
                result.error = SearchResult.ERRORNO.NO_ERROR;
                result.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getLocality();
                result.sematicDescription = a.getFeatureName();
            }
        } catch (IOException e) {
            // stays RESULT_NOT_FOUND
        }
        listener.onGetReverseGeoCodeResult(result);
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
