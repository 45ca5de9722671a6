/*
 * Holds a replace code, a replace QR string and a company id for an employee query; both strings
 * start as null and company_id starts at 0, and the accessors apply no checks.
 */
package com.brabevio.net.bean;

public class QueryEmpRequestBean {

    private String replace_code = null;
    private String replace_qr = null;
    private int company_id = 0;

    public String getReplace_code() {
        return replace_code;
    }

    public void setReplace_code(String replace_code) {
        this.replace_code = replace_code;
    }

    public String getReplace_qr() {
        return replace_qr;
    }

    public void setReplace_qr(String replace_qr) {
        this.replace_qr = replace_qr;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }
}
