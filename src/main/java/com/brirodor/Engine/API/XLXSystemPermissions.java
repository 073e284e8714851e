/*
 * Asks the user for runtime permissions and reports each outcome to the JavaScript side through
 * the engine bridge. Six methods each pass XLXEngineData's activity to one PermissionsUtil
 * request. A grant answers with callbackSuccess and a denial with callbackFail carrying
 * NoPermission, and the permission list and isAllGranted flag are ignored. isOpenGPS differs: it
 * checks whether location providers are switched on and asks for nothing.
 */
package com.brirodor.Engine.API;

import android.content.Context;
import android.location.LocationManager;

import com.rallalia.ZJBaseUtils.Permissions.PermissionsUtil;
import com.brirodor.Engine.XLXEMethod;
import com.brirodor.Engine.XLXEngineBridge;
import com.brirodor.Engine.XLXEngineData;
import com.brirodor.Engine.XLXEngineErrType;

import java.util.List;

public class XLXSystemPermissions extends XLXEBaseModule {


    @XLXEMethod
    public void album(XLXEngineBridge tEngineBridge) {
        // The request uses XLXEngineData's activity rather than tEngineBridge.context. The bridge
        // is answered only from the listener, so this method returns without a result of its own.
        PermissionsUtil.requestAlbum(XLXEngineData.getInstance().getActivity(), new PermissionsUtil.RequestPermissionLisener() {
            @Override
            public void onGranted(List<String> permissions, boolean isAllGranted) {
                // Success is sent whatever isAllGranted says, so a partial grant reported through
                // onGranted still counts as success.
                tEngineBridge.callbackSuccess(null);
            }

            @Override
            public void onDenied(List<String> permissions, boolean isAllGranted) {
                // A denial maps to NoPermission, the same code the Wi-Fi and cell queries use when
                // fine location is missing.
                tEngineBridge.callbackFail(XLXEngineErrType.NoPermission);
            }
        });
    }

    @XLXEMethod
    public void camera(XLXEngineBridge tEngineBridge) {
        PermissionsUtil.requestCamera(XLXEngineData.getInstance().getActivity(), new PermissionsUtil.RequestPermissionLisener() {
            @Override
            public void onGranted(List<String> permissions, boolean isAllGranted) {
                tEngineBridge.callbackSuccess(null);
            }

            @Override
            public void onDenied(List<String> permissions, boolean isAllGranted) {
                tEngineBridge.callbackFail(XLXEngineErrType.NoPermission);
            }
        });
    }

    @XLXEMethod
    public void contact(XLXEngineBridge tEngineBridge) {
        PermissionsUtil.requestContact(XLXEngineData.getInstance().getActivity(), new PermissionsUtil.RequestPermissionLisener() {
            @Override
            public void onGranted(List<String> permissions, boolean isAllGranted) {
                tEngineBridge.callbackSuccess(null);
            }

            @Override
            public void onDenied(List<String> permissions, boolean isAllGranted) {
                tEngineBridge.callbackFail(XLXEngineErrType.NoPermission);
            }
        });
    }

    @XLXEMethod
    public void phoneState(XLXEngineBridge tEngineBridge) {
        PermissionsUtil.requestPhoneState(XLXEngineData.getInstance().getActivity(), new PermissionsUtil.RequestPermissionLisener() {
            @Override
            public void onGranted(List<String> permissions, boolean isAllGranted) {
                tEngineBridge.callbackSuccess(null);
            }

            @Override
            public void onDenied(List<String> permissions, boolean isAllGranted) {
                tEngineBridge.callbackFail(XLXEngineErrType.NoPermission);
            }
        });
    }

    @XLXEMethod
    public void gps(XLXEngineBridge tEngineBridge) {
        // Only location permission is requested here. Whether location services are switched on is
        // checked separately by isOpenGPS.
        PermissionsUtil.requestLocation(XLXEngineData.getInstance().getActivity(), new PermissionsUtil.RequestPermissionLisener() {
            @Override
            public void onGranted(List<String> permissions, boolean isAllGranted) {
                tEngineBridge.callbackSuccess(null);
            }

            @Override
            public void onDenied(List<String> permissions, boolean isAllGranted) {
                tEngineBridge.callbackFail(XLXEngineErrType.NoPermission);
            }
        });
    }

    @XLXEMethod
    public void microphone(XLXEngineBridge tEngineBridge) {
        PermissionsUtil.requestMicrophone(XLXEngineData.getInstance().getActivity(), new PermissionsUtil.RequestPermissionLisener() {
            @Override
            public void onGranted(List<String> permissions, boolean isAllGranted) {
                tEngineBridge.callbackSuccess(null);
            }

            @Override
            public void onDenied(List<String> permissions, boolean isAllGranted) {
                tEngineBridge.callbackFail(XLXEngineErrType.NoPermission);
            }
        });
    }

    @XLXEMethod
    public void isOpenGPS(XLXEngineBridge tEngineBridge) {
        LocationManager locationManager = (LocationManager)tEngineBridge.context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置
        boolean network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider being enabled is enough for success. The call fails only when GPS and
        // network location are both off, and it uses Disabled, not the NoPermission code of the
        // request methods.
        if (gps || network) {
            tEngineBridge.callbackSuccess(null);
        } else {
            tEngineBridge.callbackFail(XLXEngineErrType.Disabled);
        }
    }

}
