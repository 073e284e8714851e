// Stand-in for the Baidu map SDK's OverlayOptions (not served by any registry): what BaiduMap.addOverlay places.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
