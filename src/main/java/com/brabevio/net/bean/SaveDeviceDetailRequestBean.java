/*
 * Request that pairs a company ID with one CheckPointDetailBean to save. setDevice_info keeps the
 * caller's object, not a copy.
 */
package com.brabevio.net.bean;

import com.brabevio.bean.CheckPointDetailBean;

public class SaveDeviceDetailRequestBean {
    private int company_id;
    private CheckPointDetailBean device_info;

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setDevice_info(CheckPointDetailBean device_info) {
        this.device_info = device_info;
    }
}
