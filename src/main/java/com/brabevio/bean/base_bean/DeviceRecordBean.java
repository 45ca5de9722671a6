/*
 * Carries one device's settings as a mutable bean whose accessors only read or write their own
 * field, so nothing ties one field to another or depends on call order. Some fields start at
 * values other than the Java default, which lets a caller tell a never-set bean from one set to
 * zero or false: scan_qr_rate starts at -1 and effective_invalid at true. Several values are kept
 * as Strings (device_number_nfc, device_number_qr, device_number_ble, def_lat, def_lng) and are
 * never parsed or checked here.
 */
package com.brabevio.bean.base_bean;

import java.util.Date;

/**
 * Plain data holder; every setter only stores its argument.
 */
public class DeviceRecordBean {
    private String device_name;
    private String device_number_nfc;
    private String device_number_qr;
    /**
     * gps_range, gps_check, gps_match_range, sequence, modify_flag, site_id, site_device_id,
     * site_department_id and face_rate have no initializer and start at 0, the same value
     * gps_auto_match and device_level_id are given explicitly.
     */
    private int gps_range;
    private int gps_check;
    private int gps_auto_match = 0;
    /**
     * Starts at -1 instead of 0, so getScan_qr_rate() returns -1 on a bean whose setter was never
     * called; a check that treats only 0 as unset will not catch that case.
     */
    private int scan_qr_rate = -1;
    private String device_mark;
    private int sequence;
    private int modify_flag;
    private int site_id;
    private int site_device_id;
    private String device_number_ble;
    /**
     * Integer[] rather than int[], so single elements may be null, and unboxing such an element
     * into an int throws NullPointerException; the array reference itself also starts null.
     */
    private Integer[] form_ids;
    private int site_department_id;
    private int gps_match_range;
    /**
     * Holds item ids as one String, unlike form_ids, which is an array; nothing here splits, trims
     * or validates it.
     */
    private String items_ids;
    /**
     * Defaults to null and holds a java.util.Date object; Date is mutable, so a caller that
     * changes the instance it passed in or got back changes this bean's value too.
     */
    private Date effective_invalid_date = null;
    private Boolean effective_invalid = true;

    private String def_lat;
    private String def_lng;
    private int face_rate;
    private int device_level_id = 0;

    public int getFace_rate() {
        return face_rate;
    }

    public void setFace_rate(int face_rate) {
        this.face_rate = face_rate;
    }

    public String getDevice_number_ble() {
        return device_number_ble;
    }

    public void setDevice_number_ble(String device_number_ble) {
        this.device_number_ble = device_number_ble;
    }

    public Integer[] getForm_ids() {
        return form_ids;
    }

    /**
     * Stores the caller's array reference, not a copy: writing to that array afterwards, or to the
     * one returned by getForm_ids(), changes what this bean holds.
     */
    public void setForm_ids(Integer[] form_ids) {
        this.form_ids = form_ids;
    }

    public int getSite_department_id() {
        return site_department_id;
    }

    public void setSite_department_id(int site_department_id) {
        this.site_department_id = site_department_id;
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


    public int getGps_auto_match() {
        return gps_auto_match;
    }

    public void setGps_auto_match(int gps_auto_match) {
        this.gps_auto_match = gps_auto_match;
    }

    public int getScan_qr_rate() {
        return scan_qr_rate;
    }

    public void setScan_qr_rate(int scan_qr_rate) {
        this.scan_qr_rate = scan_qr_rate;
    }

    public int getGps_match_range() {
        return gps_match_range;
    }

    public void setGps_match_range(int gps_match_range) {
        this.gps_match_range = gps_match_range;
    }

    public int getGps_check() {
        return gps_check;
    }

    public void setGps_check(int gps_check) {
        this.gps_check = gps_check;
    }

    public int getDevice_level_id() {
        return device_level_id;
    }

    public void setDevice_level_id(int device_level_id) {
        this.device_level_id = device_level_id;
    }

    public String getDef_lat() {
        return def_lat;
    }

    public void setDef_lat(String def_lat) {
        this.def_lat = def_lat;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getSite_id() {
        return site_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_number_nfc() {
        return device_number_nfc;
    }

    public void setDevice_number_nfc(String device_number_nfc) {
        this.device_number_nfc = device_number_nfc;
    }

    public int getGps_range() {
        return gps_range;
    }

    public void setGps_range(int gps_range) {
        this.gps_range = gps_range;
    }

    public String getDevice_number_qr() {
        return device_number_qr;
    }

    public void setDevice_number_qr(String device_number_qr) {
        this.device_number_qr = device_number_qr;
    }

    public String getDevice_mark() {
        return device_mark;
    }

    public void setDevice_mark(String device_mark) {
        this.device_mark = device_mark;
    }

    public String getDef_lng() {
        return def_lng;
    }

    public void setDef_lng(String def_lng) {
        this.def_lng = def_lng;
    }

    public int getModify_flag() {
        return modify_flag;
    }

    public void setModify_flag(int modify_flag) {
        this.modify_flag = modify_flag;
    }

    public int getSite_device_id() {
        return site_device_id;
    }

    public void setSite_device_id(int site_device_id) {
        this.site_device_id = site_device_id;
    }

    public String getItems_ids() {
        return items_ids;
    }

    public void setItems_ids(String items_ids) {
        this.items_ids = items_ids;
    }
}
