/*
 * Request carrying only a company ID, which can be set but not read.
 */
package com.brabevio.net.bean;

public class GetRoleRequestBean {
    private int company_id;

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }
}
