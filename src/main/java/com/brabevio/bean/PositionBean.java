/*
 * Holds a position's latitude, longitude and address as strings; only the address can be read
 * back.
 */
package com.brabevio.bean;

public class PositionBean {
    private String lat;
    private String lng;
    private String address;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
