/*
 * Request naming one site within a company. Both IDs default to 0 until set.
 */
package com.brabevio.net.bean;

public class GetSiteDeviceRequestBean {
    private int company_id;
    private int site_id;

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }
}
