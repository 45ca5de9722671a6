/*
 * Response with an error code, a message and one PlanBean in sch_detail. sch_detail has no
 * initializer, so it may be null.
 */
package com.brabevio.net.bean;

import com.brabevio.bean.PlanBean;

public class GetSchDetailResponseBean {
    private int error_code;
    private String error_string;
    private PlanBean sch_detail;

    public int getError_code() {
        return error_code;
    }

    public String getError_string() {
        return error_string;
    }

    public PlanBean getSch_detail() {
        return sch_detail;
    }
}
