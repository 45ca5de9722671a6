/*
 * Response with an error code, a message and one CheckPointDetailBean. device_detail has no
 * initializer, so its getter may return null.
 */
package com.brabevio.net.bean;

import com.brabevio.bean.CheckPointDetailBean;

public class GetDeviceDetailResponseBean {
    private int error_code;
    private String error_string;
    private CheckPointDetailBean device_detail;

    public int getError_code() {
        return error_code;
    }

    public String getError_string() {
        return error_string;
    }

    public CheckPointDetailBean getDevice_detail() {
        return device_detail;
    }
}
