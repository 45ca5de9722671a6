/*
 * Holds one indexed location: an address with its latitude and longitude as strings. It is
 * Serializable so it can be passed whole.
 */
package com.brabevio.bean;

import java.io.Serializable;

public class LocationBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A primitive int, so an unset index reads as 0.
     */
    private int index;
    private String address;
    /**
     * Coordinates are strings, not numbers.
     */
    private String latitude;
    private String longitude;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
