/*
 * Request naming a company and the user IDs to delete.
 */
package com.brabevio.net.bean;

import java.util.List;

public class DeleteUsersRequestBean {
    private int company_id;
    /**
     * Null until setUser_ids runs, so getUser_ids can return null. The setter keeps the caller's
     * list, not a copy.
     */
    private List<Integer> user_ids;

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public List<Integer> getUser_ids() {
        return user_ids;
    }

    public void setUser_ids(List<Integer> user_ids) {
        this.user_ids = user_ids;
    }
}
