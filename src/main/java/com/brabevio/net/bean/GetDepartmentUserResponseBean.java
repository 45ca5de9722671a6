/*
 * Response with an error code, a message and a user_list of UserDetailBean entries. The list
 * starts empty rather than null.
 */
package com.brabevio.net.bean;

import com.brabevio.bean.UserDetailBean;

import java.util.ArrayList;
import java.util.List;

public class GetDepartmentUserResponseBean {
    private int error_code;
    private String error_string;
    private List<UserDetailBean> user_list = new ArrayList<>();

    public int getError_code() {
        return error_code;
    }

    public String getError_string() {
        return error_string;
    }

    public List<UserDetailBean> getUser_list() {
        return user_list;
    }
}
