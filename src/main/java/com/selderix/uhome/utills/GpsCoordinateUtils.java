/*
 * Offers a single public conversion, WGS-84 to BD-09, done in two steps: first WGS-84 to GCJ-02,
 * then GCJ-02 to BD-09. The GCJ-02 step computes a polynomial-and-sine offset around a reference
 * point of 105°E, 35°N. It scales that offset to degrees with the ellipsoid radii at the input
 * latitude. Points outside a rough rectangle around China skip that offset, but they still go
 * through the BD-09 step.
 */
package com.selderix.uhome.utills;

/**
 * 坐标系转换：WGS-84（GPS）、GCJ-02（国测局）、BD-09（百度）
 * 结果数组为 {纬度, 经度}
 */
public class GpsCoordinateUtils {

    private static final double PI = Math.PI;
    /**
     * π·3000/180, the scale used inside the BD-09 radius and angle adjustments.
     */
    private static final double X_PI = PI * 3000.0 / 180.0;
    /** 克拉索夫斯基椭球长半轴 */
    private static final double A = 6378245.0;
    /** 第一偏心率平方 */
    private static final double EE = 0.00669342162296594323;

    public static double[] calWGS84toBD09(double lat, double lng) {
        double[] gcj = calWGS84toGCJ02(lat, lng);
        return calGCJ02toBD09(gcj[0], gcj[1]);
    }

    /** 中国境外的坐标不做偏移 */
    private static double[] calWGS84toGCJ02(double lat, double lng) {
        if (outOfChina(lat, lng)) {
            return new double[]{lat, lng};
        }
        // Offsets are measured from 105°E, 35°N. For example, lat 39.9 and lng 116.4 give x = 11.4
        // and y = 4.9.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        // magic = 1 − e²·sin²φ. The next lines divide the offsets by the meridian radius
        // A(1−e²)/magic^1.5 and the parallel radius A·cosφ/√magic, each times π/180, which turns
        // them into degrees.
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    private static double[] calGCJ02toBD09(double lat, double lng) {
        // Converts to polar form, nudges the radius and the angle slightly, then shifts the result
        // by 0.006 in latitude and 0.0065 in longitude.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    private static boolean outOfChina(double lat, double lng) {
        // The rectangle spans longitude 72.004 to 137.8347 and latitude 0.8293 to 55.8271. Points
        // exactly on the boundary count as inside.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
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
}
