/*
 * Response whose only field is an int error code, exposed by a getter.
 */
package com.brabevio.net.bean;

public class ReadFeedbackBean {
    private int error_code;

    public int getError_code() {
        return error_code;
    }
}
