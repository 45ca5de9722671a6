/*
 * Maps one row of the form table through OrmLite, holding a form's name, version, category, label
 * ids, content text and display settings together with the user, department, post and company ids
 * it is scoped to. The database assigns id on insert, while form_id is a separate plain column
 * that callers set themselves. Every column is reached through the get/set pair named after its
 * field because of useGetSet, so fields and accessors must change together. The class is also
 * Serializable, so instances can be passed around as whole objects.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "form")
public class ORMForm implements Serializable{

    /**
     * Changing serialVersionUID makes ORMForm objects serialized under the old value fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 2L;
    private static final String ID = "id";
    private static final String FORM_ID = "form_id";
    private static final String CHECKPOINT_FORM = "checkpoint_form";
    private static final String DYNAMIC_FORM = "dynamic_form";
    private static final String APP_FORM = "app_form";
    private static final String FORM_NAME = "form_name";
    private static final String LABEL_IDS = "label_ids";
    private static final String VERSION = "version";
    private static final String CATEGORY = "category";
    private static final String CONTENTS = "contents";
    private static final String EFFECTIVE_INVALID_DATE = "effective_invalid_date";
    private static final String EFFECTIVE_INVALID = "effective_invalid";
    private static final String LAST_TIMESTAMP = "last_timestamp";
    private static final String USER_ID = "user_id";
    private static final String DEPARTMENT_ID = "department_id";
    private static final String POST_ID = "post_id";
    private static final String COMPANY_ID = "company_id";
    private static final String WALLPAPER = "wallpaper";
    private static final String API = "api";
    private static final String CONTENTS_API = "contents_api";


    /**
     * contents_api, api and contents use LONG_STRING, so their text goes into a long text column
     * instead of OrmLite's default string column, whose 255-character width would cap the length.
     */
    @DatabaseField(columnName = CONTENTS_API,dataType = DataType.LONG_STRING, useGetSet = true)
    private String contents_api;

    @DatabaseField(columnName = API,dataType = DataType.LONG_STRING, useGetSet = true)
    private String api = null;

    /**
     * wallpaper, api and label_ids start as null, so a form saved without setting them stores null
     * in those columns.
     */
    @DatabaseField(columnName = WALLPAPER, useGetSet = true)
    private String wallpaper = null;

    /**
     * 此表格项对应的名字
     */
    @DatabaseField(columnName = FORM_NAME, useGetSet = true)
    private String form_name;

    /**
     * form_id is distinct from the generated id: it is neither generated nor indexed, and it stays
     * 0 until setForm_id is called.
     */
    @DatabaseField(columnName = FORM_ID, useGetSet = true)
    private int form_id = 0;


    /**
     * 此表格项对应的 ID
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;

    @DatabaseField(columnName = VERSION, useGetSet = true)
    private String version;

    @DatabaseField(columnName = LABEL_IDS, useGetSet = true)
    private String label_ids = null;

    /**
     * category is a primitive int, so it reads 0 on a new object rather than null; ORMFormIds
     * keeps its own category as a String.
     */
    @DatabaseField(columnName = CATEGORY, useGetSet = true)
    private int category;

    @DatabaseField(columnName = CONTENTS, dataType = DataType.LONG_STRING, useGetSet = true)
    private String contents = null;

    /**
     * The four scope ids are indexed so that queries filtering by user, department, post or
     * company can use an index; each one defaults to 0 when it is not set.
     */
    @DatabaseField(columnName = USER_ID, index = true, useGetSet = true)
    private int user_id = 0;

    @DatabaseField(columnName = DEPARTMENT_ID, index = true, useGetSet = true)
    private int department_id = 0;

    @DatabaseField(columnName = POST_ID, index = true, useGetSet = true)
    private int post_id = 0;

    @DatabaseField(columnName = COMPANY_ID, index = true, useGetSet = true)
    private int company_id = 0;

    /**
     * last_timestamp is stored as an int, not a Date, and starts at 0; its unit is whatever
     * callers write through setLast_timestamp.
     */
    @DatabaseField(columnName = LAST_TIMESTAMP, useGetSet = true)
    private int last_timestamp = 0;

    /**
     * The three form-kind flags and effective_invalid are Boolean wrappers that start true.
     * Because they can hold null, unboxing a getter's result straight into a boolean throws a
     * NullPointerException when a setter or the stored column supplied null.
     */
    @DatabaseField(columnName = CHECKPOINT_FORM, useGetSet = true)
    private Boolean checkpoint_form = true;

    @DatabaseField(columnName = DYNAMIC_FORM, useGetSet = true)
    private Boolean dynamic_form = true;

    @DatabaseField(columnName = APP_FORM, useGetSet = true)
    private Boolean app_form = true;

    // 生效，失效
    @DatabaseField(columnName = EFFECTIVE_INVALID, useGetSet = true)
    private Boolean effective_invalid = true;

    /**
     * effective_invalid_date begins null and holds a value only once setEffective_invalid_date
     * supplies a Date; it is a column separate from the effective_invalid flag above.
     */
    @DatabaseField(columnName = EFFECTIVE_INVALID_DATE, useGetSet = true)
    private Date effective_invalid_date = null;


    public String getContents_api() {
        return contents_api;
    }

    public void setContents_api(String contents_api) {
        this.contents_api = contents_api;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }

    public int getForm_id() {
        return form_id;
    }

    public void setForm_id(int form_id) {
        this.form_id = form_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getLabel_ids() {
        return label_ids;
    }

    public void setLabel_ids(String label_ids) {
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

    public int getLast_timestamp() {
        return last_timestamp;
    }

    public void setLast_timestamp(int last_timestamp) {
        this.last_timestamp = last_timestamp;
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
}
