/*
 * Request naming one sch by ID within a company. Both fields are set-only.
 */
package com.brabevio.net.bean;

public class GetSchDetailRequestBean {
    private int company_id;
    private int sch_id;

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setSch_id(int sch_id) {
        this.sch_id = sch_id;
    }
}
