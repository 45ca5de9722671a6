/*
 * Holds a company id, a user id, a list of operation_state integers, a page number and a
 * submit_datetime string, all behind plain accessors with no validation.
 */
package com.brabevio.net.bean;

import java.util.ArrayList;

public class GetMyAllWoSummaryRequestBean {
    public GetMyAllWoSummaryRequestBean(){}

    private int company_id = 0;
    private int user_id = 0;
    /**
     * Starts as an empty ArrayList, and the getter returns that same list, so states can be added
     * in place; the setter swaps in the caller's list instead.
     */
    private ArrayList<Integer> operation_state = new ArrayList<>();
    /**
     * page starts at 0 and submit_datetime at null; neither is checked or formatted here.
     */
    private int page = 0;
    private String submit_datetime = null;

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public ArrayList<Integer> getOperation_state() {
        return operation_state;
    }

    public void setOperation_state(ArrayList<Integer> operation_state) {
        this.operation_state = operation_state;
    }

    public String getSubmit_datetime() {
        return submit_datetime;
    }

    public void setSubmit_datetime(String submit_datetime) {
        this.submit_datetime = submit_datetime;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
