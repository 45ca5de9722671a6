/*
 * Parses the response body as JSON into a GetSchDetailResponseBean using a fresh Gson. Parse
 * errors propagate, and subclasses supply the other Callback methods.
 */
package com.brabevio.net.callback;

import com.google.gson.Gson;
import com.brabevio.net.bean.GetSchDetailResponseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetSchDetailCallback extends Callback<GetSchDetailResponseBean> {

    @Override
    public GetSchDetailResponseBean parseNetworkResponse(Response response, int id) throws Exception {
        String jsonStr = response.body().string();
        return new Gson().fromJson(jsonStr, GetSchDetailResponseBean.class);
    }
}
