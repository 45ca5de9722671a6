/*
 * Maps each row of the node_form table through ORMLite, tying a form id to its QR, NFC, BLE and
 * code strings, to user, department, post, company and node ids, to a site device id string and to
 * an effective flag with its date. ORMLite builds instances with the implicit no-argument
 * constructor. Because every field is marked useGetSet, ORMLite reads and writes each column only
 * through the matching getter and setter pair. The class stores whatever values it is given and
 * checks none of them.
 */
package com.brabevio.db.ormbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "node_form")
public class ORMNodeForm implements Serializable {
    /**
     * Fixed at 2; Java serialization refuses streams written with another value, so changing it
     * stops earlier serialized forms from loading.
     */
    private static final long serialVersionUID = 2;

    /**
     * Column names used by the annotations below; they are private, so query code in other classes
     * cannot reuse them.
     */
    private static final String ID = "id";
    private static final String FORM_ID = "form_id";
    private static final String FORM_QR = "form_qr";
    private static final String FORM_BLE = "form_ble";
    private static final String FORM_NFC = "form_nfc";
    private static final String FORM_CODE = "form_code";
    private static final String POST_ID="post_id";
    private static final String DEPARTMENT_ID = "department_id";
    private static final String COMPANY_ID = "company_id";
    private static final String USER_ID = "user_id";
    private static final String NODE_ID = "node_id";
    private static final String EFFECTIVE_INVALID = "effective_invalid";
    private static final String EFFECTIVE_INVALID_DATE = "effective_invalid_date";
    private static final String SITE_DEVICE_IDS = "site_device_ids";
    private static final String POST_DEPARTMENT_ID="post_department_id";

    /**
     * The database assigns this key on insert and ORMLite writes it back through setId, so an
     * object that was never stored still reads 0.
     */
    @DatabaseField(columnName = ID, generatedId = true, useGetSet = true)
    private int id;

    /**
     * index = true makes ORMLite create an index on the column when it creates the table; the 0
     * default only covers objects made with new, since loading a row sets the field through its
     * setter.
     */
    @DatabaseField(columnName = FORM_ID, index = true, useGetSet = true)
    private int form_id = 0;

    @DatabaseField(columnName = FORM_QR, index = true, useGetSet = true)
    private String form_qr = null;

    @DatabaseField(columnName = FORM_NFC, index = true, useGetSet = true)
    private String form_nfc = null;

    /**
     * The BLE and code columns, like node_id and the columns after it, carry no index, unlike the
     * QR and NFC columns above.
     */
    @DatabaseField(columnName = FORM_BLE, useGetSet = true)
    private String form_ble = null;

    @DatabaseField(columnName = FORM_CODE, useGetSet = true)
    private String form_code;

    @DatabaseField(columnName = USER_ID, index = true, useGetSet = true)
    private int user_id = 0;

    @DatabaseField(columnName = DEPARTMENT_ID, index = true, useGetSet = true)
    private int department_id = 0;

    @DatabaseField(columnName = POST_ID, index = true, useGetSet = true)
    private int post_id = 0;

    @DatabaseField(columnName = COMPANY_ID, index = true, useGetSet = true)
    private int company_id = 0;

    @DatabaseField(columnName = NODE_ID, useGetSet = true)
    private int node_id = 0;

    /**
     * Kept as one string column; nothing here splits or validates its contents.
     */
    @DatabaseField(columnName=SITE_DEVICE_IDS,useGetSet = true)
    private String site_device_ids;

    @DatabaseField(columnName = POST_DEPARTMENT_ID,useGetSet = true)
    private int post_department_id;

    /**
     * A wrapper Boolean, so it can hold and persist null as well as true and false; new objects
     * start at true, and callers unboxing getEffective_invalid must allow for null.
     */
    @DatabaseField(columnName = EFFECTIVE_INVALID, useGetSet = true)
    private Boolean effective_invalid = true;

    @DatabaseField(columnName = EFFECTIVE_INVALID_DATE, useGetSet = true)
    private Date effective_invalid_date = null;

    /**
     * ORMLite finds each accessor by capitalizing the first letter of the field name, e.g. node_id
     * maps to getNode_id and setNode_id, so renaming a field or its pair alone breaks that
     * column's mapping.
     */
    public int getNode_id() {
        return node_id;
    }

    public void setNode_id(int node_id) {
        this.node_id = node_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getForm_id() {
        return form_id;
    }

    public void setForm_id(int form_id) {
        this.form_id = form_id;
    }

    public String getForm_qr() {
        return form_qr;
    }

    public void setForm_qr(String form_qr) {
        this.form_qr = form_qr;
    }

    public String getForm_nfc() {
        return form_nfc;
    }

    public void setForm_nfc(String form_nfc) {
        this.form_nfc = form_nfc;
    }

    public String getForm_ble() {
        return form_ble;
    }

    public void setForm_ble(String form_ble) {
        this.form_ble = form_ble;
    }

    public String getForm_code() {
        return form_code;
    }

    public void setForm_code(String form_code) {
        this.form_code = form_code;
    }

    public String getSite_device_ids() {
        return site_device_ids;
    }

    public void setSite_device_ids(String site_device_ids) {
        this.site_device_ids = site_device_ids;
    }

    public int getPost_department_id() {
        return post_department_id;
    }

    public void setPost_department_id(int post_department_id) {
        this.post_department_id = post_department_id;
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
