/*
 * Groups work-order summary rows into five separate lists, alongside an error code and string.
 * Each list starts empty and has a plain getter and setter. The rows use the WoRecordSummaryBean
 * type, which resolves to the nested class in GetPPMInfoResponseBean only if that class is
 * imported or a same-named type exists in this package.
 */
package com.brabevio.net.bean;

import java.util.ArrayList;
import java.util.List;

public class GetPendingWoSummaryResponseBean {
    /**
     * Each of the five lists starts as an empty ArrayList, so a getter returns null only after its
     * setter was given null.
     */
    private  List<WoRecordSummaryBean> receive_wo_records= new ArrayList<>();

    private  List<WoRecordSummaryBean> complete_wo_records= new ArrayList<>();

    private  List<WoRecordSummaryBean> check_wo_records= new ArrayList<>();

    private  List<WoRecordSummaryBean> approval_wo_records= new ArrayList<>();

    private  List<WoRecordSummaryBean> qiandan= new ArrayList<>();

    /**
     * The error code starts at 0 and the string at null.
     */
    private int error_code=0;
    private String error_string=null;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_string() {
        return error_string;
    }

    public void setError_string(String error_string) {
        this.error_string = error_string;
    }



    /**
     * Each getter returns the stored list itself, so changes made by a caller show up in this
     * bean.
     */
    public List<WoRecordSummaryBean> getReceive_wo_records() {
        return receive_wo_records;
    }

    public void setReceive_wo_records(List<WoRecordSummaryBean> receive_wo_records) {
        this.receive_wo_records = receive_wo_records;
    }

    public List<WoRecordSummaryBean> getComplete_wo_records() {
        return complete_wo_records;
    }

    public void setComplete_wo_records(List<WoRecordSummaryBean> complete_wo_records) {
        this.complete_wo_records = complete_wo_records;
    }

    public List<WoRecordSummaryBean> getApproval_wo_records() {
        return approval_wo_records;
    }

    public void setApproval_wo_records(List<WoRecordSummaryBean> approval_wo_records) {
        this.approval_wo_records = approval_wo_records;
    }

    public List<WoRecordSummaryBean> getCheck_wo_records() {
        return check_wo_records;
    }

    public void setCheck_wo_records(List<WoRecordSummaryBean> check_wo_records) {
        this.check_wo_records = check_wo_records;
    }

    public List<WoRecordSummaryBean> getQiandan() {
        return qiandan;
    }

    /**
     * Like the other setters, this replaces the list reference and does not copy or merge the old
     * contents.
     */
    public void setQiandan(List<WoRecordSummaryBean> qiandan) {
        this.qiandan = qiandan;
    }
}
