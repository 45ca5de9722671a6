package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Departments of the attendance locations of the login user (table att_dept).
 */
@DatabaseTable(tableName = "att_dept")
public class ORMAttDept implements Serializable {
    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    @DatabaseField(columnName = "user_id", index = true)
    private int user_id;
    @DatabaseField(columnName = "company_id", index = true)
    private int company_id;
    @DatabaseField(columnName = "post_id")
    private int post_id;
    @DatabaseField(columnName = "department_id", index = true)
    private int department_id;
    @DatabaseField(columnName = "department_name")
    private String department_name;
    @DatabaseField(columnName = "category_code")
    private int category_code;
    @DatabaseField(columnName = "category_name")
    private String category_name;
    @DatabaseField(columnName = "comments")
    private String comments;
    @DatabaseField(columnName = "sequence")
    private int sequence;
    @DatabaseField(columnName = "customer_id", index = true)
    private int customer_id;
    @DatabaseField(columnName = "contacts_and_number")
    private String contacts_and_number;
    @DatabaseField(columnName = "contacts1")
    private String contacts1;
    @DatabaseField(columnName = "contact_number1")
    private String contact_number1;
    @DatabaseField(columnName = "contacts2")
    private String contacts2;
    @DatabaseField(columnName = "contact_number2")
    private String contact_number2;
    @DatabaseField(columnName = "email")
    private String email;
    @DatabaseField(columnName = "effective_invalid")
    private Boolean effective_invalid;
    @DatabaseField(columnName = "effective_invalid_date")
    private String effective_invalid_date;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public void setCategory_code(int category_code) {
        this.category_code = category_code;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public void setContacts_and_number(String contacts_and_number) {
        this.contacts_and_number = contacts_and_number;
    }

    public void setContacts1(String contacts1) {
        this.contacts1 = contacts1;
    }

    public void setContact_number1(String contact_number1) {
        this.contact_number1 = contact_number1;
    }

    public void setContacts2(String contacts2) {
        this.contacts2 = contacts2;
    }

    public void setContact_number2(String contact_number2) {
        this.contact_number2 = contact_number2;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEffective_invalid(Boolean effective_invalid) {
        this.effective_invalid = effective_invalid;
    }

    public void setEffective_invalid_date(String effective_invalid_date) {
        this.effective_invalid_date = effective_invalid_date;
    }
}
