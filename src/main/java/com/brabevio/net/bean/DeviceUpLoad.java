/*
 * Result holding only an error code and an error message, both readable and writable. A new bean
 * has code 0 and a null message.
 */
package com.brabevio.net.bean;

public class DeviceUpLoad {
    private int error_code;
    private String error_string;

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
}
