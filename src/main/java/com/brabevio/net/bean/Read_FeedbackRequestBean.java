/*
 * Request giving a message ID and a message_status value. Both are set-only ints that default to
 * 0.
 */
package com.brabevio.net.bean;

public class Read_FeedbackRequestBean {
    private int message_id;
    private int message_status;

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public void setMessage_status(int message_status) {
        this.message_status = message_status;
    }
}
