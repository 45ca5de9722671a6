/*
 * Maps the logout response body onto a LogoutBean with Gson, consuming the body; subclasses handle
 * the result.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.LogoutBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class LogoutNetworkCallback extends Callback<LogoutBean> {

    @Override
    public LogoutBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, LogoutBean.class);
    }
}
