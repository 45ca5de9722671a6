/*
 * Maps one row of the wo_post table to an object for ORMLite. Each persisted field has a
 * @DatabaseField annotation that names its column through one of the string constants. ORMLite
 * reads and writes each value through the matching getter and setter, not the field itself. A row
 * ties a post record to user, company, department and post ids, and holds its call sign, post
 * name, and the work-order type ids and names. The class does no checking or parsing, so callers
 * build and split the delimited strings themselves.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "wo_post")
public class ORMWoPost implements Serializable {
    /********************************************** 表字段 **********************************************/
    public final static String ID = "id";
    /**
     * Every column constant except ID is private, so only the annotations in this class use those
     * names. ID is public, so other classes can refer to it when naming the key column.
     */
    private final static String USER_ID = "user_id";
    private final static String COMPANY_ID = "company_id";
    private final static String POST_ID = "post_id";
    private final static String DEPARTMENT_ID = "department_id";
    private final static String WO_POST_ID = "wo_post_id";
    private final static String CALL = "call";
    private final static String POST_NAME = "post_name";
    private final static String TYPE_WORK_IDS = "type_work_ids";
    private final static String TYPE_WORK_NAMES = "type_work_names";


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
     * 职位id
     */
    @DatabaseField(columnName = POST_ID, index = true, useGetSet = true)
    private int post_id;
    /**
     * 部门id
     */
    @DatabaseField(columnName = DEPARTMENT_ID, index = true, useGetSet = true)
    private int department_id;
    /**
     * 排班职员岗id
     */
    @DatabaseField(columnName = WO_POST_ID, index = true, useGetSet = true)
    private int wo_post_id;
    /**
     * 岗呼号
     */
    @DatabaseField(columnName = CALL, index = true, useGetSet = true)
    private String call;
    /**
     * 岗位名称
     */
    @DatabaseField(columnName = POST_NAME, index = true, useGetSet = true)
    private String post_name;

    /***
     * 岗位可以负责的工单类型id列表(字符串逗号分隔)
     */
    @DatabaseField(columnName = TYPE_WORK_IDS, index = true, useGetSet = true)
    private String type_work_ids;
    /***
     *岗位可以负责的工单类型名字列表(字符串逗号分隔)
     */
    @DatabaseField(columnName = TYPE_WORK_NAMES, index = true, useGetSet = true)
    private String type_work_names;

    /**
     * Because each annotation sets useGetSet, ORMLite looks for accessors named get or set plus
     * the field name with its first letter upper-cased. getType_work_ids and setType_work_ids must
     * keep these exact names and types, or ORMLite cannot build the field mapping.
     */
    public String getType_work_ids() {
        return type_work_ids;
    }

    public void setType_work_ids(String type_work_ids) {
        this.type_work_ids = type_work_ids;
    }

    public String getType_work_names() {
        return type_work_names;
    }

    public void setType_work_names(String type_work_names) {
        this.type_work_names = type_work_names;
    }

    /**
     * generatedId lets the database assign this value on insert, and ORMLite writes it back
     * through setId. A newly built object holds 0 until it has been created in the table.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getWo_post_id() {
        return wo_post_id;
    }

    public void setWo_post_id(int wo_post_id) {
        this.wo_post_id = wo_post_id;
    }

    /**
     * call and post_name are reference types, so either may be null. The int ids, by contrast,
     * hold 0 when never set.
     */
    public String getCall() {
        return call;
    }

    public void setCall(String call) {
        this.call = call;
    }

    public String getPost_name() {
        return post_name;
    }

    public void setPost_name(String post_name) {
        this.post_name = post_name;
    }
}
