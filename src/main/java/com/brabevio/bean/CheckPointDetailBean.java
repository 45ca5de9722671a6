/*
 * Holds one check point's device: its name, the QR, NFC and BLE values and the coordinates it can
 * be identified by, its GPS checking settings and its sequence. A checked flag marks it for
 * selection. The class is Serializable so it can be passed whole.
 */
package com.brabevio.bean;

import java.io.Serializable;

public class CheckPointDetailBean implements Serializable {
    /**
     * A fixed serial version keeps serialized copies readable as long as the fields do not change.
     */
    private static final long serialVersionUID = 1L;
    /**
     * A boxed Boolean starting at false, so it is non-null unless setChecked(null) is called.
     */
    private Boolean checked = false;
    private int device_id;
    private String device_name;
    private String qr;
    private String nfc;
    private String ble;
    /**
     * Coordinates are kept as strings, not numbers.
     */
    private String latitude;
    private String longitude;
    /**
     * The GPS settings are plain ints that stay 0 until set.
     */
    private int gps_check;
    private int gps_auto_match;
    private int gps_match_range;
    private int department_id;
    private int sequence;

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public int getDevice_id() {
        return device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }

    public String getNfc() {
        return nfc;
    }

    public void setNfc(String nfc) {
        this.nfc = nfc;
    }

    public String getBle() {
        return ble;
    }

    public void setBle(String ble) {
        this.ble = ble;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getGps_check() {
        return gps_check;
    }

    public void setGps_check(int gps_check) {
        this.gps_check = gps_check;
    }

    public int getGps_auto_match() {
        return gps_auto_match;
    }

    public void setGps_auto_match(int gps_auto_match) {
        this.gps_auto_match = gps_auto_match;
    }

    public int getGps_match_range() {
        return gps_match_range;
    }

    public void setGps_match_range(int gps_match_range) {
        this.gps_match_range = gps_match_range;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
