/*
 * Runs the app under Robolectric and checks three parts of its shell. The first is which JS bundle
 * the React host loads once an update has been staged. The second is the splash dialog, which
 * stays until JavaScript hides it. The third is the cap-inset image view, drawn through its React
 * view manager. The second and third tests launch MainActivity first and read the React context
 * after that.
 */
package com.brirodor;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.brirodor.SplashScreen.SplashScreenModule;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.brirodor.rn_modules.n9view.RCTImageCapInsetManager;
import com.brirodor.rn_modules.n9view.RCTImageCapInsetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    /**
     * Returns the context the application's React host currently holds; the tests call this only
     * after MainActivity has been set up.
     */
    private static ReactContext reactContext() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    // MainApplication's getJSBundleFile, as the React host calls it.
    @Test
    public void stagedUpdateIsPromotedAndChosenElseThePackagedBundle() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactNativeHost host = app.getReactNativeHost();
        // getJSBundleFile is protected, so it is reached by reflection. getDeclaredMethod finds it
        // only because the host's own class declares it.
        Method getJSBundleFile = host.getClass().getDeclaredMethod("getJSBundleFile");
        getJSBundleFile.setAccessible(true);
        // Nothing is staged yet, so the result is null and React stays on the bundle packaged in
        // the app's assets.
        assertNull(getJSBundleFile.invoke(host));

        // An update staged in SmartApp/last is moved to SmartApp/app on the next call. That call
        // returns the moved file's path and leaves no last directory behind.
        File last = new File(app.getFilesDir(), "SmartApp/last");
        last.mkdirs();
        assertTrue(new File(last, "index.android.bundle").createNewFile());
        File bundle = new File(app.getFilesDir(), "SmartApp/app/index.android.bundle");
        assertEquals(bundle.getPath(), getJSBundleFile.invoke(host));
        assertTrue(bundle.isFile());
        assertFalse(last.exists());

        // A newer update staged over an app/ that holds an older one (with other files) replaces it.
        assertTrue(new File(bundle.getParentFile(), "assets.json").createNewFile());
        last.mkdirs();
        Files.write(new File(last, "index.android.bundle").toPath(), "newer".getBytes());
        assertEquals(bundle.getPath(), getJSBundleFile.invoke(host));
        // The content shows that the staged file replaced the older bundle rather than the old one
        // being kept.
        assertEquals("newer", new String(Files.readAllBytes(bundle.toPath())));
        assertFalse(last.exists());
    }

    @Test
    public void splashShowsUntilJavaScriptHidesIt() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        // hide is called on the native module directly, as a JS call would reach it.
        reactContext().getNativeModule(SplashScreenModule.class).hide();
        // Runs the main looper so any dismissal posted to the main thread has happened before the
        // check.
        ShadowLooper.idleMainLooper();
        assertFalse(splash.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void capInsetViewKeepsCornersAndStretchesTheRest() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A 30 x 30 blue image with red 10 x 10 corners.
        Bitmap image = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        Canvas imageCanvas = new Canvas(image);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Paints the corners at (0,0), (20,0), (0,20) and (20,20), each 10 by 10.
        for (int x : new int[]{0, 20}) {
            for (int y : new int[]{0, 20}) {
                imageCanvas.drawRect(x, y, x + 10, y + 10, red);
            }
        }
        File file = new File(activity.getCacheDir(), "cap.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // As React does: the manager registered under the JS name creates the view and sets its props.
        RCTImageCapInsetManager manager = (RCTImageCapInsetManager) reactContext().getViewManagers().stream()
                .filter(m -> m.getName().equals("RCTImageCapInset")).findFirst().get();
        // 7 is the React tag given to the new view.
        RCTImageCapInsetView view = manager.createView(7, new ThemedReactContext((ReactApplicationContext) reactContext(), activity));
        JavaOnlyMap source = new JavaOnlyMap();
        source.putString("uri", file.getPath());
        manager.setSource(view, source);
        JavaOnlyMap insets = new JavaOnlyMap();
        // Insets of 10 on every side match the red corners, so only the blue middle and edges
        // stretch.
        for (String side : new String[]{"top", "left", "bottom", "right"}) {
            insets.putInt(side, 10);
        }
        manager.setCapInsets(view, insets);

        // A size of 90 by 60 stretches the image three times across and twice down.
        view.layout(0, 0, 90, 60);
        Bitmap drawn = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        // Corners stay 10 px red; a plain scale would have made them 30 x 20.
        assertEquals(Color.RED, drawn.getPixel(5, 5));
        assertEquals(Color.RED, drawn.getPixel(84, 54));
        // (15,15) would fall inside a scaled 30 by 20 corner; with the insets kept, it lies in the
        // stretched blue middle.
        assertEquals(Color.BLUE, drawn.getPixel(15, 15));
        assertEquals(Color.BLUE, drawn.getPixel(45, 30));
        assertEquals(Color.BLUE, drawn.getPixel(75, 5));
    }
}
