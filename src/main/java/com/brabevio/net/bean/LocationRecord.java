/*
 * Read-only record of one location: its IDs, name, the ble and code strings, attendance text, and
 * an optional invalid flag with its date.
 */
package com.brabevio.net.bean;

import java.util.Date;

/**
 * Attendance point as the server sends it (location_record).
 */
public class LocationRecord {
    private int location_id;
    private int department_id;
    private String name;
    private String ble;
    private String code;
    private String attendance_infor;
    /**
     * A boxed Boolean, so it can be null. Unboxing a null getEffective_invalid() result into a
     * boolean throws NullPointerException.
     */
    private Boolean effective_invalid;
    /**
     * Has no initializer, so it stays null when no date is supplied.
     */
    private Date effective_invalid_date;

    public int getLocation_id() {
        return location_id;
    }

    public int getDepartment_id() {
        return department_id;
    }

    public String getName() {
        return name;
    }

    public String getBle() {
        return ble;
    }

    public String getCode() {
        return code;
    }

    public String getAttendance_infor() {
        return attendance_infor;
    }

    public Boolean getEffective_invalid() {
        return effective_invalid;
    }

    public Date getEffective_invalid_date() {
        return effective_invalid_date;
    }
}
