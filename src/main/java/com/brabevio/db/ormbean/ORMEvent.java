/*
 * Maps one row of the event table through OrmLite: each annotated field becomes a column, the
 * database assigns id on insert, and the user, company, post and department columns plus
 * record_flag are indexed for lookups by those values. Because every field uses useGetSet, OrmLite
 * reads and writes each column through the get/set pair named after its field, so a field and its
 * accessors must be renamed together.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "event")
public class ORMEvent {
    /**
     * Only ID, EVENT_NAME and EVENT_MARK are public, so code outside this class can name these
     * three columns in queries; the other column names stay private here.
     */
    public static final String ID = "id";
    public static final String EVENT_NAME = "event_name";
    public static final String EVENT_MARK = "event_mark";
    private static final String USER_ID = "user_id";
    private static final String COMPANY_ID = "company_id";
    private static final String POST_ID = "post_id";
    private static final String DEPARTMENT_ID = "department_id";
    private static final String RECORD_FLAG = "record_flag";

    /**
     * With generatedId the database picks the key when the row is created, and OrmLite writes it
     * back through setId, so a new object's id means nothing until it has been created.
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;

    /**
     * record_flag starts at 0 on objects built in code, so rows created without a call to
     * setRecord_flag store 0.
     */
    @DatabaseField(columnName = RECORD_FLAG, index = true, useGetSet = true)
    private int record_flag = 0;

    @DatabaseField(columnName = USER_ID, index = true, useGetSet = true)
    private int user_id;

    @DatabaseField(columnName = COMPANY_ID, index = true, useGetSet = true)
    private int company_id;

    @DatabaseField(columnName = POST_ID, index = true, useGetSet = true)
    private int post_id;

    @DatabaseField(columnName = DEPARTMENT_ID, index = true, useGetSet = true)
    private int department_id;

    @DatabaseField(columnName = EVENT_MARK, useGetSet = true)
    private String event_mark;

    @DatabaseField(columnName = EVENT_NAME, useGetSet = true)
    private String event_name;



    public int getRecord_flag() {
        return record_flag;
    }

    public void setRecord_flag(int record_flag) {
        this.record_flag = record_flag;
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

    public String getEvent_mark() {
        return event_mark;
    }

    public void setEvent_mark(String event_mark) {
        this.event_mark = event_mark;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
