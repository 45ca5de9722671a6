/*
 * Result with an error code, an error message and an approval state. The message has only a setter
 * and the approval state has only a getter.
 */
package com.brabevio.net.bean;

public class CheckIdPhotoBean {
    private int error_code;
    private String error_string;
    private int approval_state;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_string(String error_string) {
        this.error_string = error_string;
    }

    public int getApproval_state() {
        return approval_state;
    }
}
