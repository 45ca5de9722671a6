/*
 * Maps rows of the sch_device table through ORMLite, and each row pairs one sch_id with one
 * site_device_id plus a sequence and a same_sch_seq value. Every annotation sets useGetSet, so
 * ORMLite reaches each field through its getter and setter. Only ID, SCH_ID, SITE_DEVICE_ID,
 * SEQUENCE and SAME_SCH_SEQ are public constants, so those are the only columns outside code can
 * name by constant. The two Boolean fields have no initializer and stay null until set.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 每个点巡检对应的,巡检点设备,啥时候巡检完成
 */
@DatabaseTable(tableName = "sch_device")
public class ORMSchDevice {


    private static final String FOR_USER = "for_user";
    private static final String FOR_POST = "for_post";
    private static final String COMPANY_ID = "company_id";
    private static final String POST_ID = "post_id";
    private static final String DEPARTMENT_ID = "department_id";
    private static final String USER_ID = "user_id";


    //PK
    public static final String ID = "id";

    /**
     * Same column name as in ORMSch, and the static getSchId below returns it; here the column is
     * not indexed.
     */
    public static final String SCH_ID = "sch_id";

    public static final String SITE_DEVICE_ID = "site_device_id";

    /**
     * site_department_id is indexed, unlike site_device_id.
     */
    private static final String SITE_DEPARTMENT_ID = "site_department_id";

    public static final String SEQUENCE = "sequence";

    public static final String SAME_SCH_SEQ = "same_sch_seq";

    /**
     * form_ids is a single indexed String column, so any list of ids lives in one value whose
     * layout this class does not define.
     */
    private static final String FORM_IDS = "form_ids";



    /**
     * There is no initializer, so for_user and for_post are null on a new object and are saved as
     * NULL unless set, unlike in ORMSch, where they start false.
     */
    @DatabaseField(columnName = FOR_USER, useGetSet = true,index = true)
    private Boolean for_user;
    @DatabaseField(columnName = FOR_POST, useGetSet = true,index = true)
    private Boolean for_post;
    /**
     * The organisation ids below are indexed primitive ints, so an unset id is stored as 0.
     */
    @DatabaseField(columnName = COMPANY_ID, useGetSet = true,index = true)
    private int company_id;
    @DatabaseField(columnName = POST_ID, useGetSet = true,index = true)
    private int post_id;
    @DatabaseField(columnName = DEPARTMENT_ID, useGetSet = true,index = true)
    private int department_id;

    @DatabaseField(columnName = USER_ID, useGetSet = true,index = true)
    private int user_id;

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

    public int getSite_department_id() {
        return site_department_id;
    }

    public void setSite_department_id(int site_department_id) {
        this.site_department_id = site_department_id;
    }

    public String getForm_ids() {
        return form_ids;
    }

    public void setForm_ids(String form_ids) {
        this.form_ids = form_ids;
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

    /**
     * sequence is a plain int with no uniqueness rule, so two devices under one sch_id may share a
     * value.
     */
    @DatabaseField(columnName = SEQUENCE, useGetSet = true)
    private int sequence;

    @DatabaseField(columnName = SAME_SCH_SEQ, useGetSet = true)
    private int same_sch_seq;
    @DatabaseField(columnName = SCH_ID, useGetSet = true)
    private int sch_id;
    /**
     * site_device_id has no index, so lookups by it cannot use an index the way lookups by
     * site_department_id can.
     */
    @DatabaseField(columnName = SITE_DEVICE_ID, useGetSet = true)
    private int site_device_id;
    @DatabaseField(columnName = SITE_DEPARTMENT_ID, useGetSet = true,index = true)
    private int site_department_id;


    @DatabaseField(columnName = FORM_IDS, useGetSet = true,index = true)
    private String form_ids;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getSame_sch_seq() {
        return same_sch_seq;
    }

    public void setSame_sch_seq(int same_sch_seq) {
        this.same_sch_seq = same_sch_seq;
    }

    public int getSch_id() {
        return sch_id;
    }

    public void setSch_id(int sch_id) {
        this.sch_id = sch_id;
    }

    public int getSite_device_id() {
        return site_device_id;
    }

    public void setSite_device_id(int site_device_id) {
        this.site_device_id = site_device_id;
    }


    //内部主键
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;

    /**
     * Stays 0 until ORMLite inserts the row and writes the generated key back through setId.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * Returns the column name held in SCH_ID, not this row's sch_id.
     */
    public static String getSchId() {
        return SCH_ID;
    }


}
