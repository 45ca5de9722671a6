/*
 * Request with a company ID, one PlanBean and a list of MoreSchBean entries.
 */
package com.brabevio.net.bean;

import com.brabevio.bean.MoreSchBean;
import com.brabevio.bean.PlanBean;

import java.util.List;

public class SaveSchRequestBean {
    private int company_id;
    private PlanBean sch_info;
    /**
     * Null until setMore_sch_list runs. The setter keeps the caller's list itself.
     */
    private List<MoreSchBean> more_sch_list;

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    /**
     * The only getter. It returns the stored PlanBean itself, so changes made through it alter
     * what the request carries.
     */
    public PlanBean getSch_info() {
        return sch_info;
    }

    public void setSch_info(PlanBean sch_info) {
        this.sch_info = sch_info;
    }

    public void setMore_sch_list(List<MoreSchBean> more_sch_list) {
        this.more_sch_list = more_sch_list;
    }
}
