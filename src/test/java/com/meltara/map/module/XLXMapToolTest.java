/*
 * Exercises the XLXMapTool native module and the map view manager inside a Robolectric-run
 * MainActivity. It covers coordinate conversion and distance, reverse geocoding, projection from
 * latitude-longitude to screen, Gaode markers, and third-party navigation intents. Two shadows are
 * installed by @Config: AddressGeocoder makes Geocoder return a preset address list, and
 * RecordingAMap records what AMap is asked to add while still running the real method. Each test
 * starts from a fresh activity and an initialised XLXMapRegister. tearDown restores map type 0 and
 * empties the addresses, because both are static and outlive a test. Callback results collect in
 * out, one args array per call, in call order.
 */
package com.meltara.map.module;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.*;
import android.os.Looper;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.*;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.brirodor.MainActivity;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.*;
import com.facebook.react.uimanager.ThemedReactContext;
import com.meltara.map.XLXMapRegister;
import com.meltara.map.view.XLXMapView;
import com.meltara.map.view.XLXMapViewManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.util.reflector.ForType;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {XLXMapToolTest.AddressGeocoder.class, XLXMapToolTest.RecordingAMap.class})
public class XLXMapToolTest {
    // The real AMap, noting what the map view adds to it (its native renderer, which would show them, is absent).
    @Implements(AMap.class)
    public static class RecordingAMap {
        /**
         * This list is static, so the marker test clears it before recording.
         */
        public static final List<Object> added = new ArrayList<>();
        @RealObject AMap real;

        @Implementation
        protected TileOverlay addTileOverlay(TileOverlayOptions options) {
            added.add(options.getTileProvider());
            // The reflector calls AMap's original method, bypassing this shadow; calling
            // real.addTileOverlay would land back here and recurse.
            return reflector(Direct.class, real).addTileOverlay(options);
        }

        @Implementation
        protected Marker addMarker(MarkerOptions options) {
            Marker marker = reflector(Direct.class, real).addMarker(options);
            added.add(marker);
            return marker;
        }

        @ForType(AMap.class)
        interface Direct {
            @org.robolectric.util.reflector.Direct TileOverlay addTileOverlay(TileOverlayOptions options);
            @org.robolectric.util.reflector.Direct Marker addMarker(MarkerOptions options);
        }
    }

    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        /**
         * Returned as is for any position and max count; a test sets it, and tearDown empties it.
         */
        static List<Address> addresses = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return addresses;
        }
    }

    private MainActivity activity;
    private ReactContext ctx;
    private XLXMapTool tool;
    private final List<Object[]> out = new ArrayList<>();
    // Each call appends its whole args array: in most results args[0] is a success flag and
    // args[1] the value.
    private final Callback cb = args -> out.add(args);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ctx = ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        tool = ctx.getNativeModule(XLXMapTool.class);
        XLXMapRegister.getInstance().init(activity);
    }

    @After
    public void tearDown() {
        XLXMapRegister.getInstance().setMapType(0);
        AddressGeocoder.addresses = new ArrayList<>();
    }

    static WritableMap pos(double lat, double lng) {
        WritableMap m = Arguments.createMap();
        m.putDouble("latitude", lat);
        m.putDouble("longitude", lng);
        return m;
    }

    private static ReadableMap check(Object pos, double lat, double lng, double delta) {
        assertEquals(lat, ((ReadableMap) pos).getDouble("latitude"), delta);
        assertEquals(lng, ((ReadableMap) pos).getDouble("longitude"), delta);
        return (ReadableMap) pos;
    }

    @Test
    public void coordinatesByMapTypeAndDistance() {
        // Baidu: BD-09, and back to GPS
        tool.latlngConvert(pos(39.9, 116.4), cb);
        // BD-09 of (39.9, 116.4) is about (39.90773, 116.41263). That map is fed straight back
        // into latlngToWgs84, which must land within 2e-6 of the start.
        tool.latlngToWgs84(check(out.get(0)[1], 39.90773, 116.41263, 1e-5), cb);
        check(out.get(1)[1], 39.9, 116.4, 2e-6);
        // Gaode: GCJ-02 in China, London as it is
        tool.switchMap(2);
        WritableArray list = Arguments.createArray();
        list.pushMap(pos(39.9, 116.4));
        list.pushMap(pos(51.5, -0.12));
        // Each entry is converted on its own: Beijing becomes GCJ-02, while London, outside China,
        // must come back exactly (delta 0).
        tool.latlngArrayConvert(list, cb);
        ReadableArray res = (ReadableArray) out.get(2)[1];
        check(res.getMap(1), 51.5, -0.12, 0);
        tool.latlngToWgs84(check(res.getMap(0), 39.90140, 116.40624, 1e-5), cb);
        check(out.get(3)[1], 39.9, 116.4, 2e-6);

        // one degree of latitude; (0, 0) is no point
        tool.getDistance(pos(30, 120), pos(31, 120), cb);
        // One degree of latitude on a 6378137 m radius is 2π·6378137/360 ≈ 111319.5 m, checked to
        // within 1 m.
        assertEquals(111319.5, (double) out.get(4)[1], 1);
        tool.getDistance(pos(0, 0), pos(31, 120), cb);
        // A (0, 0) end gives false with distance 0 instead of a measured distance.
        assertArrayEquals(new Object[]{false, 0}, out.get(5));
    }

    @Test
    public void reverseGeoCodeOnBaiduAndSystemPaths() {
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, "1 Chang'an Ave");
        a.setLocality("Beijing");
        a.setFeatureName("Tiananmen");
        AddressGeocoder.addresses = Arrays.asList(a);
        WritableMap at = pos(39.915, 116.404);
        // The reverse geocodes run in this order: type 0 with an address, type 1 with an address,
        // type 1 with an empty list, then type 0 with an empty list. Their answers are checked in
        // that order below.
        tool.reverseGeoCode(100, at, cb);
        tool.switchMap(1);
        tool.reverseGeoCode(100, at, cb);
        AddressGeocoder.addresses = new ArrayList<>();
        tool.reverseGeoCode(100, at, cb);
        tool.switchMap(0);
        tool.reverseGeoCode(100, at, cb);
        // Type 0 answers the address line and feature name; type 1 answers the locality, then
        // locality and feature name joined with no separator.
        assertArrayEquals(new Object[]{true, "1 Chang'an Ave", "Tiananmen"}, out.get(0));
        assertArrayEquals(new Object[]{true, "Beijing", "BeijingTiananmen"}, out.get(1));
        // An empty address list gives false with two empty strings on both map types.
        assertArrayEquals(new Object[]{false, "", ""}, out.get(2));
        assertArrayEquals(new Object[]{false, "", ""}, out.get(3));
    }

    @Test
    public void latLng2ScreenOnAnAttachedMapView() {
        // View tag 7 is the tag that getLatLng2Screen uses below to find this map view.
        ViewGroup view = (ViewGroup) ctx.getViewManagers().stream().filter(m -> m instanceof XLXMapViewManager).findFirst().get()
                .createView(7, new ThemedReactContext((ReactApplicationContext) ctx, activity));
        // A 400 by 300 layout puts the map's centre at pixel (200, 150).
        activity.addContentView(view, new ViewGroup.LayoutParams(400, 300));
        shadowOf(Looper.getMainLooper()).idle();

        // The Baidu MapView is the view's first child, and the target of its map status is the
        // point shown at the centre.
        LatLng centre = ((MapView) view.getChildAt(0)).getMap().getMapStatus().target;
        WritableMap p = Arguments.createMap();
        p.putMap("position", pos(centre.latitude, centre.longitude));
        tool.getLatLng2Screen(7, p, cb);
        // The answer is only read after idling the main looper, so the projection is checked after
        // queued work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Object[]{true, 200, 150}, out.get(0));
        // off the window: unknown
        ((ViewGroup) view.getParent()).removeView(view);
        tool.getLatLng2Screen(7, p, cb);
        // Once detached, the view answers false with no looper idle in between.
        assertArrayEquals(new Object[]{false}, out.get(1));
    }

    // Gaode type: each markers prop replaces the markers set before; a title is drawn into the icon, else the marker turns.
    @Test
    public void markersOnTheGaodeMapReplaceThoseSetBefore() {
        // The map type is switched before the view is created, so the view's first child is an
        // AMap MapView.
        tool.switchMap(2);
        XLXMapViewManager manager = (XLXMapViewManager) ctx.getViewManagers().stream().filter(m -> m instanceof XLXMapViewManager).findFirst().get();
        XLXMapView view = manager.createView(7, new ThemedReactContext((ReactApplicationContext) ctx, activity));
        AMap map = ((com.amap.api.maps.MapView) view.getChildAt(0)).getMap();
        RecordingAMap.added.clear();
        WritableMap markers = Arguments.createMap();
        markers.putMap("titled", jsMarker("A1", 39.9));
        markers.putMap("plain", jsMarker(null, 39.8));
        manager.setMarkers(view, markers);
        WritableMap one = Arguments.createMap();
        one.putMap("plain", jsMarker(null, 39.8));
        // The second call passes only "plain", with the same key and values, yet it still adds a
        // new marker.
        manager.setMarkers(view, one);

        List<Object> added = RecordingAMap.added;
        // There are three markers: two from the first call and one from the second.
        assertEquals(3, added.size());
        // The first two markers are sorted by latitude, because their order of addition isn't
        // asserted: plain is at 39.8 and titled at 39.9.
        added.subList(0, 2).sort(Comparator.comparingDouble(m -> ((Marker) m).getPosition().latitude));
        Marker plain = (Marker) added.get(0), titled = (Marker) added.get(1);
        // Both earlier markers are removed, the re-sent plain one included, and only the last one
        // added stays on the map.
        assertTrue(titled.isRemoved() && plain.isRemoved() && !((Marker) added.get(2)).isRemoved());
        // the icon is the rendered layout: the title above the placeholder image
        int placeholder = activity.getDrawable(com.meltara.map.R.drawable.marker_placeholder).getIntrinsicHeight();
        assertTrue(titled.getIcons().get(0).getBitmap().getHeight() > placeholder);
        assertEquals(0f, titled.getRotateAngle(), 0);
        // As with MarkerInfo, an untitled marker turns to 360 minus its rotate of 30, plus the
        // camera bearing.
        assertEquals(360 - 30 + map.getCameraPosition().bearing, plain.getRotateAngle(), 0);
    }

    // No icon or anchor is given, so the titled marker's drawn icon is compared with the
    // placeholder drawable's height.
    private static WritableMap jsMarker(String title, double lat) {
        WritableMap m = Arguments.createMap();
        m.putMap("position", pos(lat, 116.4));
        m.putString("title", title);
        m.putBoolean("hiddenTitle", false);
        m.putDouble("rotate", 30);
        return m;
    }

    @Test
    public void navigationIntentsAndInstalledApps() {
        WritableMap p = Arguments.createMap();
        p.putString("mapType", "BaiduMap");
        p.putMap("start", pos(39.9, 116.4));
        p.putMap("end", pos(39.90773, 116.41263));
        tool.openThridNav(p);
        Intent baidu = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        // The intent carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((baidu.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // the BD-09 end goes as GPS
        assertEquals(116.4, Double.parseDouble(baidu.getData().getQueryParameter("location").split(",")[1]), 1e-5);
        p.putString("mapType", "Other");
        tool.openThridNav(p);
        // A mapType matching neither name still launches an intent, aimed at the
        // com.autonavi.minimap package.
        assertEquals("com.autonavi.minimap", shadowOf(activity.getApplication()).getNextStartedActivity().getPackage());

        for (String pkg : new String[]{"com.baidu.BaiduMap", "com.google.android.apps.maps"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            // Registers both packages with the shadow PackageManager, so supportNavMap finds them
            // installed.
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        tool.supportNavMap(cb);
        tool.switchMap(1);
        tool.supportNavMap(cb);
        assertEquals(Arrays.asList("BaiduMap", "GoogleMap"), ((ReadableArray) out.get(0)[0]).toArrayList());
        // On type 0 both installed apps are listed, and on type 1 only GoogleMap; the list arrives
        // in args[0], with no flag.
        assertEquals(Arrays.asList("GoogleMap"), ((ReadableArray) out.get(1)[0]).toArrayList());
    }
}
