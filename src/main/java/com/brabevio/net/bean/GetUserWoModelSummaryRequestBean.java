/*
 * Request scoped by company and user that also carries last_timestamp. last_timestamp is an int,
 * so its values are limited to the 32-bit signed range.
 */
package com.brabevio.net.bean;

public class GetUserWoModelSummaryRequestBean {
    private int company_id;
    private int user_id;
    private int last_timestamp;

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setLast_timestamp(int last_timestamp) {
        this.last_timestamp = last_timestamp;
    }
}
