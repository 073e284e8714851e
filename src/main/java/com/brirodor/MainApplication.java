/*
 * Starts shared services, the React Native host and network monitoring at process start, and holds
 * back third-party SDK setup until the user agreement is confirmed. onCreate initialises file and
 * user storage, engine data and SoLoader, then registers itself for network changes.
 * confirmAgreement runs once: it sets agreementConfirmed, performs WX, map and shop-mall setup on
 * the UI thread, and runs analytics and push setup on a new thread. Later network reconnections
 * retry map registration and push setup that have not yet succeeded. The React host prefers a
 * downloaded JS bundle and otherwise uses the packaged one.
 */
package com.brirodor;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.multidex.MultiDexApplication;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.ups.JPushUPSManager;
import cn.jpush.android.ups.TokenResult;
import cn.jpush.android.ups.UPSRegisterCallBack;

import com.rallalia.ZJBaseUtils.File.ZJFileManager;
import com.rallalia.ZJBaseUtils.Net.ReachabilityManager;
import com.rallalia.ZJBaseUtils.System.ZJSystem;
import com.rallalia.ZJBaseUtils.UserStorage.ZJUserStorage;
import com.rallalia.rn.RNMediaPlayerPackage;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.soloader.SoLoader;
import com.ffly.captcha.IFYCaptchaPackage;
import com.ffly.libcommon.IFYCommonPackage;
import com.ffly.libdownload.IFYDownloadPackage;
import com.ffly.libdownload.IFYFileModule;
import com.ffly.libjpush.JPushModule;
import com.ffly.libjpush.JPushPackage;
import com.ffly.libjpush.common.JLogger;
import com.reactnativepagerview.PagerViewPackage;
import com.meltara.map.XLXMapRegister;
import com.meltara.map.XLXMapViewPackage;
import com.meltara.shopsmall.RNShopsMallPackage;
import com.meltara.umeng.XLXUMengPackage;
import com.brirodor.Engine.API.XLXUser;
import com.brirodor.Engine.Imp.XLXUserImp;
import com.brirodor.Engine.RN.XLXRNEngineManagerPackage;
import com.brirodor.Engine.Tool.RNTool;
import com.brirodor.Engine.XLXEngineBridge;
import com.brirodor.Engine.XLXEngineData;
import com.brirodor.SplashScreen.SplashScreenReactPackage;
import com.brirodor.rn_modules.n9view.RCTImageCapInsetPackage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class MainApplication extends MultiDexApplication implements ReactApplication, XLXUserImp, ReachabilityManager.NetworkCallback {

    /**
     * Set only by confirmAgreement; until it is true, onNetworkChanged does nothing.
     */
    private boolean agreementConfirmed = false;

    /**
     * Assigned in onCreate, so getInstance returns null before the application is created.
     */
    private static MainApplication instance;


    public String appKey;
    public String mainColor;
    public String themeColor = "#FF556AEA";

    private void initJPush(Context ctx) {
        // Collection consent is granted before token registration starts.
        JCollectionAuth.setAuth(ctx, true);
        String appKey = RNTool.getMetaData(ctx, "JPUSH_APPKEY");
        // The callback stores a non-empty token in JPushModule.jpushRegID; onNetworkChanged checks
        // that field to decide whether to run initJPush again.
        JPushUPSManager.registerToken(ctx, appKey, null, null, new UPSRegisterCallBack() {
            @Override
            public void onResult(TokenResult result) {
                JLogger.d("registerToken: " + result.getToken() + " code: " + result.getReturnCode());
                if (result != null){
                    if (result.getToken() != null) {
                        if (result.getToken().length() > 0) {
                            JPushModule.jpushRegID = result.getToken();
                        }
                    }
                }
                String CHANNEL_NAME_1 = "jingbao1";
                // The ring channel is set up whether or not a token was obtained.
                JPushModule.initRingChannel(ctx, CHANNEL_NAME_1);
            }
        });
        JVerificationInterface.init(ctx);
        JVerificationInterface.setDebugMode(false);
        // Pre-login uses a 3000 ms timeout with no listener, so its result is ignored.
        JVerificationInterface.preLogin(ctx, 3000, null);
        JPushInterface.requestPermission(ctx);
    }

    private void initMap(Context ctx) {
        // The project ID must be set before init.
        XLXMapRegister.getInstance().setProjectId(ZJSystem.getMetaDataString(ctx, "APP_PROJECT_ID"));
        XLXMapRegister.getInstance().init(ctx);
    }

    public static MainApplication getInstance() {
        return instance;
    }

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Nullable
        @Override
        protected String getJSBundleFile() {
            String dirPath = IFYFileModule.getFilesPath(MainApplication.this.getApplicationContext());
            // A staged update in SmartApp/last replaces SmartApp/app by deleting the old folder
            // and renaming, so the swap takes effect when the bundle path is requested.
            File lastDir = new File(dirPath + "/SmartApp/last");
            if (lastDir.exists()) {
                File appDir = new File(dirPath + "/SmartApp/app");
                ZJFileManager.deleteDir(appDir.getPath());
                lastDir.renameTo(appDir);
            }
            // 优先使用本地更新包
            if (dirPath != null && dirPath.length() > 0) {
                String localPath = dirPath + "/SmartApp/app/index.android.bundle";
                File localFile = new File(localPath);
                // If no local bundle file exists, control falls through to the packaged bundle.
                if (localFile.isFile() && localFile.exists()) {
                    return localPath;
                }
            }
            // 使用打包的js文件
            return super.getJSBundleFile();
        }

        @Override
        public boolean getUseDeveloperSupport() {
            // With developer support off, React Native loads the bundle from getJSBundleFile
            // rather than a packager server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            @SuppressWarnings("UnnecessaryLocalVariable")
            List<ReactPackage> packages = new PackageList(this).getPackages();
            // Packages that cannot be autolinked yet can be added manually here, for example:
            packages.add(new XLXRNEngineManagerPackage());
            packages.add(new RCTImageCapInsetPackage());
            packages.add(new XLXMapViewPackage());
            // rn_packages
            packages.add(new IFYCaptchaPackage());
            packages.add(new IFYDownloadPackage());
            packages.add(new XLXUMengPackage());
            packages.add(new IFYCommonPackage());
            packages.add(new JPushPackage());
            packages.add(new PagerViewPackage());
            packages.add(new SplashScreenReactPackage());
            packages.add(new RNMediaPlayerPackage());
            packages.add(new RNShopsMallPackage());
            return packages;
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // An empty builder replaces the VM policy with one that detects nothing, which turns
            // off checks such as file URI exposure.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        instance = this;

        // AppData gets its context here, so confirmAgreement's later putShopMallConfig call can
        // read metadata.
        AppData.getInstance().setContext(getApplicationContext());
        // 文件管理初始化
        ZJFileManager.init(getApplicationContext());
        // 用户存储信息初始化
        ZJUserStorage.getInstance().init(getApplicationContext());
        XLXEngineData.getInstance().init(this);
        // Native libraries must be loaded before the React instance manager is used in the next
        // line.
        SoLoader.init(this, false);
        setupReactInstance(this, getReactNativeHost().getReactInstanceManager());
        JPushModule.registerActivityLifecycle(this);
        XLXUMengPackage.preInit(this, null, null);
        // The callback is registered before monitoring starts.
        ReachabilityManager.getInstance().setNetworkCallback(this);
        ReachabilityManager.getInstance().startMonitor(getApplicationContext());

    }

    @Override
    public void onNetworkChanged(Boolean connected, int networkType) {
        if (connected) {
            if (this.agreementConfirmed) {
                MainApplication ctx = this;
                if (!XLXMapRegister.getInstance().registered) {
                    // 初始化
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ReachabilityManager.getInstance().isConnected()) {
                                XLXMapRegister.getInstance().register(ctx);
                            }
                        }
                    });
                }
                // jpushRegID stays null until a token registration succeeds, so each reconnection
                // after agreement calls initJPush again.
                if (JPushModule.jpushRegID == null) {
                    initJPush(ctx);
                }
            }
        }
    }

    public void logProcessName(Context ctx) {
        if (ctx == null) {
            return;
        }
        String packageName = ctx.getPackageName();
        int pid = android.os.Process.myPid();
        // The process name is read from /proc and not used further.
        String name = readProcessCmdline(pid);
    }

    private static String readProcessCmdline(int pid){
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if(!TextUtils.isEmpty(processName)){
                // cmdline holds NUL-separated arguments with no newline, so readLine returns them
                // all; trim removes the trailing NULs because it strips characters up to U+0020.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if(reader != null){
                    reader.close();
                    reader = null;
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only when reading fails; the exception is printed and null returned.
        return null;
    }

    private static void setupReactInstance(
            Context context,
            ReactInstanceManager reactInstanceManager) {

    }

    @Override
    public void confirmAgreement(XLXEngineBridge engineBridge) {
        // Repeated calls return here, so each SDK is set up at most once per process through this
        // path.
        if (agreementConfirmed) {
            return;
        }
        agreementConfirmed = true;
        engineBridge.reactContext.getCurrentActivity();
        MainApplication ctx = this;
        // UI-thread setup and the background thread run independently, so their relative order is
        // not fixed.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 初始化微信
                XLXUser.initWXSDK(ctx);
                // 地图注册
                initMap(ctx);
                // 商城
                AppData.getInstance().putShopMallConfig(null);
            }
        });
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                logProcessName(ctx);
                XLXUMengPackage.init(ctx, null, null, null);
                initJPush(ctx);
            }
        });
        thread.start();

    }

}
