/*
 * Checks the CNG tile provider end to end against a local JDK HTTP server that answers every
 * /tiles request with the same small PNG. The test switches to map type 3, creates the map view
 * through its React manager and takes the provider from what the recording AMap shadow saw added.
 * It then checks the tile URL before and after the server is configured and registered. Last, it
 * checks that the downloaded tile is later served from the cache. tearDown stops the server and
 * resets the register singleton.
 */
package com.meltara.map.model.CNG;

import static org.junit.Assert.*;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.brirodor.MainActivity;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.meltara.map.XLXMapRegister;
import com.meltara.map.module.XLXMapTool;
import com.meltara.map.module.XLXMapToolTest;
import com.meltara.map.view.XLXMapViewManager;
import com.rallalia.ZJBaseUtils.File.ZJFileManager;
import com.rallalia.ZJBaseUtils.System.MD5;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = XLXMapToolTest.RecordingAMap.class)
public class CNGLocalTileProviderTest {
    private final HttpServer server;

    public CNGLocalTileProviderTest() throws IOException {
        // serves a 4x4 PNG
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, which is read back from the server address
        // below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request gets the same PNG, whatever its query string.
        server.createContext("/tiles", ex -> {
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        XLXMapRegister r = XLXMapRegister.getInstance();
        r.serverUrl = r.serverKey = r.normalTileUrl = r.satelliteTileUrl = null;
        r.registered = false;
        // Goes back to map type 0, so views built afterwards take the Baidu branch again.
        r.setMapType(0);
    }

    @Test
    public void tileUrlFromTheServerThenFromTheCache() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = activity.getApplication();
        ReactContext ctx = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        XLXMapTool tool = ctx.getNativeModule(XLXMapTool.class);
        XLXMapRegister register = XLXMapRegister.getInstance();
        // the CNG map view: an AMap map view with the tile overlay of a normal-type provider
        tool.switchMap(3);
        // Cleared so that entry 0 is the provider added by this view.
        XLXMapToolTest.RecordingAMap.added.clear();
        View view = ctx.getViewManagers().stream().filter(m -> m instanceof XLXMapViewManager).findFirst().get()
                .createView(7, new ThemedReactContext((ReactApplicationContext) ctx, activity));
        assertTrue(((ViewGroup) view).getChildAt(0) instanceof MapView);
        CNGLocalTileProvider normal = (CNGLocalTileProvider) XLXMapToolTest.RecordingAMap.added.get(0);

        // no server yet: unregistered, no tiles
        register.register(app);
        assertFalse(register.registered);
        assertNull(normal.getTileUrl(3, 5, 7));

        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/tiles";
        tool.configMapServer(base, "k1");
        register.setProjectId("tutu");
        register.register(app);
        assertTrue(register.registered);
        // The query carries key, projectId, tile type and then x, y and z.
        String url = base + "?key=k1&projectId=tutu&type=normal&x=3&y=5&z=7";
        assertEquals(url, normal.getTileUrl(3, 5, 7).toString());
        assertEquals(base + "?key=k1&projectId=tutu&type=satellite&x=3&y=5&z=7",
                new CNGLocalTileProvider(app, 256, 256, AMap.MAP_TYPE_SATELLITE).getTileUrl(3, 5, 7).toString());

        File cached = new File(ZJFileManager.cacheRootPath + "/MapChache/CNGMap/" + MD5.encode(url));
        // The tile is downloaded and written in the background, so this waits for the cached file,
        // named by the MD5 of the URL, to have content. It tries up to 100 times at 50 ms, about 5
        // seconds.
        for (int i = 0; i < 100 && cached.length() == 0; i++) {
            Thread.sleep(50);
        }
        // Once cached, the same tile resolves to a file: URL instead of the server.
        assertEquals("file:" + cached.getPath(), normal.getTileUrl(3, 5, 7).toString());
        // a stream that fails on every read gives no tile
        assertNull(normal.readImageBitmap(new InputStream() {
            public int read() throws IOException { throw new IOException(); }
        }));
    }
}
