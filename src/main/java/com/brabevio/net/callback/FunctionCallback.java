/*
 * Parses each response body into a FunctionResponseBean via Gson, leaving the success and error
 * handling to subclasses. The body stream is consumed here.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.FunctionResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class FunctionCallback extends Callback<FunctionResponseBean> {

    @Override
    public FunctionResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, FunctionResponseBean.class);
    }
}
