/*
 * Runs the native engine jobs by name, for example XLXSystem.share, through the same callMethod
 * entry point JavaScript uses. Each test checks the callback answer together with the effect on
 * the activity, system services or SDK state. setUp launches MainActivity and reads the React
 * context after it. call builds the parameter map, records whichever callback fires and runs the
 * main looper so posted answers arrive before it returns. Several jobs write static or singleton
 * state, which tearDown puts back so no test sees another's leftovers.
 */
package com.brirodor.Engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.baidu.mapapi.SDKInitializer;
import com.brirodor.Engine.RN.XLXRNEngineManager;
import com.brirodor.MainActivity;
import com.brirodor.MainApplication;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.ffly.libjpush.JPushModule;
import com.meltara.map.XLXMapRegister;
import com.meltara.shopsmall.module.RNShopMall;
import com.rallalia.ZJBaseUtils.System.ZJSensorManager;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

// The engine jobs, called as JavaScript calls them: XLXRNEngineManager.callMethod on the module the React host created.
@RunWith(RobolectricTestRunner.class)
public class XLXEngineTest {
    private Application app;
    private MainActivity activity;
    private ReactContext reactContext;
    /**
     * Written by the success or fail callback passed in call. Tests read it directly when the
     * answer comes later than the call itself.
     */
    private Object result;

    @Before
    public void setUp() {
        // Built first: the React context is read after setup, and the back key, window flags,
        // started intents and permission requests below all go through this activity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = RuntimeEnvironment.getApplication();
        reactContext = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    @After
    public void tearDown() {
        // Resets each piece of shared state the tests change, because singletons and static fields
        // outlive a single test.
        XLXEngineData.getInstance().backKeyInvalid = false;
        JPushModule.jpushRegID = null;
        JPushModule.errCode = 0;
        ZJSensorManager.getInstance().stop();
        XLXMapRegister register = XLXMapRegister.getInstance();
        register.registered = false;
        register.serverUrl = register.serverKey = null;
    }

    // What the success callback got ("ok" for no data), or the fail callback's error name.
    private Object call(String method, Object... keysAndValues) {
        // Arguments come as key, value pairs. Booleans, Integers and Strings are put by type, and
        // anything else must be a ReadableArray. An odd count runs off the end of the array.
        JavaOnlyMap params = new JavaOnlyMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof Boolean) params.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer) params.putInt(key, (Integer) value);
            else if (value instanceof String) params.putString(key, (String) value);
            else params.putArray(key, (ReadableArray) value);
        }
        // Cleared first so a job that has not answered yet returns null instead of the previous
        // call's value.
        result = null;
        reactContext.getNativeModule(XLXRNEngineManager.class).callMethod(method, params,
                args -> result = args[0] == null ? "ok" : args[0], args -> result = args[0]);
        // Answers posted to the main thread run here, before the result is read.
        ShadowLooper.idleMainLooper();
        return result;
    }

    private Intent nextStarted() {
        // Each read consumes one started intent, so successive calls see successive starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void backKeyIsIgnoredWhileSetInvalid() {
        // While the flag is set, onBackPressed does not finish the activity; clearing the flag
        // brings back the normal finish.
        call("XLXSystem.setBackKeyInvalid", "enable", true);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        call("XLXSystem.setBackKeyInvalid", "enable", false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private void awaitJPush() throws InterruptedException {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // JPush registers off the main thread, so this polls until its notification channel
        // appears. It tries up to 200 times at 25 ms, about 5 seconds, idling the main looper each
        // time.
        for (int i = 0; i < 200 && notifications.getNotificationChannel("jingbao1") == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(notifications.getNotificationChannel("jingbao1"));
        assertNotNull(JPushModule.jpushRegID);
    }

    private void reportNetworkChange() {
        // The connectivity broadcast is delivered on the main looper, so the looper is idled
        // before returning.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void agreementRunsOnceAndReconnectRetriesMapAndJPush() throws Exception {
        // Before the agreement a network change starts nothing.
        reportNetworkChange();
        // No registration ID yet shows that JPush was not started.
        assertNull(JPushModule.jpushRegID);

        // Accepting the agreement starts the SDKs checked below. The map stays unregistered
        // because no map server has been set.
        assertEquals("ok", call("XLXUser.confirmAgreement"));
        awaitJPush();
        assertSame(app, SDKInitializer.getContext());
        assertFalse(XLXMapRegister.getInstance().registered);
        assertEquals("shop-example-id", RNShopMall.appId);
        assertEquals("shop-example-key", RNShopMall.appKey);
        assertTrue(UMConfigure.getInitStatus());
        String regId = JPushModule.jpushRegID;

        // A second call is answered but starts no work.
        assertEquals("ok", call("XLXUser.confirmAgreement"));
        // An idle main looper and an unchanged registration ID show that the repeat call queued
        // nothing.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(regId, JPushModule.jpushRegID);

        // After it, a reconnect registers the map once its server is set, and registers JPush again.
        XLXMapRegister.getInstance().serverUrl = "https://tiles.example.com/t";
        XLXMapRegister.getInstance().serverKey = "k";
        // Clearing the ID and deleting the channel makes awaitJPush wait for a fresh registration
        // instead of passing on the first one's traces.
        JPushModule.jpushRegID = null;
        app.getSystemService(NotificationManager.class).deleteNotificationChannel("jingbao1");
        reportNetworkChange();
        awaitJPush();
        assertTrue(XLXMapRegister.getInstance().registered);
    }

    @Test
    public void screenAndSettings() {
        call("XLXSystem.setScreenBrightOn", "enable", true);
        // Enabling sets FLAG_KEEP_SCREEN_ON on the window, and disabling clears only that bit.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        call("XLXSystem.setScreenBrightOn", "enable", false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        assertEquals("ok", call("XLXSystem.openSettings"));
        // Each of these jobs answers ok and starts the matching system settings screen.
        assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
        assertEquals("ok", call("XLXSystem.openWiFiPage"));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void wifiInfoAndList() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        ShadowWifiManager wifi = shadowOf(app.getSystemService(WifiManager.class));
        wifi.setConnectionInfo(info);
        assertEquals("Home", ((ReadableMap) call("XLXSystem.getWiFiInfo")).getString("ssid"));
        // Android reports this placeholder when the SSID is unknown, and the job then answers an
        // empty map instead of that text.
        shadowOf(info).setSSID("<unknown ssid>");
        assertTrue(((ReadableMap) call("XLXSystem.getWiFiInfo")).toHashMap().isEmpty());

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Without fine location, the scan list is refused with NoPermission.
        assertEquals("NoPermission", call("XLXSystem.getWiFiListInfo"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Two entries share the SSID Home: aa at -70 and cc at -55. The list keeps the stronger cc
        // and orders entries by signal, so Home at -55 comes before Office at -60, giving 2
        // entries.
        wifi.setScanResults(Arrays.asList(
                scan("Home", "aa", -70), scan("Office", "bb", -60), scan("Home", "cc", -55)));
        ReadableArray list = (ReadableArray) call("XLXSystem.getWiFiListInfo");
        assertEquals(2, list.size());
        assertEquals("cc", list.getMap(0).getString("bssid"));
        assertEquals(-55, list.getMap(0).getInt("level"));
        // The signal is reported under both level and rssi.
        assertEquals(-55, list.getMap(0).getInt("rssi"));
        assertEquals("Office", list.getMap(1).getString("ssid"));
    }

    private static ScanResult scan(String ssid, String bssid, int level) {
        // Only the three fields the assertions depend on are filled in.
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.level = level;
        return result;
    }

    @Test
    public void cellTowers() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Sets up one GSM, one LTE and one NR cell. GSM lac and cid come out under the same keys,
        // and LTE tac and pci come out under lac and cid.
        shadowOf(app.getSystemService(TelephonyManager.class)).setAllCellInfo(Arrays.asList(
                CellInfoGsmBuilder.newBuilder()
                        .setCellIdentity(CellIdentityGsmBuilder.newBuilder().setMcc("460").setMnc("01").setLac(4101).setCid(2201).build())
                        .setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-81).build()).build(),
                CellInfoLteBuilder.newBuilder()
                        .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("11").setTac(5102).setPci(301).build())
                        .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build()).build(),
                // a neighbour NR cell reports no MCC or MNC: skipped
                CellInfoNrBuilder.newBuilder().setCellIdentity(CellIdentityNrBuilder.newBuilder().build()).build()));
        ReadableArray cells = (ReadableArray) call("XLXSystem.getGSMStationListInfo");
        assertEquals(2, cells.size());
        // The mnc "01" comes back as the number 1, and the GSM rssi of -81 is passed through.
        assertEquals("{mcc=460, mnc=1, lac=4101, cid=2201, rssi=-81}", cells.getMap(0).toString());
        // For LTE, tac 5102 becomes lac, pci 301 becomes cid, and rsrp -95 is reported as rssi.
        assertEquals("{mcc=460, mnc=11, lac=5102, cid=301, rssi=-95}", cells.getMap(1).toString());
    }

    @Test
    public void proximityAndCallEvents() {
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5);
        ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));
        sensors.addSensor(proximity);
        call("XLXSystem.proximitySensor", "enable", true);
        // A reading of 0 against a maximum range of 5 counts as near, which the emitted event
        // reports as enable=true.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0}).build());
        call("XLXSystem.callMonitor", "enable", true);
        // Setting the call state to ringing notifies the listener that callMonitor registered; the
        // looper is idled so the event is emitted.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        ShadowLooper.idleMainLooper();

        // The call listener also gets the current state (idle) first.
        List<Object[]> events = reactContext.getEmittedEvents();
        // Event 0 is the proximity reading and event 1 is the initial call state, so ringing is
        // event 2, reported as type 1.
        assertEquals("XLXSystem.proximitySensor", events.get(0)[0]);
        assertEquals("{handler=proximitySensorHandler.onSuccess, data={enable=true}}", events.get(0)[1].toString());
        assertEquals("XLXSystem.callMonitor", events.get(2)[0]);
        assertEquals("{handler=callMonitorHandler.onSuccess, data={type=1}}", events.get(2)[1].toString());
    }

    @Test
    public void shareUrlAndImages() throws Exception {
        // A link share (type 0) without a url fails with ParaMissing.
        assertEquals("ParaMissing", call("XLXSystem.share", "type", 0, "title", "T"));
        assertEquals("ok", call("XLXSystem.share", "type", 0, "title", "T", "url", "https://example.com/a"));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The link is wrapped in a chooser, with the URL as the inner intent's text.
        assertEquals("https://example.com/a", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        File image = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JavaOnlyArray images = new JavaOnlyArray();
        images.pushString(image.getPath());
        // type 1 shares images, given by file path.
        assertEquals("ok", call("XLXSystem.share", "type", 1, "images", images));
        Intent shared = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shared.getAction());
        // the saved image stays for the app that reads it
        String saved = shared.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0).toString();
        assertTrue(saved.endsWith("/Share/0.jpg") && new File(saved.substring(7)).exists());
    }

    @Test
    public void testInfoSetupConfigAndUnknownCalls() {
        JPushModule.jpushRegID = "reg1";
        JPushModule.errCode = 6002;
        // testInfo reports the JPush registration ID, and the static error code under jpushAlias.
        assertEquals("{jpushRegId=reg1, jpushAlias=6002}", call("XLXSystem.testInfo").toString());

        // btnBg is stored as themeColor and mainColor under its own name. appKey was not passed,
        // so it stays null.
        assertEquals("ok", call("XLXSystem.setupConfig", "btnBg", "#FF000000", "mainColor", "#FF112233"));
        assertEquals("#FF000000", MainApplication.getInstance().themeColor);
        assertEquals("#FF112233", MainApplication.getInstance().mainColor);
        assertNull(MainApplication.getInstance().appKey);

        // An unknown method, or an unknown module prefix, fails with OperateFailed.
        assertEquals("OperateFailed", call("XLXSystem.noSuchMethod"));
        assertEquals("OperateFailed", call("NoSuchModule.share"));
    }

    @Test
    public void permissionsAndGps() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("ok", call("XLXSystemPermissions.camera"));
        // A missing permission is asked for; the user's denial answers NoPermission.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // The permission is missing, so the job asks for it and answers nothing yet, leaving
        // result null.
        assertNull(call("XLXSystemPermissions.microphone"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Feeding the denial back through the activity completes the pending call with
        // NoPermission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("NoPermission", result);
        LocationManager location = app.getSystemService(LocationManager.class);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The network provider alone gives ok even with GPS off; with both providers off, the
        // answer is Disabled.
        assertEquals("ok", call("XLXSystemPermissions.isOpenGPS"));
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals("Disabled", call("XLXSystemPermissions.isOpenGPS"));
    }
}
