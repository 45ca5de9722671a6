/*
 * Response with an error code and a UserParamBean, which may be null since it has no initializer.
 */
package com.brabevio.net.bean;

public class GetUserSettingsResponseBean {
    private int error_code;
    private UserParamBean user_param;

    public int getError_code() {
        return error_code;
    }

    public UserParamBean getUser_param() {
        return user_param;
    }
}
