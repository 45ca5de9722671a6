/*
 * Request scoped by company and user that also carries a code string and a type string. Both
 * strings stay null until their setters run.
 */
package com.brabevio.net.bean;

public class GetTagInfoRequestBean {
    private int company_id;
    private int user_id;
    private String code;
    private String type;

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }
}
