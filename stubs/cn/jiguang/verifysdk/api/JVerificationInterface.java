// Stand-in for JVerification's one-tap sign-in (no registry serves it): a plain stand-in that does nothing.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void preLogin(Context context, int timeout, Object listener) {
    }
}
