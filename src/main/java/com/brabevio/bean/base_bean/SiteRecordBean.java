/*
 * Mutable data holder for one site record: a name and id, two department ids, an effective/invalid
 * flag with a date, dynamic patrol settings (a flag, a params string, a uuid and a start flag),
 * and for_user/for_post flags. Each field is read and written only through its own getter/setter
 * pair, with no checks and no derived state, so any value, including null for the wrapper and
 * object fields, is stored as given.
 */
package com.brabevio.bean.base_bean;

import java.util.Date;

public class SiteRecordBean {

    private String site_name = null;
    private int site_id;
    private Date effective_invalid_date = null;
    /**
     * Defaults to true while effective_invalid_date starts null; the Boolean fields hold wrappers,
     * so for_user and for_post start null and unboxing them to boolean throws NullPointerException
     * until set.
     */
    private Boolean effective_invalid = true;
    /**
     * Set to 0 explicitly; site_id and site_department_id also start at 0 as int defaults, so 0
     * cannot be told apart from an unset id.
     */
    private int department_id = 0;
    private Boolean dynamic_patrol = false;
    private String dynamic_patrol_params = null;
    private String dynamic_uuid = null;
    private Boolean dynamic_start = false;
    private Boolean for_user;
    private Boolean for_post;
    private int site_department_id;

    public Boolean getDynamic_patrol() {
        return dynamic_patrol;
    }

    public void setDynamic_patrol(Boolean dynamic_patrol) {
        this.dynamic_patrol = dynamic_patrol;
    }

    public String getDynamic_uuid() {
        return dynamic_uuid;
    }

    public void setDynamic_uuid(String dynamic_uuid) {
        this.dynamic_uuid = dynamic_uuid;
    }

    public Boolean getDynamic_start() {
        return dynamic_start;
    }

    public void setDynamic_start(Boolean dynamic_start) {
        this.dynamic_start = dynamic_start;
    }

    public String getDynamic_patrol_params() {
        return dynamic_patrol_params;
    }

    public void setDynamic_patrol_params(String dynamic_patrol_params) {
        this.dynamic_patrol_params = dynamic_patrol_params;
    }

    public int getSite_department_id() {
        return site_department_id;
    }

    public void setSite_department_id(int site_department_id) {
        this.site_department_id = site_department_id;
    }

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

    public int getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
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

    public Boolean getEffective_invalid() {
        return effective_invalid;
    }

    public void setEffective_invalid(Boolean effective_invalid) {
        this.effective_invalid = effective_invalid;
    }


    public Date getEffective_invalid_date() {
        return effective_invalid_date;
    }

    /**
     * Stores the caller's Date reference itself, so later changes to that Date object show through
     * this bean.
     */
    public void setEffective_invalid_date(Date effective_invalid_date) {
        this.effective_invalid_date = effective_invalid_date;
    }

    /**
     * Prints only site_name and site_id; every other field is left out of the string.
     */
    @Override
    public String toString() {
        return "SiteRecordBean{" +
                "site_name='" + site_name + '\'' +
                ", site_id=" + site_id +
                '}';
    }
}
