/*
 * Holds the request sent to continue a work order: company, user and order ids, the user name and
 * a time string, filled through setters with no validation.
 */
package com.brabevio.net.bean;

public class WoGoOnWoRequestBean {
    private int company_id;
    private int user_id;
    private String user_name;
    private int order_id;
    private String time;

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
