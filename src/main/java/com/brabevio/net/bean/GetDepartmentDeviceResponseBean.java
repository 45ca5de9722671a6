/*
 * Response with an error code, a message and a device list of the shared CheckPointDetailBean
 * type. The list starts empty rather than null.
 */
package com.brabevio.net.bean;

import com.brabevio.bean.CheckPointDetailBean;

import java.util.ArrayList;
import java.util.List;

public class GetDepartmentDeviceResponseBean {
    private int error_code;
    private String error_string;
    private List<CheckPointDetailBean> device_list = new ArrayList<>();

    public int getError_code() {
        return error_code;
    }

    public String getError_string() {
        return error_string;
    }

    public List<CheckPointDetailBean> getDevice_list() {
        return device_list;
    }
}
