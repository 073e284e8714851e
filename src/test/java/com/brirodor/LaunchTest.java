/*
 * Launches MainActivity under Robolectric and checks the React root view it builds: the JS
 * component name, the launch properties passed to it and the window's white background.
 */
package com.brirodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchStartsTheComponentWithItsPropertiesOnWhite() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactRootView rootView = activity.getReactActivityDelegate().getRootView();
        Bundle props = rootView.getAppProperties();

        assertEquals("brirodor", rootView.getJSModuleName());
        assertEquals("1.7.1", props.getString("appVersion"));
        assertEquals("tutu", props.getString("projectId"));
        assertTrue(props.getBoolean("isWXAppInstalled"));
        // The cast expects the decor view's background to be a plain ColorDrawable; any other
        // drawable fails the test.
        assertEquals(Color.WHITE, ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
    }
}
