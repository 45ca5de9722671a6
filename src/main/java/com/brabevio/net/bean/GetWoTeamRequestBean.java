/*
 * Request scoped by company, user and department ID. All three are set-only ints that stay 0 until
 * set.
 */
package com.brabevio.net.bean;

public class GetWoTeamRequestBean {
    private int company_id;
    private int user_id;
    private int department_id;

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }
}
