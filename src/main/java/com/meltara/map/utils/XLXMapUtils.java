/*
 * Stateless static helpers that move coordinates between React Native maps and the LatLng classes
 * of the Baidu, AMap and Google SDKs. They also convert sp/dp to pixels, parse colour strings and
 * load marker images from assets or files. Objects are built by reflection, so any class with a
 * (double, double) constructor works with mapToLatLng and mapArrayToLatLngList. One Google-only
 * helper measures a metre radius in screen pixels.
 */
package com.meltara.map.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.TypedValue;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.maps.android.SphericalUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.util.ArrayList;

public class XLXMapUtils {

    /**
     * Both keys must be present, or the point stays (0, 0): {latitude: 31.2} alone gives (0, 0),
     * while a null longitude alongside latitude 31.2 gives (31.2, 0).
     */
    public static <T> T mapToLatLng(Class<T> aClass, ReadableMap pos) {
        double lat = 0.0;
        double lng = 0.0;
        if (pos != null && pos.hasKey("latitude") && pos.hasKey("longitude")) {
            if (!pos.isNull("latitude")) {
                lat = pos.getDouble("latitude");
            }
            if (!pos.isNull("longitude")) {
                lng = pos.getDouble("longitude");
            }
        }
        return createInstance(aClass, lat, lng);
    }

    public static WritableMap latLngToMap(LatLng latLng) {
        WritableMap pos = Arguments.createMap();
        pos.putDouble("latitude", latLng.latitude);
        pos.putDouble("longitude", latLng.longitude);

        return pos;
    }

    public static WritableMap amapLatLngToMap(com.amap.api.maps.model.LatLng latLng) {
        WritableMap pos = Arguments.createMap();
        pos.putDouble("latitude", latLng.latitude);
        pos.putDouble("longitude", latLng.longitude);

        return pos;
    }

    /**
     * Tries the (double, double) constructor first. If that fails it falls back to the no-argument
     * constructor, dropping the coordinates, and returns null if that also fails.
     */
    public static <T> T createInstance(Class<T> aClass, double lat, double lng) {
        try {
            Constructor<T> constructor = aClass.getDeclaredConstructor(double.class, double.class);
            return constructor.newInstance(lat, lng);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        try {
            return aClass.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            return null;
        }
    }

    /**
     * Produces one element per input element in the same order; null results are added as they
     * are.
     */
    public static <T> ArrayList<T> mapArrayToLatLngList(Class<T> aClass, ReadableArray array) {
        ArrayList<T> latlngArray = new ArrayList<T>();
        final int len = array.size();
        for (int i = 0; i < len; i++) {
            T pnt = mapToLatLng(aClass, array.getMap(i));
            latlngArray.add(pnt);
        }
        return latlngArray;
    }

    // font to px
    public static float spToPx (Context context, float value) {
        // Uses the device display metrics, including the user's font scale for sp.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }

    // dp to px
    public static float dpToPx (Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Strips a leading "#" and then "0x", and adds an opaque FF alpha to six-digit values.
     * "#FF0000" becomes "FFFF0000", whose low 32 bits give the int -65536. Null yields 0, and
     * non-hex text makes BigInteger throw NumberFormatException.
     */
    public static int parseColor(String value) {
        if (value == null) {
            return 0;
        }

        if (value.startsWith("#")) {
            value = value.substring(1);
        }

        if (value.startsWith("0x")) {
            value = value.substring(2);
        }

        if (value.length() == 6) {
            value = "FF" + value;
        }

        BigInteger color = new BigInteger(value, 16);
        return color.intValue();
    }

    public static BitmapDescriptor baiduBitmapDescriptor(String imageName) {
        if (imageName.startsWith("asset:///")) {
            return BitmapDescriptorFactory.fromAsset(imageName.substring(9));
        } else if (imageName.startsWith("file://")) {
            return BitmapDescriptorFactory.fromFile(imageName.substring(7));
        } else if (imageName.length()> 0) {
            if (!imageName.endsWith(".png")) {
                imageName += ".png";
            }
            return BitmapDescriptorFactory.fromFile(imageName);
        }

        return null;
    }


    public static com.amap.api.maps.model.BitmapDescriptor amapBitmapDescriptor(String imageName) {
        // Same prefix rules as baiduBitmapDescriptor, producing the AMap descriptor type.
        if (imageName.startsWith("asset:///")) {
            return com.amap.api.maps.model.BitmapDescriptorFactory.fromAsset(imageName.substring(9));
        } else if (imageName.startsWith("file://")) {
            return com.amap.api.maps.model.BitmapDescriptorFactory.fromFile(imageName.substring(7));
        } else if (imageName.length() > 0) {
            if (!imageName.endsWith(".png")) {
                imageName += ".png";
            }
            return com.amap.api.maps.model.BitmapDescriptorFactory.fromFile(imageName);
        }

        return null;
    }


    /**
     * google map
     */

    // get point size
    public static int getPixelRadius(GoogleMap googleMap, com.google.android.gms.maps.model.LatLng center, float radiusM){
        // A null center yields a radius of 0 pixels.
        if(center == null) return 0;

        Projection projection = googleMap.getProjection();
        Point point = projection.toScreenLocation(center);
        // computeOffsetOrigin returns the point from which travelling radiusM metres at heading
        // 360 (north) reaches center, so it lies radiusM south. The vertical pixel gap between the
        // two projected points is the radius in pixels.
        com.google.android.gms.maps.model.LatLng southPoint = SphericalUtil.computeOffsetOrigin(center, radiusM, 360);
        Point secondPoint = projection.toScreenLocation(southPoint);
        return Math.abs(secondPoint.y - point.y);
    }

    public static WritableMap googleLatLngToMap(com.google.android.gms.maps.model.LatLng latLng) {
        WritableMap pos = Arguments.createMap();
        pos.putDouble("latitude", latLng.latitude);
        pos.putDouble("longitude", latLng.longitude);

        return pos;
    }

    /// 缩放图片
    public static Bitmap scaleBitmap(Bitmap bm, float scaleX, float scaleY) {
        if(bm == null){
            return null;
        }

        // Unit scale returns the same bitmap untouched and not recycled.
        if(scaleX == 1 && scaleY == 1){
            return bm;
        }
        int retWidth = bm.getWidth();
        int retHeight = bm.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // A 100x50 bitmap scaled by (2, 0.5) gives 200x25. The input is then recycled, so callers
        // must use only the returned bitmap.
        Bitmap newBM = Bitmap.createBitmap(bm, 0, 0, retWidth, retHeight, matrix, false);
        if (bm.isRecycled() == false) {
            bm.recycle();
        }
        return newBM;
    }

    public static Bitmap loadBitmap(Context context, String picName){
        Bitmap bitmap = null;
        // Null context, null name or empty name all give null.
        if(context == null || picName == null || picName.length() == 0) {
            return bitmap;
        }

        if (picName.startsWith("asset:///")) {
            try {
                AssetManager am = context.getAssets();
                InputStream is = am.open(picName.substring(9));
                if(is!=null)
                    bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (picName.startsWith("file://")) {
            try {
                InputStream fis = context.openFileInput(picName.substring(7));
                bitmap = BitmapFactory.decodeStream(fis);
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (picName.length()> 0) {
            InputStream is = null;
            try {
                // Bare names get ".png" unless they end in ".png" or ".jpg", and are then read
                // from the app assets. The descriptor helpers treat such names as file paths
                // instead. Any IOException leaves the result null.
                if (!picName.endsWith(".png") && !picName.endsWith(".jpg")) {
                    picName += ".png";
                }
                AssetManager am = context.getAssets();
                is = am.open(picName);
                if(is!=null)
                    bitmap = BitmapFactory.decodeStream(is);
                is.close();
                }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }
}
