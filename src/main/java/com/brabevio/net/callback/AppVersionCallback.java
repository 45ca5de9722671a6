/*
 * Parses the whole response body as JSON into an AppVersionResponseBean with a new Gson instance.
 * Subclasses implement the other Callback methods, and an empty body gives null.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.AppVersionResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class AppVersionCallback extends Callback<AppVersionResponseBean> {

    @Override
    public AppVersionResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, AppVersionResponseBean.class);
    }
}
