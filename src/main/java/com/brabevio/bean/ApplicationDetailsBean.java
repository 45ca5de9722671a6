/*
 * A plain data holder for one schedule entry: an int id, start and end times kept as strings, and
 * an int sequence number.
 */
package com.brabevio.bean;

public class ApplicationDetailsBean {
    /**
     * Until the setters are called, the int fields read 0 and the time strings read null.
     */
    private int record_sch_id;
    private String record_sch_start_time;
    private String record_sch_end_time;
    private int record_sch_seq;
    public ApplicationDetailsBean(){

    }
    public int getRecord_sch_id() {
        return record_sch_id;
    }
    public void setRecord_sch_id(int record_sch_id) {
        this.record_sch_id = record_sch_id;
    }
    /**
     * Times are returned as the stored strings, with no parsing or format check.
     */
    public String getRecord_sch_start_time() {
        return record_sch_start_time;
    }
    public void setRecord_sch_start_time(String record_sch_start_time) {
        this.record_sch_start_time = record_sch_start_time;
    }
    public String getRecord_sch_end_time() {
        return record_sch_end_time;
    }
    public void setRecord_sch_end_time(String record_sch_end_time) {
        this.record_sch_end_time = record_sch_end_time;
    }
    /**
     * Holds whatever int was last set, with no range or ordering check.
     */
    public int getRecord_sch_seq() {
        return record_sch_seq;
    }
    public void setRecord_sch_seq(int record_sch_seq) {
        this.record_sch_seq = record_sch_seq;
    }
}
