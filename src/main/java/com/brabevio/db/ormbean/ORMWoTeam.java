/*
 * Maps a row of the wo_team table through ORMLite. A row holds the team's own id and name plus
 * user, company, post and department ids. It also holds member user ids and member post ids as
 * single strings, an outsourcing flag, the of_company, of_customer_id and of_department_id fields,
 * and an effective/invalid flag with its date. Each annotation sets useGetSet, so ORMLite moves
 * every column through the getters and setters. Because member lists are whole strings, adding or
 * removing one member means rebuilding the string and saving the row. The class holds no list
 * logic of its own.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable is implemented without a serialVersionUID, so the JVM derives the version from the
 * class shape. Adding, removing or retyping a field changes that value, and bytes serialized
 * before the change then fail to deserialize.
 */
@DatabaseTable(tableName = "wo_team")
public class ORMWoTeam implements Serializable {
    /********************************************** 表字段 **********************************************/
    private final static String ID = "id";
    /**
     * The constants supply the exact column names to the annotations below. Renaming a constant's
     * value moves the field to a different column.
     */
    private final static String USER_ID = "user_id";
    private final static String COMPANY_ID = "company_id";
    private final static String POST_ID = "post_id";
    private final static String DEPARTMENT_ID = "department_id";
    private final static String WO_TEAM_ID = "wo_team_id";
    private final static String WO_TEAM_NAME = "wo_team_name";
    private final static String USER_IDS = "user_ids";
    private final static String OUTSOURCING = "outsourcing";
    private final static String POST_IDS = "post_ids";
    private final static String EFFECTIVE_INVALID = "effective_invalid";
    private final static String EFFECTIVE_INVALID_DATE = "effective_invalid_date";


    private final static String OF_COMPANY = "of_company";
    private final static String OF_CUSTOMER_ID = "of_customer_id";
    private final static String OF_DEPARTMENT_ID = "of_department_id";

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
     * 队id
     */
    @DatabaseField(columnName = WO_TEAM_ID, index = true, useGetSet = true)
    private int wo_team_id;
    /**
     * 队名字
     */
    @DatabaseField(columnName = WO_TEAM_NAME, index = true, useGetSet = true)
    private String wo_team_name;
    /*用户id列表*/
    @DatabaseField(columnName = USER_IDS, index = true, useGetSet = true)
    private String user_ids;
    /***
     * 队是否为外包队
     */
    @DatabaseField(columnName = OUTSOURCING, index = true, useGetSet = true)
    private Boolean outsourcing;
    // 班组成员的岗id列表
    @DatabaseField(columnName = POST_IDS, index = true, useGetSet = true)
    private String post_ids;

    /**
     * of_company is a Boolean wrapper and may be null. Code that unboxes it without a null check
     * throws a NullPointerException.
     */
    @DatabaseField(columnName = OF_COMPANY, index = true, useGetSet = true)
    private Boolean of_company;
    /**
     * of_customer_id and of_department_id are primitive ints, so a new object reports 0 for both
     * until they are set.
     */
    @DatabaseField(columnName = OF_CUSTOMER_ID, index = true, useGetSet = true)
    private int of_customer_id;
    @DatabaseField(columnName = OF_DEPARTMENT_ID, index = true, useGetSet = true)
    private int of_department_id;

    /**
     * The effective/invalid pair lacks index = true, unlike the other non-key columns. Queries
     * filtering on these two columns get no index from these annotations.
     */
    @DatabaseField(columnName = EFFECTIVE_INVALID, useGetSet = true)
    private Boolean effective_invalid;
    /**
     * setEffective_invalid_date stores the given Date reference as is. Later changes to that Date
     * object show through getEffective_invalid_date.
     */
    @DatabaseField(columnName = EFFECTIVE_INVALID_DATE, useGetSet = true)
    private Date effective_invalid_date;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * wo_team_id is indexed but not marked unique, and it is separate from the generated id.
     * Several rows may therefore carry the same team id.
     */
    public int getWo_team_id() {
        return wo_team_id;
    }

    public void setWo_team_id(int wo_team_id) {
        this.wo_team_id = wo_team_id;
    }

    public Boolean getOf_company() {
        return of_company;
    }

    public void setOf_company(Boolean of_company) {
        this.of_company = of_company;
    }

    public int getOf_customer_id() {
        return of_customer_id;
    }

    public void setOf_customer_id(int of_customer_id) {
        this.of_customer_id = of_customer_id;
    }

    public int getOf_department_id() {
        return of_department_id;
    }

    public void setOf_department_id(int of_department_id) {
        this.of_department_id = of_department_id;
    }

    public String getWo_team_name() {
        return wo_team_name;
    }

    public void setWo_team_name(String wo_team_name) {
        this.wo_team_name = wo_team_name;
    }

    /**
     * Returns the stored string unchanged, and it may be null or empty. Callers that split it into
     * ids must handle both cases, because nothing here does.
     */
    public String getUser_ids() {
        return user_ids;
    }

    public void setUser_ids(String user_ids) {
        this.user_ids = user_ids;
    }

    /**
     * outsourcing is a Boolean wrapper, so three states are possible: true, false, or null when
     * never set.
     */
    public Boolean getOutsourcing() {
        return outsourcing;
    }

    public void setOutsourcing(Boolean outsourcing) {
        this.outsourcing = outsourcing;
    }

    public String getPost_ids() {
        return post_ids;
    }

    public void setPost_ids(String post_ids) {
        this.post_ids = post_ids;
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

    /**
     * These ids are plain int columns with no foreign field declared. ORMLite neither loads nor
     * checks the rows they may refer to.
     */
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
