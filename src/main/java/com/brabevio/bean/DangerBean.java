/*
 * Groups an int cat and a company id with one DangerRecordBean; the record stays null until set.
 */
package com.brabevio.bean;

public class DangerBean {
    private int cat;
    private int company_id;
    private DangerRecordBean record;

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getCat() {
        return cat;
    }

    public void setCat(int cat) {
        this.cat = cat;
    }

    /**
     * Returns null unless setRecord was called, so callers should check before using it.
     */
    public DangerRecordBean getRecord() {
        return record;
    }

    public void setRecord(DangerRecordBean record) {
        this.record = record;
    }

}
