/*
 * Request selecting one department of one company. Both IDs are set-only and default to 0.
 */
package com.brabevio.net.bean;

public class GetDepartmentDeviceRequestBean {
    private int company_id;
    private int department_id;

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }
}
