/*
 * Holds three optional String keys, form_nfc, form_qr and form_code, each starting null, plus an
 * int last_timestamp starting at 0. Nothing here requires any particular key to be set.
 */
package com.brabevio.net.bean;

public class GetDynamicFormRequestBean {
    private String form_nfc = null;
    private String form_qr = null;
    private String form_code = null;
    private int last_timestamp = 0;

    public GetDynamicFormRequestBean(){}

    public String getForm_code() {
        return form_code;
    }

    public void setForm_code(String form_code) {
        this.form_code = form_code;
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

    public int getLast_timestamp() {
        return last_timestamp;
    }

    public void setLast_timestamp(int last_timestamp) {
        this.last_timestamp = last_timestamp;
    }
}
