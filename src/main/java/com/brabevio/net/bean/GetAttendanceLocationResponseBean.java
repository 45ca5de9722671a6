/*
 * Holds a response with plain accessors: an error code and string, a uri, a list of
 * ShiftRecordBean, one LocationRecord and one DepartmentRecord. The list and both record objects
 * start non-null, so a fresh instance can be read through without null checks until a setter
 * passes null.
 */
package com.brabevio.net.bean;

import com.brabevio.bean.base_bean.DepartmentRecord;

import java.util.ArrayList;
import java.util.List;

public class GetAttendanceLocationResponseBean {
    /**
     * error_code, error_string and uri have no initializer, so they start at 0, null and null.
     */
    private int error_code;
    private String error_string;
    private String uri;
    private List<ShiftRecordBean> shift_record = new ArrayList<>();
    private LocationRecord location_record = new LocationRecord();

    public GetAttendanceLocationResponseBean(){}
    /**
     * Declared after the constructor but still set before the constructor body runs, because Java
     * runs field initializers in textual order ahead of it.
     */
    private DepartmentRecord department_record = new DepartmentRecord();

    public DepartmentRecord getDepartment_record() {
        return department_record;
    }

    public void setDepartment_record(DepartmentRecord department_record) {
        this.department_record = department_record;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_string() {
        return error_string;
    }

    public void setError_string(String error_string) {
        this.error_string = error_string;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public List<ShiftRecordBean> getShift_record() {
        return shift_record;
    }

    public void setShift_record(List<ShiftRecordBean> shift_record) {
        this.shift_record = shift_record;
    }

    public LocationRecord getLocation_record() {
        return location_record;
    }

    public void setLocation_record(LocationRecord location_record) {
        this.location_record = location_record;
    }
}
