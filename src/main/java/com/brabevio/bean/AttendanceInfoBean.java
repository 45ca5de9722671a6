/*
 * Carries one attendance record: shift id and times, department, post and location ids, a status
 * and a dt string, plus nested shift, post, location, GPS-range and department records. Defaults
 * mark unset values: ids are 0, status is -1, strings and single records are null, and both lists
 * start empty. Setters store the given reference and getters return it, so list changes made
 * through a getter change the bean.
 */
package com.brabevio.bean;

import com.brabevio.bean.base_bean.DepartmentRecord;
import com.brabevio.bean.base_bean.PostBean;
import com.brabevio.net.bean.LocationRecord;
import com.brabevio.net.bean.ShiftGpsRangeBean;
import com.brabevio.net.bean.ShiftRecordBean;

import java.util.ArrayList;
import java.util.List;

public class AttendanceInfoBean {
    /**
     * Zero stands for no shift chosen, in the same way as the other id defaults below.
     */
    private int shift_id = 0;
    private String shift_end_time =null;
    private String shift_start_time =null;
    private int attendance_department_id =0;
    private int attendance_post_id=0;
    /**
     * The shift and post records have no initializer, so they stay null until set.
     */
    private ShiftRecordBean shift_record;
    private PostBean post_record;
    /**
     * Both lists start empty, so getters on a new bean return non-null lists; passing null to a
     * setter removes that guarantee.
     */
    private List<ShiftGpsRangeBean> shift_gps_range_record = new ArrayList<>();
    private List<DepartmentRecord> department_record = new ArrayList<>();
    private LocationRecord location_record = null;
    private int attendance_location_id = 0;
    /**
     * Starts at -1 rather than 0, so a status that was never set can be told apart from status 0.
     */
    private int status = -1;
    /**
     * Left null until set; stored as a plain string.
     */
    private String dt = null;

    public LocationRecord getLocation_record() {
        return location_record;
    }

    public void setLocation_record(LocationRecord location_record) {
        this.location_record = location_record;
    }

    public int getAttendance_location_id() {
        return attendance_location_id;
    }

    public void setAttendance_location_id(int attendance_location_id) {
        this.attendance_location_id = attendance_location_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public AttendanceInfoBean(){

    }
    public int getShift_id() {
        return shift_id;
    }
    public void setShift_id(int shift_id) {
        this.shift_id = shift_id;
    }
    public String getShift_start_time() {
        return shift_start_time;
    }
    public void setShift_start_time(String shift_start_time) {
        this.shift_start_time = shift_start_time;
    }
    public String getShift_end_time() {
        return shift_end_time;
    }
    public void setShift_end_time(String shift_end_time) {
        this.shift_end_time = shift_end_time;
    }

    public int getAttendance_post_id() {
        return attendance_post_id;
    }

    public void setAttendance_post_id(int attendance_post_id) {
        this.attendance_post_id = attendance_post_id;
    }

    public int getAttendance_department_id() {
        return attendance_department_id;
    }

    public void setAttendance_department_id(int attendance_department_id) {
        this.attendance_department_id = attendance_department_id;
    }

    public ShiftRecordBean getShift_record() {
        return shift_record;
    }

    public void setShift_record(ShiftRecordBean shift_record) {
        this.shift_record = shift_record;
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries changes this bean.
     */
    public List<DepartmentRecord> getDepartment_record() {
        return department_record;
    }

    /**
     * Keeps the caller's list object itself; later edits to it by the caller show up here.
     */
    public void setDepartment_record(List<DepartmentRecord> department_record) {
        this.department_record = department_record;
    }

    public PostBean getPost_record() {
        return post_record;
    }

    public void setPost_record(PostBean post_record) {
        this.post_record = post_record;
    }

    /**
     * Also returns the live list; an empty list means no GPS ranges were supplied.
     */
    public List<ShiftGpsRangeBean> getShift_gps_range_record() {
        return shift_gps_range_record;
    }

    /**
     * A null argument replaces the default empty list, and callers reading it afterwards must
     * handle null.
     */
    public void setShift_gps_range_record(List<ShiftGpsRangeBean> shift_gps_range_record) {
        this.shift_gps_range_record = shift_gps_range_record;
    }
}
