/*
 * Response with an error code, a message and one WoRecordBean. The WoRecordBean is null unless it
 * is filled in.
 */
package com.brabevio.net.bean;

public class GetWoRecordResponseBean {
    private int error_code;
    private String error_string;
    private WoRecordBean wo_record;

    public int getError_code() {
        return error_code;
    }

    public String getError_string() {
        return error_string;
    }

    public WoRecordBean getWo_record() {
        return wo_record;
    }
}
