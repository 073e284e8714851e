// Stand-in for JPush's UPSRegisterCallBack (no registry serves it).
package cn.jpush.android.ups;

public interface UPSRegisterCallBack {
    void onResult(TokenResult result);
}
