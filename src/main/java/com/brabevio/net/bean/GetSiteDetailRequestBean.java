/*
 * Carries a site id, a company id and a language string, with plain accessors. The ids start at 0,
 * and the language is taken from MyApplication.language when the object is built.
 */
package com.brabevio.net.bean;

import com.brabevio.MyApplication;

public class GetSiteDetailRequestBean {

    private int site_id= 0;
    private int company_id= 0;
    /**
     * Reads the static value once, at construction, so changing MyApplication.language later does
     * not affect objects already built.
     */
    private String language= MyApplication.language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
    public int getSite_id() {
        return site_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }
}
