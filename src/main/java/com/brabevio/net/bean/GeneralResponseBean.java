/*
 * Carries a general result with plain accessors: an error code and text, a message, a site id, and
 * two further code-and-text pairs.
 */
package com.brabevio.net.bean;

public class GeneralResponseBean {
    /**
     * All three int codes start at 0, the same value an unset int holds, so a new instance reads
     * as code 0 in each slot.
     */
    private int interface_changesch_code = 0;
    private int error_code = 0;
    /**
     * msg and error_string start null, while the two interface_* error strings start as empty
     * strings. On a new instance, only the latter can have length() called on them without a
     * NullPointerException.
     */
    private String msg = null;
    private String error_string = null;
    private int site_id = 0;
    private String interface_changesch_error_string = "";
    private int interface_endsch_code = 0;
    private String interface_endsch_error_string = "";

    /**
     * The empty constructor leaves all defaults to the field initializers.
     */
    public GeneralResponseBean(){}

    public String getInterface_changesch_error_string() {
        return interface_changesch_error_string;
    }

    public void setInterface_changesch_error_string(String interface_changesch_error_string) {
        this.interface_changesch_error_string = interface_changesch_error_string;
    }

    public int getInterface_changesch_code() {
        return interface_changesch_code;
    }

    public void setInterface_changesch_code(int interface_changesch_code) {
        this.interface_changesch_code = interface_changesch_code;
    }

    public int getSite_id() {
        return site_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public String getError_string() {
        return error_string;
    }

    public void setError_string(String error_string) {
        this.error_string = error_string;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getInterface_endsch_code() {
        return interface_endsch_code;
    }

    public void setInterface_endsch_code(int interface_endsch_code) {
        this.interface_endsch_code = interface_endsch_code;
    }

    public String getInterface_endsch_error_string() {
        return interface_endsch_error_string;
    }

    public void setInterface_endsch_error_string(String interface_endsch_error_string) {
        this.interface_endsch_error_string = interface_endsch_error_string;
    }
}
