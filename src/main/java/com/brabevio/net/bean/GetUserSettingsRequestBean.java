/*
 * Carries a single int company_id, starting at 0, with a plain getter and setter.
 */
package com.brabevio.net.bean;

public class GetUserSettingsRequestBean{
    private int company_id = 0;

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }
}
