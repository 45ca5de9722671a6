/*
 * Holds a company id, a device id and a language string, each with a plain getter and setter; both
 * ids start at 0.
 */
package com.brabevio.net.bean;

import com.brabevio.MyApplication;

public class GetDeviceDetailRequestBean {
    public GetDeviceDetailRequestBean(){}

    private int company_id = 0;
    private int device_id = 0;
    /**
     * Copies MyApplication.language when the object is built; changing that static field later
     * does not update instances already created.
     */
    private String language = MyApplication.language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }
}
