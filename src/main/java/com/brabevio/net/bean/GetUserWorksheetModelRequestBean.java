/*
 * Request naming one wo by wo_id for a given company and user. All three IDs are set-only ints
 * that default to 0.
 */
package com.brabevio.net.bean;

public class GetUserWorksheetModelRequestBean {
    private int company_id;
    private int user_id;
    private int wo_id;

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setWo_id(int wo_id) {
        this.wo_id = wo_id;
    }
}
