/*
 * Holds three int timing values, each starting at 0, behind getter and setter pairs that do no
 * checks or conversion.
 */
package com.brabevio.net.bean;

public class WoPerformBean {
    /**
     * expiry_time : 0
     * plan_duration : 0
     * grace_time : 0
     */

    private int expiry_time = 0;
    private int plan_duration = 0;
    private int grace_time = 0;

    public int getExpiry_time() {
        return expiry_time;
    }

    /**
     * Any int, including negatives, is stored unchanged.
     */
    public void setExpiry_time(int expiry_time) {
        this.expiry_time = expiry_time;
    }

    public int getPlan_duration() {
        return plan_duration;
    }

    public void setPlan_duration(int plan_duration) {
        this.plan_duration = plan_duration;
    }

    public int getGrace_time() {
        return grace_time;
    }

    public void setGrace_time(int grace_time) {
        this.grace_time = grace_time;
    }
}
