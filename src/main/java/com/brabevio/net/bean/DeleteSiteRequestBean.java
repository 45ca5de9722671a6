/*
 * Request naming a company and the site IDs to delete. site_ids is null until setSite_ids stores
 * the caller's list itself, not a copy.
 */
package com.brabevio.net.bean;

import java.util.List;

public class DeleteSiteRequestBean {
    private int company_id;
    private List<Integer> site_ids;

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setSite_ids(List<Integer> site_ids) {
        this.site_ids = site_ids;
    }
}
