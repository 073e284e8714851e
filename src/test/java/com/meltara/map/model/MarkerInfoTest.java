/*
 * Checks MarkerInfo as built from a map shaped like the JavaScript props. It covers the parsed
 * fields, an icon descriptor that is made only when something drawn has changed since the last
 * call, and updateAngle, which redraws a titled marker's icon but turns an untitled one.
 * Robolectric supplies Arguments, the app's files and the layout inflater off-device.
 */
package com.meltara.map.model;

import static org.junit.Assert.*;

import android.app.Application;
import android.view.*;

import com.baidu.mapapi.map.Marker;
import com.facebook.react.bridge.*;
import com.meltara.map.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MarkerInfoTest {

    // as JavaScript sends it
    private static MarkerInfo marker(String title) {
        WritableMap p = Arguments.createMap();
        p.putDouble("latitude", 39.9);
        p.putDouble("longitude", 116.4);
        WritableMap anchor = Arguments.createMap();
        anchor.putDouble("x", 0.5);
        // y goes in as an int; the assert on anchor.y expects it back as the double 1.0.
        anchor.putInt("y", 1);
        WritableMap m = Arguments.createMap();
        m.putMap("position", p);
        m.putMap("anchor", anchor);
        m.putString("icon", "file://car.png");
        m.putString("title", title);
        m.putBoolean("hiddenTitle", false);
        m.putDouble("rotate", 30);
        m.putDouble("mapRotation", 10);
        return new MarkerInfo("m1", m.toHashMap());
    }

    @Test
    public void builtFromTheJsMapWithIconAndAngles() throws Exception {
        MarkerInfo info = marker("A1");
        assertEquals("m1", info.key);
        assertEquals(116.4, info.position.longitude, 0);
        assertEquals(1.0, info.anchor.y, 0);
        assertEquals(30f, info.rotate, 0);
        assertFalse(info.hiddenTitle);

        // a bitmap only when the icon, title or an angle changed
        Application app = RuntimeEnvironment.getApplication();
        // The icon path names car.png, so an 8 by 8 transparent PNG is written into the app's
        // private files (mode 0) before any bitmap is asked for.
        try (OutputStream out = app.openFileOutput("car.png", 0)) {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", out);
        }
        View iconView = LayoutInflater.from(app).inflate(R.layout.marker_icon_view, null);
        assertNotNull(info.iconBitmapDescriptor(app, iconView));
        // Nothing has changed since the last call, so there is no new descriptor; raising
        // mapRotation from 10 to 20 makes the next call draw again.
        assertNull(info.iconBitmapDescriptor(app, iconView));
        info.mapRotation = 20;
        assertNotNull(info.iconBitmapDescriptor(app, iconView));
        assertNull(info.iconBitmapDescriptor(app, iconView));

        // with a title the icon is redrawn; without one the marker turns
        Marker titled = new Marker(), plain = new Marker();
        marker("A1").updateAngle(app, iconView, titled);
        marker(null).updateAngle(app, iconView, plain);
        assertNotNull(titled.getIcon());
        // With rotate 30 and mapRotation 10, the untitled marker turns to 360 - 30 + 10 = 340
        // degrees.
        assertEquals(340f, plain.getRotate(), 0);
    }
}
