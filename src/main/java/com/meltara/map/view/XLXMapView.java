package com.meltara.map.view;

import android.content.Context;
import android.graphics.Point;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.meltara.map.XLXMapRegister;
import com.meltara.map.protocol.XLXMapViewProtocol;

/**
 * @description 百度地图视图, registered in XLXMapRegister under its React tag while attached
 */
public class XLXMapView extends FrameLayout implements XLXMapViewProtocol {
    private final MapView mapView;

    public XLXMapView(Context context) {
        super(context);
        mapView = new MapView(context);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public Point toScreenLocation(double lat, double lng) {
        return mapView.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // React sets the view id to its tag
        XLXMapRegister.getInstance().addMapView(String.valueOf(getId()), this);
    }

    @Override
    protected void onDetachedFromWindow() {
        XLXMapRegister.getInstance().removeMapView(String.valueOf(getId()));
        super.onDetachedFromWindow();
    }
}
