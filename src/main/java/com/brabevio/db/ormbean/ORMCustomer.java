/*
 * Maps each row of the "customer" table to one object through ORMLite, with each field read and
 * written through its getter and setter. The class is not Serializable, unlike the other beans
 * shown, so it cannot be passed whole through Java serialization. Every column except the
 * generated id is indexed, so each insert or update maintains eleven indexes. The int id columns
 * default to 0 and the String columns default to null until set.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "customer")
public class ORMCustomer {
    private static final String ID = "id";
    /**
     * The local key, assigned by SQLite on insert and separate from customer_id.
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;

    private static final String USER_ID = "user_id";
    @DatabaseField(columnName = USER_ID, index = true, useGetSet = true)
    private int user_id;
    private static final String COMPANY_ID = "company_id";
    @DatabaseField(columnName = COMPANY_ID, index = true, useGetSet = true)
    private int company_id;
    private static final String POST_ID = "post_id";
    @DatabaseField(columnName = POST_ID, index = true, useGetSet = true)
    private int post_id;
    private static final String DEPARTMENT_ID = "department_id";
    /**
     * A single department id stored alongside the department_ids text below; nothing here keeps
     * the two consistent.
     */
    @DatabaseField(columnName = DEPARTMENT_ID, index = true, useGetSet = true)
    private int department_id;
    //客户所属部门列表
    private static final String DEPARTMENT_IDS = "department_ids";
    /**
     * Kept as one String; this class neither parses nor checks its format.
     */
    @DatabaseField(columnName = DEPARTMENT_IDS, index = true, useGetSet = true)
    private String department_ids;

    private static final String CUSTOMER_ID = "customer_id";
    /**
     * An indexed int with no unique constraint, so two rows may carry the same customer_id.
     */
    @DatabaseField(columnName = CUSTOMER_ID, index = true, useGetSet = true)
    private int customer_id;
    private static final String SEQUENCE = "sequence";
    /**
     * Stored only; no ordering is applied here, so callers must sort on this column themselves.
     */
    @DatabaseField(columnName = SEQUENCE, index = true, useGetSet = true)
    private int sequence;
    private static final String CUSTOMER_NAME = "customer_name";
    @DatabaseField(columnName = CUSTOMER_NAME, index = true, useGetSet = true)
    private String customer_name;

    private static final String CONTACTS_AND_NUMBER = "contacts_and_number";
    /**
     * Contacts and number share one text column, so any splitting is left to the caller.
     */
    @DatabaseField(columnName = CONTACTS_AND_NUMBER, index = true, useGetSet = true)
    private String contacts_and_number;
    private static final String EMAIL = "email";
    @DatabaseField(columnName = EMAIL, index = true, useGetSet = true)
    private String email;
    private static final String COMMENTS = "comments";
    @DatabaseField(columnName = COMMENTS, index = true, useGetSet = true)
    private String comments;

    /**
     * useGetSet makes ORMLite call these methods by name, so their names must keep matching the
     * field names.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDepartment_ids() {
        return department_ids;
    }

    public void setDepartment_ids(String department_ids) {
        this.department_ids = department_ids;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }


    public String getContacts_and_number() {
        return contacts_and_number;
    }

    public void setContacts_and_number(String contacts_and_number) {
        this.contacts_and_number = contacts_and_number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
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

    /**
     * Returns 0 when the value was never set or loaded.
     */
    public int getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }
}
