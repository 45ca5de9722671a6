// Stand-in for the Baidu Location SDK class com.baidu.location.BDLocation: one fix, filled by LocationClient.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    /**
     * The fields are filled only from inside this package, by LocationClient, whereas the Baidu
     * BDLocation also has public setters such as setLatitude.
     */
    int locType;
    double latitude;
    double longitude;
    double altitude;
    float radius;
    float direction;
    float speed;
    int gpsAccuracyStatus;
    String time;
    Address address = new Address(null, null);

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    /** Speed in km/h. */
    public float getSpeed() {
        return speed;
    }

    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    /** Indoor floor; never known here. */
    public String getFloor() {
        return null;
    }

    public String getTime() {
        return time;
    }

    public Address getAddress() {
        return address;
    }

    public String getCity() {
        return address.city;
    }
}
