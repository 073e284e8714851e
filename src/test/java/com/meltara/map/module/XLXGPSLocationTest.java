/*
 * Drives the XLXGPSLocation native module inside a Robolectric-built MainActivity. GPS fixes are
 * fed through the shadow LocationManager, and the test watches promise answers, callbacks and the
 * events the React context emits. setUp takes the module from the live React context. Each fix
 * first advances the main looper's clock and then idles it, so listeners run before the asserts.
 * tearDown puts the shared register back to map type 0, because the second test switches it.
 */
package com.meltara.map.module;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.*;
import android.os.*;

import com.brirodor.MainActivity;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.*;
import com.meltara.map.XLXMapRegister;
import com.meltara.map.utils.XLXGpsUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class XLXGPSLocationTest {
    private Application app;
    private ReactContext ctx;
    private XLXGPSLocation gps;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume before the React host's
        // current context is read.
        app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        ctx = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        gps = ctx.getNativeModule(XLXGPSLocation.class);
    }

    @After
    public void tearDown() {
        // XLXMapRegister is a singleton, so a map type switched in one test would otherwise carry
        // into the next.
        XLXMapRegister.getInstance().setMapType(0);
    }

    // a GPS fix in London, 4 s after the last (the client takes one every 3 s at most)
    private void fix(double lng) {
        fix(51.5, lng);
    }

    private void fix(double lat, double lng) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The fix is stamped with the elapsed-realtime clock after the 4 s advance, so it reads as
        // fresh.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(l);
        // Idling runs the callbacks queued on the main looper, so answers and events are in place
        // when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onceLocationNeedsPermissionAndUpdatesRunUntilStopped() {
        List<Object> answers = new ArrayList<>();
        Promise promise = new Promise() {
            public void resolve(Object value) { answers.add(value); }
            public void reject(String code, String message) { answers.add(code); }
        };
        gps.requestOnceLocation(null, promise);
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        gps.requestOnceLocation(null, promise);
        // a second request before the fix settles the first
        gps.requestOnceLocation(null, promise);
        fix(-0.12);
        // The answers arrive in this order: -2 rejects the request made before permissions were
        // granted, -4 rejects the request replaced by the later one, and only the last request is
        // resolved with the fix.
        assertEquals("-2", answers.get(0));
        assertEquals("-4", answers.get(1));
        ReadableMap event = (ReadableMap) answers.get(2);
        assertEquals(51.5, event.getDouble("latitude"), 1e-9);
        assertEquals(-0.12, event.getDouble("longitude"), 1e-9);

        // each fix is sent to JS (the one-shot's too) while started
        gps.startLocation(null, args -> answers.add(args[0]));
        fix(-0.13);
        // The callback of startLocation got an id equal to the module's hashCode, and that same id
        // is what stops the updates.
        gps.stopLocation(gps.hashCode());
        fix(-0.14);
        assertEquals(gps.hashCode(), answers.get(3));
        // The fix after stopLocation adds no answer, and the fixes while started go out as events
        // rather than into answers.
        assertEquals(4, answers.size());
        List<Object[]> events = ctx.getEmittedEvents();
        // There are two events in all, and the fix after stopLocation emits none.
        assertEquals(2, events.size());
        assertEquals(XLXGPSLocation.kOnLocationUpdate, events.get(1)[0]);
        assertTrue(((ReadableMap) events.get(1)[1]).hasKey("longitude"));
    }

    // The position comes in the map type's system: BD-09 for Baidu in China, GCJ-02 for the others, WGS-84 abroad.
    @Test
    public void onceLocationFollowsTheMapTypeAndFailsWithLocationOff() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        List<Object> answers = new ArrayList<>();
        Promise promise = new Promise() {
            public void resolve(Object value) { answers.add(value); }
            public void reject(String code, String message) { answers.add(code + ": " + message); }
        };
        double[][] fixes = {{39.9087, 116.3975}, {31.2304, 121.4737}, {48.8584, 2.2945}};
        // The expected Beijing value is built in two steps with the app's own converter: WGS-84 to
        // GCJ-02, then GCJ-02 to BD-09.
        double[] gcjBeijing = XLXGpsUtils.wgs84ToGcj02(39.9087, 116.3975);
        double[][] expected = {XLXGpsUtils.gcj02ToBd09(gcjBeijing[0], gcjBeijing[1]),
                XLXGpsUtils.wgs84ToGcj02(31.2304, 121.4737), fixes[2]};
        XLXMapTool tool = ctx.getNativeModule(XLXMapTool.class);
        for (int i = 0; i < fixes.length; i++) {
            // Map type 0 for the first fix and 2 for the other two; the Paris fix lies outside
            // China, so it is expected back unchanged.
            tool.switchMap(i == 0 ? 0 : 2);
            gps.requestOnceLocation(null, promise);
            fix(fixes[i][0], fixes[i][1]);
            // Each request is resolved once, so answer i belongs to fix i.
            ReadableMap event = (ReadableMap) answers.get(i);
            assertEquals(expected[i][0], event.getDouble("latitude"), 1e-6);
            assertEquals(expected[i][1], event.getDouble("longitude"), 1e-6);
        }

        // No fix is simulated here: starting the client with the GPS provider off rejects at once.
        // The code 62 is BDLocation.TypeCriteriaException, and the message is its description.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        gps.requestOnceLocation(null, promise);
        assertEquals("62: Location failed: location service is off", answers.get(3));
    }
}
