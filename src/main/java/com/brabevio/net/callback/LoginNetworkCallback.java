/*
 * Parses the login response body into a FanHuiBean with Gson; subclasses supply the other Callback
 * methods.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.FanHuiBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class LoginNetworkCallback extends Callback<FanHuiBean> {

    @Override
    public FanHuiBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, FanHuiBean.class);
    }
}
