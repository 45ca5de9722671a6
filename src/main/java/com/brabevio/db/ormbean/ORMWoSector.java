/*
 * Maps a row of the wo_sector table through ORMLite. A row describes a unit by its own id, name
 * and structure number, and ties it to user, company, post and department ids. It also holds the
 * of_company, of_customer_id and of_department_id fields, a long timestamp, a visible-node string,
 * and an effective/invalid flag with its date. Every annotation sets useGetSet, so the accessors
 * are part of the mapping and not just convenience. The Boolean and Date fields can be null, while
 * the int and long fields hold 0 until set. Callers can therefore tell an unset flag from false,
 * but not an unset id from 0.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * ORMLite builds rows through a no-argument constructor. No constructor is declared here, so the
 * implicit one serves that role. Adding a constructor with parameters removes it unless a
 * no-argument one is also written.
 */
@DatabaseTable(tableName = "wo_sector")
public class ORMWoSector implements Serializable {
    /********************************************** 表字段 **********************************************/
    private final static String ID = "id";
    /**
     * Each constant is the exact column name passed to columnName below. Changing a constant's
     * value changes which column ORMLite reads and writes for that field.
     */
    private final static String SECTOR_ID = "sector_id";
    private final static String USER_ID = "user_id";
    private final static String COMPANY_ID = "company_id";
    private final static String POST_ID = "post_id";
    private final static String DEPARTMENT_ID = "department_id";
    private final static String SECTOR_NAME = "sector_name";
    private final static String ORGANIZATIONAL_STRUCTURE_NUMBER = "organizational_structure_number";
    private final static String OF_COMPANY = "of_company";
    private final static String OF_CUSTOMER_ID = "of_customer_id";
    private final static String OF_DEPARTMENT_ID = "of_department_id";
    private final static String LAST_TIMESTAMP = "last_timestamp";
    private final static String VISIBLE_NODE_WO_ID = "visible_node_wo_id";
    private final static String EFFECTIVE_INVALID = "effective_invalid";
    private final static String EFFECTIVE_INVALID_DATE = "effective_invalid_date";

    /**
     * id
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;
    /***
     * 单位id
     */
    @DatabaseField(columnName = SECTOR_ID, index = true, useGetSet = true)
    private int sector_id;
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
     * 单位名字
     */
    @DatabaseField(columnName = SECTOR_NAME, index = true, useGetSet = true)
    private String sector_name;
    /**
     * 单位名字的数字索引
     */
    @DatabaseField(columnName = ORGANIZATIONAL_STRUCTURE_NUMBER, index = true, useGetSet = true)
    private String organizational_structure_number;

    /**
     * of_company is a Boolean wrapper, so an object can hold null here instead of false. Unboxing
     * it directly, as in if (getOf_company()), throws a NullPointerException in that case.
     */
    @DatabaseField(columnName = OF_COMPANY, index = true, useGetSet = true)
    private Boolean of_company;
    /**
     * of_customer_id and of_department_id are primitive ints. A new object reports 0 for them
     * until the setters are called.
     */
    @DatabaseField(columnName = OF_CUSTOMER_ID, index = true, useGetSet = true)
    private int of_customer_id;
    @DatabaseField(columnName = OF_DEPARTMENT_ID, index = true, useGetSet = true)
    private int of_department_id;
    /**
     * last_timestamp is a plain long, unlike the Date field further down. Its unit and epoch are
     * whatever the code that sets it uses, since this class does no conversion.
     */
    @DatabaseField(columnName = LAST_TIMESTAMP, index = true, useGetSet = true)
    private long last_timestamp;
    @DatabaseField(columnName = VISIBLE_NODE_WO_ID, index = true, useGetSet = true)
    private String visible_node_wo_id;

    /**
     * effective_invalid and effective_invalid_date omit index = true, unlike the columns above. No
     * index is declared for them, so filters on these two columns do not get one from these
     * annotations.
     */
    @DatabaseField(columnName = EFFECTIVE_INVALID, useGetSet = true)
    private Boolean effective_invalid;
    /**
     * setEffective_invalid_date keeps the caller's Date reference without copying it. Mutating
     * that Date afterwards changes the value this object holds.
     */
    @DatabaseField(columnName = EFFECTIVE_INVALID_DATE, useGetSet = true)
    private Date effective_invalid_date;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSector_id() {
        return sector_id;
    }

    public void setSector_id(int sector_id) {
        this.sector_id = sector_id;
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

    public String getOrganizational_structure_number() {
        return organizational_structure_number;
    }

    public void setOrganizational_structure_number(String organizational_structure_number) {
        this.organizational_structure_number = organizational_structure_number;
    }

    public String getSector_name() {
        return sector_name;
    }

    public void setSector_name(String sector_name) {
        this.sector_name = sector_name;
    }

    public String getVisible_node_wo_id() {
        return visible_node_wo_id;
    }

    public void setVisible_node_wo_id(String visible_node_wo_id) {
        this.visible_node_wo_id = visible_node_wo_id;
    }

    public long getLast_timestamp() {
        return last_timestamp;
    }

    public void setLast_timestamp(long last_timestamp) {
        this.last_timestamp = last_timestamp;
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
     * user_id, company_id, post_id and department_id also appear in the other wo_ tables. They are
     * declared as plain ints with no foreign field, so ORMLite does not join or check them, and
     * any matching across tables is up to the caller.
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
