// Stand-in for the Baidu map SDK's Overlay (not served by any registry): a thing placed on a BaiduMap.
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
