/*
 * Converts each response body into a GetTaskDocResponseBean through Gson, leaving success and
 * error handling to subclasses; the body is consumed.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetTaskDocResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetTaskDocCallback extends Callback<GetTaskDocResponseBean> {

    @Override
    public GetTaskDocResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetTaskDocResponseBean.class);
    }
}
