/*
 * Maps a row of the wo_user table through ORMLite, holding one person's scheduling record. It has
 * the user id, the wo_user id and name, and the call sign. It also has company, department and
 * post ids with the post name, plus separate attendance department and post ids and an attendance
 * status code. Work-order type ids and names are stored as delimited strings, alongside a sector
 * id and name. Each annotation sets useGetSet, so every column passes through the getters and
 * setters. Names are stored beside their ids with no link between them, so whoever writes a row
 * must keep each pair consistent.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 用户排班数据
 */
@DatabaseTable(tableName = "wo_user")
public class ORMWoUser implements Serializable {
    /********************************************** 表字段 **********************************************/
    public final static String ID = "id";
    /**
     * ID above is public so other classes can reference the key column name. These constants are
     * private and serve only the annotations in this class.
     */
    private final static String POST_ID = "post_id";
    private final static String USER_ID = "user_id";
    private final static String WO_USER_ID = "wo_user_id";
    private final static String COMPANY_ID = "company_id";
    private final static String DEPARTMENT_ID = "department_id";
    private final static String ATTENDANCE_DEPARTMENT_ID = "attendance_department_id";
    private final static String ATTENDANCE_POST_ID = "attendance_post_id";
    private final static String ATTENDANCE_STATUS = "attendance_status";
    private final static String POST_NAME = "post_name";
    private final static String WO_USER_NAME = "wo_user_name";
    private final static String TYPE_WORK_IDS = "type_work_ids";
    private final static String TYPE_WORK_NAMES = "type_work_names";
    private final static String CALL = "call";
    private final static String SECTOR_ID = "sector_id";
    private final static String SECTOR_NAME = "sector_name";
    /**
     * id
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;
    /**
     * 排班用户id
     */
    @DatabaseField(columnName = USER_ID, index = true, useGetSet = true)
    private int user_id;


    /**
     * 排班职员岗id
     */
    @DatabaseField(columnName = WO_USER_ID, index = true, useGetSet = true)
    private int wo_user_id;

    /**
     * 排班职员名字
     */
    @DatabaseField(columnName = WO_USER_NAME, index = true, useGetSet = true)
    private String wo_user_name;

    /**
     * 岗呼号
     */
    @DatabaseField(columnName = CALL, index = true, useGetSet = true)
    private String call;


    /**
     * 公司id
     */
    @DatabaseField(columnName = COMPANY_ID, index = true, useGetSet = true)
    private int company_id;
    /**
     * 部门id
     */
    @DatabaseField(columnName = DEPARTMENT_ID, index = true, useGetSet = true)
    private int department_id;


    /**
     * 排班岗位id
     */
    @DatabaseField(columnName = POST_ID, index = true, useGetSet = true)
    private int post_id;


    /**
     * 排班岗位名字
     */
    @DatabaseField(columnName = POST_NAME, index = true, useGetSet = true)
    private String post_name;

    /**
     * 上下班考勤部门id
     */
    @DatabaseField(columnName = ATTENDANCE_DEPARTMENT_ID, index = true, useGetSet = true)
    private int attendance_department_id;

    /**
     * 上下班考勤岗id
     */
    @DatabaseField(columnName = ATTENDANCE_POST_ID, index = true, useGetSet = true)
    private int attendance_post_id;

    /**
     * 班次对应的上下班状态
     */
    @DatabaseField(columnName = ATTENDANCE_STATUS, index = true, useGetSet = true)
    private int attendance_status;
    /***
     * 用户负责的工单类型id列表(字符串逗号分隔)
     */
    @DatabaseField(columnName = TYPE_WORK_IDS, index = true, useGetSet = true)
    private String type_work_ids;
    /***
     *用户负责的工单类型名字列表(字符串逗号分隔)
     */
    @DatabaseField(columnName = TYPE_WORK_NAMES, index = true, useGetSet = true)
    private String type_work_names;

    /**
     * sector_id and sector_name are separate indexed columns set by separate setters. Updating one
     * without the other leaves a row whose name no longer matches its id.
     */
    @DatabaseField(columnName = SECTOR_ID, index = true, useGetSet = true)
    private int sector_id;
    @DatabaseField(columnName = SECTOR_NAME, index = true, useGetSet = true)
    private String sector_name;


    /**
     * generatedId makes the database assign this key on insert, and ORMLite stores it back through
     * setId. It stays 0 on objects that have not been created.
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

    /**
     * wo_user_id is indexed but not unique, and it is distinct from both the generated id and
     * user_id. Several rows may hold the same value.
     */
    public int getWo_user_id() {
        return wo_user_id;
    }

    public void setWo_user_id(int wo_user_id) {
        this.wo_user_id = wo_user_id;
    }

    public String getWo_user_name() {
        return wo_user_name;
    }

    public void setWo_user_name(String wo_user_name) {
        this.wo_user_name = wo_user_name;
    }

    public String getCall() {
        return call;
    }

    public void setCall(String call) {
        this.call = call;
    }

    /**
     * attendance_post_id is kept apart from post_id, so the post used for attendance can differ
     * from the scheduled post. Nothing in this class keeps the two in step.
     */
    public int getAttendance_post_id() {
        return attendance_post_id;
    }

    public void setAttendance_post_id(int attendance_post_id) {
        this.attendance_post_id = attendance_post_id;
    }

    public String getPost_name() {
        return post_name;
    }

    public void setPost_name(String post_name) {
        this.post_name = post_name;
    }

    public int getAttendance_department_id() {
        return attendance_department_id;
    }

    public void setAttendance_department_id(int attendance_department_id) {
        this.attendance_department_id = attendance_department_id;
    }

    /**
     * attendance_status is a bare int with no enum or range check. A new object holds 0, and the
     * setter accepts any int.
     */
    public int getAttendance_status() {
        return attendance_status;
    }

    public void setAttendance_status(int attendance_status) {
        this.attendance_status = attendance_status;
    }

    /**
     * The ids string and the names string are set independently, so nothing keeps their entries
     * aligned. A caller that pairs them by position must write both together.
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

    public int getSector_id() {
        return sector_id;
    }

    public void setSector_id(int sector_id) {
        this.sector_id = sector_id;
    }

    public String getSector_name() {
        return sector_name;
    }

    public void setSector_name(String sector_name) {
        this.sector_name = sector_name;
    }
}
