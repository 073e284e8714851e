/*
 * Bridges JavaScript calls of the form "Module.method" to engine module classes in
 * com.brirodor.Engine.API. callMethod wraps the params and both callbacks in an XLXEngineBridge,
 * finds the class and method by reflection, and checks that the class extends XLXEBaseModule and
 * the method carries @XLXEMethod. It then invokes the method on a fresh instance, and the module
 * answers through the bridge. The constructor stores itself in a static field, so native code can
 * reach the live module through shared() and push events with sendEventMsg.
 */
package com.brirodor.Engine.RN;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.brirodor.Engine.API.XLXEBaseModule;
import com.brirodor.Engine.XLXEMethod;
import com.brirodor.Engine.XLXEngineBridge;
import com.brirodor.Engine.XLXEngineErrType;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * The native module through which JavaScript calls the engine modules as "Module.method".
 */
public class XLXRNEngineManager extends ReactContextBaseJavaModule {

    /**
     * Each new instance overwrites this field, and shared() returns null until React has built the
     * module.
     */
    private static XLXRNEngineManager instance = null;

    public XLXRNEngineManager(ReactApplicationContext reactContext) {
        super(reactContext);
        instance = this;
    }

    public static XLXRNEngineManager shared() {
        return instance;
    }

    @Override
    public String getName() {
        return "XLXRNEngineManager";
    }

    /**
     * "XLXSystem.getWiFiInfo" calls the @XLXEMethod getWiFiInfo(XLXEngineBridge) of a new
     * com.brirodor.Engine.API.XLXSystem. An unknown module or method, or a method that throws,
     * fails with OperateFailed.
     */
    @ReactMethod
    public void callMethod(String method, ReadableMap params, Callback success, Callback fail) {
        JSONObject json = params == null ? new JSONObject() : new JSONObject(params.toHashMap());
        XLXEngineBridge bridge = new XLXEngineBridge(getReactApplicationContext(), json, success, fail);
        // This is a regex split on a literal dot, so "XLXSystem.getWiFiInfo" gives two names. A
        // string with no dot leaves names[1] missing, which throws inside the try and ends in
        // OperateFailed.
        String[] names = method.split("\\.");
        try {
            Class<?> moduleClass = Class.forName("com.brirodor.Engine.API." + names[0]);
            Method moduleMethod = moduleClass.getMethod(names[1], XLXEngineBridge.class);
            // A public method on a class outside the module hierarchy, or a method without the
            // annotation, is refused through the same failure path.
            if (!XLXEBaseModule.class.isAssignableFrom(moduleClass) || !moduleMethod.isAnnotationPresent(XLXEMethod.class)) {
                throw new NoSuchMethodException(method);
            }
            // A new instance is made on every call, so modules keep nothing between calls, and the
            // class needs an accessible no-argument constructor.
            XLXEBaseModule module = (XLXEBaseModule) moduleClass.getDeclaredConstructor().newInstance();
            moduleMethod.invoke(module, bridge);
        } catch (Exception e) {
            // This catch covers lookup, construction and any exception the module throws (invoke
            // wraps it), and the cause is dropped.
            bridge.callbackFail(XLXEngineErrType.OperateFailed);
        }
    }

    /**
     * Emits a device event; its body names the JS handler for the type and carries the data.
     */
    public void sendEventMsg(String eventName, String successName, String failName, Map data, XLXEngineBridge.XLXECallbackType type) {
        WritableMap body = Arguments.createMap();
        body.putString("handler", type == XLXEngineBridge.XLXECallbackType.Success ? successName : failName);
        body.putMap("data", Arguments.makeNativeMap(data));
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, body);
    }
}
