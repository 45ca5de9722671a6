/*
 * Response with an error code, a message and a SiteBean list that starts empty. The class
 * implements Serializable, so an instance can pass through Java serialization as long as SiteBean
 * is serializable too.
 */
package com.brabevio.net.bean;

import com.brabevio.bean.SiteBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetDepartmentSiteResponseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int error_code;
    private String error_string;
    private List<SiteBean> site_list = new ArrayList<>();

    public int getError_code() {
        return error_code;
    }

    public String getError_string() {
        return error_string;
    }

    public List<SiteBean> getSite_list() {
        return site_list;
    }
}
