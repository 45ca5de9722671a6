/*
 * Maps rows of the form_ids table through OrmLite, with each row tying one form_id to a category
 * string, a last_timestamp and the user, company, post and department ids it applies to. Apart
 * from the generated id and the category text, every column is indexed, so lookups by form,
 * timestamp or any scope id can use an index. The accessors must follow the field names, because
 * useGetSet makes OrmLite go through them.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "form_ids")
public class ORMFormIds implements Serializable {

    /**
     * serialVersionUID is 6; changing it breaks the deserializing of ORMFormIds objects serialized
     * under the old value.
     */
    private static final long serialVersionUID = 6L;
    private static final String ID = "id";
    private static final String FORM_ID = "form_id";
    private static final String FORM_IDS_CATEGORY = "form_ids_category";
    private static final String USER_ID = "user_id";
    private static final String COMPANY_ID = "company_id";
    private static final String POST_ID = "post_id";
    private static final String DEPARTMENT_ID = "department_id";
    private static final String LAST_TIMESTAMP = "last_timestamp";


    /**
     * 此表格项对应的 ID
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;


    /**
     * form_ids_category is a String here, unlike the int category in ORMForm, and it is null until
     * set.
     */
    @DatabaseField(columnName = FORM_IDS_CATEGORY, useGetSet = true)
    private String form_ids_category;


    /**
     * form_id refers to a form by value only; no foreign-key annotation links it to ORMForm, so
     * the database does not check that the form exists.
     */
    @DatabaseField(columnName = FORM_ID, index = true,useGetSet = true)
    private int form_id = 0;


    @DatabaseField(columnName = COMPANY_ID, index = true, useGetSet = true)
    private int company_id = 0;

    @DatabaseField(columnName = LAST_TIMESTAMP, index = true, useGetSet = true)
    private int last_timestamp = 0;

    @DatabaseField(columnName = USER_ID, index = true, useGetSet = true)
    private int user_id = 0;

    @DatabaseField(columnName = POST_ID, index = true, useGetSet = true)
    private int post_id = 0;

    @DatabaseField(columnName = DEPARTMENT_ID, index = true, useGetSet = true)
    private int department_id = 0;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getForm_ids_category() {
        return form_ids_category;
    }

    public void setForm_ids_category(String form_ids_category) {
        this.form_ids_category = form_ids_category;
    }

    public int getForm_id() {
        return form_id;
    }

    public void setForm_id(int form_id) {
        this.form_id = form_id;
    }

    public int getLast_timestamp() {
        return last_timestamp;
    }

    public void setLast_timestamp(int last_timestamp) {
        this.last_timestamp = last_timestamp;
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
     * Returns the class-wide serialization constant; because it is static, no instance is needed.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
