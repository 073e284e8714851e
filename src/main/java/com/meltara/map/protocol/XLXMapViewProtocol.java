package com.meltara.map.protocol;

import android.graphics.Point;

/**
 * @description 地图视图
 */
public interface XLXMapViewProtocol {
    // 经纬度 -> 屏幕像素点
    Point toScreenLocation(double lat, double lng);
}
