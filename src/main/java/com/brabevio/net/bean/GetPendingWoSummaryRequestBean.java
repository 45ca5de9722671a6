/*
 * Request scoped by company, user and wo_category that also carries a list of wo record IDs.
 */
package com.brabevio.net.bean;

import java.util.ArrayList;
import java.util.List;

public class GetPendingWoSummaryRequestBean {
    private int company_id;
    private int user_id;
    private int wo_category;
    /**
     * Starts empty and has no setter, so callers add IDs to the list that getWo_record_ids
     * returns.
     */
    private List<Integer> wo_record_ids = new ArrayList<>();

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setWo_category(int wo_category) {
        this.wo_category = wo_category;
    }

    public List<Integer> getWo_record_ids() {
        return wo_record_ids;
    }
}
