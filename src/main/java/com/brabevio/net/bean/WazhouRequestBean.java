/*
 * Holds one form request's item number, form name, contents and custom parameters, plus a company
 * id taken from the logged-in user when the object is built; the rest are plain getters and
 * setters.
 */
package com.brabevio.net.bean;

import com.brabevio.MyApplication;

import java.io.Serializable;

public class WazhouRequestBean implements Serializable {

    private int item_no;
    /**
     * Read once at construction, so MyApplication.login_userBean and its login user must be
     * non-null then or a NullPointerException is thrown. Java deserialization restores the stored
     * value without re-running this initializer.
     */
    private int company_id = MyApplication.login_userBean.getOrmLoginUser().getCompany_id();

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    private String form_name;

    public String getForm_name() {
        return form_name;
    }

    public void setForm_name(String form_name) {
        this.form_name = form_name;
    }

    public String getForm_of() {
        return form_of;
    }

    public void setForm_of(String form_of) {
        this.form_of = form_of;
    }
    private String custom_params = null;
    private String form_of= null;

    public String getForm_contents() {
        return form_contents;
    }

    public void setForm_contents(String form_contents) {
        this.form_contents = form_contents;
    }

    private String form_contents= null;

    public int getItem_no() {
        return item_no;
    }

    public void setItem_no(int item_no) {
        this.item_no = item_no;
    }

    public String getCustom_params() {
        return custom_params;
    }

    public void setCustom_params(String custom_params) {
        this.custom_params = custom_params;
    }

}
