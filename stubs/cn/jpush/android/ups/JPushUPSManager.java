// Stand-in for JPush's JPushUPSManager (no registry serves it): hands out a registration id, no push service.
package cn.jpush.android.ups;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.utils.JCollectionAuth;

import java.util.UUID;

public class JPushUPSManager {

    // A new registration id with an app key and collection consent, else no token and code 1.
    public static void registerToken(Context context, String appKey, String appId, String appSecret, UPSRegisterCallBack callback) {
        if (!TextUtils.isEmpty(appKey) && JCollectionAuth.auth) {
            callback.onResult(new TokenResult(UUID.randomUUID().toString(), 0));
        } else {
            callback.onResult(new TokenResult(null, 1));
        }
    }
}
