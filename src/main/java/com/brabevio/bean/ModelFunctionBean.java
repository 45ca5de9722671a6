/*
 * Holds one on/off flag per app feature, ten in all, each a boxed Boolean with a plain getter and
 * setter. The sub-feature flags are independent fields: setting patrol to false leaves
 * patrol_plan, patrol_event, interruption_application and patrol_approve unchanged, so any check
 * that needs both must read both.
 */
package com.brabevio.bean;

public class ModelFunctionBean { //功能是否可以使用
        private Boolean patrol;  //巡检功能是否可以使用
        private Boolean form;
        private Boolean wo;
        private Boolean attendance;
        private Boolean track;
        private Boolean patrol_plan;  //patrol下面的功能
        private Boolean patrol_event;  //patrol下面的功能
        private Boolean interruption_application;  //patrol下面的功能,归属工单
        private Boolean patrol_approve;  //patrol下面的功能
        private Boolean ppm;

    /**
     * Starts every flag at false so a new instance reports all features off; without these lines
     * each would be null, and unboxing a null getter result into boolean throws
     * NullPointerException.
     */
    public ModelFunctionBean(){
        patrol = false;
        form = false;
        wo = false;
        attendance = false;
        track = false;
        patrol_plan = false;  //patrol下面的功能
        patrol_event = false;  //patrol下面的功能
        interruption_application = false;  //patrol下面的功能,归属工单
        patrol_approve = false;  //patrol下面的功能
        ppm = false;
    }

    public Boolean getPatrol() {
        return patrol;
    }

    /**
     * Accepts null because the type is Boolean; the same holds for every setter here, and a stored
     * null brings back the NullPointerException on unboxing.
     */
    public void setPatrol(Boolean patrol) {
        this.patrol = patrol;
    }

    public Boolean getForm() {
        return form;
    }

    public void setForm(Boolean form) {
        this.form = form;
    }

    public Boolean getWo() {
        return wo;
    }

    public void setWo(Boolean wo) {
        this.wo = wo;
    }

    public Boolean getAttendance() {
        return attendance;
    }

    public void setAttendance(Boolean attendance) {
        this.attendance = attendance;
    }

    public Boolean getTrack() {
        return track;
    }

    public void setTrack(Boolean track) {
        this.track = track;
    }

    public Boolean getPatrol_plan() {
        return patrol_plan;
    }

    public void setPatrol_plan(Boolean patrol_plan) {
        this.patrol_plan = patrol_plan;
    }

    public Boolean getPatrol_event() {
        return patrol_event;
    }

    public void setPatrol_event(Boolean patrol_event) {
        this.patrol_event = patrol_event;
    }

    public Boolean getInterruption_application() {
        return interruption_application;
    }

    public void setInterruption_application(Boolean interruption_application) {
        this.interruption_application = interruption_application;
    }

    public Boolean getPatrol_approve() {
        return patrol_approve;
    }

    public void setPatrol_approve(Boolean patrol_approve) {
        this.patrol_approve = patrol_approve;
    }

    public Boolean getPpm() {
        return ppm;
    }

    public void setPpm(Boolean ppm) {
        this.ppm = ppm;
    }
}
