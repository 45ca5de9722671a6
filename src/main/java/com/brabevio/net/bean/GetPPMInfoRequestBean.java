/*
 * Holds four string fields, ppm_ble, ppm_nfc, ppm_qr and ppm_code, each starting as null, with one
 * plain getter and setter per field and no other logic. Any field a caller never sets stays null.
 */
package com.brabevio.net.bean;

public class GetPPMInfoRequestBean {
    private String ppm_ble= null;
    private String ppm_nfc= null;
    private String ppm_qr= null;
    private String ppm_code= null;

    public String getPpm_qr() {
        return ppm_qr;
    }

    public void setPpm_qr(String ppm_qr) {
        this.ppm_qr = ppm_qr;
    }

    public String getPpm_nfc() {
        return ppm_nfc;
    }

    public void setPpm_nfc(String ppm_nfc) {
        this.ppm_nfc = ppm_nfc;
    }

    public String getPpm_ble() {
        return ppm_ble;
    }

    public void setPpm_ble(String ppm_ble) {
        this.ppm_ble = ppm_ble;
    }

    public String getPpm_code() {
        return ppm_code;
    }

    public void setPpm_code(String ppm_code) {
        this.ppm_code = ppm_code;
    }
}
