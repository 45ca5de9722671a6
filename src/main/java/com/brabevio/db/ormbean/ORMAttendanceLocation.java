/*
 * Maps each row of the "attendance_location" table to one object through ORMLite, with fields read
 * and written through their getters and setters. The column name constants are private, so code
 * outside the class must write column names as literal strings in queries. Every column except id,
 * effective_invalid, effective_invalid_date and last_update carries an index. Each index speeds
 * lookups on that column but must be updated on every insert and update.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "attendance_location")
public class ORMAttendanceLocation implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization accepting instances written before
     * compatible field changes; changing it makes earlier serialized data unreadable.
     */
    private static final long serialVersionUID = 18L;

    private static final String ID = "id";
    /**
     * Assigned by SQLite on insert and written back through setId.
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;
    private static final String NAME = "name";
    @DatabaseField(columnName = NAME, index = true, useGetSet = true)
    private String name;
    private static final String BLE = "ble";
    @DatabaseField(columnName = BLE, index = true, useGetSet = true)
    private String ble;
    private static final String ATTENDANCE_INFOR = "attendance_infor";
    @DatabaseField(columnName = ATTENDANCE_INFOR, index = true, useGetSet = true)
    private String attendance_infor;

    private static final String POWER_DOWN_REMIND = "power_down_remind";
    @DatabaseField(columnName = POWER_DOWN_REMIND, index = true, useGetSet = true)
    private String power_down_remind;
    private static final String EFFECTIVE_INVALID = "effective_invalid";
    /**
     * A Boolean wrapper rather than a primitive, so it starts true for new objects but can hold
     * null, and callers unboxing getEffective_invalid must allow for that.
     */
    @DatabaseField(columnName = EFFECTIVE_INVALID, useGetSet = true)
    private Boolean effective_invalid = true;
    private static final String EFFECTIVE_INVALID_DATE = "effective_invalid_date";
    /**
     * Starts null, so a row saved without setting it stores no date.
     */
    @DatabaseField(columnName = EFFECTIVE_INVALID_DATE, useGetSet = true)
    private Date effective_invalid_date = null;
    //以下五个字段建有索引
    private static final String USER_ID = "user_id";
    @DatabaseField(columnName = USER_ID, index = true, useGetSet = true)
    private int user_id = 0;
    private static final String COMPANY_ID = "company_id";
    @DatabaseField(columnName = COMPANY_ID, index = true, useGetSet = true)
    private int company_id = 0;
    private static final String POST_ID = "post_id";
    @DatabaseField(columnName = POST_ID, index = true, useGetSet = true)
    private int post_id = 0;
    private static final String DEPARTMENT_ID = "department_id";
    @DatabaseField(columnName = DEPARTMENT_ID, index = true, useGetSet = true)
    private int department_id = 0;
    private static final String LOCATION_ID = "location_id";
    @DatabaseField(columnName = LOCATION_ID, index = true, useGetSet = true)
    private int location_id = 0;

    private static final String LAST_UPDATE = "last_update";
    /**
     * Stored as plain text, not a Date, with no index; the format is whatever the caller puts in.
     */
    @DatabaseField(columnName = LAST_UPDATE, useGetSet = true)
    private String last_update;
    private static final String CODE = "code";
    /**
     * Starts null and is indexed, so rows without a code share the null value in the index.
     */
    @DatabaseField(columnName = CODE,index = true, useGetSet = true)
    private String code=null;


    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLocation_id() {
        return location_id;
    }

    public void setLocation_id(int location_id) {
        this.location_id = location_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBle() {
        return ble;
    }

    public void setBle(String ble) {
        this.ble = ble;
    }

    public String getAttendance_infor() {
        return attendance_infor;
    }

    public void setAttendance_infor(String attendance_infor) {
        this.attendance_infor = attendance_infor;
    }

    public String getPower_down_remind() {
        return power_down_remind;
    }

    public void setPower_down_remind(String power_down_remind) {
        this.power_down_remind = power_down_remind;
    }

    public Date getEffective_invalid_date() {
        return effective_invalid_date;
    }

    public void setEffective_invalid_date(Date effective_invalid_date) {
        this.effective_invalid_date = effective_invalid_date;
    }

    /**
     * The wrapper type uses the "get" prefix, matching how ORMLite looks up non-primitive getters
     * under useGetSet.
     */
    public Boolean getEffective_invalid() {
        return effective_invalid;
    }

    public void setEffective_invalid(Boolean effective_invalid) {
        this.effective_invalid = effective_invalid;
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

    /**
     * Like the other setters it only changes the object; the row changes only when a DAO saves it.
     */
    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }
}
