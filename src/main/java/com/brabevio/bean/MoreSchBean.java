/*
 * Holds one time slot's settings with non-zero defaults, so a new slot is usable before the user
 * edits it.
 */
package com.brabevio.bean;

import java.io.Serializable;

/**
 * One time slot of a daily plan (save_sch_info more_sch_list); defaults as PlanBean.
 */
public class MoreSchBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Defaults to 00:00:00. end_time has no default and only a setter, so it stays null until set.
     */
    private String start_time = "00:00:00";
    private String end_time;
    /**
     * 1*60 gives a default of 60.
     */
    private int duration = 1*60;
    private int tolerance;
    /**
     * repeat_interval and scantimes both start at 1, while tolerance starts at 0.
     */
    private int repeat_interval = 1;
    private int scantimes = 1;

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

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

    public int getRepeat_interval() {
        return repeat_interval;
    }

    public void setRepeat_interval(int repeat_interval) {
        this.repeat_interval = repeat_interval;
    }

    public int getScantimes() {
        return scantimes;
    }

    public void setScantimes(int scantimes) {
        this.scantimes = scantimes;
    }
}
