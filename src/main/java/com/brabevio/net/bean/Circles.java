/*
 * Pairs an attendance fence's id and name with a CircleBean instance.
 */
package com.brabevio.net.bean;

public class Circles {
    private int attendance_fence_id = 0;
    private String attendance_fence_name = null;
    /**
     * Starts as a fresh CircleBean rather than null, so getCb() returns a non-null object unless
     * setCb(null) has been called.
     */
    private CircleBean cb = new CircleBean();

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

    public CircleBean getCb() {
        return cb;
    }

    public void setCb(CircleBean cb) {
        this.cb = cb;
    }
}
