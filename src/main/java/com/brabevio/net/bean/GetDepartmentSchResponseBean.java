/*
 * Response with an error code, a message and a schedule_list of PlanBean entries. The list starts
 * empty rather than null.
 */
package com.brabevio.net.bean;

import com.brabevio.bean.PlanBean;

import java.util.ArrayList;
import java.util.List;

public class GetDepartmentSchResponseBean {
    private int error_code;
    private String error_string;
    private List<PlanBean> schedule_list = new ArrayList<>();

    public int getError_code() {
        return error_code;
    }

    public String getError_string() {
        return error_string;
    }

    public List<PlanBean> getSchedule_list() {
        return schedule_list;
    }
}
