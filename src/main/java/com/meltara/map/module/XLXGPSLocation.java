/*
 * React Native module, exposed to JavaScript as "GPSLocation", that wraps the Baidu location SDK
 * for one-shot and continuous location. It keeps two LocationClient instances: locationClient for
 * continuous updates, built lazily by locationManager, and onceClientMgr for requestOnceLocation,
 * rebuilt for each request. Both register the same listener, whose callback is onReceiveLocation.
 * getLocationEventData turns each fix into a map, passing its coordinates through
 * changeLocationCoord, and the fix then either settles the pending promise or is emitted to
 * JavaScript as kOnLocationUpdate.
 */
package com.meltara.map.module;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.meltara.map.XLXMapRegister;
import com.meltara.map.protocol.baidu.BDAbsLocationListener;
import com.meltara.map.utils.XLXGpsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 定位
 */
public class XLXGPSLocation extends ReactContextBaseJavaModule implements BDAbsLocationListener.XLXLocationListener {

    /// 接收到持续更新定位 发送通知
    public static final String kOnLocationUpdate = "kOnLocationUpdate";

    /**
     * When this is null, requestOnceLocation rejects with "-1" and onReceiveLocation stops before
     * emitting.
     */
    private ReactApplicationContext reactContext = null;
    private LocationClient locationClient = null;
    /**
     * One listener is shared by both clients, so every fix from either client reaches
     * onReceiveLocation.
     */
    private BDAbsLocationListener myLocationListener = new BDAbsLocationListener(this);
    /**
     * True between startLocation and stopLocation; repeated startLocation calls then return
     * without registering again.
     */
    private boolean locating = false;
    private LocationClient onceClientMgr = null;
    /**
     * The pending one-shot request, set only while onceClientMgr is running for it.
     */
    private Promise onceLocationPromise = null;


    public XLXGPSLocation(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    @Override
    @NonNull
    public String getName() {
        return "GPSLocation";
    }

    @Override
    public @Nullable
    Map<String, Object> getConstants() {
        // Lets JavaScript read the event name and the coordinate-type names.
        HashMap<String, Object> constants = new HashMap<>();
        constants.put(kOnLocationUpdate, kOnLocationUpdate);
        constants.put("bd09ll", "bd09ll");
        constants.put("gcj02", "gcj02");
        constants.put("wgs84", "wgs84");
        return constants;
    }


    /**
     * The SDK gives GCJ-02 inside China and WGS-84 outside it. When getMapType() is 0, points
     * inside China are converted from GCJ-02 to Baidu coordinates. For any other map type, points
     * outside China go through XLXGpsUtils.transformCoordinate, which leaves them as they are.
     * Every other case returns the input unchanged.
     */
    public LatLng changeLocationCoord(double lat, double lng) {
        // isOutsideChina is decided on the raw SDK coordinates, before any conversion.
        boolean isOutsideChina = XLXGpsUtils.getInstance().isOutsideChina(lat, lng);
        if (XLXMapRegister.getInstance().getMapType() == 0) {
            if (!isOutsideChina) {
                // 转换百度
                LatLng sourceLatLng = new LatLng(lat,lng);
                CoordinateConverter converter  = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.COMMON);
                converter.coord(sourceLatLng);
                LatLng desLatLng = converter.convert();
                // The converted point is used only when both its latitude and its longitude differ
                // from the input; otherwise the input is returned below.
                if (desLatLng.latitude != lat && desLatLng.longitude != lng) {
                    return desLatLng;
                }
            }
        } else if (isOutsideChina){
            // 将gps 处理成 gcj02
            double[] gps2gcj = XLXGpsUtils.transformCoordinate(lat, lng);
            return new LatLng(gps2gcj[0], gps2gcj[1]);

        }

        return new LatLng(lat, lng);
    }

    /**
     * 百度定位参数
     */
    public LocationClientOption getLocationClientOption(LocationClient locationClient) {
        // Starts from the client's current options and changes them in place; the caller then
        // applies them with setLocOption.
        LocationClientOption option = locationClient.getLocOption();

        // gcj02 output is the input that changeLocationCoord feeds to its Baidu conversion.
        option.setCoorType("gcj02");// 设置返回的定位结果坐标系
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式，高精度
        option.setIsNeedAddress(true);// 设置是否需要地址信息
        option.setIsNeedLocationDescribe(true);// 设置是否需要地址描述
        option.setNeedDeviceDirect(true);// 设置是否需要设备方向结果
        option.setLocationNotify(true);// 设置是否当GPS有效时输出GPS结果
        option.setIgnoreKillProcess(true);// 设置是否在stop的时候杀死定位进程
        option.setIsNeedLocationDescribe(true);// 设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(true);// 设置是否需要POI结果
        option.SetIgnoreCacheException(false);
        option.setOpenGps(true);// 设置是否开启Gps定位
        option.setIsNeedAltitude(true);// 设置定位时是否需要海拔信息
        option.setOpenAutoNotifyMode();
        // This explicit form follows the no-argument call and sets a 3000 ms minimum interval and
        // a 1 m minimum distance.
        option.setOpenAutoNotifyMode(3000, 1, 1);
        return option;
    }

    public WritableMap getLocationEventData(BDLocation bdLocation) {
        WritableMap event = Arguments.createMap();
        int errcode = bdLocation.getLocType();

        // Only GPS, offline and network fixes count as success; any other type yields errcode and
        // errmsg only, and onReceiveLocation checks for that errcode key.
        if (errcode == BDLocation.TypeGpsLocation || errcode == BDLocation.TypeOffLineLocation || errcode == BDLocation.TypeNetWorkLocation) {
            LatLng latLng = this.changeLocationCoord(bdLocation.getLatitude(), bdLocation.getLongitude());

            event.putDouble("latitude", latLng.latitude);
            event.putDouble("longitude", latLng.longitude);
            event.putDouble("speed", bdLocation.getSpeed());
            event.putDouble("direction", bdLocation.getDirection());
            event.putDouble("altitude", bdLocation.getAltitude());
            event.putDouble("radius", bdLocation.getRadius());
            event.putString("address", bdLocation.getAddrStr());
            event.putString("countryCode", bdLocation.getCountryCode());
            event.putString("country", bdLocation.getCountry());
            event.putString("province", bdLocation.getProvince());
            event.putString("cityCode", bdLocation.getCityCode());
            event.putString("city", bdLocation.getCity());
            event.putString("district", bdLocation.getDistrict());
            event.putString("street", bdLocation.getStreet());
            event.putString("streetNumber", bdLocation.getStreetNumber());
            event.putString("buildingId", bdLocation.getBuildingID());
            event.putString("buildingName", bdLocation.getBuildingName());
        } else {
            event.putInt("errcode", errcode);
            event.putString("errmsg", bdLocation.getLocTypeDescription());
        }

        return event;
    }

    LocationClient locationManager() {
        if (locationClient != null) {
            return locationClient;
        }

        try {
            // A failed construction leaves locationClient null, so the next call tries again.
            locationClient = new LocationClient(reactContext.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Options are applied once, when the client is first built.
        LocationClientOption option = this.getLocationClientOption(locationClient);
        locationClient.setLocOption(option);
        return locationClient;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

        // 一次定位
        if (onceLocationPromise != null && onceClientMgr != null) {
            // Both the promise and the client must be set, and stopOnceLocation clears them, so
            // only the first fix after a request settles it.
            WritableMap locationEvt = this.getLocationEventData(bdLocation);

            if (locationEvt.hasKey("errcode") == true) {
                // 定位失败
                onceLocationPromise.reject(String.valueOf(locationEvt.getInt("errcode")), locationEvt.getString("errmsg"));
            } else {
                // 定位成功 , 返回定位信息
                onceLocationPromise.resolve(this.getLocationEventData(bdLocation));
            }
            // 直接停止定位
            this.stopOnceLocation();
        }

        // 持续定位
        if (this.reactContext == null) {
            return;
        }
        // Every fix is emitted here, including one from onceClientMgr that has just settled a
        // promise, so kOnLocationUpdate listeners also see one-shot results.
        this.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(kOnLocationUpdate, this.getLocationEventData(bdLocation));
    }

    @ReactMethod
    public void requestOnceLocation(ReadableMap options, Promise promise) {
        if (promise == null) {
            // Without a promise there is no way to report back, so nothing starts.
            return;
        }

        if (this.reactContext == null) {
            promise.reject("-1","上下文为空");
            return;
        }

        boolean hasFineLocation = ContextCompat.checkSelfPermission(this.reactContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean hasCoarseLocation = ContextCompat.checkSelfPermission(this.reactContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;


        // Fine and coarse location must both be granted; if either is missing the request rejects
        // with "-2".
        if (hasFineLocation == false || hasCoarseLocation == false) {
            promise.reject("-2","无权限");
            return;
        }

        // A newer request replaces a pending one: the older promise is settled and its client stopped.
        if (this.onceLocationPromise != null) {
            this.onceLocationPromise.reject("-4", "定位被新请求取代");
            // stopOnceLocation also nulls onceClientMgr, so a new client is built below.
            this.stopOnceLocation();
        }

        // onceClientMgr is null after every stopOnceLocation, so each request normally gets a
        // fresh client.
        if (this.onceClientMgr == null) {
            try {
                this.onceClientMgr = new LocationClient(this.reactContext.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
                promise.reject("-3", "初始化失败");
                return;
            }
        }

        // Set before start so the listener finds the promise on the first fix.
        this.onceLocationPromise = promise;
        LocationClientOption option = this.getLocationClientOption(this.onceClientMgr);
        this.onceClientMgr.setLocOption(option);
        this.onceClientMgr.registerLocationListener(this.myLocationListener);
        this.onceClientMgr.start();
    }

    @ReactMethod
    public void startLocation(ReadableMap options, Callback callback) {
        // 开始持续定位
        if (this.locating == true) {
            // The handle is this module's hashCode, so a repeated call returns the same handle
            // without restarting.
            callback.invoke(this.hashCode());
            return;
        }

        if (this.locationManager() == null) {
            // 0 tells JavaScript that the client could not be built; locating stays false, so a
            // later call retries.
            callback.invoke(0);
            return;
        }

        this.locating = true;

        this.locationManager().registerLocationListener(myLocationListener);
        this.locationManager().start();


        callback.invoke(this.hashCode());
    }

    @ReactMethod
    public void stopLocation(int handle) {
        // 停止持续定位
        this.locating = false;

        // When no client was built, only locating is cleared; the client is kept and restarted by
        // the next startLocation.
        if (locationClient != null) {
            this.locationClient.unRegisterLocationListener(this.myLocationListener);
            this.locationClient.stop();
        }
    }

    @ReactMethod
    public void stopOnceLocation() {
        // Cleared first so fixes still in flight find no pending request.
        this.onceLocationPromise = null;

        if (this.onceClientMgr != null) {
            this.onceClientMgr.unRegisterLocationListener(this.myLocationListener);
            this.onceClientMgr.stop();
        }

        // Dropped so that the next requestOnceLocation builds a new client.
        this.onceClientMgr = null;
    }

}
