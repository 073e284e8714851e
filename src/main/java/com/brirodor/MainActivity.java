/*
 * Hosts the React Native "brirodor" component in an XLXRNRootView and builds its launch properties
 * from manifest metadata, build and device details, and screen metrics from DisplayUtils. onCreate
 * shows the splash screen before the React setup in super.onCreate runs. Back presses are gated by
 * a flag in XLXEngineData. Resume and pause are forwarded to MobclickAgent so analytics sessions
 * follow the activity's foreground time.
 */
package com.brirodor;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rallalia.ZJBaseUtils.System.ZJSystem;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.tutu.app.R;
import com.umeng.analytics.MobclickAgent;
import com.brirodor.Engine.RN.XLXRNRootView;
import com.brirodor.Engine.Tool.DisplayUtils;
import com.brirodor.Engine.XLXEngineData;
import com.brirodor.SplashScreen.SplashScreen;

public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "brirodor";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // The anonymous delegate supplies the custom root view and the launch properties passed to
        // the "brirodor" component.
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected ReactRootView createRootView() {
                return new XLXRNRootView(getContext());
            }

            @Nullable
            @Override
            protected Bundle getLaunchOptions() {
                // Two-letter ISO language code of the current configuration locale, without the
                // region.
                String language = MainActivity.this.getResources().getConfiguration().locale.getLanguage();

                Bundle initialProperties = new Bundle();
                // Fixed false, so the component always receives isDebug as false regardless of
                // build type.
                boolean isDebug = false;
                initialProperties.putBoolean("isDebug", isDebug);
                initialProperties.putString("language", language);
                String projectId = ZJSystem.getMetaDataString(getContext(), "APP_PROJECT_ID");
                initialProperties.putString("projectId", projectId);
                boolean isSupportForeign = ZJSystem.getMetaDataBoolean(getContext(), "APP_IS_SUPPORT_FOREIGN");
                initialProperties.putBoolean("isSupportForeign", isSupportForeign);
                String clientId = ZJSystem.getDeviceId(getContext());
                initialProperties.putString("clientId", clientId);
                initialProperties.putString("appName", "XBaoJi");
                initialProperties.putString("nickName", ZJSystem.getAppName(getContext()));
                initialProperties.putString("appVersion", "1.7.1");
                initialProperties.putString("appBuildVersion", String.valueOf(2302061));
                initialProperties.putString("systemVersion", Build.VERSION.RELEASE);
                // Spaces become underscores, so brand "Foo" with model "Bar X" gives "Foo_Bar_X".
                initialProperties.putString("systemType", (Build.BRAND + " " + Build.MODEL).replace(" ", "_"));

                String storeLink = ZJSystem.getMetaDataString(getContext(), "APP_STORE_LINK");
                initialProperties.putString("storeLink", storeLink);
                String shareLink = ZJSystem.getMetaDataString(getContext(), "APP_SHARE_LINK");
                initialProperties.putString("shareLink", shareLink);
                String wxAppId = ZJSystem.getMetaDataString(getContext(), "WX_APPID");
                // The flag only reflects whether the WX_APPID metadata value is non-empty; the
                // device is not queried for an installed app.
                initialProperties.putBoolean("isWXAppInstalled", wxAppId.length() != 0);
                boolean isAppleLogin = false;
                initialProperties.putBoolean("isAppleLogin", isAppleLogin);
                // The Activity itself is passed rather than getContext(), so DisplayUtils can
                // inspect this activity's window.
                initialProperties.putBoolean("isNotchScreen", DisplayUtils.isNotchScreen(MainActivity.this));
                // 是否出现底部菜单栏
                boolean isBottomNavShow = DisplayUtils.getVisibleBottomNavHeight(getContext()) > 0;
                initialProperties.putBoolean("isBottomNavShow", isBottomNavShow);
                // 底部菜单栏的高度
                int bottomNavHeight = (int) (DisplayUtils.getBottomNavHeight(getContext()) / DisplayUtils.getDensity(getContext()));
                initialProperties.putInt("bottomNavHeight", bottomNavHeight);
                // 状态栏的高度
                int statusBarHeight = (int) (DisplayUtils.getStatusBarHeight(getContext()) / DisplayUtils.getDensity(getContext()));
                initialProperties.putInt("statusBarHeight", statusBarHeight);
                // 导航栏部分的高度，包含状态栏和底部菜单栏的高度
                int navBarHeight = (int) ((DisplayUtils.getBottomNavHeight(getContext()) + DisplayUtils.getStatusBarHeight(getContext())) / DisplayUtils.getDensity(getContext()));
                initialProperties.putInt("navBarHeight", navBarHeight);
                // 屏幕的宽度
                int realScreenWidth = (int) (DisplayUtils.getRealScreenSize(getContext()).x / DisplayUtils.getDensity(getContext()));
                initialProperties.putInt("realScreenWidth", realScreenWidth);
                // 屏幕的高度
                int realScreenHeight = (int) (DisplayUtils.getRealScreenSize(getContext()).y / DisplayUtils.getDensity(getContext()));
                initialProperties.putInt("realScreenHeight", realScreenHeight);

                // Gives AppData a chance to add entries before the Bundle is returned; its body is
                // empty, so the Bundle goes out as built here.
                AppData.getInstance().onLaunchBundle(initialProperties);
                return initialProperties;
            }
        };
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Shown before super.onCreate, so the splash is up before the React root view is set up.
        SplashScreen.show(this);
        super.onCreate(savedInstanceState);
        // You can change the background color here.
        Drawable background = getResources().getDrawable(R.color.whiteColor, null);
        getWindow().setBackgroundDrawable(background);
    }

    @Override
    public void onBackPressed() {
        XLXEngineData data = XLXEngineData.getInstance();
        // While backKeyInvalid is set, back presses are swallowed and the activity is not
        // finished.
        if (!data.backKeyInvalid) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MobclickAgent resume and pause calls must stay paired with the activity lifecycle
        // for session timing to be counted.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
