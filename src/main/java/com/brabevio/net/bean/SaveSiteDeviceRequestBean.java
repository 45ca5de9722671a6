/*
 * Request giving a company and a site, plus a list of device entries, each with a device ID, a
 * rate and a face_rate.
 */
package com.brabevio.net.bean;

import java.util.ArrayList;
import java.util.List;

public class SaveSiteDeviceRequestBean {
    private int company_id;
    private int site_id;
    /**
     * Starts empty and has no setter, so callers create DeviceBean objects and add them to the
     * list that getDevice_list returns.
     */
    private List<DeviceBean> device_list = new ArrayList<>();

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public List<DeviceBean> getDevice_list() {
        return device_list;
    }

    /**
     * Nested entry with setters only. Each int field stays 0 unless set.
     */
    public static class DeviceBean {
        private int device_id;
        private int face_rate;
        private int rate;

        public void setDevice_id(int device_id) {
            this.device_id = device_id;
        }

        public void setFace_rate(int face_rate) {
            this.face_rate = face_rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }
    }
}
