/*
 * Request naming a company and the device IDs to delete. The ID list starts empty, and callers
 * fill the list that getDevice_ids returns.
 */
package com.brabevio.net.bean;

import java.util.ArrayList;
import java.util.List;

public class DeleteDeviceRequestBean {
    private int company_id;
    private List<Integer> device_ids = new ArrayList<>();

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public List<Integer> getDevice_ids() {
        return device_ids;
    }
}
