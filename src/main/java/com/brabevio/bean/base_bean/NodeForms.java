/*
 * Pairs a node_id with a form_id, alongside the form's qr, nfc, ble and code strings, a
 * department_id, validity fields and an array of site_device_ids, all in a mutable bean. Each
 * accessor touches only its own field, so values can be set in any order and none is derived from
 * another. Nothing is validated, so an id of 0 or a null string is stored as given.
 */
package com.brabevio.bean.base_bean;

import java.util.Date;

public class NodeForms {
    private int node_id;
    private int form_id;
    /**
     * The four form_* strings start null, written out here though it is also the Java default, so
     * an unset one reads back as null rather than as an empty String.
     */
    private String form_qr = null;
    private String form_nfc = null;
    private String form_ble = null;
    private String form_code = null;
    private int department_id;
    /**
     * No initializer, so getEffective_invalid() returns null until set; unlike DeviceRecordBean,
     * there is no true default here, and unboxing the getter on a new instance throws
     * NullPointerException.
     */
    private Boolean effective_invalid;
    private Date effective_invalid_date;
    private int[] site_device_ids;

    public int getNode_id() {
        return node_id;
    }

    public void setNode_id(int node_id) {
        this.node_id = node_id;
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

    public int getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }

    public Boolean getEffective_invalid() {
        return effective_invalid;
    }

    public void setEffective_invalid(Boolean effective_invalid) {
        this.effective_invalid = effective_invalid;
    }

    public Date getEffective_invalid_date() {
        return effective_invalid_date;
    }

    public void setEffective_invalid_date(Date effective_invalid_date) {
        this.effective_invalid_date = effective_invalid_date;
    }

    public int[] getSite_device_ids() {
        return site_device_ids;
    }

    /**
     * Keeps the caller's int[] itself, so later changes to that array are visible through
     * getSite_device_ids().
     */
    public void setSite_device_ids(int[] site_device_ids) {
        this.site_device_ids = site_device_ids;
    }
}
