package com.brirodor.Engine;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONObject;

/**
 * One call from JavaScript: its params and the callbacks that answer it.
 */
public class XLXEngineBridge {

    public enum XLXECallbackType {
        Success,
        Fail
    }

    public final JSONObject params;
    public final ReactApplicationContext context;
    public final ReactApplicationContext reactContext;
    private final Callback success;
    private final Callback fail;

    public XLXEngineBridge(ReactApplicationContext reactContext, JSONObject params, Callback success, Callback fail) {
        this.params = params;
        this.context = reactContext;
        this.reactContext = reactContext;
        this.success = success;
        this.fail = fail;
    }

    // data: null, a map or an array
    public void callbackSuccess(Object data) {
        success.invoke(data);
    }

    // JavaScript gets the type's name, e.g. "NoPermission".
    public void callbackFail(XLXEngineErrType errType) {
        fail.invoke(errType.name());
    }
}
