/*
 * Request that pairs a company ID with one UserDetailBean. setUser_info stores that reference as
 * given.
 */
package com.brabevio.net.bean;

import com.brabevio.bean.UserDetailBean;

public class SaveEmpRequestBean {
    private int company_id;
    private UserDetailBean user_info;

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setUser_info(UserDetailBean user_info) {
        this.user_info = user_info;
    }
}
