/*
 * Read-only holder for one fence: its ID, its name, a type string, and two shape fields.
 */
package com.brabevio.net.bean;

import java.util.List;

/**
 * Attendance fence of a shift: a circle or a polygon of points.
 */
public class ShiftGpsRangeBean {
    private int attendance_fence_id;
    private String attendance_fence_name;
    /**
     * Kept as a plain string. Nothing here ties its value to which of the two shape fields is set.
     */
    private String attendance_fence_type;
    private CircleBean attendance_fence_circle;
    /**
     * Reuses CircleBean.Point for vertices. Like the circle field, it has no initializer, so
     * either shape getter may return null.
     */
    private List<CircleBean.Point> attendance_fence_polygon;

    public int getAttendance_fence_id() {
        return attendance_fence_id;
    }

    public String getAttendance_fence_name() {
        return attendance_fence_name;
    }

    public String getAttendance_fence_type() {
        return attendance_fence_type;
    }

    public CircleBean getAttendance_fence_circle() {
        return attendance_fence_circle;
    }

    public List<CircleBean.Point> getAttendance_fence_polygon() {
        return attendance_fence_polygon;
    }
}
