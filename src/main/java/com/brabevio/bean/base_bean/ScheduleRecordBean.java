/*
 * Holds one schedule's settings as a mutable bean whose accessors each read or write one field,
 * with no checks or derived values. Dates and times are mostly kept as Strings and not parsed
 * here; effective_invalid_date is the one java.util.Date. Several fields start at values other
 * than the Java default, and two Boolean flags have no initial value at all, so code reading them
 * must handle null.
 */
package com.brabevio.bean.base_bean;

import java.util.Date;

public class ScheduleRecordBean {
    /**
     * sch_id, repeat_interval, tolerance, sequence_type, other_start_date and other_end_date have
     * no initializer and start at 0.
     */
    private int sch_id;
    private int repeat_interval;
    /**
     * start_time and end_time are Strings stored as given; no order between them is checked.
     */
    private String start_time;
    private String end_time;
    private int site_id = 0;
    private int same_sch_seq = 0;
    private String valid_date_end;
    private int tolerance;
    /**
     * Starts at -1, so a bean whose setSch_type was never called reads -1, not 0; a test that
     * treats only 0 as unset misses it.
     */
    private int sch_type = -1;
    private int sequence_type;
    private String valid_date_start;
    private String working_day;
    /**
     * other_start_date and other_end_date are ints, unlike the String fields valid_date_start and
     * valid_date_end, and nothing here relates the two pairs.
     */
    private int other_start_date;
    private int other_end_date;
    private int cycle_year = 0;
    private int execution_days = 0;
    /**
     * Set to null here, so a schedule built without setFirst_plan_direct_date returns null from
     * its getter, not an empty String.
     */
    private String first_plan_direct_date = null;
    private String site_name;
    /**
     * Starts as Boolean.TRUE, but setEffective_invalid(null) is accepted and later unboxing would
     * throw NullPointerException.
     */
    private Boolean effective_invalid = true;
    private Date effective_invalid_date = null;
    /**
     * random_patrol starts false and random_number 0; nothing here requires random_number to be
     * set when random_patrol is true, or to be 0 when it is false.
     */
    private Boolean random_patrol = false;
    private int random_number = 0;
    private int sequence_check = 0;
    /**
     * for_post and for_user have no initializer, so both read null on a new bean: if
     * (s.getFor_post()) then throws NullPointerException, while
     * Boolean.TRUE.equals(s.getFor_post()) returns false. Nothing stops both from being true at
     * once.
     */
    private Boolean for_post;
    private Boolean for_user;

    public Boolean getFor_user() {
        return for_user;
    }

    public void setFor_user(Boolean for_user) {
        this.for_user = for_user;
    }

    public Boolean getFor_post() {
        return for_post;
    }

    public void setFor_post(Boolean for_post) {
        this.for_post = for_post;
    }

    public int getSequence_check() {
        return sequence_check;
    }

    public void setSequence_check(int sequence_check) {
        this.sequence_check = sequence_check;
    }

    public Boolean getRandom_patrol() {
        return random_patrol;
    }

    public void setRandom_patrol(Boolean random_patrol) {
        this.random_patrol = random_patrol;
    }

    public int getRandom_number() {
        return random_number;
    }

    public void setRandom_number(int random_number) {
        this.random_number = random_number;
    }

    public Date getEffective_invalid_date() {
        return effective_invalid_date;
    }

    public void setEffective_invalid_date(Date effective_invalid_date) {
        this.effective_invalid_date = effective_invalid_date;
    }

    public Boolean getEffective_invalid() {
        return effective_invalid;
    }

    public void setEffective_invalid(Boolean effective_invalid) {
        this.effective_invalid = effective_invalid;
    }

    public String getFirst_plan_direct_date() {
        return first_plan_direct_date;
    }

    public void setFirst_plan_direct_date(String first_plan_direct_date) {
        this.first_plan_direct_date = first_plan_direct_date;
    }

    public int getCycle_year() {
        return cycle_year;
    }

    public void setCycle_year(int cycle_year) {
        this.cycle_year = cycle_year;
    }

    public int getExecution_days() {
        return execution_days;
    }

    public void setExecution_days(int execution_days) {
        this.execution_days = execution_days;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public int getOther_end_date() {
        return other_end_date;
    }

    public void setOther_end_date(int other_end_date) {
        this.other_end_date = other_end_date;
    }

    public int getOther_start_date() {
        return other_start_date;
    }

    public void setOther_start_date(int other_start_date) {
        this.other_start_date = other_start_date;
    }

    public String getWorking_day() {
        return working_day;
    }

    public void setWorking_day(String working_day) {
        this.working_day = working_day;
    }

    public int getSch_id() {
        return sch_id;
    }

    public void setSch_id(int sch_id) {
        this.sch_id = sch_id;
    }

    public int getRepeat_interval() {
        return repeat_interval;
    }

    public void setRepeat_interval(int repeat_interval) {
        this.repeat_interval = repeat_interval;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getSite_id() {
        return site_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public String getValid_date_end() {
        return valid_date_end;
    }

    public void setValid_date_end(String valid_date_end) {
        this.valid_date_end = valid_date_end;
    }

    public int getSequence_type() {
        return sequence_type;
    }

    public void setSequence_type(int sequence_type) {
        this.sequence_type = sequence_type;
    }

    public String getValid_date_start() {
        return valid_date_start;
    }

    public void setValid_date_start(String valid_date_start) {
        this.valid_date_start = valid_date_start;
    }

    public int getSame_sch_seq() {
        return same_sch_seq;
    }

    public void setSame_sch_seq(int same_sch_seq) {
        this.same_sch_seq = same_sch_seq;
    }

    public int getTolerance() {
        return tolerance;
    }

    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    public int getSch_type() {
        return sch_type;
    }

    public void setSch_type(int sch_type) {
        this.sch_type = sch_type;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
