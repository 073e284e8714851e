// Stand-in for the Baidu map SDK's MapView (not served by any registry); the native renderer is not here, it draws nothing.
package com.baidu.mapapi.map;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public BaiduMap getMap() {
        return map;
    }
}
