/*
 * Maps rows of the sector table through ORMLite. Each row holds a sector_id, a sector_name,
 * of_company, of_customer_id and of_department_id, validity fields and a last_timestamp. Every
 * annotation sets useGetSet, so each field is reached through its getter and setter, and the
 * accessor names must track the field names. Only id is generated by the database; sector_id is an
 * ordinary indexed int, so this mapping does not block duplicates. All column constants are
 * private, and no Boolean, String or Date field has an initializer, so each reads null on a new
 * object.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "sector")
public class ORMSector {

    private static final String COMPANY_ID = "company_id";
    private static final String POST_ID = "post_id";
    private static final String DEPARTMENT_ID = "department_id";
    private static final String USER_ID = "user_id";
    private static final String ID = "id";
    private static final String SECTOR_ID = "sector_id";
    private static final String OF_COMPANY = "of_company";
    private static final String SECTOR_NAME = "sector_name";
    private static final String OF_CUSTOMER_ID = "of_customer_id";
    private static final String OF_DEPARTMENT_ID = "of_department_id";


    /**
     * visible_node_wo_id maps to an indexed String, and this class does not split or parse it.
     */
    private static final String VISIBLE_NODE_WO_ID = "visible_node_wo_id";

    //有效截止时间
    private static final String EFFECTIVE_INVALID_DATE = "effective_invalid_date";
    //是否状态有效 无效
    private static final String EFFECTIVE_INVALID = "effective_invalid";
    /**
     * Indexed String column; whatever numbering it holds is set by callers.
     */
    private static final String ORGANIZATIONAL_STRUCTURE_NUMBER = "organizational_structure_number";

    /**
     * Column for the long last_timestamp field.
     */
    private static final String LAST_TIMESTAMP = "last_timestamp";






    /**
     * A long rather than an int, so values above 2147483647 fit. It is indexed and starts at 0.
     */
    @DatabaseField(columnName = LAST_TIMESTAMP, useGetSet = true,index = true)
    private long last_timestamp;


    public long getLast_timestamp() {
        return last_timestamp;
    }

    public void setLast_timestamp(long last_timestamp) {
        this.last_timestamp = last_timestamp;
    }

    //PK
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;

    /**
     * Indexed but not unique, so a lookup by sector_id may return several rows.
     */
    @DatabaseField(columnName = SECTOR_ID, useGetSet = true,index = true)
    private int sector_id;


    //of_company
    @DatabaseField(columnName = OF_COMPANY, useGetSet = true,index = true)
    private Boolean of_company;

    //of_customer_id
    @DatabaseField(columnName = OF_CUSTOMER_ID, useGetSet = true,index = true)
    private int of_customer_id;


    //of_department_id
    @DatabaseField(columnName = OF_DEPARTMENT_ID, useGetSet = true,index = true)
    private int of_department_id;


    /**
     * id stays 0 until ORMLite inserts the row and sets the generated key through setId.
     */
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

    /**
     * Returns a Boolean that is null until set, so unboxing it straight to boolean on a new object
     * throws NullPointerException.
     */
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

    public String getVisible_node_wo_id() {
        return visible_node_wo_id;
    }

    public void setVisible_node_wo_id(String visible_node_wo_id) {
        this.visible_node_wo_id = visible_node_wo_id;
    }

    /**
     * Declared after its accessors; the position of the field in the source has no effect on the
     * mapping.
     */
    @DatabaseField(columnName = VISIBLE_NODE_WO_ID, useGetSet = true,index = true)
    private String  visible_node_wo_id;


    /**
     * Date with no dataType given, so it is stored with ORMLite's default Date handling; it is
     * null until set.
     */
    @DatabaseField(columnName = EFFECTIVE_INVALID_DATE, useGetSet = true)
    private Date effective_invalid_date;

    /**
     * Returns the held Date object itself, so changes made to it in place also change this bean.
     */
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
     * Here effective_invalid starts null, unlike in ORMSch, where it starts true.
     */
    @DatabaseField(columnName = EFFECTIVE_INVALID, useGetSet = true)
    private Boolean effective_invalid;


    /**
     * user_id is indexed and stores 0 when not set.
     */
    @DatabaseField(columnName = USER_ID, useGetSet = true,index = true)
    private int user_id;



    /**
     * sector_name is indexed, so lookups by name can use the index.
     */
    @DatabaseField(columnName = SECTOR_NAME, useGetSet = true,index = true)
    private String sector_name;

    /**
     * company_id, post_id and department_id are indexed ints that store 0 when not set.
     */
    @DatabaseField(columnName = COMPANY_ID, useGetSet = true,index = true)
    private int company_id;

    @DatabaseField(columnName = POST_ID, useGetSet = true,index = true)
    private int post_id;

    @DatabaseField(columnName = DEPARTMENT_ID, useGetSet = true,index = true)
    private int department_id;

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
     * Indexed String that is null until set; this class applies no format rule to it.
     */
    @DatabaseField(columnName = ORGANIZATIONAL_STRUCTURE_NUMBER, useGetSet = true,index = true)
    private String organizational_structure_number;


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
}
