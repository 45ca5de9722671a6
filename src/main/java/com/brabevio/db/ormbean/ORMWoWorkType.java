/*
 * Maps a row of the wo_work_type table through ORMLite. A row holds a work-order type with its
 * type id and name, the user, company, post and department ids, and a string of users or posts
 * that may take the type. It also holds an effective/invalid flag with its date. Each field is
 * read and written through its getter and setter, since each annotation sets useGetSet. The class
 * holds data only: it neither parses type_work_users nor acts on the invalid flag.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * No constructor is declared, so the implicit no-argument one is what ORMLite uses to build rows.
 * Declaring any other constructor without also writing a no-argument one would break loading.
 */
@DatabaseTable(tableName = "wo_work_type")
public class ORMWoWorkType implements Serializable {
    /********************************************** 表字段 **********************************************/
    private final static String ID = "id";
    /**
     * Each constant is the exact column name given to columnName below. Changing a value points
     * the field at a different column.
     */
    private final static String USER_ID = "user_id";
    private final static String COMPANY_ID = "company_id";
    private final static String POST_ID = "post_id";
    private final static String DEPARTMENT_ID = "department_id";
    private final static String TYPE_WORK_ID = "type_work_id";
    private final static String TYPE_WORK_NAME = "type_work_name";
    private final static String TYPE_WORK_USERS = "type_work_users";
    private final static String EFFECTIVE_INVALID = "effective_invalid";
    private final static String EFFECTIVE_INVALID_DATE = "effective_invalid_date";

    /**
     * id
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;
    /**
     * 用户id
     */
    @DatabaseField(columnName = USER_ID, index = true, useGetSet = true)
    private int user_id;
    /**
     * 公司id
     */
    @DatabaseField(columnName = COMPANY_ID, index = true, useGetSet = true)
    private int company_id;
    /**
     * 排班岗位id
     */
    @DatabaseField(columnName = POST_ID, index = true, useGetSet = true)
    private int post_id;
    /**
     * 部门id
     */
    @DatabaseField(columnName = DEPARTMENT_ID, index = true, useGetSet = true)
    private int department_id;
    /**
     * 工单类型id
     */
    @DatabaseField(columnName = TYPE_WORK_ID, index = true, useGetSet = true)
    private int type_work_id;
    /**
     * 工单类型名字
     */
    @DatabaseField(columnName = TYPE_WORK_NAME, index = true, useGetSet = true)
    private String type_work_name;
    /**
     * 工单类型中可值班岗位用户名或id列表
     */
    @DatabaseField(columnName = TYPE_WORK_USERS, index = true, useGetSet = true)
    private String type_work_users;

    /**
     * effective_invalid and effective_invalid_date omit index = true, unlike the other non-key
     * columns, so these annotations declare no index for them. effective_invalid is a Boolean
     * wrapper and may be null.
     */
    @DatabaseField(columnName = EFFECTIVE_INVALID, useGetSet = true)
    private Boolean effective_invalid;
    /**
     * The setter keeps the caller's Date reference without copying it. Changing that Date
     * afterwards changes this object's value.
     */
    @DatabaseField(columnName = EFFECTIVE_INVALID_DATE, useGetSet = true)
    private Date effective_invalid_date;


    /**
     * The database assigns this key on insert because of generatedId, and ORMLite writes it back
     * through setId. Until then it is 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * type_work_id is indexed but not unique, so more than one row can share the same type id, for
     * example one per post or department.
     */
    public int getType_work_id() {
        return type_work_id;
    }

    public void setType_work_id(int type_work_id) {
        this.type_work_id = type_work_id;
    }

    public String getType_work_name() {
        return type_work_name;
    }

    public void setType_work_name(String type_work_name) {
        this.type_work_name = type_work_name;
    }

    /**
     * Returns the raw stored string, possibly null or empty. Any splitting into names or ids, and
     * any handling of those cases, is left to the caller.
     */
    public String getType_work_users() {
        return type_work_users;
    }

    public void setType_work_users(String type_work_users) {
        this.type_work_users = type_work_users;
    }

    public Date getEffective_invalid_date() {
        return effective_invalid_date;
    }

    public void setEffective_invalid_date(Date effective_invalid_date) {
        this.effective_invalid_date = effective_invalid_date;
    }

    /**
     * Returns the wrapper, which is null when never set. Unboxing it to boolean without a null
     * check throws a NullPointerException.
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

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }
}
