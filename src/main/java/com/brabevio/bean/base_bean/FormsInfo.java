/*
 * Holds one form's metadata as a mutable bean; apart from the no-argument constructor, each method
 * reads or writes a single field with no checks. Its Boolean fields have no initial value, so they
 * read back as null until set, unlike the true default that DepartmentRecord, DeviceRecordBean and
 * ScheduleRecordBean give effective_invalid. No method reads another field, so fields can be set
 * in any order.
 */
package com.brabevio.bean.base_bean;

import java.util.Date;

public class FormsInfo {
    private String api;
    private int of_department_id;
    private int form_id = 0;
    /**
     * An int, so values above 2147483647 cannot be stored here; a caller holding a long has to
     * narrow it before calling setLast_timestamp.
     */
    private int last_timestamp;
    /**
     * checkpoint_form, dynamic_form and app_form are boxed, so if (info.getApp_form()) on a
     * never-set instance unboxes null and throws NullPointerException, while
     * Boolean.TRUE.equals(info.getApp_form()) returns false instead.
     */
    private Boolean checkpoint_form;
    private Boolean dynamic_form;
    private Boolean app_form;
    private String form_name;
    /**
     * Stored by reference through setLabel_ids, so later writes to the passed array show up in
     * getLabel_ids().
     */
    private int[] label_ids;
    private String version;
    private int category;
    private String contents;
    private Boolean effective_invalid;
    private Date effective_invalid_date;
    private String wallpaper;
    private String contents_api;

    /**
     * Leaves a new instance with form_id and last_timestamp at 0 and contents, wallpaper and
     * contents_api null; every other field keeps its Java default, 0 for of_department_id and
     * category and null for the rest.
     */
    public FormsInfo() {
        this.form_id = 0;
        this.last_timestamp = 0;
        this.contents = null;
        this.wallpaper = null;
        this.contents_api = null;
    }


    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public int getOf_department_id() {
        return of_department_id;
    }

    public void setOf_department_id(int of_department_id) {
        this.of_department_id = of_department_id;
    }

    public int getForm_id() {
        return form_id;
    }

    public void setForm_id(int form_id) {
        this.form_id = form_id;
    }

    public int getLast_timestamp() {
        return last_timestamp;
    }

    public void setLast_timestamp(int last_timestamp) {
        this.last_timestamp = last_timestamp;
    }

    public Boolean getCheckpoint_form() {
        return checkpoint_form;
    }

    public void setCheckpoint_form(Boolean checkpoint_form) {
        this.checkpoint_form = checkpoint_form;
    }

    public Boolean getDynamic_form() {
        return dynamic_form;
    }

    public void setDynamic_form(Boolean dynamic_form) {
        this.dynamic_form = dynamic_form;
    }

    public Boolean getApp_form() {
        return app_form;
    }

    public void setApp_form(Boolean app_form) {
        this.app_form = app_form;
    }

    public String getForm_name() {
        return form_name;
    }

    public void setForm_name(String form_name) {
        this.form_name = form_name;
    }

    public int[] getLabel_ids() {
        return label_ids;
    }

    public void setLabel_ids(int[] label_ids) {
        this.label_ids = label_ids;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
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

    public void setEffective_invalid_date(Date effective_invalid_date) {
        this.effective_invalid_date = effective_invalid_date;
    }

    public String getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }

    public String getContents_api() {
        return contents_api;
    }

    public void setContents_api(String contents_api) {
        this.contents_api = contents_api;
    }
}
