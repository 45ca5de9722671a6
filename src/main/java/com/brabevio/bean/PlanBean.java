/*
 * Mutable serializable holder for one record's site, flag, time-of-day, date-range, weekday and
 * count settings. Each getter returns its field unchanged and each setter stores its argument
 * without checks, so any range or format rule lies with the code that fills or reads the bean. A
 * freshly built instance already carries the defaults declared below, including a start time, a
 * weekday list, a duration and a start date.
 */
package com.brabevio.bean;

import com.brabevio.utils.TimeUtil;

import java.io.Serializable;

public class PlanBean implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes streams written under the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 48L;
    private int site_id = 0;
    private String site_name = null;
    /**
     * These Boolean wrappers start false, but their setters accept null, and unboxing a null flag
     * in a condition throws NullPointerException.
     */
    private Boolean checked = false;
    private Boolean random_patrol = false;
    private Boolean sequence_check = false;
    private String start_time = "00:00:00";
    private int sch_type = 0;
    private int sch_id = 0;
    /**
     * Evaluated once per instance at construction, so beans built on different days get different
     * defaults; Java deserialization does not rerun this initializer and keeps the stored value.
     */
    private String valid_date_start = TimeUtil.showDate();  //当前日期yyyy-MM-dd
    /**
     * No initializer, so the end of the range stays null until set, while its start always has a
     * value.
     */
    private String valid_date_end;
    /**
     * Seven comma-separated digits 0 to 6, so splitting on commas yields all seven entries by
     * default; the setter does not check the format.
     */
    private String working_day = "0,1,2,3,4,5,6";

    /**
     * start_date and end_date are ints defaulting to 0, kept apart from the String
     * valid_date_start and valid_date_end fields.
     */
    private int start_date;
    private int end_date;
    /**
     * Defaults to 2, while the int counts without an initializer start at 0.
     */
    private int execution_days = 2;
    private String first_plan_direct_date;
    private int random_number;
    private int cycle_year;
    /**
     * 1*60 evaluates to 60, so a new bean holds 60.
     */
    private int duration = 1*60;  //分钟数
    private int sequence_type;
    private int tolerance;
    private int repeat_interval = 1;
    private int scantimes = 1;  //次数

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getTolerance() {
        return tolerance;
    }

    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    public int getScantimes() {
        return scantimes;
    }

    public void setScantimes(int scantimes) {
        this.scantimes = scantimes;
    }

    public int getRepeat_interval() {
        return repeat_interval;
    }

    public void setRepeat_interval(int repeat_interval) {
        this.repeat_interval = repeat_interval;
    }

    public Boolean getSequence_check() {
        return sequence_check;
    }

    public void setSequence_check(Boolean sequence_check) {
        this.sequence_check = sequence_check;
    }

    public int getSequence_type() {
        return sequence_type;
    }

    public void setSequence_type(int sequence_type) {
        this.sequence_type = sequence_type;
    }

    public String getWorking_day() {
        return working_day;
    }

    public void setWorking_day(String working_day) {
        this.working_day = working_day;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public int getSite_id() {
        return site_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public int getSch_id() {
        return sch_id;
    }

    public void setSch_id(int sch_id) {
        this.sch_id = sch_id;
    }

    public int getSch_type() {
        return sch_type;
    }

    public void setSch_type(int sch_type) {
        this.sch_type = sch_type;
    }

    public String getValid_date_start() {
        return valid_date_start;
    }

    public void setValid_date_start(String valid_date_start) {
        this.valid_date_start = valid_date_start;
    }

    public String getValid_date_end() {
        return valid_date_end;
    }

    public void setValid_date_end(String valid_date_end) {
        this.valid_date_end = valid_date_end;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * Declared after its accessors, which Java allows; the field starts null, unlike start_time.
     */
    private String end_time;


    public int getStart_date() {
        return start_date;
    }

    public void setStart_date(int start_date) {
        this.start_date = start_date;
    }

    public int getEnd_date() {
        return end_date;
    }

    public void setEnd_date(int end_date) {
        this.end_date = end_date;
    }

    public int getExecution_days() {
        return execution_days;
    }

    public void setExecution_days(int execution_days) {
        this.execution_days = execution_days;
    }

    public int getCycle_year() {
        return cycle_year;
    }

    public void setCycle_year(int cycle_year) {
        this.cycle_year = cycle_year;
    }

    public String getFirst_plan_direct_date() {
        return first_plan_direct_date;
    }

    public void setFirst_plan_direct_date(String first_plan_direct_date) {
        this.first_plan_direct_date = first_plan_direct_date;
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

    /**
     * Stored independently of random_patrol; nothing here keeps the two consistent.
     */
    public void setRandom_number(int random_number) {
        this.random_number = random_number;
    }
}
