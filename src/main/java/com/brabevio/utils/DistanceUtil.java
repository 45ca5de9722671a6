/*
 * Each public overload only reads latitude and longitude from its own point type and passes them
 * to distance. Baidu LatLng, Google Maps LatLng and a fence circle's centre therefore all measure
 * through the same Android routine and give comparable metres.
 */
package com.brabevio.utils;

import android.location.Location;

import com.baidu.mapapi.model.LatLng;
import com.brabevio.net.bean.Circles;

/**
 * Distances in metres on the WGS84 ellipsoid.
 */
public class DistanceUtil {

    public static double getLatLngDistance(LatLng start, LatLng end) {
        return distance(start.latitude, start.longitude, end.latitude, end.longitude);
    }

    public static double getGoogleMapsDistance(com.google.android.gms.maps.model.LatLng start, com.google.android.gms.maps.model.LatLng end) {
        return distance(start.latitude, start.longitude, end.latitude, end.longitude);
    }

    /**
     * Distance from the location to the centre of the fence circle.
     */
    public static double getGoogleMapsDistance(Location location, Circles circles) {
        return distance(location.getLatitude(), location.getLongitude(),
                circles.getCb().getCenter().getLat(), circles.getCb().getCenter().getLng());
    }

    /**
     * Location.distanceBetween writes the distance in metres into results[0] as a float. It fills
     * the bearing slots only when the array is longer, so one element is enough here.
     */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }
}
