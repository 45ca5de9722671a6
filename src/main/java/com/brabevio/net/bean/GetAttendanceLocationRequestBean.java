/*
 * Holds four request values, two Strings starting null and two ints starting 0, each behind a
 * plain getter and setter with no validation.
 */
package com.brabevio.net.bean;

public class GetAttendanceLocationRequestBean {
    /**
     * Both String keys start null, and nothing here requires either to be set, so any mix of set
     * and unset keys can be held.
     */
    private String attendance_ble = null;
    private String attendance_code = null;
    private int company_id = 0;
    private int location_id = 0;

    public GetAttendanceLocationRequestBean(){}

    public String getAttendance_ble() {
        return attendance_ble;
    }

    public void setAttendance_ble(String attendance_ble) {
        this.attendance_ble = attendance_ble;
    }

    public String getAttendance_code() {
        return attendance_code;
    }

    public void setAttendance_code(String attendance_code) {
        this.attendance_code = attendance_code;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getLocation_id() {
        return location_id;
    }

    public void setLocation_id(int location_id) {
        this.location_id = location_id;
    }
}
