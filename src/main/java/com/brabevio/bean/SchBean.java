/*
 * Plain mutable holder of two time strings, two datetime strings, an overdue flag and a type
 * number, with pass-through getters and setters. Unlike PlanBean, SiteDeviceBean and
 * UserDetailBean, it does not implement Serializable.
 */
package com.brabevio.bean;

public class SchBean {
    /**
     * All four time strings start null, and nothing here enforces a format.
     */
    private String patrolStartTime = null;
    private String patrolEndTime = null;
    private String otherStartDatetime = null;
    private String otherEndDatetime = null;
    /**
     * Starts true, the reverse of the false-defaulted flags in the other beans, so getSch_overdue
     * returns true until changed; a null set here throws on unboxing.
     */
    private Boolean sch_overdue = true;
    private int sch_type = 0;

    public String getPatrolStartTime() {
        return patrolStartTime;
    }

    public void setPatrolStartTime(String patrolStartTime) {
        this.patrolStartTime = patrolStartTime;
    }

    public String getPatrolEndTime() {
        return patrolEndTime;
    }

    public void setPatrolEndTime(String patrolEndTime) {
        this.patrolEndTime = patrolEndTime;
    }

    public String getOtherStartDatetime() {
        return otherStartDatetime;
    }

    public void setOtherStartDatetime(String otherStartDatetime) {
        this.otherStartDatetime = otherStartDatetime;
    }

    public String getOtherEndDatetime() {
        return otherEndDatetime;
    }

    public void setOtherEndDatetime(String otherEndDatetime) {
        this.otherEndDatetime = otherEndDatetime;
    }

    public Boolean getSch_overdue() {
        return sch_overdue;
    }

    public void setSch_overdue(Boolean sch_overdue) {
        this.sch_overdue = sch_overdue;
    }

    public int getSch_type() {
        return sch_type;
    }

    /**
     * Separate from PlanBean's sch_type; callers copy values between the two if needed.
     */
    public void setSch_type(int sch_type) {
        this.sch_type = sch_type;
    }
}
