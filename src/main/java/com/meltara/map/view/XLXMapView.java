/*
 * Hosts one map from the Baidu, Google Maps or AMap SDK inside a frame, picked from the register's
 * map type when the view is built, and sends projection and marker calls to whichever SDK view was
 * created. Each instance has exactly one SDK view, and the non-null field decides the branch in
 * toScreenLocation and setMarkers. Markers arrive from the React manager as a whole set and
 * replace the previous set through stored removal actions. The Google map arrives asynchronously,
 * so markers given before it is ready are kept and placed from its ready callback. The view adds
 * itself to the register on attach and removes itself on detach.
 */
package com.meltara.map.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.TileOverlayOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.android.gms.maps.GoogleMap;
import com.meltara.map.R;
import com.meltara.map.XLXMapRegister;
import com.meltara.map.model.CNG.CNGLocalTileProvider;
import com.meltara.map.model.MarkerInfo;
import com.meltara.map.protocol.XLXMapViewProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 地图视图: the SDK's map view for the map type set when it is created (0 Baidu,
 * 1 Google, 2 Gaode, 3 CNG: Gaode with its own tiles), registered in XLXMapRegister under its
 * React tag while attached
 */
public class XLXMapView extends FrameLayout implements XLXMapViewProtocol {
    /**
     * Set only for map type 0; when it is non-null, the Baidu branch is taken everywhere below.
     */
    private MapView baiduView;
    /**
     * Set for every map type other than 0 and 1, CNG included.
     */
    private com.amap.api.maps.MapView amapView;
    // Handed over by the Google map view once the map is ready.
    private GoogleMap googleMap;
    /**
     * Holds one action per placed marker that takes the marker off its map. They are run and
     * emptied at the start of each setMarkers call, so a new set never piles onto the old one.
     */
    private final List<Runnable> markerRemovals = new ArrayList<>();
    // The last markers given, placed again once Google's map is ready.
    private Map<String, Object> markers = new HashMap<>();

    public XLXMapView(Context context) {
        super(context);
        // The map type is read once, because the SDK fields are assigned only here. A later change
        // of map type affects only views created afterwards.
        int mapType = XLXMapRegister.getInstance().getMapType();
        View sdkView;
        if (mapType == 0) {
            sdkView = baiduView = new MapView(context);
        } else if (mapType == 1) {
            com.google.android.gms.maps.MapView googleView = new com.google.android.gms.maps.MapView(context);
            // The Google map view draws only after its lifecycle calls are forwarded; they are
            // forwarded once here, with no saved state.
            googleView.onCreate(null);
            googleView.onStart();
            googleView.onResume();
            // If JS sent markers before this callback, setMarkers stored them but placed nothing,
            // since googleMap was still null; calling it here places them.
            googleView.getMapAsync(map -> {
                googleMap = map;
                setMarkers(markers);
            });
            sdkView = googleView;
        } else {
            // The AMap view likewise needs onCreate and onResume before it shows the map.
            sdkView = amapView = new com.amap.api.maps.MapView(context);
            amapView.onCreate(null);
            amapView.onResume();
            if (mapType == 3) {
                // Type 3 lays a tile overlay over the AMap base map, whose provider supplies 256
                // by 256 tiles of the normal map type.
                amapView.getMap().addTileOverlay(new TileOverlayOptions()
                        .tileProvider(new CNGLocalTileProvider(context, 256, 256, AMap.MAP_TYPE_NORMAL)));
            }
        }
        // The SDK view fills the whole frame.
        addView(sdkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public Point toScreenLocation(double lat, double lng) {
        // The branch is chosen by which SDK field is set, matching the choice made in the
        // constructor.
        if (baiduView != null) {
            return baiduView.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        }
        if (amapView != null) {
            return amapView.getMap().getProjection().toScreenLocation(new com.amap.api.maps.model.LatLng(lat, lng));
        }
        // Until Google's map is ready no point can be projected: (0, 0).
        return googleMap == null ? new Point()
                : googleMap.getProjection().toScreenLocation(new com.google.android.gms.maps.model.LatLng(lat, lng));
    }

    /**
     * Removes the markers placed before, then places one per entry (key -> the marker as JS sends
     * it) on the held map, with the icon rendered from the marker layout and turned to the map's
     * rotation.
     */
    @SuppressWarnings("unchecked")
    public void setMarkers(Map<String, Object> markers) {
        // Stored first so the Google ready callback can replay this set later.
        this.markers = markers;
        for (Runnable removal : markerRemovals) {
            removal.run();
        }
        markerRemovals.clear();
        Context context = getContext();
        for (Map.Entry<String, Object> entry : markers.entrySet()) {
            // Each value must be a map; any other value fails this cast.
            MarkerInfo info = new MarkerInfo(entry.getKey(), (Map<String, Object>) entry.getValue());
            // A fresh icon view is inflated for each marker, without a parent, so markers do not
            // share one view.
            View iconView = LayoutInflater.from(context).inflate(R.layout.marker_icon_view, null);
            // The anchor is passed unchanged to the SDK, which reads it as a fraction of the
            // icon's size: (0.5, 1) puts the icon's bottom centre on the position.
            float anchorX = (float) info.anchor.x, anchorY = (float) info.anchor.y;
            if (baiduView != null) {
                // The rotation is stored before the icon is rendered, so the icon is drawn turned
                // to the map's current state.
                info.mapRotation = baiduView.getMap().getMapStatus().rotate;
                Bitmap icon = info.iconBitmapDescriptor(context, iconView);
                Marker marker = (Marker) baiduView.getMap().addOverlay(new MarkerOptions().position(info.position.latLngBD())
                        .anchor(anchorX, anchorY).icon(BitmapDescriptorFactory.fromBitmap(icon)));
                // updateAngle takes the created marker, so it can only run after addOverlay.
                info.updateAngle(context, iconView, marker);
                markerRemovals.add(marker::remove);
            } else if (amapView != null) {
                AMap map = amapView.getMap();
                info.mapRotation = map.getCameraPosition().bearing;
                Bitmap icon = info.iconBitmapDescriptor(context, iconView);
                com.amap.api.maps.model.Marker marker = map.addMarker(new com.amap.api.maps.model.MarkerOptions()
                        .position(info.position.latLng(com.amap.api.maps.model.LatLng.class)).anchor(anchorX, anchorY)
                        .icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromBitmap(icon)));
                info.updateAngle(context, iconView, marker);
                markerRemovals.add(marker::remove);
            } else if (googleMap != null) {
                info.mapRotation = googleMap.getCameraPosition().bearing;
                Bitmap icon = info.iconBitmapDescriptor(context, iconView);
                com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                        .position(info.position.latLngGMS()).anchor(anchorX, anchorY)
                        .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(icon)));
                info.updateAngle(context, iconView, marker);
                markerRemovals.add(marker::remove);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // React sets the view id to its tag
        XLXMapRegister.getInstance().addMapView(String.valueOf(getId()), this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The view is removed under the same string key it was added with on attach.
        XLXMapRegister.getInstance().removeMapView(String.valueOf(getId()));
        super.onDetachedFromWindow();
    }
}
