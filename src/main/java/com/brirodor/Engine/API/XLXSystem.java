/*
 * Exposes device features to the JavaScript side through methods marked @XLXEMethod, each reading
 * its arguments from the bridge's params object. Query and action methods answer through
 * callbackSuccess or callbackFail, while the plain setters return nothing. The Wi-Fi and cell
 * queries check fine-location permission, then turn system results into arrays of maps: Wi-Fi
 * networks are deduplicated by SSID, and cells without an MCC are dropped. The proximity and call
 * monitors instead push repeated events through the React Native engine manager, and both use one
 * ZJSensorManager singleton. The other methods open system settings, share links or images, or
 * store flags and colours in shared singletons.
 */
package com.brirodor.Engine.API;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.rallalia.ZJBaseUtils.File.ZJFileManager;
import com.rallalia.ZJBaseUtils.System.ZJSensorManager;
import com.rallalia.ZJBaseUtils.System.ZJSystem;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.ffly.libjpush.JPushModule;
import com.brirodor.Engine.RN.XLXRNEngineManager;
import com.brirodor.Engine.Tool.ShareUtil;
import com.brirodor.Engine.XLXEMethod;
import com.brirodor.Engine.XLXEngineBridge;
import com.brirodor.Engine.XLXEngineData;
import com.brirodor.Engine.XLXEngineErrType;
import com.brirodor.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class XLXSystem extends XLXEBaseModule {

    @XLXEMethod
    public void setScreenBrightOn(XLXEngineBridge tEngineBridge) {
        // optBoolean yields false when "enable" is absent or not a boolean, so a missing flag
        // passes false. No callback is sent.
        boolean isOn = tEngineBridge.params.optBoolean("enable");
        ZJSystem.setScreenBrightOn(tEngineBridge.context.getCurrentActivity(),isOn);
    }

    @XLXEMethod
    public void setBackKeyInvalid(XLXEngineBridge tEngineBridge) {
        boolean isInvalid = tEngineBridge.params.optBoolean("enable");
        // The flag is stored in the shared XLXEngineData singleton, not in this module, so it
        // outlives the call. A missing "enable" stores false, and no callback is sent.
        XLXEngineData.getInstance().backKeyInvalid = isInvalid;
    }

    @XLXEMethod
    public void configKeyboard(XLXEngineBridge tEngineBridge) {
    }

    @XLXEMethod
    public void openSettings(XLXEngineBridge tEngineBridge) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_SETTINGS);
        // Android needs NEW_TASK when an activity is started from a non-activity context. Success
        // is reported as soon as the intent is handed off, not when the user leaves the settings
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        XLXEngineData.getInstance().startActivity(intent);
        tEngineBridge.callbackSuccess(null);
    }

    @XLXEMethod
    public void openWiFiPage(XLXEngineBridge tEngineBridge) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        XLXEngineData.getInstance().startActivity(intent);
        tEngineBridge.callbackSuccess(null);
    }

    @XLXEMethod
    public void getWiFiInfo(XLXEngineBridge tEngineBridge) {
        String ssid = ZJSystem.getWifiSsid(tEngineBridge.context);
        WritableMap readableMap = Arguments.createMap();
        // When the SSID is null, empty or the "<unknown ssid>" placeholder Android reports for an
        // unavailable name, the result is an empty map, not a failure.
        if (ssid!=null && ssid.length()>0 && !"<unknown ssid>".equals(ssid)) {
            readableMap.putString("ssid",ssid);
        }
        tEngineBridge.callbackSuccess(readableMap);
    }

    @XLXEMethod
    public void getWiFiListInfo(XLXEngineBridge tEngineBridge) {
        // Scan results need fine-location permission, and without it the call fails with
        // NoPermission before WifiManager is touched. getScanResults returns the last cached scan,
        // and no new scan is started here.
        if (ContextCompat.checkSelfPermission(tEngineBridge.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            tEngineBridge.callbackFail(XLXEngineErrType.NoPermission);
            return;
        }
        WifiManager wifiManager = (WifiManager) tEngineBridge.context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> wifiList = wifiManager.getScanResults();
        List<ScanResult> wifiArrayList = new ArrayList<>();
        // Keep only the strongest result per SSID
        for (ScanResult scanResult : wifiList) {
            // Example: results A at -70, B at -60, then A at -50 end as [A -50, B -60]. The
            // stronger A takes the first A's slot, so the order of first appearance is kept. An
            // equal level keeps the earlier entry, because the test is strictly less-than.
            int position = getItemPosition(wifiArrayList, scanResult);
            if (position != -1) {
                ScanResult temp = wifiArrayList.get(position);
                if (temp.level < scanResult.level) {
                    wifiArrayList.remove(position);
                    wifiArrayList.add(position, scanResult);
                }
            } else {
                wifiArrayList.add(scanResult);
            }
        }
        WritableArray readableArray = Arguments.createArray();
        for (int i = 0; i<wifiArrayList.size();i++) {
            WritableMap readableMap = Arguments.createMap();
            // Each map carries ssid and level. bssid is added only when known, and rssi repeats
            // level under a second key when SSID is non-null.
            readableMap.putString("ssid",wifiArrayList.get(i).SSID);
            readableMap.putInt("level",wifiArrayList.get(i).level);
            if (wifiArrayList.get(i).BSSID != null) {
                readableMap.putString("bssid",wifiArrayList.get(i).BSSID);
            }
            if (wifiArrayList.get(i).SSID != null) {
                readableMap.putInt("rssi",wifiArrayList.get(i).level);
            }
            readableArray.pushMap(readableMap);
        }
        tEngineBridge.callbackSuccess(readableArray);
    }

    /**
     * Linear search for the first exact SSID match, returning its index or -1. Networks with an
     * empty SSID all match one another, so they collapse to a single entry.
     */
    private int getItemPosition(List<ScanResult> list, ScanResult scanResult) {
        for (int i = 0; i < list.size(); i++) {
            String ssid = list.get(i).SSID;
            if (scanResult.SSID.equals(ssid)) {
                return i;
            }
        }
        return -1;
    }

    @XLXEMethod
    public void getGSMStationListInfo(XLXEngineBridge tEngineBridge) {
        // This uses the same fine-location gate as the Wi-Fi list. Cells that handleCellListInfo
        // maps to null are left out, so the array may be empty.
        if (ContextCompat.checkSelfPermission(tEngineBridge.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            tEngineBridge.callbackFail(XLXEngineErrType.NoPermission);
            return;
        }
        TelephonyManager tm = (TelephonyManager) tEngineBridge.context.getSystemService(Context.TELEPHONY_SERVICE);
        List<CellInfo> infoList = tm.getAllCellInfo();
        WritableArray readableArray = Arguments.createArray();
        for (CellInfo info : infoList) {

            WritableMap readableMap = handleCellListInfo(info);
            if (readableMap != null) {
                readableArray.pushMap(readableMap);
            }
        }
        tEngineBridge.callbackSuccess(readableArray);
    }

    /**
     * Flattens one CellInfo into mcc, mnc, lac, cid and rssi in dBm. TD-SCDMA and NR are tested
     * first and only from Android Q, where their string MCC/MNC getters exist. NR and LTE put the
     * tracking area code in lac and the physical cell id in cid. Any other type, and TD-SCDMA or
     * NR below Q, matches no branch and comes back as a map of zeros.
     */
    public WritableMap handleCellListInfo(CellInfo info) {
        int mcc = 0;
        int mnc = 0;
        int lac = 0;
        int cellId = 0;
        int level = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && info instanceof CellInfoTdscdma) {
            CellInfoTdscdma cellInfoTdscdma = (CellInfoTdscdma) info;
            // These identities expose MCC and MNC as strings, and parsing drops leading zeros:
            // "01" becomes 1. A missing one reads as Integer.MAX_VALUE, as the int getters give.
            mcc = parseCellCode(cellInfoTdscdma.getCellIdentity().getMccString());
            mnc = parseCellCode(cellInfoTdscdma.getCellIdentity().getMncString());
            lac = cellInfoTdscdma.getCellIdentity().getLac();
            cellId = cellInfoTdscdma.getCellIdentity().getCid();
            // Signal dBm is read only from Android R, so below R these cells report rssi 0. The NR
            // branch does the same.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                level = info.getCellSignalStrength().getDbm();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && info instanceof CellInfoNr) {
            CellInfoNr cellInfoNr = (CellInfoNr) info;
            mcc = parseCellCode(((CellIdentityNr)cellInfoNr.getCellIdentity()).getMccString());
            mnc = parseCellCode(((CellIdentityNr)cellInfoNr.getCellIdentity()).getMncString());
            lac = ((CellIdentityNr)cellInfoNr.getCellIdentity()).getTac();
            cellId = ((CellIdentityNr)cellInfoNr.getCellIdentity()).getPci();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                level = info.getCellSignalStrength().getDbm();
            }
        } else if (info instanceof CellInfoGsm) {
            CellInfoGsm cellInfoGsm = (CellInfoGsm) info;
            mcc = cellInfoGsm.getCellIdentity().getMcc();
            mnc = cellInfoGsm.getCellIdentity().getMnc();
            lac = cellInfoGsm.getCellIdentity().getLac();
            cellId = cellInfoGsm.getCellIdentity().getCid();
            level = cellInfoGsm.getCellSignalStrength().getDbm();
        } else if (info instanceof CellInfoLte) {
            CellInfoLte cellInfoLte = (CellInfoLte) info;
            mcc = cellInfoLte.getCellIdentity().getMcc();
            mnc = cellInfoLte.getCellIdentity().getMnc();
            lac = cellInfoLte.getCellIdentity().getTac();
            cellId = cellInfoLte.getCellIdentity().getPci();
            level = cellInfoLte.getCellSignalStrength().getDbm();
        } else if (info instanceof CellInfoWcdma) {
            CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) info;
            mcc = cellInfoWcdma.getCellIdentity().getMcc();
            mnc = cellInfoWcdma.getCellIdentity().getMnc();
            lac = cellInfoWcdma.getCellIdentity().getLac();
            cellId = cellInfoWcdma.getCellIdentity().getCid();
            level = cellInfoWcdma.getCellSignalStrength().getDbm();
        } else if (info instanceof CellInfoCdma) {
            CellInfoCdma cellInfoCdma = (CellInfoCdma) info;
            // CDMA identities have no MCC, and 0 keeps the MAX_VALUE check below from discarding
            // them. The system id, network id and base station id fill mnc, lac and cid.
            mcc = 0;
            mnc = cellInfoCdma.getCellIdentity().getSystemId();
            lac = cellInfoCdma.getCellIdentity().getNetworkId();
            cellId = cellInfoCdma.getCellIdentity().getBasestationId();
            level = cellInfoCdma.getCellSignalStrength().getDbm();
        }

        // Integer.MAX_VALUE marks an unavailable MCC
        if (mcc == Integer.MAX_VALUE) {
            return null;
        }

        // Only MCC is checked, so an unavailable MNC, LAC or cell id still reaches the map as
        // Integer.MAX_VALUE.
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("mcc",mcc);
        writableMap.putInt("mnc",mnc);
        writableMap.putInt("lac",lac);
        writableMap.putInt("cid",cellId);
        writableMap.putInt("rssi",level);
        return writableMap;
    }

    private static int parseCellCode(String code) {
        // Integer.parseInt throws NumberFormatException for a non-numeric string, and neither this
        // method nor handleCellListInfo catches it.
        return code == null ? Integer.MAX_VALUE : Integer.parseInt(code);
    }

    @XLXEMethod
    public void proximitySensor(XLXEngineBridge tEngineBridge) {
        // Starting registers a listener that pushes every change as an "XLXSystem.proximitySensor"
        // event with {enable: isNear}, always tagged Success, and no one-time callback is sent.
        // Stopping calls the same stop() that callMonitor uses on the shared singleton.
        boolean isStart = tEngineBridge.params.optBoolean("enable");
        if (isStart) {
            ZJSensorManager.getInstance().setContext(tEngineBridge.context);
            ZJSensorManager.getInstance().start(true, new ZJSensorManager.SensorProximityListener() {
                @Override
                public void onProximityChanged(Boolean isNear) {
                    Map hashMap = new HashMap<>();
                    hashMap.put("enable", isNear);
                    XLXRNEngineManager.shared().sendEventMsg("XLXSystem.proximitySensor", "proximitySensorHandler.onSuccess", "proximitySensorHandler.onFail",hashMap, XLXEngineBridge.XLXECallbackType.Success);
                }
            });
        } else {
            ZJSensorManager.getInstance().stop();
        }
    }

    @XLXEMethod
    public void callMonitor(XLXEngineBridge tEngineBridge) {
        // Each call-state change is pushed as {type: state} under "XLXSystem.callMonitor", with
        // the int state passed on unchanged. The enable=false path calls the same stop() that
        // proximitySensor uses.
        boolean isStart = tEngineBridge.params.optBoolean("enable");
        if (isStart) {
            ZJSensorManager.getInstance().setContext(tEngineBridge.context);
            ZJSensorManager.getInstance().setCallListener(new ZJSensorManager.SensorCallListener() {
                @Override
                public void onCallState(int state) {
                    Map hashMap = new HashMap<>();
                    hashMap.put("type", state);
                    XLXRNEngineManager.shared().sendEventMsg("XLXSystem.callMonitor", "callMonitorHandler.onSuccess", "callMonitorHandler.onFail",hashMap, XLXEngineBridge.XLXECallbackType.Success);
                }
            });
        } else {
            ZJSensorManager.getInstance().stop();
        }
    }

    @XLXEMethod
    public void share(XLXEngineBridge tEngineBridge) {
        // Each field keeps its default when it is missing or of the wrong type: type 0, empty
        // title and empty url. A call without "type" is therefore handled as a URL share.
        int type = 0;
        String title = "";
        String url = "";
        try {
            type = tEngineBridge.params.getInt("type");
        } catch (JSONException e) {

        }
        try {
            title = tEngineBridge.params.getString("title");
        } catch (JSONException e) {

        }
        try {
            url = tEngineBridge.params.getString("url");
        } catch (JSONException e) {

        }
        if (type == 0) {
            // An empty or missing url fails with ParaMissing before anything is opened.
            if (url.length() == 0) {
                tEngineBridge.callbackFail(XLXEngineErrType.ParaMissing);
                return;
            }
            ShareUtil.shareUrl(tEngineBridge.context.getCurrentActivity(), url, title);
            tEngineBridge.callbackSuccess(null);
        }
        else if (type == 1) {
            ArrayList<Uri> imageList = new ArrayList<>();
            // Local images are re-saved as <external storage>/Share/<index>.jpg, where the index
            // is the position in "images" (the second entry becomes 1.jpg). Entries starting with
            // "http", including "https", are passed on as parsed URIs without being downloaded.
            // The previous share's files go first: the target app reads them after this returns.
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Share/";
            ZJFileManager.deleteDir(dir);
            try {
                // A missing "images" key lands in the catch with an empty list, which then fails
                // with OperateFailed. A local image that cannot be loaded or saved is skipped
                // without failing the call. Because file names follow the source index, images
                // ["http…", local] save only 1.jpg.
                JSONArray images = tEngineBridge.params.getJSONArray("images");
                for (int i = 0; i < images.length(); i ++) {
                    String src = images.getString(i);
                    if (!src.startsWith("http")) {
                        Bitmap bitmap = ZJFileManager.getBitmap(tEngineBridge.context.getCurrentActivity(), src);
                        if (bitmap != null) {
                            Uri uri = ZJFileManager.saveBitmap(bitmap, dir + i + ".jpg");
                            if (uri != null) {
                                imageList.add(uri);
                            }
                        }
                    } else {
                        imageList.add(Uri.parse(src));
                    }
                }
            } catch (JSONException e) {

            }
            if (imageList.size() > 0) {
                ShareUtil.shareImages(tEngineBridge.context.getCurrentActivity(), imageList, title);
                tEngineBridge.callbackSuccess(null);
            } else {
                tEngineBridge.callbackFail(XLXEngineErrType.OperateFailed);
            }
        } else {
            // Any type other than 0 or 1 is rejected as ParaMissing.
            tEngineBridge.callbackFail(XLXEngineErrType.ParaMissing);
        }
    }

    @XLXEMethod
    public void testInfo(XLXEngineBridge tEngineBridge) {
        WritableMap writableMap = Arguments.createMap();
        // A null registration id is reported as an empty string. The alias itself is never
        // returned: "1" signals a non-empty alias, otherwise JPushModule.errCode is returned as
        // text.
        String jpushRegId = JPushModule.jpushRegID==null?"":JPushModule.jpushRegID;
        writableMap.putString("jpushRegId",jpushRegId);
        String jpushAlias = JPushModule.jpushAlias;
        if (jpushAlias!=null&&jpushAlias.length()>0) {
            writableMap.putString("jpushAlias","1");
        } else {
            writableMap.putString("jpushAlias",String.valueOf(JPushModule.errCode));
        }
        tEngineBridge.callbackSuccess(writableMap);
    }
    @XLXEMethod
    public void setupConfig(XLXEngineBridge tEngineBridge) {
        // Only keys present in params overwrite the application fields, so a partial config keeps
        // the earlier values. The "btnBg" value goes into themeColor, and the call always
        // succeeds.
        if (tEngineBridge.params.has("mainColor")) {
            MainApplication.getInstance().mainColor = tEngineBridge.params.optString("mainColor");
        }
        if (tEngineBridge.params.has("btnBg")) {
            MainApplication.getInstance().themeColor = tEngineBridge.params.optString("btnBg");
        }
        tEngineBridge.callbackSuccess(null);
    }
}
