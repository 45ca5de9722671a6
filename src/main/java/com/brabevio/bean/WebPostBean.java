/*
 * Carries the company, user name, password, target page and a map of extra parameters for that
 * post, each set by its own setter; param stays null unless set, and its values may be of any
 * type.
 */
package com.brabevio.bean;

import java.util.HashMap;

/**
 * Body posted to site/login_web_jump to open a web page as the user.
 */
public class WebPostBean {
    private String company;
    private String username;
    private String pwd;
    private String page;
    private HashMap<String, Object> param;

    public void setCompany(String company) {
        this.company = company;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setParam(HashMap<String, Object> param) {
        this.param = param;
    }
}
