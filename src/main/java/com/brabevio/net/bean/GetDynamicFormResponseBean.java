/*
 * Response with an error code, a message and a list of FormsInfo entries. The code is readable and
 * writable, the message only writable, and the list starts empty.
 */
package com.brabevio.net.bean;

import com.brabevio.bean.base_bean.FormsInfo;

import java.util.ArrayList;
import java.util.List;

public class GetDynamicFormResponseBean {
    private int error_code;
    private String error_string;
    private List<FormsInfo> forms_info = new ArrayList<>();

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_string(String error_string) {
        this.error_string = error_string;
    }

    public List<FormsInfo> getForms_info() {
        return forms_info;
    }
}
