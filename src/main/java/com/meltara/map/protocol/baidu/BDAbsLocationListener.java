/*
 * Adapts the Baidu SDK's abstract location listener to the one-method XLXLocationListener. Every
 * fix is forwarded unchanged, so callers can pass a lambda instead of subclassing.
 */
package com.meltara.map.protocol.baidu;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

/**
 * @description 百度定位回调, handed on to an XLXLocationListener
 */
public class BDAbsLocationListener extends BDAbstractLocationListener {

    public interface XLXLocationListener {
        void onReceiveLocation(BDLocation bdLocation);
    }

    private final XLXLocationListener listener;

    public BDAbsLocationListener(XLXLocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        listener.onReceiveLocation(bdLocation);
    }
}
