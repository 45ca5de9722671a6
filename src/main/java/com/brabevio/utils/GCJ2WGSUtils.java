/*
 * gcj_wgs turns a Baidu SDK fix into an Android Location in WGS84. A point outside the rectangle
 * checked by outOfChina is used as it is; any other point goes through gcjToWgs. gcjToWgs inverts
 * the forward offset computed by delta by repeated correction. delta builds that offset from the
 * series in transformLat and transformLng, scaled into degrees with the constants A and EE.
 */
package com.brabevio.utils;

import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;

/**
 * GCJ-02 (China's offset coordinates, as the location SDK reports them in "gcj02") to WGS84, which
 * Google maps and Android locations use.
 */
public class GCJ2WGSUtils {
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    public static Location gcj_wgs(BDLocation bdLocation) {
        double lat = bdLocation.getLatitude();
        double lng = bdLocation.getLongitude();
        // The result is always a two-element {lat, lng} array, whichever branch runs, so the
        // Location setters below read it the same way.
        double[] wgs = outOfChina(lat, lng) ? new double[]{lat, lng} : gcjToWgs(lat, lng);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(wgs[0]);
        location.setLongitude(wgs[1]);
        // Accuracy is the SDK radius. Time is the SDK's timestamp string parsed with the
        // "yyyy-MM-dd HH:mm:ss" pattern into epoch milliseconds.
        location.setAccuracy(bdLocation.getRadius());
        location.setTime(TimeUtil.getDate(bdLocation.getTime(), "yyyy-MM-dd HH:mm:ss").getTime());
        return location;
    }

    /**
     * Inverts the GCJ-02 offset by iteration: the WGS84 point whose offset lands on the given one.
     */
    private static double[] gcjToWgs(double lat, double lng) {
        double wgsLat = lat;
        double wgsLng = lng;
        // Starts from the GCJ point itself. Each round moves the guess by the gap between the
        // target and the guess's forward transform. The loop stops after ten rounds, or earlier
        // once both gaps fall below 1e-9 degrees.
        for (int i = 0; i < 10; i++) {
            double[] d = delta(wgsLat, wgsLng);
            double dLat = lat - (wgsLat + d[0]);
            double dLng = lng - (wgsLng + d[1]);
            wgsLat += dLat;
            wgsLng += dLng;
            if (Math.abs(dLat) < 1e-9 && Math.abs(dLng) < 1e-9) {
                break;
            }
        }
        return new double[]{wgsLat, wgsLng};
    }

    /**
     * The series is evaluated around the shifted origin (lng-105, lat-35). Its result in metres is
     * turned into degrees. Latitude is divided by the meridian radius A(1-EE)/(1-EE·sin²φ)^1.5,
     * and longitude by the parallel radius A·cosφ/sqrt(1-EE·sin²φ).
     */
    private static double[] delta(double lat, double lng) {
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{dLat, dLng};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * A plain rectangle in degrees: any point west, east, south or north of it counts as outside.
     */
    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }
}
