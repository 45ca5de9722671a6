/*
 * Maps each row of the "alarm" table to one object through ORMLite, with every annotated field as
 * a column. Because of useGetSet, ORMLite reads and writes each field through its getter and
 * setter rather than directly. Most columns have a public name constant so query code can refer to
 * them without repeating string literals. A row holds alarm hour, minute, type, repeat days, tone
 * and a checked flag. It also holds schedule, shift, user, company and site ids and names.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

//sch闹铃表
@DatabaseTable(tableName = "alarm")
public class ORMAlarm implements Serializable {
    public static final String ID = "id";
    /**
     * generatedId lets SQLite assign the key on insert, and ORMLite then writes it back through
     * setId; before insert the value is 0.
     */
    @DatabaseField(columnName = ID,generatedId = true, useGetSet = true)
    private int id;

    public static final String ALARM_TYPE = "alarm_type";
    @DatabaseField(columnName = ALARM_TYPE, useGetSet = true)
    private int alarm_type;

    /**
     * These two columns have no name constant, so queries must spell out "alarm_minute" and
     * "alarm_hour" literally.
     */
    @DatabaseField(columnName = "alarm_minute", useGetSet = true)
    private int alarm_minute;
    @DatabaseField(columnName = "alarm_hour", useGetSet = true)
    private int alarm_hour;

    public static final String SCH_START = "sch_start";
    @DatabaseField(columnName = SCH_START, useGetSet = true)
    private String sch_start;

    /**
     * The constant's name differs from its value; the column is "repeat_days", and only the
     * constant's value matters to queries.
     */
    public static final String ALARM_REPEAT_DAYS = "repeat_days";
    @DatabaseField(columnName = ALARM_REPEAT_DAYS, useGetSet = true)
    private String repeat_days;

    public static final String TONE = "tone";
    @DatabaseField(columnName = TONE, useGetSet = true)
    private String tone;

    public static final String CHECKED = "checked";
    /**
     * ORMLite finds the getter for a boolean field under the "is" prefix, so isChecked below
     * serves this column.
     */
    @DatabaseField(columnName = CHECKED, useGetSet = true)
    private boolean checked;

    public static final String SCH_TYPE = "sch_type";
    @DatabaseField(columnName = SCH_TYPE, useGetSet = true)
    private int sch_type;

    public static final String SHIFT_ID = "shift_id";
    @DatabaseField(columnName = SHIFT_ID, useGetSet = true)
    private int shift_id;

    public static final String SAME_SCH_SEQ = "same_sch_seq";
    @DatabaseField(columnName = SAME_SCH_SEQ, useGetSet = true)
    private int same_sch_seq;

    public static final String COMPANY_NAME = "company_name";
    @DatabaseField(columnName = COMPANY_NAME, useGetSet = true)
    private String company_name;
    public static final String USER_NAME = "user_name";
    @DatabaseField(columnName = USER_NAME, useGetSet = true)
    private String user_name;


    public static final String USER_ID = "user_id";
    /**
     * user_id and sch_id are the only indexed columns here, so lookups on them use an index while
     * filters on the other ids scan the table.
     */
    @DatabaseField(columnName = USER_ID, index = true, useGetSet = true)
    private int user_id;
    public static final String COMPANY_ID = "company_id";
    @DatabaseField(columnName = COMPANY_ID, useGetSet = true)
    private int company_id;

    public static final String SITE_ID = "site_id";
    @DatabaseField(columnName = SITE_ID, useGetSet = true)
    private int site_id;
    public static final String SITE_NAME = "site_name";
    @DatabaseField(columnName = SITE_NAME, useGetSet = true)
    private String site_name;
    public static final String SCH_ID = "sch_id";
    @DatabaseField(columnName = SCH_ID, index = true, useGetSet = true)
    private int sch_id;


    /**
     * useGetSet makes ORMLite find these methods by name from each field, so renaming a getter or
     * setter breaks loading and saving that column.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRepeat_days() {
        return repeat_days;
    }

    public void setRepeat_days(String repeat_days) {
        this.repeat_days = repeat_days;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getSite_id() {
        return site_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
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

    public String getSch_start() {
        return sch_start;
    }

    public void setSch_start(String sch_start) {
        this.sch_start = sch_start;
    }

    public int getShift_id() {
        return shift_id;
    }

    public void setShift_id(int shift_id) {
        this.shift_id = shift_id;
    }

    public int getAlarm_type() {
        return alarm_type;
    }

    public void setAlarm_type(int alarm_type) {
        this.alarm_type = alarm_type;
    }

    public String getTone() {
        return tone;
    }

    public void setTone(String tone) {
        this.tone = tone;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getSame_sch_seq() {
        return same_sch_seq;
    }

    public void setSame_sch_seq(int same_sch_seq) {
        this.same_sch_seq = same_sch_seq;
    }

    /**
     * Hour and minute are stored as separate ints with no range check, so any int is saved as
     * given.
     */
    public int getAlarm_hour() {
        return alarm_hour;
    }

    public void setAlarm_hour(int alarm_hour) {
        this.alarm_hour = alarm_hour;
    }

    public int getAlarm_minute() {
        return alarm_minute;
    }

    /**
     * Like every setter here it only assigns; nothing is written to the database until the object
     * is passed to a DAO.
     */
    public void setAlarm_minute(int alarm_minute) {
        this.alarm_minute = alarm_minute;
    }
}
