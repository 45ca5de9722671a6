/*
 * Holds an error code and string, one user detail object and a list of roles, each with a plain
 * getter and setter. It is Serializable, so Java serialization of an instance also needs the user
 * detail and role objects it holds to be serializable. The fields match those of
 * GetUserDetailResponseBean exactly.
 */
package com.brabevio.net.bean;

import com.brabevio.bean.RoleBean;
import com.brabevio.bean.UserDetailBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetRoleResponseBean implements Serializable {

    /**
     * Fixed at 45L, the same value as GetUserDetailResponseBean. The two classes are still told
     * apart in a serialized stream by their class names.
     */
    private static final long serialVersionUID = 45L;
    private int error_code=0;
    private String error_string=null;
    private UserDetailBean user_detail=null;
    /**
     * Starts as an empty ArrayList, while user_detail starts null.
     */
    private List<RoleBean> role_list=new ArrayList<>();

    public UserDetailBean getUser_detail() {
        return user_detail;
    }

    public void setUser_detail(UserDetailBean user_detail) {
        this.user_detail = user_detail;
    }

    public List<RoleBean> getRole_list() {
        return role_list;
    }

    public void setRole_list(List<RoleBean> role_list) {
        this.role_list = role_list;
    }

    public String getError_string() {
        return error_string;
    }

    public void setError_string(String error_string) {
        this.error_string = error_string;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }
}
