/*
 * Request giving a company, a site and a device by ID, plus two int settings, rate and face_rate.
 * All five fields are set-only and default to 0.
 */
package com.brabevio.net.bean;

public class SaveSiteDeviceDetailRequestBean {
    private int company_id;
    private int site_id;
    private int device_id;
    private int rate;
    private int face_rate;

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setFace_rate(int face_rate) {
        this.face_rate = face_rate;
    }
}
