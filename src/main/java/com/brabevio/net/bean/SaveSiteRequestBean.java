/*
 * Request with a company ID and one nested SiteInfo that holds a site ID, a department ID and a
 * site name.
 */
package com.brabevio.net.bean;

public class SaveSiteRequestBean {
    private int company_id;
    /**
     * Null until setSite_info runs. The setter keeps the caller's SiteInfo rather than a copy.
     */
    private SiteInfo site_info;

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setSite_info(SiteInfo site_info) {
        this.site_info = site_info;
    }

    /**
     * Setters only. site_id and department_id default to 0, and site_name defaults to null.
     */
    public static class SiteInfo {
        private int site_id;
        private int department_id;
        private String site_name;

        public void setSite_id(int site_id) {
            this.site_id = site_id;
        }

        public void setDepartment_id(int department_id) {
            this.department_id = department_id;
        }

        public void setSite_name(String site_name) {
            this.site_name = site_name;
        }
    }
}
