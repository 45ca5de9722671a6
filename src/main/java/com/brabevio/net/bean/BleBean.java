/*
 * Holds a code, an int signal and a checked flag, starting as unchecked, null and zero.
 */
package com.brabevio.net.bean;

public class BleBean {
    /**
     * Boxed, so it can be set to null; unboxing a null in a condition throws NullPointerException.
     */
    private Boolean checked = false;
    private String ble_code = null;
    private int signal = 0;

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public String getBle_code() {
        return ble_code;
    }

    public void setBle_code(String ble_code) {
        this.ble_code = ble_code;
    }
}
