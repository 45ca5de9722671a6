/*
 * Describes one attendance fence with an int id, a name and a list of Baidu Maps LatLng points.
 * lls is null until setLls is called, and the list is stored and returned by reference, not
 * copied.
 */
package com.brabevio.net.bean;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polygons {
    private int attendance_fence_id;
    private String attendance_fence_name;
    private List<LatLng> lls;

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

    public List<LatLng> getLls() {
        return lls;
    }

    public void setLls(List<LatLng> lls) {
        this.lls = lls;
    }

}
