/*
 * Exposes map helpers to JavaScript under the module name "MapTool": coordinate conversion between
 * GPS/WGS84, GCJ-02 and BD-09, screen projection, straight-line distance, reverse geocoding and
 * launching external navigation apps. Most methods read a `{latitude, longitude}` map through
 * XLXMapUtils.mapToLatLng. They branch on the map type held by the XLXMapRegister singleton (0
 * Baidu, 1 Google, any other value a third path), matching the numbers exported by getConstants.
 * Results go back through a callback whose first argument is a success flag. switchMap and
 * configMapServer change that shared singleton, so every later call here depends on them.
 */
package com.meltara.map.module;

import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.meltara.map.XLXMapRegister;
import com.meltara.map.protocol.XLXMapViewProtocol;
import com.meltara.map.protocol.baidu.BDGeoResultListener;
import com.meltara.map.utils.XLXGpsUtils;
import com.meltara.map.utils.XLXMapNavUtils;
import com.meltara.map.utils.XLXMapUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class XLXMapTool extends ReactContextBaseJavaModule {

    /**
     * Kept to obtain the application context for launching navigation apps, building the system
     * Geocoder and checking Google map support.
     */
    private ReactApplicationContext reactContext = null;
    public XLXMapTool(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    @NonNull
    public String getName() { return "MapTool"; }

    /**
     * 配置地图服务
     */
    @ReactMethod
    public void configMapServer(String serverUrl, String serverKey) {
        // Stored on the shared register singleton as given; nothing here checks the values, so
        // null passes through.
        XLXMapRegister.getInstance().serverUrl   = serverUrl;
        XLXMapRegister.getInstance().serverKey = serverKey;
    }

    /**
     * 经纬度坐标系转换
     *
     * @param pos
     * @param callback
     */
    @ReactMethod
    public void latlngConvert(final ReadableMap pos, Callback callback) {
        if (callback == null) {
            return;
        }

        // Absent or null latitude/longitude become 0, so bad input converts the point (0, 0)
        // instead of failing.
        LatLng coord = XLXMapUtils.mapToLatLng(LatLng.class, pos);
        // For Baidu the input is treated as GPS and turned into BD-09 by Baidu's converter. For
        // other types WGS84 becomes GCJ-02 only inside China; outside it the point is returned
        // unchanged.
        if (XLXMapRegister.getInstance().getMapType() == 0) {
            //百度地图
            callback.invoke(true, XLXMapUtils.latLngToMap(new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                    .coord(coord).convert()));
        } else {
            //其他地图
            if (XLXGpsUtils.getInstance().isInChina(coord.latitude, coord.longitude)) {
                // The helper returns {latitude, longitude} in that order.
                double[] ll = XLXGpsUtils.wgs84ToGcj02(coord.latitude, coord.longitude);
                callback.invoke(true, XLXMapUtils.latLngToMap(new LatLng(ll[0], ll[1])));
            } else {
                callback.invoke(true, XLXMapUtils.latLngToMap(coord));
            }
        }
    }

    /**
     * 多个经纬转换(百度地图GPS)
     * @param list
     * @param callback
     */
    @ReactMethod
    public void latlngArrayConvert(final ReadableArray list, Callback callback) {
        if (callback == null) {
            return;
        }

        // Relies on latlngConvert calling its callback synchronously, so retArray is full, in
        // input order, before the final invoke; two input points give an array of two converted
        // maps.
        final int len = list.size();
        final WritableArray retArray = Arguments.createArray();
        // Collects only the converted map in args[1] and ignores the success flag in args[0].
        Callback cb = new Callback() {
            @Override
            public void invoke(Object... args) {
                WritableMap pos = (WritableMap)args[1];
                retArray.pushMap(pos);
            }
        };
        for (int i = 0; i < len; i++) {
            ReadableMap pos = list.getMap(i);
            latlngConvert(pos, cb);
        }

        callback.invoke(true, retArray);
    }

    /**
     * 转换成wgs84 经纬度
     * @param coord
     * @param callback
     */
    @ReactMethod
    public void latlngToWgs84(final ReadableMap coord, Callback callback) {
        if (callback == null) {
            return;
        }

        LatLng latLng = XLXMapUtils.mapToLatLng(LatLng.class, coord);
        // Inverse of latlngConvert: inside China the input is read as BD-09 for Baidu and as
        // GCJ-02 for other types, then turned back into WGS84. Outside China it is echoed
        // unchanged.
        if (XLXGpsUtils.getInstance().isInChina(latLng.latitude, latLng.longitude)) {
            //国内偏移
            if (XLXMapRegister.getInstance().getMapType() == 0) {
                //百度偏移
                double[] ll = XLXGpsUtils.bd09ToWgs84(latLng.latitude, latLng.longitude);
                callback.invoke(true, XLXMapUtils.latLngToMap(new LatLng(ll[0], ll[1])));
            } else {
                //非百度地图
                double[] ll = XLXGpsUtils.gcj02ToWgs84(latLng.latitude, latLng.longitude);
                callback.invoke(true, XLXMapUtils.latLngToMap(new LatLng(ll[0], ll[1])));
            }
        } else {
            //国外
            callback.invoke(true, XLXMapUtils.latLngToMap(latLng));
        }
    }

    /**
     * 获取设备地图类型
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getMapType(){
        // Declared as a blocking synchronous bridge method, so JavaScript gets the integer as a
        // direct return value rather than through a callback.
        return XLXMapRegister.getInstance().getMapType();
    }

    /**
     * 是否支持当前地图
     *
     * @param callback
     */
    @ReactMethod
    public void isSupportMap(Callback callback) {
        // Only map type 1 needs a device check; every other type reports true.
        if (callback == null) {
            return;
        }

        // 只有谷歌地图需要检查
        callback.invoke(XLXMapRegister.getInstance().getMapType() == 1 ? XLXMapNavUtils.isGoogleMapSupported(reactContext) : true);
    }

    /**
     * 切换sdk地图类型
     *
     * @param mapType
     */
    @ReactMethod
    public void switchMap(int mapType) {
        // Changes the type read by every later call in this module; no range check is made here.
        XLXMapRegister.getInstance().setMapType(mapType);
    }

    /**
     * 获取各类地图常量
     */
    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // The numbers match the map types compared throughout this module, for example 0 for Baidu
        // and 1 for Google. The strings are the mapType names matched in openThridNav.
        final Map<String, Object> constants = new HashMap<>();
        constants.put("Baidu",         0);
        constants.put("Google",        1);
        constants.put("Gaode",         2);
        constants.put("CNG",           3);
        constants.put("BaiduMap",      "BaiduMap");
        constants.put("GaodeMap",      "GaodeMap");
        constants.put("TXMap",         "TXMap");
        constants.put("GoogleMap",     "GoogleMap");

        return constants;
    }

    /**
     * 获取经纬度坐标屏幕像素点位
     *
     * @param mapTag
     * @param pos
     * @param callback
     */
    @MainThread
    @ReactMethod
    public void getLatLng2Screen(final int mapTag, final ReadableMap pos, Callback callback) {
        if (callback == null) {
            return;
        }

        // Views are registered under the tag's decimal string. The cast requires the registered
        // object to implement XLXMapViewProtocol.
        XLXMapViewProtocol mapView = (XLXMapViewProtocol) XLXMapRegister.getInstance().getMapView(String.valueOf(mapTag));
        if (mapView != null) {
            // Projection runs on the UI thread, so the callback fires later from there. If pos has
            // no "position" key, the callback is never invoked.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (pos.hasKey("position")) {
                        ReadableMap screenPos = pos.getMap("position");
                        LatLng coord = XLXMapUtils.mapToLatLng(LatLng.class, screenPos);
                        Point point = mapView.toScreenLocation(coord.latitude, coord.longitude);
                        callback.invoke(true, point.x, point.y);
                    }
                }
            });
        } else {
            callback.invoke(false);
        }
    }

    /**
     * 导航调用
     *
     * @param param mapType: 地图应用的类型 BaiduMap GaodeMap TXMap GoogleMap, start: 开始位置, end: 结束位置
     */
    @ReactMethod
    public void openThridNav(ReadableMap param) {
        // Without mapType the empty string falls through to the default navigation branch.
        String mapType = "";
        if (param.hasKey("mapType")) {
            mapType = param.getString("mapType");
        }

        // Unless both start and end are present, both points stay (0, 0).
        LatLng startPos = new LatLng(0, 0);
        LatLng endPos   = new LatLng(0, 0);

        // 逐点
        if (param.hasKey("start") && param.hasKey("end")) {
            startPos = XLXMapUtils.mapToLatLng(LatLng.class, param.getMap("start"));
            endPos = XLXMapUtils.mapToLatLng(LatLng.class, param.getMap("end"));
        }

        // Under Baidu the points are read as BD-09 and converted to WGS84 before any app gets
        // them. Under other types they are passed on as given.
        if (XLXMapRegister.getInstance().getMapType() == 0) {
            // 百度地图，转换坐标
            double[] coord = XLXGpsUtils.bd09ToWgs84(startPos.latitude, startPos.longitude);
            startPos = new LatLng(coord[0], coord[1]);

            coord = XLXGpsUtils.bd09ToWgs84(endPos.latitude, endPos.longitude);
            endPos = new LatLng(coord[0], coord[1]);
        }

        // Only the end point reaches the navigation apps. "GaodeMap" has no case of its own and
        // takes the default branch.
        switch (mapType){
            case "BaiduMap":{
                XLXMapNavUtils.openBaiduNav(reactContext.getApplicationContext(), endPos);
                break;
            }
            case "GoogleMap":{
                XLXMapNavUtils.openGoogleNav(reactContext.getApplicationContext(), endPos);
                break;
            }
            case "TXMap":{
                XLXMapNavUtils.openTencentNav(reactContext.getApplicationContext(), endPos);
                break;
            }
            default:{
                XLXMapNavUtils.openDefaultNav(reactContext.getApplicationContext(), endPos);
                break;
            }
        }
    }

    /**
     * 是否安装导航地图
     *
     * @param callback 回调是否安装了某目的地图
     */
    @ReactMethod
    public void supportNavMap(Callback callback){
        if(callback == null){
            return;
        }

        // 当前为谷歌地图时单独处理
        final int mapType = XLXMapRegister.getInstance().getMapType();
        // The flag tells the helper whether the current SDK map is Google (type 1).
        callback.invoke(XLXMapNavUtils.getSupportedNavMaps(reactContext.getApplicationContext(),mapType == 1));
    }

    /**
     * 经纬度 距离
     *
     * @param startPos
     * @param endPos
     * @param callback
     */
    @ReactMethod
    public void getDistance(ReadableMap startPos, ReadableMap endPos, Callback callback) {
        if (callback == null) {
            return;
        }

        LatLng origin = XLXMapUtils.mapToLatLng(LatLng.class, startPos);
        LatLng desti = XLXMapUtils.mapToLatLng(LatLng.class, endPos);
        // createInstance can return null when the LatLng cannot be built.
        if (origin == null || desti == null) {
            callback.invoke(false, 0);
            return;
        }

        // (0, 0) is treated as missing, since mapToLatLng produces it for absent keys.
        if (origin.latitude == 0 && origin.longitude == 0) {
            callback.invoke(false, 0);
            return;
        }

        if (desti.latitude == 0 && desti.longitude == 0) {
            callback.invoke(false, 0);
            return;
        }

        // Both points are measured as given, with no coordinate-system conversion first.
        double distance = DistanceUtil.getDistance(origin, desti);
        callback.invoke(true, distance);
    }

    /**
     * 地理反编码
     *
     * @param pageNum  查找范围（米）
     * @param location 位置
     * @param callback 回调 {isSuccess:是否成功,locationName:地址,pointOfInterest:POI信息}
     */

    @ReactMethod
    public void reverseGeoCode(int pageNum, ReadableMap location, Callback callback) {
        if (callback == null) {
            return;
        }

        final LatLng coord = XLXMapUtils.mapToLatLng(LatLng.class, location);
        final int mapType = XLXMapRegister.getInstance().getMapType();
        // Type 1 uses the Android Geocoder and type 0 the Baidu search with the point unchanged.
        // Other types use the Android Geocoder outside China. Inside China they convert GCJ-02 to
        // BD-09 first, so Baidu receives the same system as in the type-0 branch.
        if (mapType == 1) {
            // 谷歌地图
            systemReverseGeoCode(coord, callback);
        } else if(mapType == 0){
            // 百度地图
            GeoCoder geoCoder = GeoCoder.newInstance();
            // The Baidu result arrives asynchronously, and the listener is what invokes the
            // JavaScript callback.
            geoCoder.setOnGetGeoCodeResultListener(new BDGeoResultListener(callback));
            ReverseGeoCodeOption option = new ReverseGeoCodeOption();
            // pageNum is used as the search radius.
            option.newVersion(1).radius(pageNum);
            option.location(coord);
            geoCoder.reverseGeoCode(option);
        } else{
            if (XLXGpsUtils.isOutOfChina(coord.latitude, coord.longitude)) {
                // 国外
                systemReverseGeoCode(coord, callback);
            } else {
                // 国内
                GeoCoder geoCoder = GeoCoder.newInstance();
                geoCoder.setOnGetGeoCodeResultListener(new BDGeoResultListener(callback));
                ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                option.newVersion(1).radius(pageNum);
                double[] latlng = XLXGpsUtils.gcj02ToBd09(coord.latitude, coord.longitude);
                option.location(new LatLng(latlng[0], latlng[1]));
                geoCoder.reverseGeoCode(option);
            }
        }
    }

    // 系统 Geocoder 反编码
    private void systemReverseGeoCode(LatLng coord, Callback callback) {
        // Exactly one callback is made with (isSuccess, locationName, pointOfInterest); on failure
        // both strings stay "".
        Boolean isSuccess;
        String locationName = "";
        String pointOfInterest = "";

        // getFromLocation blocks the calling thread while it looks up the address.
        Geocoder geoCoder = new Geocoder(reactContext.getApplicationContext(), Locale.getDefault());
        List<Address> addressList;

        try {
            // At most one address is requested, and only the first is read.
            addressList = geoCoder.getFromLocation(coord.latitude, coord.longitude, 1);

            if (addressList != null && addressList.size() > 0) {
                // A missing locality or feature name counts as "".
                locationName = Objects.toString(addressList.get(0).getLocality(), "");
                // Locality and feature name are joined without a separator: locality "Springfield"
                // and feature "12" give "Springfield12".
                pointOfInterest = locationName + Objects.toString(addressList.get(0).getFeatureName(), "");
                isSuccess = true;

                callback.invoke(isSuccess, locationName, pointOfInterest);
            } else {
                isSuccess = false;
                callback.invoke(isSuccess, locationName, pointOfInterest);
            }
        } catch (IOException e) {
            e.printStackTrace();
            isSuccess = false;
            callback.invoke(isSuccess, locationName, pointOfInterest);
        }
    }
}
