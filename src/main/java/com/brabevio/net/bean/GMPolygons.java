/*
 * Groups one fence, an int id and a name, with its outline as a list of Google Maps LatLng points.
 * The list starts empty and the getter returns that same list, so callers can add points in place.
 */
package com.brabevio.net.bean;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class GMPolygons {
    private int attendance_fence_id;
    private String attendance_fence_name;
    private List<LatLng> latLngList = new ArrayList<>();

    public int getAttendance_fence_id() {
        return attendance_fence_id;
    }

    public void setAttendance_fence_id(int attendance_fence_id) {
        this.attendance_fence_id = attendance_fence_id;
    }

    public String getAttendance_fence_name() {
        return attendance_fence_name;
    }

    public void setAttendance_fence_name(String attendance_fence_name) {
        this.attendance_fence_name = attendance_fence_name;
    }

    public List<LatLng> getLatLngList() {
        return latLngList;
    }

    public void setLatLngList(List<LatLng> latLngList) {
        this.latLngList = latLngList;
    }
}
