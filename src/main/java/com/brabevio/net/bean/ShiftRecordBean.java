/*
 * Describes one user's shift: ids for user, company, shift, department and post, working and off
 * hours as strings, a shift mark and name, an optional AllowableCheckinTime, and check-in and
 * check-out error durations. Accessors store and return values unchanged, and no times are parsed
 * or compared here.
 */
package com.brabevio.net.bean;

public class ShiftRecordBean {

    private int user_id;
    private int company_id;
    private int shift_id;
    private int department_id;
    private int post_id;
    /**
     * Both hours fields are Strings with no format enforced here, so any parsing of them, and any
     * failure on a bad value, happens in calling code.
     */
    private String off_hours;
    private String working_hours;
    private String shift_mark;
    /**
     * Null by default, unlike the int fields below, so callers must check
     * getAllowable_checkin_time for null before reading allow_early or allow_delay.
     */
    private AllowableCheckinTime allowable_checkin_time=null;
    private String shift_name;
    /**
     * Both durations default to 0; this class fixes no unit, and negative values are accepted as
     * given.
     */
    private int checkin_error_duration = 0;
    private int checkout_error_duration = 0;

    public AllowableCheckinTime getAllowable_checkin_time() {
        return allowable_checkin_time;
    }

    public void setAllowable_checkin_time(AllowableCheckinTime allowable_checkin_time) {
        this.allowable_checkin_time = allowable_checkin_time;
    }
    public String getShift_mark() {
        return shift_mark;
    }

    public void setShift_mark(String shift_mark) {
        this.shift_mark = shift_mark;
    }

    public int getCheckin_error_duration() {
        return checkin_error_duration;
    }

    public void setCheckin_error_duration(int checkin_error_duration) {
        this.checkin_error_duration = checkin_error_duration;
    }

    public int getCheckout_error_duration() {
        return checkout_error_duration;
    }

    public void setCheckout_error_duration(int checkout_error_duration) {
        this.checkout_error_duration = checkout_error_duration;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public int getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }

    public String getShift_name() {
        return shift_name;
    }

    public void setShift_name(String shift_name) {
        this.shift_name = shift_name;
    }

    public int getShift_id() {
        return shift_id;
    }

    public void setShift_id(int shift_id) {
        this.shift_id = shift_id;
    }

    public String getOff_hours() {
        return off_hours;
    }

    public void setOff_hours(String off_hours) {
        this.off_hours = off_hours;
    }

    public String getWorking_hours() {
        return working_hours;
    }

    public void setWorking_hours(String working_hours) {
        this.working_hours = working_hours;
    }

    /**
     * Pairs two int allowances, allow_early and allow_delay, both 0 by default. The fields have
     * package access, so classes in this package can change them without the setters.
     */
    public static class AllowableCheckinTime {

        int allow_early = 0;
        int allow_delay = 0;

        public int getAllow_early() {
            return allow_early;
        }

        public void setAllow_early(int allow_early) {
            this.allow_early = allow_early;
        }

        public int getAllow_delay() {
            return allow_delay;
        }

        public void setAllow_delay(int allow_delay) {
            this.allow_delay = allow_delay;
        }
    }
}
