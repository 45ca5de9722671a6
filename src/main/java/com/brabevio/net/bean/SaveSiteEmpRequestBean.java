/*
 * Request giving a company and a site, plus a user_list of IDs. The list starts empty and, having
 * no setter, is filled through getUser_list.
 */
package com.brabevio.net.bean;

import java.util.ArrayList;
import java.util.List;

public class SaveSiteEmpRequestBean {
    private int company_id;
    private int site_id;
    private List<Integer> user_list = new ArrayList<>();

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public List<Integer> getUser_list() {
        return user_list;
    }
}
