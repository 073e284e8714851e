package com.brirodor.Engine.API;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brirodor.Engine.Imp.XLXUserImp;
import com.brirodor.Engine.Tool.RNTool;
import com.brirodor.Engine.XLXEMethod;
import com.brirodor.Engine.XLXEngineBridge;

public class XLXUser extends XLXEBaseModule {

    // Registers the app with WeChat only when WX_APPID meta-data is set.
    public static void initWXSDK(Context context) {
        String appId = RNTool.getMetaData(context, "WX_APPID");
        if (!TextUtils.isEmpty(appId)) {
            WXAPIFactory.createWXAPI(context, appId, true).registerApp(appId);
        }
    }

    @XLXEMethod
    public void confirmAgreement(XLXEngineBridge tEngineBridge) {
        // The application does the work (once); JavaScript gets success on every call.
        ((XLXUserImp) tEngineBridge.context.getApplicationContext()).confirmAgreement(tEngineBridge);
        tEngineBridge.callbackSuccess(null);
    }
}
