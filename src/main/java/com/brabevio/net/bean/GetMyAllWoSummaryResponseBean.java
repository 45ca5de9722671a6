/*
 * Response with an error code and a list of WoRecordSummaryBean entries. The list starts empty
 * rather than null.
 */
package com.brabevio.net.bean;

import java.util.ArrayList;
import java.util.List;

public class GetMyAllWoSummaryResponseBean {
    private int error_code;
    private List<WoRecordSummaryBean> wo_records = new ArrayList<>();

    public int getError_code() {
        return error_code;
    }

    public List<WoRecordSummaryBean> getWo_records() {
        return wo_records;
    }
}
