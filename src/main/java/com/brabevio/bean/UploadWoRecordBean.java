/*
 * Pairs a data_type defaulting to 5 with a list of WoRecordBean entries; getRecord returns the
 * live list and setRecord stores the given reference without copying.
 */
package com.brabevio.bean;

import com.brabevio.net.bean.WoRecordBean;

import java.util.ArrayList;
import java.util.List;

public class UploadWoRecordBean {
    private int data_type = 5;
    private List<WoRecordBean> record = new ArrayList<>();

    public List<WoRecordBean> getRecord() {
        return record;
    }

    public void setRecord(List<WoRecordBean> record) {
        this.record = record;
    }

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }
}
