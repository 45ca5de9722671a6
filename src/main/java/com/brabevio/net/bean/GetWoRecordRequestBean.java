/*
 * Request naming one wo record by wo_record_id for a given company and user. Each field has a
 * setter and no getter.
 */
package com.brabevio.net.bean;

public class GetWoRecordRequestBean {
    private int company_id;
    private int user_id;
    private int wo_record_id;

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setWo_record_id(int wo_record_id) {
        this.wo_record_id = wo_record_id;
    }
}
