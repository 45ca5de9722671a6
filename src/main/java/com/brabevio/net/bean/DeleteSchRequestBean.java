/*
 * Request naming a company and the sch IDs to delete. The list starts empty, has no setter, and is
 * filled through getSch_ids.
 */
package com.brabevio.net.bean;

import java.util.ArrayList;
import java.util.List;

public class DeleteSchRequestBean {
    private int company_id;
    private List<Integer> sch_ids = new ArrayList<>();

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public List<Integer> getSch_ids() {
        return sch_ids;
    }
}
