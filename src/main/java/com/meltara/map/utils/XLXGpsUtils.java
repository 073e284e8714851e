/*
 * Static conversions between WGS-84, GCJ-02 and BD-09, each returning {lat, lng}.
 * transformCoordinate adds the GCJ-02 offset: two series are evaluated around lng 105, lat 35 and
 * turned into degrees with the ellipsoid radii at that latitude. gcj02ToWgs84 approximately
 * reverses that offset, and bd09ToWgs84 first undoes the BD-09 step and then calls gcj02ToWgs84.
 * The singleton's instance methods only wrap the static box test.
 */
package com.meltara.map.utils;

/**
 * @description 坐标系转换 WGS-84 / GCJ-02 / BD-09; each result is {lat, lng}
 */
public class XLXGpsUtils {
    private static final double PI = Math.PI;
    private static final double X_PI = PI * 3000.0 / 180.0;
    // Krasovsky 1940
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private static XLXGpsUtils instance;

    public static synchronized XLXGpsUtils getInstance() {
        if (instance == null) {
            instance = new XLXGpsUtils();
        }
        return instance;
    }

    // 中国范围外
    public static boolean isOutOfChina(double lat, double lng) {
        // The test is a longitude/latitude rectangle, not a border, so it is false for every point
        // inside the rectangle.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    public boolean isOutsideChina(double lat, double lng) {
        return isOutOfChina(lat, lng);
    }

    public boolean isInChina(double lat, double lng) {
        return !isOutOfChina(lat, lng);
    }

    // WGS-84 加 GCJ-02 偏移; a point outside China stays as it is
    public static double[] transformCoordinate(double lat, double lng) {
        if (isOutOfChina(lat, lng)) {
            // For example, lat 51.5, lng -0.1 has a longitude below 72.004, so it comes back as
            // {51.5, -0.1}.
            return new double[]{lat, lng};
        }
        // Both series take x from the longitude and y from the latitude, measured from 105 and 35.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // The divisor is a(1−e²)/(1−e²sin²φ)^1.5 times π/180, since magic·sqrtMagic is
        // (1−e²sin²φ)^1.5.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        // Here the divisor is a/√(1−e²sin²φ)·cos φ times π/180, so the longitude step grows as cos
        // φ shrinks.
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }

    public static double[] wgs84ToGcj02(double lat, double lng) {
        return transformCoordinate(lat, lng);
    }

    // 近似逆变换: 用 GCJ-02 点的偏移反推; transformCoordinate leaves a point outside China as it is
    public static double[] gcj02ToWgs84(double lat, double lng) {
        double[] gcj = transformCoordinate(lat, lng);
        // The result is 2p − f(p), a single step with no iteration. Outside the box f(p) equals p,
        // so the point comes back unchanged.
        return new double[]{lat * 2 - gcj[0], lng * 2 - gcj[1]};
    }

    public static double[] gcj02ToBd09(double lat, double lng) {
        // In polar form the radius and angle get small latitude- and longitude-dependent
        // corrections; the fixed offsets are then added to the rebuilt lat and lng.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    public static double[] bd09ToWgs84(double lat, double lng) {
        // BD-09 -> GCJ-02 -> WGS-84
        double x = lng - 0.0065;
        // The fixed offsets are removed before the polar corrections are reversed, the opposite
        // order to gcj02ToBd09.
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return gcj02ToWgs84(z * Math.sin(theta), z * Math.cos(theta));
    }
}
