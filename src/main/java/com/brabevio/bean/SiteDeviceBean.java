/*
 * Serializable holder of one device's id, name, two integer rates and two selection flags, each
 * reached through a pass-through getter and setter with no validation.
 */
package com.brabevio.bean;

import java.io.Serializable;

public class SiteDeviceBean implements Serializable {

    /**
     * Must stay 47 for previously serialized instances to deserialize; each serializable bean here
     * has its own value.
     */
    private static final long serialVersionUID = 47L;
    private int device_id = 0;
    private String device_name = null;
    /**
     * Both rates default to 0, and the setters accept any int, including negatives.
     */
    private int scan_qr_rate = 0;
    private int face_rate = 0;
    private Boolean checked = false;
    /**
     * Like checked, a nullable Boolean that starts false; setting null makes later unboxing throw
     * NullPointerException.
     */
    private Boolean last_select = false;

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public int getScan_qr_rate() {
        return scan_qr_rate;
    }

    public void setScan_qr_rate(int scan_qr_rate) {
        this.scan_qr_rate = scan_qr_rate;
    }

    public int getFace_rate() {
        return face_rate;
    }

    public void setFace_rate(int face_rate) {
        this.face_rate = face_rate;
    }

    public Boolean getLast_select() {
        return last_select;
    }

    public void setLast_select(Boolean last_select) {
        this.last_select = last_select;
    }
}
